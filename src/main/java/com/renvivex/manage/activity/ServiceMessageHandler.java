/*
 * Shows the result of loading the message list. Code 0 shows the list with a new MessageAdapter
 * over messages. 1020 shows the load error and the server's message. 1021, a failed request, falls
 * back to intentMessages when it holds any. 1023 reports a failed refresh with a toast.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvivex.manage.R;

class ServiceMessageHandler extends Handler {
	ServiceMessageHandler(ServiceMessageActivity activity) {
		this.activity = activity;
	}

	final ServiceMessageActivity activity;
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
			if (activity.listView.getVisibility() == View.GONE) {
				activity.listView.setVisibility(View.VISIBLE);
			}
			activity.adapter = activity.new MessageAdapter();
			activity.listView.setAdapter(activity.adapter);
			break;
		case 1020:
			activity.showLoadError();
			activity.toaster.show(activity.serviceData.getMessage());
			break;
		case 1021:
			if (activity.intentMessages.size() > 0) {
				// Messages passed in through intentMessages are shown in place of the server list
				// after a failed request.
				activity.messages = activity.intentMessages;
				activity.adapter = activity.new MessageAdapter();
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.showLoadError();
			}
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
