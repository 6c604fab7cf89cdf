/*
 * Gson target, where data stays null if the key is missing.
 */
package com.renvivex.manage.bean;

import java.util.List;

/** /asset/list 的返回: data 为账户持有的资产 */
public class AssetsData {
	private List<Assets> data;

	public List<Assets> getData() {
		return data;
	}
}
