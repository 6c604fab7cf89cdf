/*
 * Handles the fee query that comes before sell confirmation. A 200 response is first read as
 * ServiceData to check its code. Code 0 re-reads the same JSON as TransationFeeEntity and sends
 * 102, which opens the confirm screen. A non-zero code or a failed request sends 1023, which
 * closes the loading dialog and shows a network toast.
 */
package com.renvivex.manage.activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.bean.TransationFeeEntity;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class SellOutFeeLoadListener implements NetLoadListener {
	SellOutFeeLoadListener(SellOutActivity activity) {
		this.activity = activity;
	}

	final SellOutActivity activity;

	@Override
	public void onloaderListener(BackData back) {
		if (back.getNetResultCode() == 200) {
			String data = String.valueOf(back.getObject());
			Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			activity.serviceData = gson.fromJson(data, ServiceData.class);
			if (0 == activity.serviceData.getCode()) {
				activity.feeEntity  = gson.fromJson(data, TransationFeeEntity.class);
				activity.handler.sendEmptyMessage(102);
			} else {
				activity.handler.sendEmptyMessage(1023);
			}
		} else {
			activity.handler.sendEmptyMessage(1023);
		}
	}
}
