/*
 * Lifecycle callbacks that keep AppApplication's list of live activities and its static
 * currentActivity in step with activity creation, resume and destruction.
 */
package com.renvivex.manage.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录已创建的 activity 与当前前台 activity
 */
class ActivityTracker implements Application.ActivityLifecycleCallbacks {
	final AppApplication app;

	ActivityTracker(AppApplication app) {
		this.app = app;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		app.activities.add(activity);
		// Set on create as well as on resume, so a new activity is current even before its first
		// resume.
		AppApplication.currentActivity = activity;
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// When a later activity closes and an earlier one resumes, the earlier one becomes current
		// again.
		AppApplication.currentActivity = activity;
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// The destroyed activity leaves the list, so the list holds only activities not yet
		// destroyed.
		app.activities.remove(activity);
		// Cleared only if the destroyed activity is still current, so a newer resumed activity
		// keeps its place.
		if (AppApplication.currentActivity == activity) {
			AppApplication.currentActivity = null;
		}
	}
}
