/*
 * Skips the guide at once by opening MainActivity with isJump true and finishing. autoJump is left
 * unchanged; GuideMessageHandler's finishing check still stops a later automatic jump.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.view.View;

class GuideSkipListener implements View.OnClickListener {
	final GuideViewPagerActivity activity;

	GuideSkipListener(GuideViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity, MainActivity.class);
		intent.putExtra("isJump", true);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
