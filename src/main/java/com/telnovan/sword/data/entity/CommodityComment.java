/*
 * Product review that fills the base Comment getters from its own fields: product_thumb as the
 * photo, product_name, overall_feeling_score as the score, and price.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

public class CommodityComment extends Comment {
    // product_thumb:string,商品缩略图
//    product_name:string,商品名称
//    price:number,商品价格
//    overall_feeling_score:number,评分
    @Expose
    public double overall_feeling_score;
    @Expose
    public double price;
    @Expose
    public String product_name;
    @Expose
    public String product_thumb;

    /**
     * With these overrides, a caller can show a product review and a service review through the
     * same base getters without checking which kind it has.
     */
    @Override
    public String getPhoto() {
        return product_thumb;
    }

    @Override
    public String getProductName() {
        return product_name;
    }

    @Override
    public double getScore() {
        return overall_feeling_score;
    }

    @Override
    public double getPrice() {
        return price;
    }
}
