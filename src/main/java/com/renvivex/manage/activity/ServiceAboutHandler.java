/*
 * Updates the about screen after version checks and downloads. Messages 1001 and 1002 compare
 * latestApp's latest version with the shown version text. 1001 only shows the new-version icon,
 * while 1002 also shows the up-to-date note or opens the update dialog. 1003 shows a network
 * error, and 1004 installs the downloaded APK.
 */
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
		// Closed for every code, including errors, so the loading dialog never outlives a reply.
		activity.loadingDialog.dismiss();
		switch (msg.what) {
		case 1001:
			if(activity.latestApp.getCode()==0&&(activity.latestApp.getData()!=null&&!activity.latestApp.getData().equals(""))){
				String version= activity.latestApp.getData().getLatest_version();
				// Equal versions hide both markers; a lower latest version changes nothing.
				if(compareVersion(version, activity.versionText.getText().toString())==0){
					activity.remindText.setVisibility(View.GONE);
					activity.newIcon.setVisibility(View.GONE);
				} else if(compareVersion(version, activity.versionText.getText().toString())>0){
					activity.remindText.setVisibility(View.GONE);
					activity.newIcon.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 1002:
			if(activity.latestApp.getCode()==0&&(activity.latestApp.getData()!=null&&!activity.latestApp.getData().equals(""))){
				String version= activity.latestApp.getData().getLatest_version();
				if(version!=null)
				if(compareVersion(version, activity.versionText.getText().toString())==0){
					activity.remindText.setVisibility(View.VISIBLE);
					activity.newIcon.setVisibility(View.GONE);
				} else if(compareVersion(version, activity.versionText.getText().toString())>0){
					activity.remindText.setVisibility(View.GONE);
					activity.newIcon.setVisibility(View.VISIBLE);
					// The dialog's confirm and cancel actions go to the activity's
					// versionClickListener and backClickListener.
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
		// Sent by ApkDownloadThread once the file has been fully written.
		case 1004:
			activity.installApk();
			break;
		default:
			break;
		}
	}

	/**
	 * 按数字逐段比较版本号，如 1.10 新于 1.9；缺少的段按 0 计
	 */
	static int compareVersion(String latest, String current) {
		// Example: "2.3.1" against "2.4" finds 2 equal, then 3 < 4, so -1 is returned at once and
		// later parts are never read. A part that is not a whole number makes parseInt throw
		// NumberFormatException.
		String[] a = latest.split("\\.");
		String[] b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
			int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}
	
}
