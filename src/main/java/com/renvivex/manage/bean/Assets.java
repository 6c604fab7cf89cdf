/*
 * Serializable record of one holding, with its product code and name, disclosure date, market
 * value and investment profit or loss. Each has a get/set pair named after the field. Every value,
 * the money figures included, is kept as a string, so number parsing and formatting are left to
 * the code that reads it.
 */
package com.renvivex.manage.bean;

import java.io.Serializable;

public class Assets implements Serializable {
	private String product_code;
	private String disclosure_date;
	private String product_name;
	private String market_value;
	private String inves_profit_loss;

	/**
	 * Leaves all five fields null.
	 */
	public Assets() {

	}

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getDisclosure_date() {
		return disclosure_date;
	}

	public void setDisclosure_date(String disclosure_date) {
		this.disclosure_date = disclosure_date;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getMarket_value() {
		return market_value;
	}

	public void setMarket_value(String market_value) {
		this.market_value = market_value;
	}

	public String getInves_profit_loss() {
		return inves_profit_loss;
	}

	public void setInves_profit_loss(String inves_profit_loss) {
		this.inves_profit_loss = inves_profit_loss;
	}

}
