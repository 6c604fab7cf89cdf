/*
 * Generates a fresh 1024-bit RSA key pair on construction and keeps both keys as base64 strings in
 * static fields. encrypt uses the public key and returns base64, while decrypt expects base64 and
 * uses the private key, each working in chunks. Because the keys are static, every new RsaCipher
 * replaces them for all callers. Text encrypted earlier therefore decrypts only while the keys
 * that produced it remain.
 */
package com.renvivex.manage.format;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * 
 * <pre>
 * 类说明:RSA 加密与解密
 * </pre>
 */
public class RsaCipher {
	public static RsaCipher instance;
	static String publicKey;
	static String privateKey;

	public static RsaCipher getInstance() {
		if (instance == null) {
			instance = new RsaCipher();
		}
		return instance;
	}

	/**
	 * 这是一个工具类
	 */
	public RsaCipher() {
		try {
			// Keys are stored as base64 of their encoded forms, X.509 for the public key and
			// PKCS#8 for the private one. This lets encrypt and decrypt rebuild them with the
			// matching key specs. If generation throws, the exception is printed and the previous
			// static values stay, which are null on the first run.
			Map<String, Object> keyPair = generateKeyPair();
			publicKey = Base64Codec.encode(((RSAPublicKey) keyPair.get(PUBLIC_KEY)).getEncoded());
			privateKey = Base64Codec.encode(((RSAPrivateKey) keyPair.get(PRIVATE_KEY)).getEncoded());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * 生成密钥对(公钥和私钥)
	 * </p>
	 * 
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> generateKeyPair() throws Exception {
		// The constants used here are static finals declared at the end of the class.
		KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(ALGORITHM);
		keyPairGen.initialize(KEY_SIZE);
		KeyPair keyPair = keyPairGen.generateKeyPair();
		RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
		RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
		Map<String, Object> keyMap = new HashMap<String, Object>(2);
		keyMap.put(PUBLIC_KEY, publicKey);
		keyMap.put(PRIVATE_KEY, privateKey);
		return keyMap;
	}

	/**
	 * <p>
	 * 私钥解密
	 * </p>
	 * 
	 * @param datastr
	 * @return
	 * @throws Exception
	 */
	public String decrypt(String datastr) throws Exception {

		byte[] data = Base64Codec.decode(datastr);
		byte[] privateKeyBytes = Base64Codec.decode(privateKey);
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(
				privateKeyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
		PrivateKey privateK = keyFactory.generatePrivate(pkcs8KeySpec);
		// The transformation is just "RSA", so mode and padding are the provider's defaults.
		Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
		cipher.init(Cipher.DECRYPT_MODE, privateK);
		// 数据长度
		int key_len = data.length;
		// 如果密文长度大于模长则要分组解密
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] decryptedData = null;
		// 128 bytes is one ciphertext block for a 1024-bit key. For example, a 256-byte input is
		// decrypted at offsets 0 and 128, and the loop stops once i*128 reaches the length.
		for (int i = 0; key_len - i * 128 > 0; i++) {

			if (key_len - i * 128 > 128) {
				decryptedData = cipher.doFinal(data, i * 128, 128);
			} else {
				decryptedData = cipher.doFinal(data, i * 128, key_len - i * 128);
			}
			out.write(decryptedData, 0, decryptedData.length);
		}
		byte[] allbytes = out.toByteArray();
		out.close();
		return new String(allbytes, "utf-8");
	}

	/**
	 * <p>
	 * 公钥加密
	 * </p>
	 * 
	 * @param datastr
	 * @return
	 * @throws Exception
	 */
	public String encrypt(String datastr) throws Exception {
		// An empty string makes the loop run zero times, so the result is the base64 of an empty
		// array.
		byte[] data = datastr.getBytes();
		byte[] publicKeyBytes = Base64Codec.decode(publicKey);
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
		PublicKey publicK = keyFactory.generatePublic(x509KeySpec);
		// 对数据加密
		Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
		cipher.init(Cipher.ENCRYPT_MODE, publicK);
		// 数据长度
		int key_len = data.length;
		// 如果明文长度大于单块上限则要分组加密
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] encryptedData = null;
		// 117 is 128 minus the 11 bytes of PKCS#1 v1.5 padding for a 1024-bit key.
		int MAX_ENCRYPT_BLOCK = 117;
		// For example, 250 bytes of plaintext is split into 117, 117 and 16 bytes, giving three
		// 128-byte blocks (384 bytes) before base64.
		for (int i = 0; key_len - i * MAX_ENCRYPT_BLOCK > 0; i++) {

			if (key_len - i * MAX_ENCRYPT_BLOCK > MAX_ENCRYPT_BLOCK) {
				encryptedData = cipher.doFinal(data, i * MAX_ENCRYPT_BLOCK,
						MAX_ENCRYPT_BLOCK);
			} else {
				encryptedData = cipher.doFinal(data, i * MAX_ENCRYPT_BLOCK,
						key_len - i * MAX_ENCRYPT_BLOCK);
			}
			out.write(encryptedData, 0, encryptedData.length);
		}
		byte[] allbytes = out.toByteArray();
		out.close();
		return Base64Codec.encode(allbytes);
	}

	// 非对称密钥算法
	public static final String ALGORITHM = "RSA";
	// 公钥
	private static final String PUBLIC_KEY = "RSAPublicKey";
	// 私钥
	private static final String PRIVATE_KEY = "RSAPrivateKey";
	// 密钥长度
	private static final int KEY_SIZE = 1024;
}
