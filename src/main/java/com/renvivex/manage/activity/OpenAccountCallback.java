/*
 * Moves the account-opening reply onto TransationPwdActivity's pwdHandler as message 1000; nothing
 * is parsed here, so the handler does every check.
 */
package com.renvivex.manage.activity;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

/**
 * 开户请求的返回交给 PwdHandler: what 1000, obj 为 BackData
 */
class OpenAccountCallback implements NetLoadListener {
	final TransationPwdActivity activity;

	OpenAccountCallback(TransationPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onloaderListener(BackData backData) {
		activity.pwdHandler.obtainMessage(1000, backData).sendToTarget();
	}
}
