/*
 * Handles message 1000, the bank list reply posted by SelectBankLoadListener. A 200 reply with
 * server code 0 is parsed into a BankList and shown through a new BankInfoAdapter. A non-zero code
 * shows the server message, and a non-200 reply shows a network failure toast.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.R;
import com.renvivex.manage.adapter.BankInfoAdapter;
import com.renvivex.manage.bean.BankList;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;

/**
 * 选择银行-异步处理器
 * @className ：SelectBankHandler
 */
class SelectBankHandler extends Handler {
	
	final SelectBankAcivity activity;
	SelectBankHandler(SelectBankAcivity activity){
		this.activity = activity;	
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 1000:// 选择银行卡
			// A null obj is ignored, with no toast.
			if (msg.obj != null) {

				BackData backData = (BackData) msg.obj;

				if (backData.getNetResultCode() == 200) {
					
					Gson gson = new GsonBuilder().disableHtmlEscaping().create();
					ServiceData serviceData = gson.fromJson(backData.getObject().toString(),
									ServiceData.class);

					if (serviceData.getCode() == 0) {

						if (backData.getObject() != null) {
							// The raw reply is written to the error log on each successful load.
							Log.e(getClass().getName(), backData.getObject().toString());
							activity.bankList = gson.fromJson(backData.getObject().toString(),BankList.class);
							// An empty list sets no new adapter, so whatever the list view already
							// shows stays in place.
							if (activity.bankList.getData().size() > 0) {
								activity.bankAdapter = new BankInfoAdapter(activity,activity.bankList.getData());
								activity.listView.setAdapter(activity.bankAdapter);
							}
						}

					} else {
						activity.toast.setIcon(R.drawable.ic_toast_error);
						activity.toast.show(serviceData.getMessage());
					}

				} else {
					activity.toast.setIcon(R.drawable.ic_toast_error);
					activity.toast.show(activity.getString(R.string.network_failure));
				}
			}

			break;
		}
	}
}
