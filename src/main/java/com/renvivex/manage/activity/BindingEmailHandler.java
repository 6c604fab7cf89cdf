/*
 * Handles message 1000, which carries the network result of the email binding request. When the
 * service code is 0 it does four things: it stores the new email in the activity's user info,
 * saves that user info as JSON in SharedPrefs, returns the address to the caller under result code
 * 1000 and closes the activity. Any other service code shows the server's message.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.LoginData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.storage.SharedPrefs;

class BindingEmailHandler extends Handler {
	final BindingEmailActivity activity;

	BindingEmailHandler(BindingEmailActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1000:
				// Dismissed first, so the dialog closes on every outcome, including a null or
				// non-200 result.
				activity.loadingDialog.dismiss();
				if(msg.obj!=null){
				BackData result = (BackData) msg.obj;
				if (result.getNetResultCode() == 200) {
					Gson gson = new GsonBuilder().disableHtmlEscaping().create();
					String netResult=result.getObject().toString();
					ServiceData serviceResult= gson.fromJson(netResult, ServiceData.class);
					if (serviceResult.getCode() == 0) {
						activity.userInfo.setEmail(activity.newEmail);
						SharedPrefs.put("com.renvivex.manage.userInfo", gson.toJson(activity.userInfo, LoginData.UserInfo.class));
						Intent intent = new Intent();
						intent.putExtra("emailAddress", activity.newEmail);

						activity.setResult(1000, intent);
						activity.finish();
						// This break leaves the switch, so the toast below shows only when the
						// service code is not 0.
						break;
					}
					Toast.makeText(activity, serviceResult.getMessage(), Toast.LENGTH_SHORT).show();
				}
				}
				break;
		}
	}
};
