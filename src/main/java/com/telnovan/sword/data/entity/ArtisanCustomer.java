package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

/**
 * Keyed by account_id, unlike CustomerInfo, which uses account_shop_consume_id and carries tags.
 */
public class ArtisanCustomer {
//    account_id: int, 会员account_id
//    account_photo: string, 会员头像
//    remark_account_name:string,会员昵称
//    lately_consume_time: string，最近消费时间
//    phone:string,手机号
//    reserve_count:int, 预约次数
//    shopping_count:int, 下单支付次数

    @Expose
    public int account_id;
    @Expose
    public String account_photo;
    @Expose
    public String remark_account_name;
    @Expose
    public String phone;
    @Expose
    public String lately_consume_time;
    /**
     * Both counts default to 0 when the key is missing.
     */
    @Expose
    public int reserve_count;
    @Expose
    public int shopping_count;
}
