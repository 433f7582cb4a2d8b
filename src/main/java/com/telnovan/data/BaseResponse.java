/*
 * Server reply carrying a data string; an encrypt value of exactly 1 marks that data as encrypted.
 */
package com.telnovan.data;

public class BaseResponse extends BaseDataImpl {

	private String data;
	private int encrypt;

	public String getData() {
		return data;
	}

	public boolean isEncrypt() {
		return encrypt == 1;
	}
	
}
