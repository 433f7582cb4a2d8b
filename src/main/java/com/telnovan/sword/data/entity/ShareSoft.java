package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

/**
 * 获取小程序二维码接口
 * @see com.telnovan.sword.data.response.GetConfig
 */

public class ShareSoft {
    /**
     * Read from GetConfig.share_soft. Any key missing from the response leaves its field null.
     */
    @Expose
    public String url;  //二维码
    @Expose
    public String title; //分享标题
    @Expose
    public String content;//分享内容
}
