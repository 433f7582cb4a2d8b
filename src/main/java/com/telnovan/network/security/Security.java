package com.telnovan.network.security;

/**
 * 接口数据加密密钥
 */
public class Security {

	/**
	 * The real key is not in the tree. This 16-character key is the one the server replacement
	 * (stubs/server) must use if it ever sends an encrypt==1 reply.
	 */
	private static final String AES_SECRET_KEY = "telnovan-aes-key";

	public static String getAESSecretKey() {
		return AES_SECRET_KEY;
	}
}
