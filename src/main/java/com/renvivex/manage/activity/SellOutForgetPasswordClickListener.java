/*
 * Opens the forgotten-password screen from the sell confirm page's payment error dialog, then
 * closes that dialog.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.view.View;

class SellOutForgetPasswordClickListener implements View.OnClickListener {
	SellOutForgetPasswordClickListener(SellOutSureActivity activity) {
		this.activity = activity;
	}

	final SellOutSureActivity activity;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, ForgetPasswordActivity.class);
		activity.startActivity(intent);
		activity.payErrorDialog.dismiss();
	}
}
