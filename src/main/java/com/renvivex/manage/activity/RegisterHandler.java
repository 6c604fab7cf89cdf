/*
 * Handles message 100, which RegisterLoadListener posts after storing the reply in
 * activity.backData. It closes the loading dialog and shows a network failure toast for a missing
 * or non-200 reply. When the server code is not 0 it shows the server's message; otherwise it acts
 * on the returned account state.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.R;
import com.renvivex.manage.bean.Authenticate;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.ui.RemindDialog;

/**
 * 异步处理类
 * @className ：RegisterHandler
 */
class RegisterHandler extends Handler {

	final RegisterActivity activity;
	
	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 100:// 注册账号

			activity.loadingDialog.dismiss();

			// A missing BackData or missing body counts as a network failure before any parsing,
			// so the later toString calls see a non-null object.
			if (activity.backData == null || activity.backData.getObject() == null) {

				activity.toast.setIcon( R.drawable.ic_toast_error);
				activity.toast.show( activity.getString(R.string.network_failure));				
				return;
			}

			if (activity.backData.getNetResultCode() == 200) {

				Gson gson = new GsonBuilder().disableHtmlEscaping().create();
				
				ServiceData serviceData = gson.fromJson(activity.backData.getObject().toString(), ServiceData.class);

				if (serviceData.getCode() == 0) {

					Authenticate authenticate = gson.fromJson(activity.backData.getObject().toString(),
									Authenticate.class);

					// State 2 opens a dialog whose confirm returns to login and whose cancel just
					// closes it; states 1 and 0 both go on to the payment method screen; any other
					// state does nothing.
					if (authenticate.getData().getAccount_state() == 2) {

						activity.remindDialog = new RemindDialog(new RegisterConfirmClickListener(this),new RegisterCancelClickListener(this));
						activity.remindDialog.setTitleText( activity.getString(R.string.remind));
						activity.remindDialog.setRemindText( activity.getString(R.string.remind_registered));
						activity.remindDialog.setCancelText( activity.getString(R.string.back));
						activity.remindDialog.setConfirmText( activity.getString(R.string.login_now));
						activity.remindDialog.show();

					} else if (authenticate.getData().getAccount_state() == 1) {

						Intent intent = new Intent();
						
						// certType is lowered by 2 on activity.accountInfo itself before it is
						// passed on, so a code of 2 becomes 0, and each further pass through here
						// lowers it again.
						activity.accountInfo.setCertType(activity.accountInfo.getCertType() - 2);
						
						intent.putExtra("accountInfo", activity.accountInfo);
						intent.setClass(activity, PaymentMethodActivity.class);
						activity.startActivity(intent);

					} else if (authenticate.getData().getAccount_state() == 0) {

						Intent intent = new Intent();
						activity.accountInfo.setCertType(activity.accountInfo.getCertType() - 2);
						intent.putExtra("accountInfo", activity.accountInfo);
						intent.setClass(activity, PaymentMethodActivity.class);
						activity.startActivity(intent);
					}

				} else {

					activity.toast.setIcon( R.drawable.ic_toast_error);
					activity.toast.show( serviceData.getMessage());
				}

			} else {
				activity.toast.setIcon( R.drawable.ic_toast_error);
				activity.toast.show( activity.getString(R.string.network_failure));
			}

			break;
		}
	}
}
