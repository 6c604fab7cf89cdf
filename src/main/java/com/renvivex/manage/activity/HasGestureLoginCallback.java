/*
 * Moves the login reply onto HasGestureHandler's thread as message 1000; nothing is parsed here,
 * so the handler does every check.
 */
package com.renvivex.manage.activity;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

/**
 * 手势登录请求的返回交给 HasGestureHandler: what 1000, obj 为 BackData
 */
class HasGestureLoginCallback implements NetLoadListener {
	final HasGestureActivity activity;

	HasGestureLoginCallback(HasGestureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onloaderListener(BackData backData) {
		activity.handler.obtainMessage(1000, backData).sendToTarget();
	}
}
