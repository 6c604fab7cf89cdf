/*
 * True when the FLAG_SYSTEM bit is clear, meaning the app was not installed as a system app.
 */
package com.renvivex.manage.format;

import android.content.pm.ApplicationInfo;

import com.renvivex.manage.app.AppApplication;

/**
 * 预装检查: 应用须随系统镜像预装(系统应用)才可使用
 */
public class PreinstallChecker {

	public boolean isNotPreinstalled() {
		ApplicationInfo info = AppApplication.getContext().getApplicationInfo();
		return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
	}
}
