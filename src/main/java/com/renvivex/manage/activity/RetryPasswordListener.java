/*
 * Handles the retry button of the wrong-password dialog, reaching the activity through
 * AccountSettingHandler.
 */
package com.renvivex.manage.activity;

import android.view.View;

/**
 * 密码错误对话框的“重试”: 关闭对话框, 再次打开密码输入页
 */
class RetryPasswordListener implements View.OnClickListener {
	final AccountSettingHandler handler;

	RetryPasswordListener(AccountSettingHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the password page reopens, so it does not stay over that
		// page.
		handler.activity.alertDialog.dismiss();
		handler.activity.openModifyPwd();
	}
}
