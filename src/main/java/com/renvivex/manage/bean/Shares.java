/*
 * Read-only holder of one card's sellable shares: every value, the amount included, is a String,
 * and with no setter or constructor each field stays null unless filled reflectively.
 */
package com.renvivex.manage.bean;

/**
 * 某张银行卡(交易账号)上可卖出的份额
 */
public class Shares {
	private String trade_account_no;
	private String bank_name;
	private String bank_icon;
	private String card_no;
	private String amount;

	public String getTrade_account_no() {
		return trade_account_no;
	}

	public String getBank_name() {
		return bank_name;
	}

	public String getBank_icon() {
		return bank_icon;
	}

	public String getCard_no() {
		return card_no;
	}

	public String getAmount() {
		return amount;
	}
}
