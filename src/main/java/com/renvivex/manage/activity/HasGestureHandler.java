/*
 * Handles HasGestureActivity's gesture-login chain on the main thread. KeyReadyCallback posts 1001
 * when the public-key fetch ends; on success loginWithGesture is called, and the login reply is
 * posted back as 1000 by HasGestureLoginCallback. A 1000 reply must pass HTTP 200 and then service
 * code 0 before the session is stored and the page closes.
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
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.CommonParameters;
import com.renvivex.manage.storage.SharedPrefs;
import com.renvivex.manage.ui.RemindDialog;

/**
 * 手势登录: what 1000 带 HasGestureLoginCallback 的 BackData, what 1001 带 KeyReadyCallback 的结果码(arg1, 0 为取到公钥)
 */
class HasGestureHandler extends Handler {
	final HasGestureActivity activity;

	HasGestureHandler(HasGestureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dismissed for every message, so each step of the chain ends the current loading dialog.
		activity.loadingDialog.dismiss();
		switch (msg.what) {
		case 1000:
			BackData backData = (BackData) msg.obj;
			if (backData.getNetResultCode() != 200) {
				activity.toast.setIcon(R.drawable.ic_toast_error);
				activity.toast.show(activity.getString(R.string.network_failure));
				break;
			}
			Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			// The body is parsed first as ServiceData for code and message, then again as
			// LoginData only on success.
			ServiceData serviceData = gson.fromJson(backData.getObject().toString(), ServiceData.class);
			if (serviceData.getCode() != 0) {
				// A service error shows a dialog whose button only closes it, leaving the user on
				// the gesture page.
				activity.remindDialog = new RemindDialog(v -> activity.remindDialog.dismiss());
				activity.remindDialog.setTitleText(activity.getString(R.string.remind));
				activity.remindDialog.setRemindText(serviceData.getMessage());
				activity.remindDialog.setConfirmText(activity.getString(R.string.confirm));
				activity.remindDialog.show();
				break;
			}
			LoginData.UserInfo userInfo = gson.fromJson(backData.getObject().toString(), LoginData.class).getData();
			// Stores the token in CommonParameters and the user info as JSON in SharedPrefs, then
			// marks login with the string true.
			CommonParameters.getInstance().setToken(userInfo.getToken());
			SharedPrefs.put("com.renvivex.manage.userInfo", gson.toJson(userInfo, LoginData.UserInfo.class));
			SharedPrefs.put("com.renvivex.manage.login", "true");
			// Asks AppApplication to finish activities matching LoginPwdAcivity before this page
			// finishes.
			AppApplication.instance.finishActivitiesContaining("LoginPwdAcivity");
			// Static MainActivity fields set before finish: currentTab 1 and resetAccount true.
			MainActivity.currentTab = 1;
			MainActivity.resetAccount = true;
			activity.finish();
			break;
		case 1001:
			// loginWithGesture 会再显示加载框
			if (msg.arg1 == 0) {
				activity.loginWithGesture();
			} else {
				// Any nonzero arg1 is shown as a network failure; the error text from the callback
				// is not used.
				activity.toast.setIcon(R.drawable.ic_toast_error);
				activity.toast.show(activity.getString(R.string.network_failure));
			}
			break;
		}
	}
}
