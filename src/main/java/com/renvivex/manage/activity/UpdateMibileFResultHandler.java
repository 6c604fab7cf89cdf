/*
 * Handles both requests of the first mobile-change step in one place. It always closes the loading
 * dialog, then applies shared checks: non-200 gives a network-failure toast, and a non-zero
 * service code shows the server's message. Only when both checks pass does it act on the message
 * code.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.R;
import com.renvivex.manage.bean.Authenticate;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;

/**
 * 修改手机号第一步: 101 重新发送验证码(身份校验)的结果, 更新 serialNo;
 * 102 原手机验证码的校验结果, 通过后进入第二步并带上该验证码(oldSMS)
 */
class UpdateMibileFResultHandler extends Handler {
	final UpdateMibileFActivity activity;

	UpdateMibileFResultHandler(UpdateMibileFActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dismissed before any check, so every outcome, failures included, clears the dialog.
		activity.loadingDialog.dismiss();
		BackData backData = (BackData) msg.obj;
		if (backData.getNetResultCode() != 200) {
			activity.toast.setIcon(R.drawable.ic_toast_error);
			activity.toast.show(activity.getString(R.string.network_failure));
			return;
		}
		// One Gson parses the same body twice: first as ServiceData for code and message, then as
		// Authenticate to read the serial number for 101.
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String json = backData.getObject().toString();
		ServiceData serviceData = gson.fromJson(json, ServiceData.class);
		// A non-zero code stops here, so neither the 101 nor the 102 action runs.
		if (serviceData.getCode() != 0) {
			activity.toast.setIcon(R.drawable.ic_toast_error);
			activity.toast.show(serviceData.getMessage());
		} else if (msg.what == 101) {
			// Replaces any earlier serialNo with the one from the latest send.
			activity.serialNo = gson.fromJson(json, Authenticate.class).getData().getSerial_no();
		} else if (msg.what == 102) {
			Intent intent = new Intent(activity, UpdateMobileActivity.class);
			// authCode is the code the user entered. This screen is not finished, so it stays
			// beneath the next one.
			intent.putExtra("oldSMS", activity.authCode);
			activity.startActivity(intent);
		}
	}
}
