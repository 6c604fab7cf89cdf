/*
 * Serializable bundle of a purchase's product code and name, amount, int trade_type,
 * BankBaseEntity card and trade account number.
 */
package com.renvivex.manage.bean;

import java.io.Serializable;

public class BuyProductToConfirmEntity implements Serializable {
	public String product_code;
	public String amount;
	public int trade_type;
	public BankBaseEntity bankentity;
	public String trade_account_no;
	public String product_name;
}
