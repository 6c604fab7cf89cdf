/*
 * Finishes the account-opening flow on TransationPwdActivity's handler thread. Message 1001
 * carries the key-fetch outcome: a zero arg1 calls submitAccount, and anything else ends with an
 * error toast. Message 1000 carries the submit response. A non-200 response gives a
 * network-failure toast. A non-zero service code opens the failure page. Code 0 shows a success
 * dialog whose button leads to gesture-password setup.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.renvivex.manage.R;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.ui.AccountOpenDialog;

/**
 * 开户: what 1000 带 OpenAccountCallback 的 BackData, what 1001 带 KeyLoadCallback 的结果码(arg1, 0 为取到公钥)
 */
class PwdHandler extends Handler {
	final TransationPwdActivity activity;

	PwdHandler(TransationPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			// Dismissed first, so none of the 1000 paths below can leave the loading dialog
			// showing.
			activity.loadingDialog.dismiss();
			BackData backData = (BackData) msg.obj;
			// Anything other than HTTP 200 counts as a network failure, and the body is not
			// parsed.
			if (backData.getNetResultCode() != 200) {
				activity.toast.setIcon(R.drawable.ic_toast_error);
				activity.toast.show(activity.getString(R.string.network_failure));
				break;
			}
			ServiceData serviceData = new GsonBuilder().disableHtmlEscaping().create()
					.fromJson(backData.getObject().toString(), ServiceData.class);
			if (serviceData.getCode() != 0) {
				// 开户被拒: 显示失败页及服务端的说明
				Intent intent = new Intent(activity, AccountOpenFailureActivity.class);
				// The failure page receives the same accountInfo, so it can show the entered
				// details next to the server's reason.
				intent.putExtra("accountInfo", activity.accountInfo);
				intent.putExtra("remindMessage", serviceData.getMessage());
				activity.startActivity(intent);
				break;
			}
			// 开户成功: 去设置手势密码, 设好(或跳过)后以刚设的密码登录
			activity.infoDialog = new AccountOpenDialog(v -> {
				activity.infoDialog.dismiss();
				Intent intent = new Intent(activity, GesturePwdActivity.class);
				// Tells GesturePwdActivity that the call comes from registration. The cert type is
				// sent as a String even though accountInfo holds it as an int.
				intent.putExtra("business", "formRegister");
				intent.putExtra("type", String.valueOf(activity.accountInfo.getCertType()));
				intent.putExtra("accountNumber", activity.accountInfo.getCertNo());
				// The password set on this page is passed on so the next step can log in with it.
				intent.putExtra("pwd", activity.password);
				activity.startActivity(intent);
				// Finishing removes this page, so going back from gesture setup does not return to
				// password entry.
				activity.finish();
			});
			activity.infoDialog.setTitleText(activity.getString(R.string.open_success));
			activity.infoDialog.setRemindText("您的账户已开通，登录密码与交易密码均为刚设置的6位数字密码");
			activity.infoDialog.setConfirmText(activity.getString(R.string.set_gensture_pwd));
			activity.infoDialog.show();
			break;
		case 1001:
			// The loading dialog is left open on this path, and the 1000 case later dismisses it.
			if (msg.arg1 == 0) {
				activity.submitAccount();
			} else {
				// On a failed key fetch the dialog closes here, because no 1000 message will
				// follow from this path.
				activity.loadingDialog.dismiss();
				activity.toast.setIcon(R.drawable.ic_toast_error);
				activity.toast.show(activity.getString(R.string.network_failure));
			}
			break;
		}
	}
}
