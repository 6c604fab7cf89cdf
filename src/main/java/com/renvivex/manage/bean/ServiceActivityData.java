/*
 * Gson target, where data stays null if the key is missing.
 */
package com.renvivex.manage.bean;

import java.util.List;

/**
 * 活动列表接口的返回: {"code":0,"message":"","data":[ServiceActivity...]}
 */
public class ServiceActivityData {
	private List<ServiceActivity> data;

	public List<ServiceActivity> getData() {
		return data;
	}
}
