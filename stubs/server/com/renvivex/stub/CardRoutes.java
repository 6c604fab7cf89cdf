// Part of the back-end stand-in: banks and bank cards.
package com.renvivex.stub;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class CardRoutes {
	public static class Bank {
		public String bank_no, bank_name, bank_icon, limit_per_payment, limit_per_day, limit_per_month;
	}

	/** A bound card as the app's BankCardItem reads it; is_default "1" or "0". */
	public static class Card {
		public String bank_no, bank_name, card_no, mobile, limit_per_payment, limit_per_day, limit_per_month;
		public String trade_account_no, bank_icon, trans_bank_icon, is_default;
	}

	final StubServer s;
	public final List<Bank> banks = new CopyOnWriteArrayList<>();
	/** Each account's cards by account_no, the default card first. */
	public final Map<String, List<Card>> cards = new ConcurrentHashMap<>();
	private final AtomicInteger seq = new AtomicInteger(1);

	CardRoutes(StubServer s) {
		this.s = s;
		addBank("001", "工商银行", 0xc7000b, "50000", "100000", "1000000");
		addBank("002", "建设银行", 0x0066b3, "50000", "200000", "1000000");
		addBank("003", "招商银行", 0xd7000f, "20000", "50000", "500000");
		s.file("/files/business/doc/gjjjzxkjzfxy.pdf", "application/pdf", StubServer.pdf("Quick payment agreement", 1));
		s.route("/payment/banklist", r -> r.ok(banks));
		s.route("/payment/usercards", r -> r.ok(of(s.accounts.requireLogin(r))));
		s.route("/payment/addcard", r -> {
			List<Card> list = of(s.accounts.requireLogin(r));
			Bank b = byNo(r.need("bank_no"));
			String no = r.need("bank_account"), mobile = r.need("mobile");
			if (b == null) throw new Fail(1001, "不支持该银行");
			if (!no.matches("\\d{16,19}")) throw new Fail(1001, "银行卡号不正确");
			if (!s.sms.check(mobile, r.need("authenticode"))) throw new Fail(1002, "验证码错误");
			for (Card c : list) if (c.card_no.equals(no)) throw new Fail(1003, "该银行卡已绑定");
			r.ok(bind(list, b, no, mobile));
		});
		s.route("/payment/setdefault", r -> {
			List<Card> list = of(s.accounts.requireLogin(r));
			Card c = card(list, r.need("trade_account_no"));
			synchronized (list) {
				for (Card o : list) o.is_default = "0";
				c.is_default = "1";
				list.remove(c);
				list.add(0, c);
			}
			r.ok(c);
		});
		s.route("/payment/delcard", r -> {
			List<Card> list = of(s.accounts.requireLogin(r));
			Card c = card(list, r.need("trade_account_no"));
			if ("1".equals(c.is_default)) throw new Fail(1003, "默认银行卡不能解绑");
			list.remove(c);
			r.ok(c);
		});
	}

	void addBank(String no, String name, int colour, String perPayment, String perDay, String perMonth) {
		String icon = "/files/bank/" + no + ".png";
		s.file(icon, "image/png", StubServer.png(32, 32, colour));
		Bank b = new Bank();
		b.bank_no = no;
		b.bank_name = name;
		b.bank_icon = s.baseUrl() + icon;
		b.limit_per_payment = perPayment;
		b.limit_per_day = perDay;
		b.limit_per_month = perMonth;
		banks.add(b);
	}

	public Bank byNo(String no) {
		for (Bank b : banks) if (b.bank_no.equals(no)) return b;
		return null;
	}

	/** The account's cards, the default first. */
	public List<Card> of(Account a) {
		return cards.computeIfAbsent(a.account_no, k -> new CopyOnWriteArrayList<>());
	}

	/** Binds a card of the bank to the account's list; the first card is the default. */
	public Card bind(List<Card> list, Bank b, String cardNo, String mobile) {
		Card c = new Card();
		c.bank_no = b.bank_no;
		c.bank_name = b.bank_name;
		c.bank_icon = c.trans_bank_icon = b.bank_icon;
		c.limit_per_payment = b.limit_per_payment;
		c.limit_per_day = b.limit_per_day;
		c.limit_per_month = b.limit_per_month;
		c.card_no = cardNo;
		c.mobile = mobile;
		c.trade_account_no = String.format("TA%08d", seq.getAndIncrement());
		c.is_default = list.isEmpty() ? "1" : "0";
		list.add(c);
		return c;
	}

	/** The card whose trade_account_no or card_no is no, or a Fail 1003. */
	public static Card card(List<Card> list, String no) {
		for (Card c : list) if (no.equals(c.trade_account_no) || no.equals(c.card_no)) return c;
		throw new Fail(1003, "银行卡不存在");
	}
}
