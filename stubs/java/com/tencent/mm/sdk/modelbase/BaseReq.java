/* Stand-in for the WeChat SDK: a request from WeChat. The stand-in never builds one; the type only
 * appears in IWXAPIEventHandler.onReq. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
