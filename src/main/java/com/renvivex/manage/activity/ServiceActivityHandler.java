/*
 * Shows the result of loading the event list. Code 0 builds a new ActivityAdapter over activities,
 * or hides the list when it is empty. 1020 and 1021 show the load-failure image, and 1020 also
 * toasts the server's message. 1023 reports a failed refresh with a toast and keeps the current
 * list.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvivex.manage.R;

class ServiceActivityHandler extends Handler {
	ServiceActivityHandler(ServiceActivityActivity activity) {
		this.activity = activity;
	}

	final ServiceActivityActivity activity;

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		// Every reply ends the pull-to-refresh, whatever its code.
		activity.listView.onRefreshComplete();
		switch (msg.what) {
		case 0:
			activity.netErrorLayout.setVisibility(View.GONE);
			if (activity.activities.size() == 0) {
				activity.listView.setVisibility(View.GONE);
			} else {
				activity.listView.setVisibility(View.VISIBLE);
				// A fresh adapter is made on each load rather than refreshing the old one.
				activity.adapter = activity.new ActivityAdapter();
				activity.listView.setAdapter(activity.adapter);
			}
			break;
		case 1020:
			activity.netErrorLayout.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
			activity.netErrorImage.setImageResource(R.drawable.loadfail);
			activity.toaster.show(activity.serviceData.getMessage());
			break;
		case 1021:
			activity.netErrorLayout.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
			activity.netErrorImage.setImageResource(R.drawable.loadfail);
			break;
		case 1023:
			activity.toaster.setIcon(R.drawable.ic_toast_error);
			activity.toaster.show(activity.getString(R.string.network_failure));
			break;
		default:
			break;
		}
	}
}
