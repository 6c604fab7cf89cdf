/*
 * Reacts to the clip-image callback by broadcasting the new image path. It then asks the
 * application to finish activities matching FindPictureActivity, and closes the clip activity
 * itself.
 */
package com.renvivex.manage.activity;

import android.content.Intent;

import com.renvivex.manage.app.AppApplication;
import com.renvivex.manage.httpcallback.ResponseCallback;

class ClipImageResultListener implements ResponseCallback{
	final ClipImageActivity activity;

	ClipImageResultListener(ClipImageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResponse(int type, String code, String imgpath, String headimg) {
		// Only imgpath is used; it is broadcast under com.renvivex.update_header with business 1.
		Intent intent = new Intent();
		intent.setAction("com.renvivex.update_header");
		intent.putExtra("business", 1);
		intent.putExtra("imagePath", imgpath);
		activity.sendBroadcast(intent);
		// Done before finish(), so the picker behind this activity is closed as well.
		AppApplication.instance.finishActivitiesContaining("FindPictureActivity");
		activity.finish();
	}}
