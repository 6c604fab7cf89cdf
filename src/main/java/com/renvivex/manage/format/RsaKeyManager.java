/*
 * Holds a server-provided RSA public key as base64 modulus and exponent strings, filled in by
 * fetchPublicKey through RsaKeyFetchListener. encrypt builds the key from those strings on every
 * call and encrypts in 117-byte chunks, returning base64. Until a fetch succeeds, both fields are
 * null.
 */
package com.renvivex.manage.format;

import android.annotation.SuppressLint;

import com.renvivex.manage.httpcallback.ErrorCallback;
import com.renvivex.manage.net.NetService;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 
 * <pre>
 * 类说明:rsa密钥管理类
 * </pre>
 */
public class RsaKeyManager {
	private String modulus;// 模
	private String exponent; // 指数
	private static RsaKeyManager instance;
	/**
	 * 117 is 128 minus 11 PKCS#1 padding bytes for a 1024-bit key; a larger key also accepts
	 * chunks of this size.
	 */
	private static int blockSize = 117;

	public void setModulus(String modulus) {
		this.modulus = modulus;
	}

	public void setExponent(String exponent) {
		this.exponent = exponent;
	}

	public String getExponent() {
		return exponent;
	}

	public String getModulus() {
		return modulus;
	}

	public static RsaKeyManager getInstance() {
		if (instance == null) {
			instance = new RsaKeyManager();
		}
		return instance;
	}

	/**
	 * Returns null whenever decoding or key building throws, and encrypt then passes that null to
	 * cipher.init.
	 */
	private PublicKey buildPublicKey() {

		RSAPublicKey key = null;

		try {
			byte[] modulo = Base64Codec.decode(modulus);
			byte[] pubexp = Base64Codec.decode(exponent);
			// Signum 1 reads the bytes as an unsigned big-endian number, so a leading byte of 0x80
			// or higher does not make the value negative.
			BigInteger modul = new BigInteger(1, modulo);
			BigInteger pubexpo = new BigInteger(1, pubexp);

			RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modul, pubexpo);

			KeyFactory factory = KeyFactory.getInstance("RSA");
			key = (RSAPublicKey) factory.generatePublic(keySpec);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return key;
	}

	/**
	 * 对数据进行RSA加密(分段进行 加密)
	 * 
	 * @param data
	 *            待加密数据
	 * @return 加密后的数据
	 * @throws Exception
	 *             公钥未取到或无效、数据无法加密时抛出, 不返回空串
	 */
	@SuppressLint("TrulyRandom")
	public String encrypt(byte[] data) throws Exception {
		try {
			// 默认使用RSA算法
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

			cipher.init(Cipher.ENCRYPT_MODE, buildPublicKey());
			// 待加密数据长度
			int inputLen = data.length;
			byte[] result = null;
			byte[] enResult = null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// For example, 300 input bytes are split into 117, 117 and 66, and each chunk becomes
			// one block as long as the modulus.
			for (int i = 0; inputLen - i * blockSize > 0; i++) {
				if (inputLen - i * blockSize > blockSize) {
					enResult = cipher.doFinal(data, i * blockSize, blockSize);// 加密的方法doFinal
				} else {
					enResult = cipher.doFinal(data, i * blockSize, inputLen
							- i * blockSize);
				}
				out.write(enResult, 0, enResult.length);
			}
			result = out.toByteArray();
			return Base64Codec.encode(result);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw e;
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			throw e;
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			throw e;
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
			throw e;
		} catch (BadPaddingException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Uses the shared NetService from getInstance rather than a field of this class. The key is
	 * stored only when the listener runs, so encrypt should wait for the callback to report 0.
	 */
	public void fetchPublicKey(ErrorCallback callback) {
		NetService ns = NetService.getInstance();
		ns.clearParams();
		ns.setHttpMethod("GET");
		ns.setUrl("https://api.example/service/publickey");
		ns.loader(new RsaKeyFetchListener(this, callback));
	}
}
