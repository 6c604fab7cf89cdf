/*
 * Confirm button after a successful reset. It asks AppApplication to finish activities matching
 * three screen names and clears the stored gesture and login passwords and the token. It also
 * flags a gesture password reset, then opens the login screen and finishes the reset screen.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.view.View;

import com.renvivex.manage.app.AppApplication;
import com.renvivex.manage.net.CommonParameters;
import com.renvivex.manage.storage.SharedPrefs;

/**
 * 重置成功
 * @className ：ResetSuccessClickListener
 */
class ResetSuccessClickListener implements View.OnClickListener{

	final ResetPasswordHandler handler;
	
	ResetSuccessClickListener(ResetPasswordHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void onClick(View v) {

		// 遍历活动队列
		AppApplication.instance.finishActivitiesContaining("ForgetPasswordActivity");
		AppApplication.instance.finishActivitiesContaining("AccountSettingActivity");
		AppApplication.instance.finishActivitiesContaining("LoginPwdAcivity");
		handler.activity.remindDialog.dismiss();
		SharedPrefs.put("com.renvivex.manage.gesturePwd", ""); // 手势密码			
		SharedPrefs.put("com.manage.resetGesturePwd",true); // 重置手势密码
		SharedPrefs.put("com.renvivex.manage.login", ""); // 登陆密码

		// The static MainActivity flags are set before the login screen starts, so they are
		// already in place when that flow begins.
		MainActivity.currentTab = 0;
		MainActivity.pendingAccountTab = true;

		CommonParameters commonParameters = CommonParameters.getInstance();
		commonParameters.setToken(""); // token置为空

		Intent intent = new Intent(handler.activity, LoginPwdAcivity.class);
		handler.activity.startActivity(intent);
		handler.activity.finish();
	}
}
