/*
 * Passes the outcome of the public-key fetch to LoginPwdAcivity's handler, so the reaction runs on
 * that handler's thread.
 */
package com.renvivex.manage.activity;

import com.renvivex.manage.httpcallback.ErrorCallback;

/**
 * 公钥获取结果交给 LoginHandler: what 1001, 结果码在 arg1
 */
class PublicKeyCallback implements ErrorCallback {
	final LoginPwdAcivity activity;

	PublicKeyCallback(LoginPwdAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		// Only the code travels, in arg1 with arg2 fixed at 0. errorMsg is dropped.
		activity.handler.obtainMessage(1001, errorCode, 0).sendToTarget();
	}
}
