/*
 * On pull-to-refresh, reloads the event list with 1023 as the failure code, so a failed refresh
 * only shows a toast and keeps the list.
 */
package com.renvivex.manage.activity;

import android.widget.ListView;

import com.renvivex.manage.pulltorefresh.PullToRefreshBase;

class ServiceActivityRefreshListener implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	ServiceActivityRefreshListener(ServiceActivityActivity activity) {
		this.activity = activity;
	}

	final ServiceActivityActivity activity;

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadActivities(1023);
	}
}
