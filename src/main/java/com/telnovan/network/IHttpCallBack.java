package com.telnovan.network;

/**
 * 请求状态
 */
public interface IHttpCallBack {

    /**
     * onSuccess 请求成功
     * <p>
     * 返回的正常数据实体到result
     */
    void onServerSuccess(String resultStr);

    /**
     * onError 出现异常
     */
    void onServerError();

    /**
     * 请求完成 complete
     */
    void complete();
}
