/*
 * Handles the account lookup of password recovery after closing the loading dialog. A 200 body is
 * parsed as ServiceData for the status code, then on code 0 as Authenticate to branch on
 * account_state. State 2 copies mobile and serial number into accountInfo and opens
 * ResetPasswordActivity, and state 1 shows a fixed toast. State 0 offers registration in a
 * RemindDialog. A nonzero code or a non-200 result shows an error toast.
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
import com.renvivex.manage.format.ToastUtil;
import com.renvivex.manage.ui.RemindDialog;

class ForgetPasswordMessageHandler extends Handler {
	final ForgetPasswordActivity activity;

	ForgetPasswordMessageHandler(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 100:
			activity.loadingDialog.dismiss();
			if (activity.backData.getNetResultCode() == 200) {

				Gson gson = new GsonBuilder().disableHtmlEscaping().create();
				// The same JSON body is parsed twice, once for the shared code and message and
				// once for the typed payload.
				ServiceData serviceData = gson.fromJson(activity.backData.getObject().toString(), ServiceData.class);
				if (serviceData.getCode() == 0) {

					Authenticate authenticate = gson.fromJson(activity.backData.getObject().toString(), Authenticate.class);

					// Account states other than 0, 1 and 2 fall through with no feedback.
					if (authenticate.getData().getAccount_state() == 2) {

						this.activity.accountInfo.setMobile(authenticate.getData().getMobile());
						this.activity.accountInfo.setSerial_no(authenticate.getData().getSerial_no());
						Intent intent = new Intent();
						// accountInfo travels whole as an extra, so its class must be one putExtra
						// accepts, Serializable or Parcelable.
						intent.putExtra("accountInfo", activity.accountInfo);
						intent.setClass(activity, ResetPasswordActivity.class);
						activity.startActivity(intent);

					} else if (authenticate.getData().getAccount_state() == 1) {

						ToastUtil.showToast("已注册未开户");

					} else if(authenticate.getData().getAccount_state() == 0){

						activity.customDialog = new RemindDialog(new ForgetPasswordGoRegisterListener(this),new ForgetPasswordDismissDialogListener(this));
						activity.customDialog.setTitleText(activity.getString(R.string.remind));
						activity.customDialog.setRemindText(activity.getString(R.string.forger_pwd_no_account_remind));
						activity.customDialog.setCancelText(activity.getString(R.string.back));
						activity.customDialog.setConfirmText(activity.getString(R.string.free_open_account));
						activity.customDialog.show();

					}

				} else {

					activity.toast.setIcon(R.drawable.ic_toast_error);
					activity.toast.show(serviceData.getMessage());
				}

			} else {
				activity.toast.setIcon(R.drawable.ic_toast_error);
				activity.toast.show(activity.getString(R.string.network_failure));
			}
			break;
		default:
			break;
		}

	}
}
