/*
 * Sends the user from the payment error dialog back to password entry. It carries the confirm data
 * from buildConfirmEntity and sets isBuy to false. The result is awaited under request code 0, and
 * the dialog is closed after the launch.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PasswordInputClickListener implements View.OnClickListener {
	PasswordInputClickListener(SellOutSureActivity activity) {
		this.activity = activity;
	}

	final SellOutSureActivity activity;

	@Override
	public void onClick(View v) {
		Intent payIntent = new Intent();
		payIntent.setClass(activity, InputPasswordActivity.class);
		Bundle bundle = new Bundle();
		
		bundle.putSerializable("buy_confirm",activity.buildConfirmEntity());
		payIntent.putExtras(bundle);
		payIntent.putExtra("isBuy",false);
		activity.startActivityForResult(payIntent, 0);
			
		activity.payErrorDialog.dismiss();
	}
}
