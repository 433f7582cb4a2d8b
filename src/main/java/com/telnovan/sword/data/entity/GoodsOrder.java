package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Money fields are floats and can carry rounding error. products is null if absent.
 */
public class GoodsOrder {
//    order_id: int，订单id
//    order_sn: String，订单编号
//    total_num：int，总数量
//    shop_id：int，店铺id
// pay_amount：float，支付金额
//            shipping_amount：float，运费
//    createtime: string，创建时间
//    order_status: int，第几步
//    status_name: string, 对应状态文字
//    commission_value: float, 佣金提成
//    account_name:string 会员昵称
//    account_photo:string 会员头像
//    phone:string 联系方式
//    products   数组

    @Expose
    public int order_status;
    @Expose
    public int order_id;
    @Expose
    public String order_sn;
    @Expose
    public int total_num;
    @Expose
    public int shop_id;
    /**
     * Both amounts are floats, so sums may not match exact decimals.
     */
    @Expose
    public float pay_amount;
    @Expose
    public float shipping_amount;
    @Expose
    public String createtime;
    /**
     * Display text for the order_status step. The two arrive together from the response.
     */
    @Expose
    public String status_name;
    @Expose
    public float commission_value;
    @Expose
    public String account_name;
    @Expose
    public String account_photo;
    @Expose
    public String phone;
    /**
     * Null when the response omits products.
     */
    @Expose
    public ArrayList<GoodsProduct> products;
}
