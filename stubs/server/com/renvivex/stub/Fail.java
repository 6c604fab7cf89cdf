// Part of the back-end stand-in: thrown by a route to answer {"code":code,"message":message}.
package com.renvivex.stub;

public class Fail extends RuntimeException {
	public final int code;

	public Fail(int code, String message) {
		super(message);
		this.code = code;
	}
}
