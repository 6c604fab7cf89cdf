/*
 * Confirm button of the certificate-type picker: stores the wheel's choice on the activity,
 * applies it, then closes the popup.
 */
package com.renvivex.manage.activity;

import android.view.View;

import com.renvivex.manage.ui.WheelView;

/**
 * 确认所选证件类型: 滚轮下标从 0 开始, selectedIndex 从 1 开始(1 为手机号)
 */
class CredentialsCompleteListener implements View.OnClickListener {
	final LoginPwdAcivity activity;
	private final WheelView wheelView;

	CredentialsCompleteListener(LoginPwdAcivity activity, WheelView wheelView) {
		this.activity = activity;
		this.wheelView = wheelView;
	}

	@Override
	public void onClick(View v) {
		// Wheel index 0 becomes selectedIndex 1; it is assigned before applyCertType so that call
		// sees the new value.
		activity.selectedIndex = wheelView.getSeletedIndex() + 1;
		activity.applyCertType();
		activity.credentialsPopup.dismiss();
	}
}
