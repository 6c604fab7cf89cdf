/*
 * Forwards each SMS code request reply to the activity's handler as message 101 with the BackData
 * in obj; ResetPasswordHandler closes the loading dialog and shows any error.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

/**
 * 获取验证码--网络数据访问完异步统一处理器
 * @className ：ResetPasswordLoadListener
 */
class ResetPasswordLoadListener implements NetLoadListener {
	
	final ResetPasswordActivity activity;
	ResetPasswordLoadListener(ResetPasswordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onloaderListener(BackData backData) {
		
		Message msg = new Message();
		msg.what = 101;
		msg.obj = backData;
		activity.handler.sendMessage(msg);
	}
}
