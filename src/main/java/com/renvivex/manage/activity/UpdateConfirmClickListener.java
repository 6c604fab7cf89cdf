/*
 * On update confirm, names the download file from the current time, closes the dialog, and starts
 * downloadApk only when the download URL is not empty.
 */
package com.renvivex.manage.activity;

import android.view.View;

class UpdateConfirmClickListener implements View.OnClickListener {
	UpdateConfirmClickListener(ServiceAboutActivity activity) {
		this.activity = activity;
	}

	final ServiceAboutActivity activity;

	@Override
	public void onClick(View v) {
		// The timestamp gives each download a new file name, which ApkDownloadThread then writes
		// to.
		activity.apkName="com.renvivex.manage."+System.currentTimeMillis()+".apk";
		activity.updateDialog.dismiss();
		if(activity.latestApp.getData().getDownload_url()!=null&&!activity.latestApp.getData().getDownload_url().equals("")){
			activity.downloadApk(activity.latestApp.getData().getDownload_url());
		}
	}
}
