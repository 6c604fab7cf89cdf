/*
 * Confirm button of the reset failure dialog; it only dismisses the dialog and leaves the reset
 * screen open.
 */
package com.renvivex.manage.activity;

import android.view.View;

class ResetFailClickListener implements View.OnClickListener {

	final ResetPasswordHandler handler;
	ResetFailClickListener(ResetPasswordHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.activity.remindDialog.dismiss();
	}
}
