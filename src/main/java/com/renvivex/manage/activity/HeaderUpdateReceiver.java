/*
 * Receives header-update broadcasts for AccountSettingActivity and relays the payload to its
 * messageHandler as a string in obj, switching on the business extra.
 */
package com.renvivex.manage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * com.renvivex.update_header 广播: business 1 带新头像的本地路径(imagePath), 交给 1002;
 * business 2 带新的风险类型(riskType), 交给 1006
 */
class HeaderUpdateReceiver extends BroadcastReceiver {
	final AccountSettingActivity activity;

	HeaderUpdateReceiver(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Message msg = new Message();
		// Any business value other than 1, including a missing extra that defaults to 0, is
		// treated as a risk-type update with code 1006.
		if (intent.getIntExtra("business", 0) == 1) {
			msg.what = 1002;
			msg.obj = intent.getStringExtra("imagePath");
		} else {
			msg.what = 1006;
			msg.obj = intent.getStringExtra("riskType");
		}
		activity.messageHandler.sendMessage(msg);
	}
}
