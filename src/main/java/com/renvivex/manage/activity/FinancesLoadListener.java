/*
 * Turns a finance product network response into a message for FinancesActivity's handler. A result
 * of 200 whose body has code 0 is parsed into a ProductListEntity, stored in activity.productList,
 * and sent as what 2. A nonzero code sends what 0 with the server message, and any other result
 * sends what 1.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.ProductListEntity;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

class FinancesLoadListener implements NetLoadListener {
	final FinancesActivity activity;

	FinancesLoadListener(FinancesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onloaderListener(BackData obj) {
		// A null response or null body sends nothing, so the screen keeps whatever it showed
		// before.
		if ((obj == null) || (obj.getObject() == null))
			return;
		Message message = Message.obtain();

		// If parsing throws, the load counts as failed (what 1), like a request that did not get through.
		if (obj.getNetResultCode() == 200) {
			try {
				Gson gson = new GsonBuilder().disableHtmlEscaping().create();
				ServiceData serviceData = gson.fromJson(obj
						.getObject().toString(), ServiceData.class);
				if (serviceData.getCode() != 0) {
					message.what = 0;
					message.obj = serviceData.getMessage();
				}else{
					String jsonStr = String.valueOf(obj.getObject());
					activity.productList = gson.fromJson(
							jsonStr, ProductListEntity.class);
					message.what = 2;
				}
			} catch (Exception e) {
				message.what = 1;
			}
		} else {
			message.what = 1;
		}

		this.activity.handler.sendMessage(message);
	}
}
