/*
 * Gson target for the latest-version response. Only code and data are mapped, so message is
 * ignored.
 */
package com.renvivex.manage.bean;

/**
 * 最新版本接口的返回: {"code":0,"message":"","data":{"latest_version":"","download_url":""}}
 */
public class AppUp {
	private int code;
	private Version data;

	public int getCode() {
		return code;
	}

	public Version getData() {
		return data;
	}

	/**
	 * Field names match the JSON keys exactly. A missing key stays null.
	 */
	public static class Version {
		private String latest_version;
		private String download_url;

		public String getLatest_version() {
			return latest_version;
		}

		public String getDownload_url() {
			return download_url;
		}
	}
}
