/*
 * Processes the reset password flow's results on the handler's thread, keyed by message what.
 * Message 100 carries an error code from ResetPasswordResultCallback and either proceeds to
 * submitReset or reports a failure. Message 101 is the SMS code reply and only reports errors.
 * Message 102 is the reset reply and opens a reminder dialog.
 */
package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.R;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.ui.RemindDialog;

/**
 * 异步处理
 * @className ：ResetPasswordHandler
 */
class ResetPasswordHandler extends Handler {
	
	final ResetPasswordActivity activity;
	ResetPasswordHandler(ResetPasswordActivity activity){
		this.activity = activity; 
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void handleMessage(Message msg) {
		
		BackData backData;
		ServiceData serviceData;
		switch (msg.what) {
		case 100:
			
			// arg1 is the errorCode from onError: 0 runs submitReset and leaves the loading dialog
			// open for that request, while -1 and -2 both close it and show the same network
			// failure toast.
			if(msg.arg1 == 0){// 正常返回
				activity.submitReset();
			}else if(msg.arg1 == -1){
				
				activity.loadingDialog.dismiss();
				activity.toast.setIcon(R.drawable.ic_toast_error);
				activity.toast.show( activity.getString(R.string.network_failure));
				
			}else if(msg.arg1 == -2){				
				
				activity.loadingDialog.dismiss();
				activity.toast.setIcon(R.drawable.ic_toast_error);
				activity.toast.show( activity.getString(R.string.network_failure));			
			}
			break;
			
		case 101:// 获取短信验证码
			
			activity.loadingDialog.dismiss();
			
			// A null obj skips all further handling, so only the loading dialog closes and nothing
			// is shown.
			if (msg.obj != null) {
				
				backData = (BackData) msg.obj;

				if (backData.getNetResultCode() == 200) {
					
					Gson gson = new GsonBuilder().disableHtmlEscaping().create();
					serviceData = gson.fromJson(backData.getObject().toString(), ServiceData.class);
					
					// Code 0 needs no feedback here; any other code shows the server's message as
					// an error toast.
					if (serviceData.getCode() == 0) { // 判断服务器端执行状态
						// 发送短信成功
					} else {
						activity.toast.setIcon(R.drawable.ic_toast_error);
						activity.toast.show( serviceData.getMessage());
					}
				} else {
					activity.toast.setIcon(R.drawable.ic_toast_error);
					activity.toast.show( activity.getString(R.string.network_failure));
				}
			}
			break;
			
		case 102:
			
			// The loading dialog closes before the reply is checked, so it is dismissed on every
			// path, including a null obj.
			activity.loadingDialog.dismiss();
			
			if (msg.obj != null) {
				
				backData = (BackData) msg.obj;

				if (backData.getNetResultCode() == 200) {
					
					Gson gson = new GsonBuilder().disableHtmlEscaping().create();
					serviceData = gson.fromJson(backData.getObject().toString(), ServiceData.class);
					
					if (serviceData.getCode() == 0) {				
						// Both outcomes store a RemindDialog in activity.remindDialog. Confirming
						// after success leads to the login screen, while confirming after failure
						// only closes the dialog.
						activity.remindDialog = new RemindDialog(new ResetSuccessClickListener(this));
						activity.remindDialog.setTitleText(activity.getString(R.string.remind));
						activity.remindDialog.setRemindText( activity.getString(R.string.reset_success));
						activity.remindDialog.setConfirmText( activity.getString(R.string.confirm));
						activity.remindDialog.show();

					} else {						
						activity.remindDialog = new RemindDialog(new ResetFailClickListener(this));
						activity.remindDialog.setTitleText(activity.getString(R.string.remind));
						activity.remindDialog.setRemindText(serviceData.getMessage());
						activity.remindDialog.setConfirmText( activity.getString(R.string.confirm));
						activity.remindDialog.show();
					}

				} else {
					activity.toast.setIcon(R.drawable.ic_toast_error);
					activity.toast.show( activity.getString(R.string.network_failure));
				}
			}
			break;
		}
	}

}
