/*
 * Click handler tied to the guide's page change listener. It clears autoJump so a pending what 1
 * in GuideMessageHandler no longer navigates, then opens MainActivity with isJump true and
 * finishes the guide.
 */
package com.renvivex.manage.activity;

import android.content.Intent;
import android.view.View;

class GuideSkipAfterPageListener implements View.OnClickListener {
	final GuideViewPagerActivity.MyOnPageChangeListener listener;

	GuideSkipAfterPageListener(
			GuideViewPagerActivity.MyOnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		this.listener.activity.autoJump = false;
		Intent intent = new Intent(this.listener.activity,
				MainActivity.class);
		intent.putExtra("isJump", true);
		this.listener.activity.startActivity(intent);
		this.listener.activity.finish();
	}
}
