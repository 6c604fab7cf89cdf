/*
 * Turns a network error callback into message 100 with errorCode in arg1; errorMessage is dropped,
 * and ResetPasswordHandler treats 0 as success and -1 or -2 as failure.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.renvivex.manage.httpcallback.ErrorCallback;

/**
 * 网络访问错误处理返回
 * @className ：ResetPasswordResultCallback
 */
class ResetPasswordResultCallback implements ErrorCallback {
	
	final ResetPasswordActivity activity;
	ResetPasswordResultCallback(ResetPasswordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onError(int errorCode, String errorMessage) {
		
		Message msg = new Message();
		msg.what = 100;
		msg.arg1 = errorCode;
		activity.handler.sendMessage(msg);
	}
}
