/*
 * Moves the gesture-login reply onto LoginGestureActivity's uiHandler as message 1000; nothing is
 * parsed here, so the handler does every check.
 */
package com.renvivex.manage.activity;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

/**
 * 手势登录请求的返回交给 LoginGestureHandler: what 1000, obj 为 BackData
 */
class LoginCallback implements NetLoadListener {
	final LoginGestureActivity activity;

	LoginCallback(LoginGestureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onloaderListener(BackData backData) {
		activity.uiHandler.obtainMessage(1000, backData).sendToTarget();
	}
}
