/*
 * Gson target, where data stays null if the key is missing.
 */
package com.renvivex.manage.bean;

import java.util.List;

/**
 * 消息列表接口的返回: {"code":0,"message":"","data":[Message...]}
 */
public class MessageData {
	private List<Message> data;

	public List<Message> getData() {
		return data;
	}
}
