/*
 * Gson target for the SMS-send response. Only data is mapped.
 */
package com.renvivex.manage.bean;

/**
 * 获取短信验证码的返回: data.serial_no 为这次发送的流水号
 */
public class SMSData {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String serial_no;

		public String getSerial_no() {
			return serial_no;
		}
	}
}
