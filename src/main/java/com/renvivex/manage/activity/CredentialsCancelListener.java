/*
 * Cancel button of the certificate-type picker: dismisses the popup and leaves the selected type
 * unchanged.
 */
package com.renvivex.manage.activity;

import android.view.View;

/**
 * 关闭证件类型选择框
 */
class CredentialsCancelListener implements View.OnClickListener {
	final LoginPwdAcivity activity;

	CredentialsCancelListener(LoginPwdAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.credentialsPopup.dismiss();
	}
}
