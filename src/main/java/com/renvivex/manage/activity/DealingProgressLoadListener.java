package com.renvivex.manage.activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.DealingShipData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class DealingProgressLoadListener implements NetLoadListener {

	final DealingProgressActivity activity;
	private final int errorWhat;

	DealingProgressLoadListener(DealingProgressActivity activity, int errorWhat) {
		this.activity = activity;
		this.errorWhat = errorWhat;
	}

	/**
	 * Parses the progress response and reports to the handler with an empty message. The list travels
	 * through fields of the activity, set before the message is sent.
	 */
	@Override
	public void onloaderListener(BackData response) {
		if (response.getNetResultCode() == 200) {
			String str = String.valueOf(response.getObject());
			Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			activity.serviceData = gson.fromJson(str, ServiceData.class);

			// Code 0 stores the list and then sends 0; any other code sends 1020.
			if (activity.serviceData.getCode() == 0) {
				activity.dealingShipData = gson.fromJson(str, DealingShipData.class);
				activity.dealingShips = activity.dealingShipData.getData();
				activity.handler.sendEmptyMessage(0);
			} else {
				activity.handler.sendEmptyMessage(1020);
			}
		} else {
			// The caller chooses the failure code, so each request decides how a failed load is
			// shown.
			activity.handler.sendEmptyMessage(errorWhat);
		}
	}

}
