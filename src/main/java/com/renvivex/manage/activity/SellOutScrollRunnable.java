/*
 * Scrolls the sell screen so the given view sits at the top, using the view's Y position within
 * its parent.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.view.View;

class SellOutScrollRunnable implements Runnable {
	SellOutScrollRunnable(SellOutActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	final SellOutActivity activity;
	private final View view;

	@SuppressLint("NewApi")
	@Override
	public void run() {
		activity.scrollView.scrollTo(0, (int) view.getY());
	}
}
