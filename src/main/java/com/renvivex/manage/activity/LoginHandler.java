/*
 * Handles password login for LoginPwdAcivity on the main thread. The key result arrives as 1001;
 * with arg1 0 doLogin is called, and the reply posted by LoginResponseCallback arrives as 1000. A
 * reply must pass HTTP 200 and then service code 0. Success stores the token, user info,
 * credential type and number and the encrypted password, then closes gesture pages and this
 * activity.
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

/**
 * 密码登录: what 1000 带 LoginResponseCallback 的 BackData, what 1001 带 PublicKeyCallback 的结果码(arg1, 0 为取到公钥)
 */
class LoginHandler extends Handler {
	final LoginPwdAcivity activity;

	LoginHandler(LoginPwdAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			// The button is made clickable again before any outcome, so the user can retry after a
			// failure.
			activity.loginButton.setClickable(true);
			activity.loadingDialog.dismiss();
			BackData backData = (BackData) msg.obj;
			if (backData.getNetResultCode() != 200) {
				activity.toast.setIcon(R.drawable.ic_toast_error);
				activity.toast.show(activity.getString(R.string.network_failure));
				break;
			}
			Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			// The body is parsed first as ServiceData for code and message; LoginData is parsed
			// only on success.
			ServiceData serviceData = gson.fromJson(backData.getObject().toString(), ServiceData.class);
			if (serviceData.getCode() != 0) {
				// 服务端拒绝(如密码错误)时显示其提示
				activity.dialog = new RemindDialog(v -> activity.dialog.dismiss());
				activity.dialog.setTitleText(activity.getString(R.string.remind));
				activity.dialog.setRemindText(serviceData.getMessage());
				activity.dialog.setConfirmText(activity.getString(R.string.confirm));
				activity.dialog.show();
				break;
			}
			LoginData.UserInfo userInfo = gson.fromJson(backData.getObject().toString(), LoginData.class).getData();
			// The token goes to CommonParameters and the user info to SharedPrefs as JSON; login
			// is marked with the string true.
			CommonParameters.getInstance().setToken(userInfo.getToken());
			SharedPrefs.put("com.renvivex.manage.userInfo", gson.toJson(userInfo, LoginData.UserInfo.class));
			SharedPrefs.put("com.renvivex.manage.login", "true");
			// Saves the credential type and account number used for this login alongside the
			// session.
			SharedPrefs.put("com.manamge.credType", activity.certType + "");
			SharedPrefs.put("com.manamge.cred", activity.accountNumber);
			// If encryption throws, the exception is only printed and login still completes
			// without this entry written.
			try {
				SharedPrefs.put("com.manage.transation.password", RsaCipher.getInstance().encrypt(activity.password));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 已设手势密码时, 下次以手势登录
			if (!"".equals(SharedPrefs.get("com.renvivex.manage.gesturePwd", ""))) {
				SharedPrefs.put("com.manage.needGesturePwdLogin", true);
			}
			activity.toast.setIcon(R.drawable.ic_toast_success);
			// The success toast is shown before the activity finishes.
			activity.toast.show(activity.getString(R.string.login_success));
			// 手势登录页转来的(忘记手势或错误次数用完)一并关闭
			AppApplication.instance.finishActivitiesContaining("Gesture");
			// Static MainActivity fields set before finish: currentTab 1 and resetAccount true.
			MainActivity.currentTab = 1;
			MainActivity.resetAccount = true;
			// Result code 2 is set only when needResult is true; otherwise the caller gets the
			// default result.
			if (activity.needResult) {
				activity.setResult(2);
			}
			activity.finish();
			break;
		case 1001:
			// arg1 0 means the key was obtained; doLogin is called and the loading dialog stays up
			// until the 1000 reply dismisses it.
			if (msg.arg1 == 0) {
				activity.doLogin();
			} else {
				// Any nonzero arg1 is shown as a network failure; the error text from the callback
				// is not used.
				activity.loadingDialog.dismiss();
				activity.toast.setIcon(R.drawable.ic_toast_error);
				activity.toast.show(activity.getString(R.string.network_failure));
			}
			break;
		}
	}
}
