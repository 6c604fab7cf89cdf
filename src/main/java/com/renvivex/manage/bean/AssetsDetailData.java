/*
 * Gson target, where data stays null if the key is missing.
 */
package com.renvivex.manage.bean;

/** /asset/detail 的返回: data 为产品及持有份额 */
public class AssetsDetailData {
	private AssetsDetail data;

	public AssetsDetail getData() {
		return data;
	}
}
