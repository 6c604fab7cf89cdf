/*
 * Sends a GET for the user's message list through a static NetService and hands the reply to the
 * caller's listener; every constructor call replaces that service.
 */
package com.renvivex.manage.format;

import com.renvivex.manage.net.NetLoadListener;
import com.renvivex.manage.net.NetService;

public class MessageLoader {

	public static NetService netService;
	public static MessageLoader instance;

	public static MessageLoader getInstance() {
		if (instance == null) {
			instance = new MessageLoader();
		}
		return instance;
	}

	public MessageLoader() {
		netService = new NetService();
	}

	/*
	 * 获取用户消息列表
	 */
	public void loadMessages(NetLoadListener listener) {
		// Clears params so nothing from an earlier request on this service is sent with the GET.
		netService.clearParams();
		netService.setHttpMethod("GET");
		netService.setUrl("http://api.example/service/messages");
		netService.loader(listener);
	}

}
