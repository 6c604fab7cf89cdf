/*
 * On pull-to-refresh, asks the activity to fetch the messages again with 1023 as the failure code.
 */
package com.renvivex.manage.activity;

import android.widget.ListView;

import com.renvivex.manage.pulltorefresh.PullToRefreshBase;

class ServiceMessageRefreshListener implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	ServiceMessageRefreshListener(ServiceMessageActivity activity) {
		this.activity = activity;
	}

	final ServiceMessageActivity activity;

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.fetchMessages(1023);
		
	}
}
