/*
 * Cancel button of the registration reminder dialog; it only dismisses the dialog held by the
 * handler's activity and leaves the registration screen open.
 */
package com.renvivex.manage.activity;

import android.view.View;

/**
 * 注册-取消的监听器
 * @className ：RegisterCancelClickListener
 */
class RegisterCancelClickListener implements View.OnClickListener {
	
	final RegisterHandler handler;
	
	RegisterCancelClickListener(RegisterHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {		
		handler.activity.remindDialog.dismiss();
	}
}
