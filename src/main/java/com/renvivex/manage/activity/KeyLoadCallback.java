/*
 * Forwards the public-key fetch result as message 1001 with the code in arg1, to whichever handler
 * was captured at construction: pwdHandler or uiHandler.
 */
package com.renvivex.manage.activity;

import android.os.Handler;

import com.renvivex.manage.httpcallback.ErrorCallback;

/**
 * 公钥获取结果交给页面的 Handler: what 1001, 结果码在 arg1 (0 为成功)
 */
class KeyLoadCallback implements ErrorCallback {
	/**
	 * Captured once in the constructor, so the activity's handler must already exist when this
	 * callback is created.
	 */
	private final Handler handler;

	KeyLoadCallback(TransationPwdActivity activity) {
		handler = activity.pwdHandler;
	}

	KeyLoadCallback(LoginGestureActivity activity) {
		handler = activity.uiHandler;
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		handler.obtainMessage(1001, errorCode, 0).sendToTarget();
	}
}
