/*
 * Opens FindPictureActivity from a feedback-adapter image cell, passing the already selected image
 * list as the select extra; the result returns to ServiceOpinionActivity with request code 0.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.view.View;

class ImageClickListener implements View.OnClickListener {
	ImageClickListener(ServiceOpinionActivity.ImageAdapter adapter) {
		this.adapter = adapter;
	}

	final ServiceOpinionActivity.ImageAdapter adapter;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, FindPictureActivity.class);
		intent.putStringArrayListExtra("select", adapter.activity.selectedImages);
		adapter.activity.startActivityForResult(intent, 0);
	}
}
