// Part of the back-end stand-in: the accounts and their login tokens.
package com.renvivex.stub;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Accounts {
	public final List<Account> all = new CopyOnWriteArrayList<>();
	private final Map<String, Account> tokens = new ConcurrentHashMap<>();

	/** Adds the account, numbering it when it has no account_no yet. */
	public synchronized Account add(Account a) {
		if (a.account_no == null) a.account_no = String.valueOf(100001 + all.size());
		all.add(a);
		return a;
	}

	public Account byMobile(String mobile) {
		for (Account a : all) if (a.mobile != null && a.mobile.equals(mobile)) return a;
		return null;
	}

	public Account byCertNo(String certNo) {
		for (Account a : all) if (a.cert_no != null && a.cert_no.equalsIgnoreCase(certNo)) return a;
		return null;
	}

	/** Issues a new token for the account; its previous token stops working. */
	public String login(Account a) {
		logout(a);
		a.token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(a.token, a);
		return a.token;
	}

	public void logout(Account a) {
		if (a.token != null) tokens.remove(a.token);
		a.token = null;
	}

	public Account byToken(String token) {
		return token == null ? null : tokens.get(token);
	}

	/** The account of the request's token, or a Fail 1006 when the token is missing or unknown. */
	public Account requireLogin(Req r) {
		Account a = byToken(r.param("token"));
		if (a == null) throw new Fail(1006, "登录已失效，请重新登录");
		return a;
	}
}
