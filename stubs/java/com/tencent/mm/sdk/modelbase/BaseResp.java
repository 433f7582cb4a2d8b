/* Stand-in for the WeChat SDK: a result handed back by WeChat. errCode 0 is success; the type says
 * which command the result answers (see WXAPIFactory's TYPE_ constants). */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String errStr;

	public abstract int getType();
}
