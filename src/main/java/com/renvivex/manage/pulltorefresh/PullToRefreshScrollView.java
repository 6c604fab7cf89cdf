/*
 * A pull-to-refresh container around a plain ScrollView; layout children go into the ScrollView
 * through the base addView override.
 */
package com.renvivex.manage.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * scrollTo and scrollBy move the content of the ScrollView, not the container.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		return new ScrollView(context);
	}

	@Override
	public void scrollTo(int x, int y) {
		// Forwarding keeps the container itself fixed, so the header above never scrolls out of
		// place.
		refreshableView.scrollTo(x, y);
	}

	@Override
	public void scrollBy(int x, int y) {
		refreshableView.scrollBy(x, y);
	}
}
