/*
 * On pull-to-refresh, reloads the sell data with 1023 as the error code, so a failed refresh only
 * shows a network toast.
 */
package com.renvivex.manage.activity;

import android.widget.ScrollView;

import com.renvivex.manage.pulltorefresh.PullToRefreshBase;

class SellOutRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	SellOutRefreshListener(SellOutActivity activity) {
		this.activity = activity;
	}

	final SellOutActivity activity;

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		activity.requestPresell(1023);
	}
}
