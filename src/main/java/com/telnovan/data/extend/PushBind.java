/*
 * Result of binding a push channel; isSuccess stays false until set.
 */
package com.telnovan.data.extend;

public class PushBind {

	public boolean isSuccess;
	public String channelId;
	public String userId;
	public String appid;
	public String requestId;

	public PushBind() {
		this.isSuccess = false;
	}

}
