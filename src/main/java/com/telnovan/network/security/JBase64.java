/*
 * Wraps java.util.Base64 for decoding and encoding with the standard alphabet.
 */
package com.telnovan.network.security;

/**
 * 纯Java的Base64编解码(标准字母表), usable outside Android.
 */
public class JBase64 {

	public static byte[] decode(String data) {
		// The MIME decoder skips line breaks, so wrapped input still decodes.
		return java.util.Base64.getMimeDecoder().decode(data);
	}

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
