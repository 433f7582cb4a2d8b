package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

/**
 * 店铺统计人数相关信息
 */

public class ShopInfo {
    @Expose
    public int comment_show_type;   //评论和积分展示形式, 1.星， 2.百分比
    /**
     * Counts and turnover are int, so a missing key reads as 0, the same as a real zero.
     */
    @Expose
    public int turnover;    //营业额
    @Expose
    public int reserve_num; //预约数
    @Expose
    public int order_num;   //订单数
    @Expose
    public int today_visit_num; // 到店人总数
    @Expose
    public String shop_logo;    //商家头像, url地址
    @Expose
    public String shop_desc;    //商家描述
}
