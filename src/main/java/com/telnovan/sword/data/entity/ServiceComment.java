/*
 * Service review that feeds the base Comment getters from reserve_score, price, and its category
 * and option names.
 */
package com.telnovan.sword.data.entity;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

public class ServiceComment extends Comment {
    //option_val_name:string,项目名称
    //category_name:string,分类名称
    // price:number,商品价格
    // reserve_score:number,评分
    @Expose
    public double reserve_score;
    @Expose
    public double price;
    @Expose
    public String option_val_name;
    @Expose
    public String category_name;

    @Override
    public double getScore() {
        return reserve_score;
    }

    @Override
    public double getPrice() {
        return price;
    }

    /**
     * A null or empty option gives just category_name; otherwise the option goes in full-width
     * brackets, so 电烫 and 长烫 give 电烫（长烫）.
     */
    @Override
    public String getProductName() {
        return TextUtils.isEmpty(option_val_name) ? category_name : category_name + "（" + option_val_name + "）";
    }
}
