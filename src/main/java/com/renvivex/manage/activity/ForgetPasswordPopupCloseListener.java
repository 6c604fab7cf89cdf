/*
 * Closes the activity's popup window if it is showing; a tap when it is already closed does
 * nothing.
 */
package com.renvivex.manage.activity;

import android.view.View;

class ForgetPasswordPopupCloseListener implements View.OnClickListener {
	final ForgetPasswordActivity activity;

	ForgetPasswordPopupCloseListener(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}
}
