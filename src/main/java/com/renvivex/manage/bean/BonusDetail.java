/*
 * Dividend record of a date and a profit, both strings, with a get/set pair for each.
 */
package com.renvivex.manage.bean;

public class BonusDetail {
	private String dividend_date;
	private String profit;

	public BonusDetail() {
	}

	public String getDividend_date() {
		return dividend_date;
	}

	public void setDividend_date(String dividend_date) {
		this.dividend_date = dividend_date;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}
}
