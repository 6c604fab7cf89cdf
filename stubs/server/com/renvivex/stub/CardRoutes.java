// Part of the back-end stand-in: banks and bank cards.
package com.renvivex.stub;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CardRoutes {
	public static class Bank {
		public String bank_no, bank_name, bank_icon, limit_per_payment, limit_per_day, limit_per_month;
	}

	final StubServer s;
	public final List<Bank> banks = new CopyOnWriteArrayList<>();

	CardRoutes(StubServer s) {
		this.s = s;
		addBank("001", "工商银行", 0xc7000b, "50000", "100000", "1000000");
		addBank("002", "建设银行", 0x0066b3, "50000", "200000", "1000000");
		addBank("003", "招商银行", 0xd7000f, "20000", "50000", "500000");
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
}
