package com.renvivex.manage.activity;

import android.content.Intent;
import android.view.View;

class GuideSkipAfterPageListener implements View.OnClickListener {
	final GuideViewPagerActivity.MyOnPageChangeListener listener;

	GuideSkipAfterPageListener(
			GuideViewPagerActivity.MyOnPageChangeListener paramMyOnPageChangeListener) {
		this.listener = paramMyOnPageChangeListener;
	}

	@Override
	public void onClick(View paramView) {
		// autoJump is cleared first so that a later what 1 in GuideMessageHandler does not start
		// MainActivity a second time.
		this.listener.activity.autoJump = false;
		Intent localIntent = new Intent(this.listener.activity,
				MainActivity.class);
		localIntent.putExtra("isJump", true);
		this.listener.activity.startActivity(localIntent);
		this.listener.activity.finish();
	}
}
