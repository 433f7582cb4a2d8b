/*
 * Serializable product entry that extends Commodity with stock, sales, listing time, two online
 * flags, a shop product id and a comment share URL. It also has a selection flag and its own copy
 * method.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 我的商品
 */


public class MyCommodity extends Commodity implements Serializable {
    private static final long serialVersionUID = 5899308654414071531L;
//    original_price:float, 原价
//    stock_num:int, 库存数量
//    product_name:string, 商品名称
//    price:float, 实际佣金的总价格
//    product_id:int, 商品id
//    commission_value：string,(你所赚的)
//    product_photo:string,产品照片
//    is_agent: 1,是否是代理  1:是 0：否
//    sold_num:int, 销售量
//    detail_url:string
//    share_url: string 分享地址
//    createtime: string 上架时间
//    shop_product_id: int 申请成功后的商品id，前期查找详情
//    product_is_online: boolean 平台下架（true正常）

    @Expose
    public int stock_num;
    @Expose
    public int sold_num;
    @Expose
    public String createtime;
    @Expose
    public String comment_share_url;
    @Expose
    public boolean product_is_online;
    @Expose
    public int shop_product_id;
    @Expose
    public boolean is_online;



    public boolean isSelect = false;

    /**
     * Copies the listed fields from dat without calling copyCommodityData. As a result agent_num,
     * artisan_said, is_push, comment_share_url and isSelect keep this object's own values. A null
     * dat throws NullPointerException.
     */
    public void copyMyCommodityData(MyCommodity dat) {
        this.original_price = dat.original_price;
        this.detail_url = dat.detail_url;
        this.createtime = dat.createtime;
        this.stock_num = dat.stock_num;
        this.product_name = dat.product_name;
        this.product_is_online = dat.product_is_online;
        this.product_photo = dat.product_photo;
        this.sold_num = dat.sold_num;
        this.price = dat.price;
        this.share_url = dat.share_url;
        this.product_id = dat.product_id;
        this.commission_value = dat.commission_value;
        this.is_online = dat.is_online;
        this.is_agent = dat.is_agent;
        this.shop_product_id = dat.shop_product_id;
    }
}
