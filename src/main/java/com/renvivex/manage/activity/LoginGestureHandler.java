/*
 * Handles LoginGestureActivity's login chain on the main thread. The key result arrives as 1001
 * from KeyLoadCallback; on success login is called, and the login reply posted by LoginCallback
 * arrives as 1000. A reply must pass HTTP 200 and then service code 0 before the token and user
 * info are stored and the page closes.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.R;
import com.renvivex.manage.bean.LoginData;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.CommonParameters;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.RemindDialog;

/**
 * 手势登录: what 1000 带 LoginCallback 的 BackData, what 1001 带 KeyLoadCallback 的结果码(arg1, 0 为取到公钥)
 */
class LoginGestureHandler extends Handler {
	final LoginGestureActivity activity;

	LoginGestureHandler(LoginGestureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			// onDestroy 后 loadingDialog 为 null
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			// msg.obj holds the BackData that LoginCallback posted.
			BackData backData = (BackData) msg.obj;
			if (backData.getNetResultCode() != 200) {
				activity.toast.setIcon(R.drawable.ic_toast_error);
				activity.toast.show(activity.getString(R.string.network_failure));
				break;
			}
			Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			// Parsed first as ServiceData for code and message; LoginData is parsed only when that
			// code is 0.
			ServiceData serviceData = gson.fromJson(backData.getObject().toString(), ServiceData.class);
			if (serviceData.getCode() != 0) {
				// A service error shows a dialog whose button only closes it, leaving the user on
				// the gesture page.
				activity.popupDialog = new RemindDialog(v -> activity.popupDialog.dismiss());
				activity.popupDialog.setTitleText(activity.getString(R.string.remind));
				activity.popupDialog.setRemindText(serviceData.getMessage());
				activity.popupDialog.setConfirmText(activity.getString(R.string.confirm));
				activity.popupDialog.show();
				break;
			}
			LoginData.UserInfo userInfo = gson.fromJson(backData.getObject().toString(), LoginData.class).getData();
			// Stores the token in CommonParameters and the user info as JSON, then marks login
			// with the string true.
			CommonParameters.getInstance().setToken(userInfo.getToken());
			SharedPrefs.put("com.renvivex.manage.userInfo", gson.toJson(userInfo, LoginData.UserInfo.class));
			SharedPrefs.put("com.renvivex.manage.login", "true");
			// Unlike the password and HasGesture paths, this sets neither currentTab nor closes
			// other activities; it only flags resetAccount.
			MainActivity.resetAccount = true;
			activity.finish();
			break;
		case 1001:
			// arg1 0 means the key was obtained; login is called and the loading dialog stays up
			// until the 1000 reply dismisses it.
			if (msg.arg1 == 0) {
				activity.login();
			} else {
				activity.loadingDialog.dismiss();
				activity.toast.setIcon(R.drawable.ic_toast_error);
				activity.toast.show(activity.getString(R.string.network_failure));
			}
			break;
		}
	}
}
