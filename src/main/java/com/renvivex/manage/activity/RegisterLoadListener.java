/*
 * Stores each registration reply on the activity, then posts empty message 100; RegisterHandler
 * reads activity.backData, so the field must be set before the message is sent.
 */
package com.renvivex.manage.activity;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

/**
 * 注册-异步网络访问监听器
 * @className ：RegisterLoadListener
 */
class RegisterLoadListener implements NetLoadListener {
	
	final RegisterActivity activity;
	
	RegisterLoadListener(RegisterActivity activity) {
		this.activity = activity; 
	}

	@Override
	public void onloaderListener(BackData backData) {
		
		activity.backData = backData;

		// 通知主线程处理网络返回结果
		activity.handler.sendEmptyMessage(100);
	}
}
