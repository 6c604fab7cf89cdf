/*
 * Accepts and ignores the mark-as-read reply; the constructor takes the activity but keeps no
 * reference.
 */
package com.renvivex.manage.activity;

import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

/**
 * 标记消息已读的请求结果: 详情页已显示, 本地未读数已减, 无需处理
 */
class MessageReadCallback implements NetLoadListener {
	MessageReadCallback(MessageDetailActivity activity) {
	}

	@Override
	public void onloaderListener(BackData back) {
	}
}
