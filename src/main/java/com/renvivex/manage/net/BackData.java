/*
 * A Serializable pair of a result code and an untyped payload; NetCallback reads the code and
 * turns the payload into text.
 */
package com.renvivex.manage.net;

/**
 * 网络请求结果: 200 成功时 object 为返回的 JSON 文本, 否则为错误信息
 */
public class BackData implements java.io.Serializable {
	private int netResultCode;
	private Object object;

	public int getNetResultCode() {
		return netResultCode;
	}

	public void setNetResultCode(int netResultCode) {
		this.netResultCode = netResultCode;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
