/*
 * Pairs a ProductDetail with a share amount kept as a string; the empty constructor leaves both
 * null.
 */
package com.renvivex.manage.bean;

public class AssetsDetail {
	private ProductDetail product;
	private String share;

	public AssetsDetail() {
	}

	public ProductDetail getProduct() {
		return product;
	}

	public void setProduct(ProductDetail product) {
		this.product = product;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}
}
