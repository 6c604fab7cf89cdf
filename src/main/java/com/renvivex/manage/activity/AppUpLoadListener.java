/*
 * Handles the latest-version response for the about screen. An HTTP 200 body is parsed into AppUp
 * and stored on the activity as latestApp. The handler gets successWhat when the code is 0, and
 * 1003 otherwise. The caller chooses successWhat, and ServiceAboutHandler treats 1001 and 1002
 * differently.
 */
package com.renvivex.manage.activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.AppUp;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class AppUpLoadListener implements NetLoadListener {
	AppUpLoadListener(ServiceAboutActivity activity, int successWhat) {
		this.activity = activity;
		this.successWhat = successWhat;
	}

	final ServiceAboutActivity activity;
	private final int successWhat;

	@Override
	public void onloaderListener(BackData back) {
		if (back.getNetResultCode() == 200) {
			String data = String.valueOf(back.getObject());
			Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			activity.latestApp = gson.fromJson(data, AppUp.class);
			if (0 == activity.latestApp.getCode()) {
				activity.handler.sendEmptyMessage(successWhat);
			} else {
				activity.handler.sendEmptyMessage(1003);
			}
		} else {
			activity.handler.sendEmptyMessage(1003);
		}
	}
}
