/*
 * Wraps every BackData result in a Message with what 1003 and posts it to the account settings
 * activity's messageHandler, so the reply is processed on that handler's thread.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

/**
 * 账户设置--异步网络访问监听
 * @className ：AccountSettingLoadListener
 */
class AccountSettingLoadListener implements NetLoadListener {

	final AccountSettingActivity activity;
	AccountSettingLoadListener(AccountSettingActivity activity) {
		this.activity = activity; 
	}

	@Override
	public void onloaderListener(BackData obj) {
		
		Message msg = new Message();
		msg.what = 1003;
		msg.obj = obj;
		activity.messageHandler.sendMessage(msg);
	}
}
