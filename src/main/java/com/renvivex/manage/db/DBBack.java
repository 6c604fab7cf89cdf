/*
 * Holds the result of one database operation: a result code, an event code, an error message and
 * an untyped payload, each filled through a setter.
 */
package com.renvivex.manage.db;

/**
 * 数据库操作结果: code 见 Code.DBResultCode, eventCode 见 Code.DBEventCode
 */
public class DBBack {
	private int code;
	private int eventCode;
	private String errorMessage;
	private Object obj;

	public void setCode(int code) {
		this.code = code;
	}

	public void setEventCode(int eventCode) {
		this.eventCode = eventCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
