/*
 * Wraps each reset reply in message 102, with the BackData as obj, and posts it to the activity's
 * handler, where ResetPasswordHandler shows the success or failure dialog.
 */
package com.renvivex.manage.activity;

import android.os.Message;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

/**
 * 重置密码--异步网络访问监听器
 * @className ：ResetPasswordCheckListener
 */
class ResetPasswordCheckListener implements NetLoadListener {
	
	final ResetPasswordActivity activity;
	ResetPasswordCheckListener(ResetPasswordActivity activity){
		this.activity = activity; 
	}
	
	@Override
	public void onloaderListener(BackData backData) {
		
		Message msg = new Message();
		msg.what = 102;
		msg.obj = backData;
		activity.handler.sendMessage(msg);
	}
}
