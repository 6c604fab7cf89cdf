/*
 * Receives the message-list network result. A 200 response is parsed the same way as in
 * ServiceMessageLoadListener, and any other response is reported through a message code chosen by
 * the caller.
 */
package com.renvivex.manage.activity;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

/**
 * 消息列表请求: 结果同 ServiceMessageLoadListener, 网络失败时发送调用方给定的 what
 */
class ServiceMessageFetchListener implements NetLoadListener {
	final ServiceMessageActivity activity;
	/**
	 * Lets each caller choose which handler case a failure lands in.
	 */
	private final int errorWhat;

	ServiceMessageFetchListener(ServiceMessageActivity activity, int errorWhat) {
		this.activity = activity;
		this.errorWhat = errorWhat;
	}

	@Override
	public void onloaderListener(BackData back) {
		if (back.getNetResultCode() == 200) {
			// A fresh ServiceMessageLoadListener is built for each success, and only HTTP 200
			// responses reach it.
			new ServiceMessageLoadListener(activity).onloaderListener(back);
		} else {
			// The message is empty, so the failure's result code and body are not passed on.
			activity.handler.sendEmptyMessage(errorWhat);
		}
	}
}
