/*
 * Runs on every dismissal of the picker, whether from cancel, confirm or elsewhere, and resets the
 * window's alpha to 1.0, fully opaque.
 */
package com.renvivex.manage.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 证件类型选择框关闭后恢复窗口透明度
 */
class CredentialsDismissListener implements PopupWindow.OnDismissListener {
	final LoginPwdAcivity activity;

	CredentialsDismissListener(LoginPwdAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 1.0f;
		activity.getWindow().setAttributes(params);
	}
}
