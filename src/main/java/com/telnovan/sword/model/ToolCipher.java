/*
 * Static helpers for Base64 coding and for DES encryption, with keys built from a string's bytes.
 * The DES methods catch every Throwable, print it and return null, so callers get null rather than
 * an exception for a bad key or bad data. The Base64 methods let exceptions propagate. main
 * encrypts a sample, prints it raw and in Base64, then decrypts it.
 */
package com.telnovan.sword.model;

import com.telnovan.network.security.JBase64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class ToolCipher {

    public static final String KEY_MD5 = "MD5";

    public static final String KEY_SHA = "SHA";

	/**
     * BASE64解密
     */
    public static byte[] decryptBASE64(String key) throws Exception {
    	byte[] data = JBase64.decode(key);
    	return data;
    }

    /**
     * BASE64加密
     */
    public static String encryptBASE64(byte[] key) throws Exception {
    	String fs = JBase64.encode(key);
    	return fs;
    }

	/**
     * DES加密
     */
    public static byte[] encryptDES(byte[] data, String key) {
    	byte[] result = null;
    	try{
	        SecureRandom sr = new SecureRandom();

	        // 从原始密匙数据创建DESKeySpec对象
	        DESKeySpec dks = new DESKeySpec(key.getBytes());

	        // 创建一个密匙工厂，然后用它把DESKeySpec转换成 一个SecretKey对象
	        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
	        SecretKey securekey = keyFactory.generateSecret(dks);

	        // Cipher对象实际完成加密操作
	        Cipher cipher = Cipher.getInstance("DES");

	        // 用密匙初始化Cipher对象
	        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

	        // 正式执行加密操作
	        result = cipher.doFinal(data);
    	} catch (Throwable e) {
			e.printStackTrace();
		}

        return result;
    }

    /**
     * DES解密
     */
    public static byte[] decryptDES(byte[] data, String key) {

    	byte[] result = null;
    	try{
	        SecureRandom sr = new SecureRandom();

	        // 创建一个DESKeySpec对象
	        DESKeySpec dks = new DESKeySpec(key.getBytes());

	        // 创建一个密匙工厂
	        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

	        // 将DESKeySpec对象转换成SecretKey对象
	        SecretKey securekey = keyFactory.generateSecret(dks);

	        // Cipher对象实际完成解密操作
	        Cipher cipher = Cipher.getInstance("DES");

	        // 用密匙初始化Cipher对象
	        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

	        // 正式执行解密操作
	        result = cipher.doFinal(data);
    	}  catch (Throwable e) {
			e.printStackTrace();
		}

        return result;
    }

    public static void main(String[] args) {
        String test = "测试内容";
        byte[] s;
        String key = "12345678123456789";
        // 执行加密操作
        s = ToolCipher.encryptDES(test.getBytes(), key);
        System.out.println("加密后内容为：" + new String(s));
        try {
			System.out.println("加密后BASE64内容为：" + encryptBASE64(s));
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

        try {
            // 执行解密操作
            s = ToolCipher.decryptDES(s, key);
            System.out.println("加密后内容为：" + new String(s));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
