/*
 * Gson-mapped product entry with its name, photo, id, browse and praise counts, comment time and
 * comment share URL.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

/**
 * 热卖商品
 */


public class Product {
    @Expose
    public String product_name;
    @Expose
    public String product_photo;
    @Expose
    public int product_id;
    @Expose
    public int browse_num;
    @Expose
    public int praise_num;
    @Expose
    public String comment_time;
    @Expose
    public String comment_share_url;//评论地址


}
