/*
 * Decrypts data with AES in ECB mode and PKCS5 padding; the key must be 16 bytes for AES-128.
 */
package com.telnovan.network.security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (AES/ECB/PKCS5Padding) 解密
 */
public class AES128 {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/**
	 * @param data 密文
	 * @param key  16字节密钥
	 */
	public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
		// doFinal also strips the padding, so a wrong key or corrupt data throws instead of
		// returning bytes.
		return cipher.doFinal(data);
	}
}
