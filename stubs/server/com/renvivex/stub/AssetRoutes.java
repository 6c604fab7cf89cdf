// Part of the back-end stand-in: assets and income.
package com.renvivex.stub;

public class AssetRoutes {
	final StubServer s;

	AssetRoutes(StubServer s) {
		this.s = s;
	}
}
