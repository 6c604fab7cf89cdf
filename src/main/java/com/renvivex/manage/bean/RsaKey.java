/*
 * Gson target for the public-key response. Only data is mapped.
 */
package com.renvivex.manage.bean;

/**
 * 公钥接口的返回: {"code":0,"message":"","data":{"modulus":"","exponent":""}}, 均为 Base64
 */
public class RsaKey {
	private Key data;

	public Key getData() {
		return data;
	}

	/**
	 * Both parts stay as text. Decoding and building the key happen elsewhere.
	 */
	public static class Key {
		private String modulus;
		private String exponent;

		public String getModulus() {
			return modulus;
		}

		public String getExponent() {
			return exponent;
		}
	}
}
