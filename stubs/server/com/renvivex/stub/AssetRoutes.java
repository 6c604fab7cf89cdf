// Part of the back-end stand-in: assets and income, computed from TradeRoutes' holdings and orders.
package com.renvivex.stub;

import com.renvivex.stub.CardRoutes.Card;
import com.renvivex.stub.ProductRoutes.Product;
import com.renvivex.stub.TradeRoutes.Holding;
import com.renvivex.stub.TradeRoutes.Order;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AssetRoutes {
	/** A trade record as the app's DealingShip reads it; the detail adds order, payment and card. */
	static class Trade {
		String trade_type, product_code, product_name, trade_time, amount, trade_status_id, trade_status_name, serial_no;
		String order_no, payment_status;
		Map<String, String> payment_bank;
	}

	final StubServer s;

	AssetRoutes(StubServer s) {
		this.s = s;
		s.route("/asset/list", r -> {
			Account a = s.accounts.requireLogin(r);
			List<Map<String, String>> list = new ArrayList<>();
			for (Holding h : s.trade.holdings) {
				Product p = s.product.byCode(h.product_code);
				if (!h.account_no.equals(a.account_no) || h.shares <= 0) continue;
				double income = 0;
				for (double d : income(a, p).values()) income += d;
				Map<String, String> m = new LinkedHashMap<>();
				m.put("product_code", p.product_code);
				m.put("product_name", p.product_name);
				m.put("disclosure_date", p.disclosure_date);
				m.put("market_value", TradeRoutes.fmt(h.shares * TradeRoutes.nav(p)));
				m.put("inves_profit_loss", TradeRoutes.fmt(h.profit + income));
				list.add(m);
			}
			r.ok(list);
		});
		s.route("/asset/detail", r -> {
			Account a = s.accounts.requireLogin(r);
			Product p = product(r.need("product_code"));
			Holding h = holding(a, p.product_code);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("product", p);
			m.put("share", TradeRoutes.fmt(h == null ? 0 : h.shares));
			r.ok(m);
		});
		s.route("/asset/bonus", r -> {
			Account a = s.accounts.requireLogin(r);
			List<Map<String, String>> list = new ArrayList<>();
			income(a, product(r.need("product_code"))).forEach((day, profit) -> {
				Map<String, String> m = new LinkedHashMap<>();
				m.put("dividend_date", day.toString());
				m.put("profit", TradeRoutes.fmt(profit));
				list.add(m);
			});
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("bonuses", list);
			r.ok(m);
		});
		s.route("/asset/tradelist", r -> r.ok(trades(s.accounts.requireLogin(r), r.need("product_code"))));
		s.route("/trade/list", r -> r.ok(trades(s.accounts.requireLogin(r), null)));
		s.route("/trade/detail", r -> {
			Account a = s.accounts.requireLogin(r);
			String no = r.need("serial_no");
			for (Order o : s.trade.orders) {
				if (!o.account_no.equals(a.account_no) || !o.serial_no.equals(no)) continue;
				Trade t = trade(o);
				t.order_no = o.serial_no;
				t.payment_status = "扣款成功";
				t.payment_bank = new LinkedHashMap<>();
				t.payment_bank.put("bank_name", "");
				t.payment_bank.put("card_no", o.card_no);
				for (Card c : s.card.of(a)) if (c.card_no.equals(o.card_no)) t.payment_bank.put("bank_name", c.bank_name);
				r.ok(t);
				return;
			}
			throw new Fail(1003, "交易不存在");
		});
	}

	Product product(String code) {
		Product p = s.product.byCode(code);
		if (p == null) throw new Fail(1003, "产品不存在");
		return p;
	}

	Holding holding(Account a, String code) {
		for (Holding h : s.trade.holdings)
			if (h.account_no.equals(a.account_no) && h.product_code.equals(code)) return h;
		return null;
	}

	/**
	 * Daily income of the account's shares of p, newest day first, up to yesterday: shares count from the day
	 * after their order (TradeRoutes: confirmed T+1); a money fund earns wfsy per 10000 shares, a net-value
	 * fund their value times zdf.
	 */
	Map<LocalDate, Double> income(Account a, Product p) {
		Map<LocalDate, Double> m = new LinkedHashMap<>();
		for (LocalDate d = LocalDate.now().minusDays(1);; d = d.minusDays(1)) {
			double shares = 0;
			boolean held = false;
			for (Order o : s.trade.orders)
				if (o.account_no.equals(a.account_no) && o.product_code.equals(p.product_code) && day(o).isBefore(d)) {
					shares += sell(o) ? -o.shares : o.shares;
					held = true;
				}
			if (!held) return m;
			if (shares > 0.005)
				m.put(d, p.asset_class == 0 ? shares * Double.parseDouble(p.wfsy) / 10000
						: shares * TradeRoutes.nav(p) * Double.parseDouble(p.zdf) / 100);
		}
	}

	/** The account's orders newest first: all of them, or those of product code still in progress. */
	List<Trade> trades(Account a, String code) {
		List<Trade> list = new ArrayList<>();
		for (Order o : s.trade.orders)
			if (o.account_no.equals(a.account_no) && (code == null || o.product_code.equals(code) && !done(o)))
				list.add(0, trade(o));
		return list;
	}

	Trade trade(Order o) {
		Trade t = new Trade();
		t.trade_type = sell(o) ? "1" : "0";
		t.product_code = o.product_code;
		t.product_name = s.product.byCode(o.product_code).product_name;
		t.trade_time = time(o).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		t.amount = TradeRoutes.fmt(sell(o) ? o.shares : o.amount);
		t.trade_status_id = done(o) ? "1" : "0";
		t.trade_status_name = done(o) ? "交易成功" : "正在处理";
		t.serial_no = o.serial_no;
		return t;
	}

	/** A buy is confirmed the next day, a sale's money arrives in two (TradeRoutes' descriptions). */
	static boolean done(Order o) {
		return !LocalDate.now().isBefore(day(o).plusDays(sell(o) ? 2 : 1));
	}

	static ZonedDateTime time(Order o) {
		return Instant.ofEpochMilli(o.time).atZone(ZoneId.systemDefault());
	}

	static LocalDate day(Order o) {
		return time(o).toLocalDate();
	}

	static boolean sell(Order o) {
		return "1".equals(o.type);
	}
}
