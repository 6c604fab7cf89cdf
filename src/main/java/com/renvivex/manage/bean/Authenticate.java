/*
 * Gson target for the identity response. Only data is mapped, so code and message need a separate
 * parse such as ServiceData.
 */
package com.renvivex.manage.bean;

/**
 * 身份验证的返回: {"code":0,"message":"","data":{"account_state":0|1|2,"mobile":"","serial_no":""}}
 */
public class Authenticate {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		/* 0 未注册, 1 已注册未开户, 2 已开户 */
		private int account_state;
		private String mobile;
		private String serial_no;

		/**
		 * Reads 0 when the key is missing, the same value as the not-registered state.
		 */
		public int getAccount_state() {
			return account_state;
		}

		public String getMobile() {
			return mobile;
		}

		public String getSerial_no() {
			return serial_no;
		}
	}
}
