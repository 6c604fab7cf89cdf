/*
 * Applies trade-progress load results to DealingProgressActivity, first ending the refresh on
 * every message. On 0 it hides the no-network layout and sets a new DealingShipAdapter over
 * activity.dealingShips. Codes 1021 and 1020 show the no-network layout, 1020 with the server
 * message, and 1023 toasts a network error.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvivex.manage.R;
import com.renvivex.manage.adapter.DealingShipAdapter;

class DealingProgressHandler extends Handler {
	final DealingProgressActivity activity;

	DealingProgressHandler(DealingProgressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.scrollView.onRefreshComplete();
		
		switch (msg.what) {
		case 0:
			activity.noNetLayout.setVisibility(View.GONE);
			activity.scrollView.setVisibility(View.VISIBLE);
			activity.adapter = new DealingShipAdapter(activity.getApplicationContext(), activity.dealingShips);
			activity.listView.setAdapter(activity.adapter);
			break;
			
		case 1021:
			activity.noNetLayout.setVisibility(View.VISIBLE);
			break;
			
		case 1020:
			activity.noNetLayout.setVisibility(View.VISIBLE);
			activity.toast.show(activity.serviceData.getMessage());
			break;
			
		case 1023:
			activity.toast.setIcon(R.drawable.ic_toast_error);
			activity.toast.show(activity.getString(R.string.network_failure));
			break;
			
		}
	}
}
