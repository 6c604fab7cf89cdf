// Part of the back-end stand-in: account settings.
package com.renvivex.stub;

public class SettingsRoutes {
	final StubServer s;

	SettingsRoutes(StubServer s) {
		this.s = s;
	}
}
