/*
 * Holds the status, error text, success message and identity code read from a server reply; with
 * Gson set to honour Expose, these fields are read from JSON but never written back out.
 */
package com.telnovan.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

/**
 * 基础数据结构
 * 
 */
public class BaseDataImpl implements BaseData {

	/**
	 * 返回码
	 * 1-操作成功<br/>
	 * 0-操作失败
	 */
	@Expose(serialize = false)
	private int status;

	/**
	 * 错误信息
	 */
	@Expose(serialize = false)
	private String error;

	/**
	 * 成功提示信息
	 */
	@Expose(serialize = false)
	private String message;
	
	/**
	 * 身份错误码
	 */
	@Expose(serialize = false)
	private int retcode;

	/**
	 * 获取错误信息
	 * 
	 * @return
	 */
	@Override
	public String getError() {
		// Falls back to the success message when error is null or empty, so callers always get
		// whichever text the server sent.
		return TextUtils.isEmpty(error) ? message : error;
	}
	
	/**
	 * 获取错误码
	 * 
	 * @return
	 */
	public int getErrorCode() {
		return retcode;
	}

	/**
	 * 操作是否成功
	 * 
	 * @return
	 */
	@Override
	public boolean isSuccess() {
		// Any status other than 1 counts as failure, including the default 0 when the reply has no
		// status field.
		return status == BaseData.STATUS_SUCCESS;
	}

}
