// Part of the back-end stand-in: accounts.
package com.renvivex.stub;

public class AccountRoutes {
	final StubServer s;

	AccountRoutes(StubServer s) {
		this.s = s;
	}
}
