/*
 * Gson-mapped record of a consumed item, built on BaseDataImpl, holding the product name, sku
 * name, float price and operation time.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;

/**
 * 已消费的项目
 */


public class ConsumedRecord extends BaseDataImpl {
    //    product_name: string,项目
// sku_name:string,佣金要求
// price:float,项目价格
//operate_time:string,结束时间
    @Expose
    public String product_name;
    @Expose
    public String sku_name;
    @Expose
    public float price;
    @Expose
    public String operate_time;


}
