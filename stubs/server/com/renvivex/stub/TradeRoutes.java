// Part of the back-end stand-in: buying and selling.
package com.renvivex.stub;

public class TradeRoutes {
	final StubServer s;

	TradeRoutes(StubServer s) {
		this.s = s;
	}
}
