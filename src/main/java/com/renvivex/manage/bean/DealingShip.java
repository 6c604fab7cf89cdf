/*
 * Serializable record of one trade. Every field is held as a string, including the type and status
 * codes. The no-argument constructor leaves all fields null for setters to fill; the
 * eight-argument one sets them all at once.
 */
package com.renvivex.manage.bean;

import java.io.Serializable;

// 交易关系model
public class DealingShip implements Serializable {
	private String trade_type;// 交易类型码
	private String product_code;
	private String product_name;
	private String trade_time;
	/**
	 * Kept as text; parsing and formatting of the amount are left to the code that reads it.
	 */
	private String amount;
	private String trade_status_id;//交易状态码
	private String trade_status_name;//交易状态名称
	private String serial_no;
	

	public DealingShip() {
	}
	

	/**
	 * Arguments follow field order, with the status id before the status name. All eight are
	 * strings, so swapped arguments still compile and only show up as wrong values.
	 */
	public DealingShip(String trade_type, String product_code, String product_name, String trade_time, String amount,
			String trade_status_id, String trade_status_name, String serial_no) {
		this.trade_type = trade_type;
		this.product_code = product_code;
		this.product_name = product_name;
		this.trade_time = trade_time;
		this.amount = amount;
		this.trade_status_id = trade_status_id;
		this.trade_status_name = trade_status_name;
		this.serial_no = serial_no;
	}

	


	public String getTrade_type() {
		return trade_type;
	}




	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}




	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getTrade_time() {
		return trade_time;
	}

	public void setTrade_time(String trade_time) {
		this.trade_time = trade_time;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	

	public String getTrade_status_id() {
		return trade_status_id;
	}


	public void setTrade_status_id(String trade_status_id) {
		this.trade_status_id = trade_status_id;
	}


	public String getTrade_status_name() {
		return trade_status_name;
	}

	public void setTrade_status_name(String trade_status_name) {
		this.trade_status_name = trade_status_name;
	}

	public String getSerial_no() {
		return serial_no;
	}

	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}
	
	

	/**
	 * Lists all eight fields in declaration order; null fields print as the word null.
	 */
	@Override
	public String toString() {
		return "DealingShip [trade_type=" + trade_type + ", product_code=" + product_code + ", product_name="
				+ product_name + ", trade_time=" + trade_time + ", amount=" + amount + ", trade_status_id="
				+ trade_status_id + ", trade_status_name=" + trade_status_name + ", serial_no=" + serial_no + "]";
	}
	
}
