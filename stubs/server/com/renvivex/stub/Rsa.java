// Part of the back-end stand-in: the RSA key pair whose public half the app fetches to encrypt passwords.
package com.renvivex.stub;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class Rsa {
	private final KeyPair pair;

	Rsa() {
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			pair = g.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** {"modulus","exponent"}: Base64 of the big-endian numbers, as RsaKeyManager reads them. */
	public Map<String, String> publicKey() {
		RSAPublicKey k = (RSAPublicKey) pair.getPublic();
		Map<String, String> m = new LinkedHashMap<>();
		m.put("modulus", Base64.getEncoder().encodeToString(k.getModulus().toByteArray()));
		m.put("exponent", Base64.getEncoder().encodeToString(k.getPublicExponent().toByteArray()));
		return m;
	}

	/** Base64 of RSA/ECB/PKCS1Padding blocks of 128 bytes, back to UTF-8 text; null when it does not decrypt. */
	public String decrypt(String cipherText) {
		try {
			byte[] data = Base64.getMimeDecoder().decode(cipherText);
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.DECRYPT_MODE, pair.getPrivate());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < data.length; i += 128) {
				byte[] b = c.doFinal(data, i, Math.min(128, data.length - i));
				out.write(b, 0, b.length);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
