/*
 * Gson target for the pre-sell query. Only data is mapped.
 */
package com.renvivex.manage.bean;

import java.util.List;

/**
 * 卖出前查询(/trade/presell)的结果
 */
public class SelloutData {
	private Presell data;

	public Presell getData() {
		return data;
	}

	public static class Presell {
		private String product_name;
		/**
		 * Kept as a String, so comparing it with an amount needs a numeric parse.
		 */
		private String least_hold_amount;
		/**
		 * The same Shares type that SharesCardAdapter lists.
		 */
		private List<Shares> shares;

		public String getProduct_name() {
			return product_name;
		}

		public String getLeast_hold_amount() {
			return least_hold_amount;
		}

		public List<Shares> getShares() {
			return shares;
		}
	}
}
