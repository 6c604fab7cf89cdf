/*
 * Checks the current password once the password view is full. onMaxLength encrypts the entry and
 * posts it for checking. onloaderListener then closes the loading dialog and finishes
 * ModifyPwdActivity with RESULT_OK, carrying a copy of the result and the raw password. Every
 * outcome ends the page the same way, whether it is success, a server error or an unusable key.
 * The network callback can arrive off the UI thread, so the finishing steps are posted with
 * runOnUiThread.
 */
package com.renvivex.manage.activity;

import android.app.Activity;
import android.content.Intent;

import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;
import com.renvivex.manage.net.NetService;
import com.renvivex.manage.passview.PasswordChangedListener;

/**
 * 密码输满后交服务端校验, 把校验结果(backData)和密码(pwd)交回打开本页的页面
 */
class PasswordChangeListener implements PasswordChangedListener, NetLoadListener {
	final ModifyPwdActivity activity;
	/**
	 * Raw password saved by onMaxLength so the result callback can hand it back alongside the
	 * check result.
	 */
	private String pwd;

	PasswordChangeListener(ModifyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(String psw) {
	}

	@Override
	public void onMaxLength(String psw) {
		pwd = psw;
		activity.loadingDialog.show();
		NetService netService = NetService.getInstance();
		// Clears any params left on the instance by an earlier request before this request's
		// params are added.
		netService.clearParams();
		netService.setHttpMethod("POST");
		String password = CommonUtils.encrypt(psw);
		if (password.equals("")) {// 公钥不可用: 不发请求, 按网络失败交回
			// An empty BackData goes through the normal result path, so the page still closes with
			// RESULT_OK and the caller sees that object's default result code.
			onloaderListener(new BackData());
			return;
		}
		netService.setParams("password", password);
		netService.setUrl("https://app.example/account/checkpwd");
		netService.loader(this);
	}

	@Override
	public void onloaderListener(BackData back) {
		// NetService 复用自己的 BackData, 交回的是一份副本
		final BackData result = new BackData();
		result.setNetResultCode(back.getNetResultCode());
		// String.valueOf turns a null body into the text "null" instead of throwing.
		result.setObject(String.valueOf(back.getObject()));
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.loadingDialog.dismiss();
				Intent intent = new Intent();
				intent.putExtra("backData", result);
				intent.putExtra("pwd", pwd);
				// RESULT_OK is set for failures too, so the caller must inspect backData to tell
				// them apart.
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		});
	}
}
