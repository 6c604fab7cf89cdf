package com.renvivex.manage.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvivex.manage.R;
import com.renvivex.manage.ui.RemindDialog;

class ServiceAboutHandler extends Handler{
	ServiceAboutHandler(ServiceAboutActivity activity) {
		this.activity = activity;
	}

	final ServiceAboutActivity activity;

	@SuppressLint("ResourceAsColor") 
	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		switch (msg.what) {
		case 1001:
			if(activity.latestApp.getCode()==0&&(activity.latestApp.getData()!=null&&!activity.latestApp.getData().equals(""))){
				String version= activity.latestApp.getData().getLatest_version();
				if(version.compareTo(activity.versionText.getText().toString())==0){
					activity.remindText.setVisibility(View.GONE);
					activity.newIcon.setVisibility(View.GONE);
				} else if(version.compareTo(activity.versionText.getText().toString())>0){
					activity.remindText.setVisibility(View.GONE);
					activity.newIcon.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 1002:
			if(activity.latestApp.getCode()==0&&(activity.latestApp.getData()!=null&&!activity.latestApp.getData().equals(""))){
				String version= activity.latestApp.getData().getLatest_version();
				if(version!=null)
				if(version.compareTo(activity.versionText.getText().toString())==0){
					activity.remindText.setVisibility(View.VISIBLE);
					activity.newIcon.setVisibility(View.GONE);
				} else if(version.compareTo(activity.versionText.getText().toString())>0){
					activity.remindText.setVisibility(View.GONE);
					activity.newIcon.setVisibility(View.VISIBLE);
					activity.updateDialog = new RemindDialog(activity.versionClickListener, activity.backClickListener);
					activity.updateDialog.setTitleText(activity.getString(R.string.version_update));
					activity.updateDialog.setRemindText(activity.getString(R.string.version_update));
					activity.updateDialog.setConfirmText(activity.getString(R.string.update_now));
					activity.updateDialog.setConfirmColor(activity.getResources().getColor(R.color.bottom_txt_select));
					activity.updateDialog.setCancelText(activity.getString(R.string.cancel));
					activity.updateDialog.setCancelColor(activity.getResources().getColor(R.color.color_666666));
					activity.updateDialog.show();
				}
			}
			break;
		case 1003:
			activity.toaster.setIcon(R.drawable.ic_toast_error);
			activity.toaster.show(activity.getString(R.string.network_failure));
			break;
		case 1004:
			activity.installApk();
			break;
		default:
			break;
		}
	}
	
}
