// Part of the back-end stand-in: SMS codes it "sends" (prints) and checks.
package com.renvivex.stub;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Sms {
	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> codes = new ConcurrentHashMap<>();
	private final Map<String, String> serials = new ConcurrentHashMap<>();

	/** Sends a new 6-digit code to mobile (it replaces the last one) and returns the serial_no of the sending. */
	public String send(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		String serial = String.format("%016d", random.nextLong() & Long.MAX_VALUE).substring(0, 16);
		codes.put(mobile, code);
		serials.put(serial, mobile);
		System.out.println("SMS to " + mobile + ": " + code);
		return serial;
	}

	/** True when code is the last one sent to mobile. */
	public boolean check(String mobile, String code) {
		return code != null && mobile != null && code.equals(codes.get(mobile));
	}

	/** The mobile a serial_no was sent to, or null. */
	public String mobileOf(String serial) {
		return serial == null ? null : serials.get(serial);
	}

	public String lastCode(String mobile) {
		return codes.get(mobile);
	}
}
