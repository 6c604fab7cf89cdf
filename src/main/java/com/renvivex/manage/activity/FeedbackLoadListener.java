/*
 * Converts the feedback submission response into a message for the activity's handler: 0 on
 * success, 1020 with the server message, 1021 on network failure.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class FeedbackLoadListener implements NetLoadListener {
	FeedbackLoadListener(ServiceOpinionActivity activity) {
		this.activity = activity;
	}

	final ServiceOpinionActivity activity;

	@Override
	public void onloaderListener(BackData back) {
		Message msg = new Message();
		if (back.getNetResultCode() == 200) {
			ServiceData serviceData = new Gson().fromJson(String.valueOf(back.getObject()), ServiceData.class);
			// Any nonzero service code maps to 1020; the message goes into obj in both cases so
			// OpinionHandler can toast it.
			msg.what = serviceData.getCode() == 0 ? 0 : 1020;
			msg.obj = serviceData.getMessage();
		} else {
			// obj stays null here, and OpinionHandler shows its own network-failure text for 1021.
			msg.what = 1021;
		}
		activity.handler.sendMessage(msg);
	}
}
