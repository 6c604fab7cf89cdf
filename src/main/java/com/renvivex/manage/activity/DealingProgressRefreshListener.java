/*
 * Pull-to-refresh on the progress scroll view reloads the list with 1023, the code
 * DealingProgressHandler answers with a network-error toast.
 */
package com.renvivex.manage.activity;

import android.widget.ScrollView;

import com.renvivex.manage.pulltorefresh.PullToRefreshBase;

class DealingProgressRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

	final DealingProgressActivity activity;

	DealingProgressRefreshListener(DealingProgressActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		activity.loadProgress(1023);
	}

}
