/*
 * Encodes to a single line with no line breaks; decoding uses DEFAULT, so both wrapped and
 * unwrapped text decode.
 */
package com.renvivex.manage.format;

import android.util.Base64;

/**
 * Base64 编码与解码(不换行)
 */
public class Base64Codec {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
