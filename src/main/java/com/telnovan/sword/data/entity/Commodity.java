/*
 * Serializable Gson-mapped product entry carrying prices, commission, agent status, links, photo
 * and push flag, with a method that copies another entry's values into this one. The price and
 * commission fields are kept as strings.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 我的商品(非我提交上来的)
 */


public class Commodity implements Serializable {
    /**
     * Explicit serialization version id; changing it makes previously serialized copies
     * unreadable.
     */
    private static final long serialVersionUID = 9213308654414071531L;
//    original_price:float, 原价
//    price:float, 实际佣金的总价格
//    product_id:int, 商品id
//    commission_value：(你所赚的)
//    is_agent: 1,是否是代理  1:是 0：否
//    product_name:string 商品名称
//    agent_num:分享出去带来代理数量
//    detail_url:string 商品详情链接
//    product_photo:string 商品图

    @Expose
    public String original_price;
    @Expose
    public String price;
    @Expose
    public int product_id;
    @Expose
    public String commission_value;
    @Expose
    public int is_agent;
    @Expose
    public String product_name;
    @Expose
    public int agent_num;
    @Expose
    public String detail_url;
    @Expose
    public String product_photo;
    @Expose
    public String share_url;
    @Expose
    public String artisan_said;
    @Expose
    public boolean is_push;

    /**
     * Copies every exposed field from dat except share_url, which keeps this object's own value.
     * String references are shared rather than duplicated, and a null dat throws
     * NullPointerException.
     */
    public void copyCommodityData(Commodity dat) {
        this.original_price = dat.original_price;
        this.price = dat.price;
        this.product_id = dat.product_id;
        this.commission_value = dat.commission_value;
        this.is_agent = dat.is_agent;
        this.product_name = dat.product_name;
        this.agent_num = dat.agent_num;
        this.detail_url = dat.detail_url;
        this.product_photo = dat.product_photo;
        this.artisan_said = dat.artisan_said;
        this.is_push = dat.is_push;
    }
}
