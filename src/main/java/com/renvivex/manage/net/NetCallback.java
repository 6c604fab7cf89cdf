/*
 * Turns a raw BackData into one of two callbacks and delivers it on the main thread through a
 * main-Looper Handler, so views can be updated in either method.
 */
package com.renvivex.manage.net;

import android.os.Handler;
import android.os.Looper;

/**
 * 网络回调: 结果在主线程交给 onSuccess(返回的 JSON 文本) 或 onFailure(错误信息)
 */
public abstract class NetCallback implements NetLoadListener {

	public abstract void onSuccess(String result);

	public abstract void onFailure(String error);

	@Override
	public void onloaderListener(BackData back) {
		final int code = back.getNetResultCode();
		// String.valueOf turns a null payload into the text "null" instead of passing null on.
		final String text = String.valueOf(back.getObject());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Only 200 counts as success; every other code goes to onFailure.
				if (code == 200) {
					onSuccess(text);
				} else {
					onFailure(text);
				}
			}
		});
	}
}
