/*
 * Read-only message record filled by Gson. It is Serializable so one message can be passed to
 * another screen.
 */
package com.renvivex.manage.bean;

import java.io.Serializable;

/**
 * 服务中心的一条消息; status 0 未读, 1 已读; created_time 为 yyyyMMdd
 */
public class Message implements Serializable {
	private int id;
	private String title;
	private String content;
	private String created_time;
	/**
	 * Reads 0, meaning unread, when the key is missing.
	 */
	private int status;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreated_time() {
		return created_time;
	}

	public int getStatus() {
		return status;
	}
}
