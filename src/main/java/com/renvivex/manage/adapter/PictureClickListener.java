/*
 * Opens ClipImageActivity for the tapped picture, passing its file path as the imagePath extra.
 */
package com.renvivex.manage.adapter;

import android.content.Intent;
import android.view.View;

import com.renvivex.manage.activity.ClipImageActivity;

class PictureClickListener implements View.OnClickListener {
    final PictureAdapter adapter;

    private final int position;

    PictureClickListener(PictureAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
    	Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the adapter's context is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(adapter.context, ClipImageActivity.class);
		intent.putExtra("imagePath", adapter.paths.get(position));
		adapter.context.startActivity(intent);
    }

}
