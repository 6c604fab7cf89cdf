// Part of the back-end stand-in: buying and selling.
package com.renvivex.stub;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TradeRoutes {
	/** One buy or sell order of an account; the asset area lists these as trade records. */
	public static class Order {
		public String serial_no, account_no, product_code, card_no, type, status;
		public double amount, shares, fee;
		public long time;
	}

	/** What an account holds of a product. */
	public static class Holding {
		public String account_no, product_code;
		public double shares, cost, profit;
	}

	final StubServer s;
	public final List<Order> orders = new CopyOnWriteArrayList<>();
	public final List<Holding> holdings = new CopyOnWriteArrayList<>();

	TradeRoutes(StubServer s) {
		this.s = s;
	}
}
