/*
 * Attaches a new activity PictureAdapter to the folder list once ScanImageFoldersTask posts what
 * 3; any other code is ignored.
 */
package com.renvivex.manage.activity;

import android.os.Handler;
import android.os.Message;

class FindPictureMessageHandler extends Handler {
	final FindPictureActivity activity;

	FindPictureMessageHandler(FindPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 3)
			activity.listView.setAdapter(activity.new PictureAdapter());
	}
}
