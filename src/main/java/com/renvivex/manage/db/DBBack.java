package com.renvivex.manage.db;

/**
 * 数据库操作结果: code 见 Code.DBResultCode, eventCode 见 Code.DBEventCode
 */
public class DBBack {
	private int code;
	private int eventCode;
	private String errorMessage;
	private Object obj;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getEventCode() {
		return eventCode;
	}

	public void setEventCode(int eventCode) {
		this.eventCode = eventCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
