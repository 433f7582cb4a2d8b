package com.telnovan.network.security;

/**
 * BASE64解密, delegating to JBase64 as ToolCipher does.
 */
public class Base64 {

	public static byte[] decryptBASE64(String key) throws Exception {
		return JBase64.decode(key);
	}
}
