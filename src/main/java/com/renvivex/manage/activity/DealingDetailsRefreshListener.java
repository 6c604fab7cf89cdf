/*
 * Pull-to-refresh on the details scroll view reloads the trade detail with 1023, the code
 * DealingDetailsHandler answers with a network-error toast.
 */
package com.renvivex.manage.activity;

import android.widget.ScrollView;

import com.renvivex.manage.pulltorefresh.PullToRefreshBase;

class DealingDetailsRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

	final DealingDetailsActivity activity;

	DealingDetailsRefreshListener(DealingDetailsActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		activity.loadDetail(1023);
	}

}
