/*
 * Confirm button of the already-registered reminder. It returns the activity's accountInfo to the
 * caller under "userInfo" with result code 8, closes the dialog and finishes the registration
 * screen.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.view.View;

/**
 * 注册-带回登陆界面的监听器
 * @className ：RegisterConfirmClickListener
 */
class RegisterConfirmClickListener implements View.OnClickListener {
	
	final RegisterHandler handler;
	
	 RegisterConfirmClickListener(RegisterHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
				
		Intent intent = new Intent();
		intent.putExtra("userInfo",handler.activity.accountInfo);
		handler.activity.setResult(8,intent);// 返回登陆界面
		handler.activity.remindDialog.dismiss();
		handler.activity.finish();
	}
}
