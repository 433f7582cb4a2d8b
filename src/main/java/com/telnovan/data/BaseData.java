/*
 * Contract for a server result: an error text plus a success check; status 1 means success and 0
 * means failure.
 */
package com.telnovan.data;

public interface BaseData {

	public int STATUS_FAIL = 0;
	public int STATUS_SUCCESS = 1;

	public String getError();

	public boolean isSuccess();

}
