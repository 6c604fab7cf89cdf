/*
 * Completes the login that follows gesture setup. A 200 response with code 0 and a non-empty token
 * stores the token in CommonParameters. It saves user info, login flag, credential type,
 * credential number and RSA-encrypted password in SharedPrefs. It then asks AppApplication to
 * finish the named earlier screens, sets MainActivity's static tab and reset flags, and finishes.
 * A nonzero code shows a mapped message in a RemindDialog; a non-200 result shows a network error
 * toast.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.R;
import com.renvivex.manage.app.AppApplication;
import com.renvivex.manage.bean.LoginData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.format.RsaCipher;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.CommonParameters;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.RemindDialog;

class GesturePwdMessageHandler extends Handler {
	final GesturePwdActivity activity;

	GesturePwdMessageHandler(GesturePwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			activity.loadingDialog.dismiss();

			BackData backData = (BackData) msg.obj;
			if (backData.getNetResultCode() == 200) {
				Gson gson = new GsonBuilder().disableHtmlEscaping().create();
				ServiceData serviceData = gson.fromJson(backData
						.getObject().toString(), ServiceData.class);

				if (serviceData.getCode() == 0) {
					LoginData loginResult = gson.fromJson(
							backData.getObject().toString(), LoginData.class);

					// A code 0 response with a null or empty token changes nothing, and the screen
					// stays open with the loading dialog already dismissed.
					if (loginResult.getData().getToken() != null
							&& !loginResult.getData().getToken().equals("")) {
						String json = gson.toJson(loginResult.getData(),
								LoginData.UserInfo.class);
						CommonParameters.getInstance().setToken(
								loginResult.getData().getToken());
						SharedPrefs.put("com.renvivex.manage.userInfo", json);
						SharedPrefs.put("com.renvivex.manage.login", "true");
						AppApplication.instance.finishActivitiesContaining("RegisterActivity");
						AppApplication.instance.finishActivitiesContaining("PaymentMethodActivity");
						AppApplication.instance.finishActivitiesContaining("LoginPwdAcivity");
						SharedPrefs.put("com.manamge.credType",
								activity.type);
						SharedPrefs.put("com.manamge.cred",
								activity.accountNumber);

						// If encryption throws, the stack trace is printed and the login still
						// completes without a stored password.
						try {
							SharedPrefs
									.put("com.manage.transation.password",
											RsaCipher.getInstance().encrypt(
													activity.pwd));
						} catch (Exception e) {
							e.printStackTrace();
						}
						MainActivity.currentTab = 1;
						MainActivity.resetAccount = true;
						activity.finish();
					}
				} else {
					// Codes 1003, 1004 and 1016 each get their own fixed text; any other code
					// reuses the 1003 text.
					String errMessage = "";
					if (serviceData.getCode() == 1003) {
						errMessage = "请求已失效";
					} else if (serviceData.getCode() == 1004) {
						errMessage = "用户名密码错误";
					} else if (serviceData.getCode() == 1016) {
						errMessage = "密码格式不正确，请输入6位数字的密码";
					} else {
						errMessage = "请求已失效";
					}

					activity.remindDialog = new RemindDialog(new GesturePwdDialogClickListener(this));
					activity.remindDialog.setTitleText(activity.getString(R.string.remind));
					activity.remindDialog.setRemindText(errMessage);
					activity.remindDialog.setConfirmText(activity.getString(R.string.confirm));
					activity.remindDialog.show();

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
