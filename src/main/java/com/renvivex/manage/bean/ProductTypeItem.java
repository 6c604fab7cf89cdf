/*
 * Product type with three private strings and no accessors; here order is a string, unlike in
 * ProductListTypeEntity.
 */
package com.renvivex.manage.bean;

// 产品类型
public class ProductTypeItem {

	private String type_id;
	private String order;
	private String type_name;

	
	public ProductTypeItem() {
	}

}
