/*
 * Runs a thread that prepares its own Looper, asks the application to finish every activity, then
 * keeps looping.
 */
package com.renvivex.manage.crash;

import android.os.Looper;

import com.renvivex.manage.app.AppApplication;

class CrashLooperThread extends Thread {
	final CrashHandler handler;

	CrashLooperThread(CrashHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		// 退出程序
		AppApplication.instance.finishAllActivities();
		Looper.loop();
	}
}
