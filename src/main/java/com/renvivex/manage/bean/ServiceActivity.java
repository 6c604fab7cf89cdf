/*
 * Read-only activity entry filled by Gson. A missing key stays null.
 */
package com.renvivex.manage.bean;

/**
 * 活动中心的一个活动: 图片地址与详情页地址
 */
public class ServiceActivity {
	private String image;
	private String detail;

	public String getImage() {
		return image;
	}

	public String getDetail() {
		return detail;
	}
}
