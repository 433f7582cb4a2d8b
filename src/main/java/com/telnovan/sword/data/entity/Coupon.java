package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Serializable, so it can be passed as a serialized object. Keep serialVersionUID fixed to stay
 * readable.
 */
public class Coupon implements Serializable {
    //coupon_id: int   优惠券id
    //total_amount: float   总金额
    //coupon_desc: string   使用说明
    // common_detail_url: string 详情地址
    // detail_url:string 通用详情连接
    // extension_content:string 展示文字
    //coupon_banner_photo: string 商品轮播图
    //coupon_title:string 优惠券标题
    //use_condition:string 使用限制
    //receive_count:int 领取数(int)
// use_num_per_shop:int 购物车使用数量
// coupon_for_shop_id:int 领取条件(int)
//begin_date: string   优惠券有效期开始时间
//end_date: string   优惠券有效期结束时间
    private static final long serialVersionUID = 9213308651254071531L;
    @Expose
    public String extension_content;//显示内容
    @Expose
    public int coupon_id;
    /**
     * cou_status and used_count are not in the field notes above. Both read as 0 when absent.
     */
    @Expose
    public int cou_status;
    @Expose
    public float total_amount;
    @Expose
    public String coupon_desc;
    @Expose
    public String common_detail_url;
    @Expose
    public String detail_url;
    @Expose
    public String coupon_banner_photo;
    @Expose
    public String coupon_title;
    @Expose
    public String use_condition;
    @Expose
    public int receive_count;
    @Expose
    public int use_num_per_shop;
    @Expose
    public int coupon_for_shop_id;
    /**
     * Validity dates are raw strings and must be parsed before any comparison.
     */
    @Expose
    public String begin_date;
    @Expose
    public String end_date;
    @Expose
    public int used_count;
}
