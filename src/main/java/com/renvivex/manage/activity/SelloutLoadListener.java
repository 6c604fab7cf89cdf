/*
 * Handles the sell page data request. A 200 response is read as ServiceData for its code. Code 0
 * re-parses it as SelloutData and sends 0. A non-zero code sends 1020, so the handler shows the
 * server's message. A failed request sends errorWhat, which the caller chooses (1023 for
 * pull-to-refresh).
 */
package com.renvivex.manage.activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.SelloutData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class SelloutLoadListener implements NetLoadListener {
	SelloutLoadListener(SellOutActivity activity, int errorWhat) {
		this.activity = activity;
		this.errorWhat = errorWhat;
	}

	final SellOutActivity activity;
	private final int errorWhat;

	@Override
	public void onloaderListener(BackData back) {
		if (back.getNetResultCode() == 200) {
			String data = String.valueOf(back.getObject());
			Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			activity.serviceData = gson.fromJson(data, ServiceData.class);
			if (0 == activity.serviceData.getCode()) {
				activity.selloutData = gson.fromJson(data, SelloutData.class);
				activity.handler.sendEmptyMessage(0);
			} else {
				activity.handler.sendEmptyMessage(1020);
			}
		} else {
			activity.handler.sendEmptyMessage(errorWhat);
		}
	}
}
