package com.renvivex.manage.activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.bean.TradeDetailData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

/**
 * Parses the trade detail response and reports to the handler with an empty message. The results
 * travel through fields of the activity, so those fields must be set before the message is sent.
 */
class DealingDetailsLoadListener implements NetLoadListener {

	final DealingDetailsActivity activity;
	private final int errorWhat;

	DealingDetailsLoadListener(DealingDetailsActivity activity, int errorWhat) {
		this.activity = activity;
		this.errorWhat = errorWhat;
	}

	@Override
	public void onloaderListener(BackData response) {
		if (response.getNetResultCode() == 200) {
			String str = String.valueOf(response.getObject());
			Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			activity.serviceData = gson.fromJson(str, ServiceData.class);

			if (activity.serviceData.getCode() == 0) {
				activity.tradeDetailData = gson.fromJson(str, TradeDetailData.class);
				activity.tradeDetail = activity.tradeDetailData.getData();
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
