// Part of the back-end stand-in: buying and selling.
package com.renvivex.stub;

import com.renvivex.stub.CardRoutes.Card;
import com.renvivex.stub.ProductRoutes.Product;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class TradeRoutes {
	/** One buy or sell order of an account; the asset area lists these as trade records. */
	public static class Order {
		public String serial_no, account_no, product_code, card_no, type, status;
		public double amount, shares, fee;
		public long time;
	}

	/** What an account holds of a product, on the card (trade account) it was bought with. */
	public static class Holding {
		public String account_no, product_code, trade_account_no;
		public double shares, cost, profit;
	}

	/** Fee rates of a net-value fund (money funds trade free), and the shares a partial sale must leave. */
	static final double BUY_RATE = 0.0015, SELL_RATE = 0.005, LEAST_HOLD = 100;
	final StubServer s;
	public final List<Order> orders = new CopyOnWriteArrayList<>();
	public final List<Holding> holdings = new CopyOnWriteArrayList<>();
	private final AtomicInteger seq = new AtomicInteger(1);

	TradeRoutes(StubServer s) {
		this.s = s;
		s.file("/files/business/doc/quickpay_agreement.pdf", "application/pdf", StubServer.pdf("Quick payment agreement", 1));
		s.route("/trade/prebuy", r -> {
			Account a = s.accounts.requireLogin(r);
			Product p = product(r);
			if (p.buy_enabled != 1) throw new Fail(1003, p.status_name);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("descriptions", p.asset_class == 0
					? Arrays.asList("今日15:00前买入", day(1) + "\n确认份额", day(2) + "\n查看收益")
					: Arrays.asList("今日15:00前买入", day(1) + "\n确认份额，查看收益"));
			m.put("product_detail", p);
			m.put("cards", s.card.of(a));
			r.ok(m);
		});
		s.route("/trade/fee", r -> {
			s.accounts.requireLogin(r);
			Product p = product(r);
			boolean sell = "1".equals(r.need("trade_type"));
			r.ok(String.format(Locale.ROOT, "手续费%.2f元", fee(p, sell, number(r, "amount"))));
		});
		s.route("/account/checkpwd", r -> {
			checkPwd(r, s.accounts.requireLogin(r));
			r.ok(null);
		});
		s.route("/trade/buy", r -> {
			Account a = s.accounts.requireLogin(r);
			Product p = product(r);
			double amount = number(r, "amount");
			Card c = CardRoutes.card(s.card.of(a), r.need("trade_account_no"));
			checkPwd(r, a);
			if (p.buy_enabled != 1) throw new Fail(1003, p.status_name);
			if (amount < Double.parseDouble(p.first_min)) throw new Fail(1007, "购买金额低于起购金额");
			if (amount > Double.parseDouble(c.limit_per_payment)) throw new Fail(1007, "购买金额超过单笔限额");
			double fee = fee(p, false, amount), shares = (amount - fee) / nav(p);
			Holding h = holding(a, p);
			synchronized (h) {
				if (h.trade_account_no == null || h.shares <= 0) h.trade_account_no = c.trade_account_no;
				h.shares += shares;
				h.cost += amount;
				h.profit -= fee;
			}
			a.user_account.total_asset += amount - fee;
			r.ok(order(a, p, c, "0", amount, shares, fee, "今日提交买入申请", day(1) + " 确认份额"));
		});
		s.route("/trade/presell", r -> {
			Account a = s.accounts.requireLogin(r);
			Product p = product(r);
			Holding h = holding(a, p);
			if (h.shares <= 0) throw new Fail(1003, "您未持有该产品");
			Card c = card(a, h);
			Map<String, String> share = new LinkedHashMap<>();
			share.put("trade_account_no", c.trade_account_no);
			share.put("bank_name", c.bank_name);
			share.put("bank_icon", c.bank_icon);
			share.put("card_no", c.card_no);
			share.put("amount", fmt(h.shares));
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("product_name", p.product_name);
			m.put("least_hold_amount", fmt(LEAST_HOLD));
			m.put("shares", Collections.singletonList(share));
			r.ok(m);
		});
		s.route("/trade/sell", r -> {
			Account a = s.accounts.requireLogin(r);
			Product p = product(r);
			double shares = number(r, "amount");
			String no = r.need("trade_account_no");
			checkPwd(r, a);
			if (p.sell_enabled != 1) throw new Fail(1003, "该产品暂停赎回");
			Holding h = holding(a, p);
			Card c = card(a, h);
			if (!no.equals(c.trade_account_no) && !no.equals(c.card_no)) throw new Fail(1003, "该银行卡上没有份额");
			double fee = fee(p, true, shares);
			synchronized (h) {
				double left = h.shares - shares;
				if (shares <= 0 || left < -0.005) throw new Fail(1007, "卖出份额超出可卖出份额");
				if (left > 0.005 && left < LEAST_HOLD) throw new Fail(1007, "剩余份额不能低于最低保留份额" + fmt(LEAST_HOLD) + "份");
				h.cost = left > 0.005 ? h.cost * left / h.shares : 0;
				h.shares = left > 0.005 ? left : 0;
				h.profit -= fee;
			}
			a.user_account.total_asset = Math.max(0, a.user_account.total_asset - shares * nav(p));
			r.ok(order(a, p, c, "1", shares * nav(p) - fee, shares, fee, "今日提交卖出申请", day(2) + " 资金到账"));
		});
	}

	Product product(Req r) {
		Product p = s.product.byCode(r.need("product_code"));
		if (p == null) throw new Fail(1003, "产品不存在");
		return p;
	}

	static double number(Req r, String name) {
		try {
			return Double.parseDouble(r.need(name));
		} catch (NumberFormatException e) {
			throw new Fail(1001, "金额不正确");
		}
	}

	static double nav(Product p) {
		return Double.parseDouble(p.navpu);
	}

	/** The fee of buying amount yuan, or of selling amount shares, of p. */
	static double fee(Product p, boolean sell, double amount) {
		if (p.asset_class == 0) return 0;
		return Math.round(sell ? amount * nav(p) * SELL_RATE * 100 : amount * BUY_RATE * 100) / 100.0;
	}

	/** Checks the RSA-encrypted param password against the account's transaction password. */
	void checkPwd(Req r, Account a) {
		String pwd;
		try {
			pwd = s.rsa.decrypt(r.need("password"));
		} catch (RuntimeException e) {
			throw new Fail(1005, "交易密码错误");
		}
		if (a.trade_pwd == null || !a.trade_pwd.equals(pwd)) throw new Fail(1005, "交易密码错误");
	}

	/** The account's holding of p, a new empty one when it has none. */
	synchronized Holding holding(Account a, Product p) {
		for (Holding h : holdings)
			if (h.account_no.equals(a.account_no) && h.product_code.equals(p.product_code)) return h;
		Holding h = new Holding();
		h.account_no = a.account_no;
		h.product_code = p.product_code;
		holdings.add(h);
		return h;
	}

	/** The card the holding is on (the default card when it names none). */
	Card card(Account a, Holding h) {
		List<Card> cards = s.card.of(a);
		if (h.trade_account_no != null) return CardRoutes.card(cards, h.trade_account_no);
		if (cards.isEmpty()) throw new Fail(1003, "银行卡不存在");
		return cards.get(0);
	}

	/** Records the order and answers it as the app's BuyStatusEntity data reads it. */
	Map<String, Object> order(Account a, Product p, Card c, String type, double amount, double shares, double fee,
			String... descriptions) {
		Order o = new Order();
		o.serial_no = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", seq.getAndIncrement());
		o.account_no = a.account_no;
		o.product_code = p.product_code;
		o.card_no = c.card_no;
		o.type = type;
		o.status = "0";
		o.amount = amount;
		o.shares = shares;
		o.fee = fee;
		o.time = System.currentTimeMillis();
		orders.add(o);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("serial_no", o.serial_no);
		m.put("trade_date", LocalDate.now().toString());
		m.put("descriptions", Arrays.asList(descriptions));
		return m;
	}

	static String day(int days) {
		return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("MM-dd"));
	}

	static String fmt(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}
}
