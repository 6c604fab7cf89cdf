/*
 * Moves the password-login reply onto LoginPwdAcivity's handler as message 1000; nothing is parsed
 * here, so LoginHandler does every check.
 */
package com.renvivex.manage.activity;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

/**
 * 登录请求的返回交给 LoginHandler: what 1000, obj 为 BackData
 */
class LoginResponseCallback implements NetLoadListener {
	final LoginPwdAcivity activity;

	LoginResponseCallback(LoginPwdAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onloaderListener(BackData backData) {
		activity.handler.obtainMessage(1000, backData).sendToTarget();
	}
}
