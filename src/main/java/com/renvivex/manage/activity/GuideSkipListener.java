package com.renvivex.manage.activity;

import android.content.Intent;
import android.view.View;

class GuideSkipListener implements View.OnClickListener {
	final GuideViewPagerActivity activity;

	GuideSkipListener(GuideViewPagerActivity paramGuideViewPagerActivity) {
		this.activity = paramGuideViewPagerActivity;
	}

	@Override
	public void onClick(View paramView) {
		// Finishes the guide after starting MainActivity with isJump, so back does not return to
		// the guide.
		Intent localIntent = new Intent(this.activity, MainActivity.class);
		localIntent.putExtra("isJump", true);
		this.activity.startActivity(localIntent);
		this.activity.finish();
	}
}
