/*
 * Scrolls accountScroll vertically to the view's y position plus half the credentials popup's
 * height; for example a y of 300 and a height of 200 give 400.
 */
package com.renvivex.manage.activity;

import android.view.View;

class ScrollToViewRunnable implements Runnable {
	final ForgetPasswordActivity activity;
	private final View view;

	ScrollToViewRunnable(ForgetPasswordActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		int i = (int) (this.view.getY() + this.activity.credentialsPopup.getHeight() / 2);
		activity.accountScroll.scrollTo(0, i);
	}
}
