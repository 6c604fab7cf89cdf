/*
 * Colours the status bar, defaulting to the title bar colour. Below Android 5.0 it does nothing.
 */
package com.renvivex.manage.ui;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.renvivex.manage.R;

/**
 * 状态栏颜色: 默认为标题栏颜色
 */
public class StatusBarHelper {

	public static void apply(Activity activity) {
		apply(activity, activity.getResources().getColor(R.color.bg_title));
	}

	public static void apply(Activity activity, int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// setStatusBarColor only takes effect while the window draws the system bar
			// backgrounds.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().setStatusBarColor(color);
		}
	}
}
