package com.renvivex.manage.activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.MessageData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class ServiceMessageFetchListener implements NetLoadListener {
	ServiceMessageFetchListener(ServiceMessageActivity activity, int errorWhat) {
		this.activity = activity;
		this.errorWhat = errorWhat;
	}

	final ServiceMessageActivity activity;
	private final int errorWhat;

	@Override
	public void onloaderListener(BackData back) {
		if (back.getNetResultCode() == 200) {
			String data = String.valueOf(back.getObject());
			Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			activity.serviceData = gson.fromJson(data, ServiceData.class);
			if (0 == activity.serviceData.getCode()) {
				activity.messageData = gson.fromJson(data, MessageData.class);
				activity.messages = activity.messageData.getData();
				activity.handler.sendEmptyMessage(0);
			} else {
				activity.handler.sendEmptyMessage(1020);
			}
		} else {
			activity.handler.sendEmptyMessage(errorWhat);
		}
	}
}
