package com.renvivex.manage.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class GuideMessageHandler extends Handler {
	final GuideViewPagerActivity activity;

	GuideMessageHandler(GuideViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only what 1 is handled, and it jumps to MainActivity only while autoJump is still true,
		// so a manual skip that cleared the flag takes priority, and only while the guide is not
		// finishing, so an earlier jump or the user leaving the guide is not followed by another.
		if (msg.what != 1)
			return;

		if (true == activity.autoJump && !activity.isFinishing()) {
			Intent intent = new Intent(this.activity,
					MainActivity.class);
			intent.putExtra("isJump", true);
			this.activity.startActivity(intent);
			this.activity.finish();
		}
	}
}
