package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

/**
 * Fields the response leaves out keep Java defaults: 0 for the ids and null for the strings.
 */
public class Shop {
    @Expose
    public int shop_id;
    @Expose
    public int account_id;
    @Expose
    public int comment_show_type; // 评论和积分展示形式　1.星　2.百分比
    @Expose
    public String shop_logo;    //商家头像, url地址
    @Expose
    public String shop_desc;    //商家描述
    @Expose
    public String createtime;   // 时间　yyyy－MM-dd hh:mm:ss
}
