/*
 * Base class for Gson-mapped reviews, with the shared author, text, time and photo fields. It also
 * has four getters that subclasses override to expose their own product name, image, score and
 * price.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class Comment {
//    account_photo: string, 会员头像
//            account_name:string,会员昵称
//    comment_content:string,点评内容
// createtime:string,创建时间
//    photo_list:array,图片列表

    @Expose
    public String account_photo;
    @Expose
    public String account_name;
    @Expose
    public String comment_content;
    @Expose
    public String createtime;
    @Expose
    public List<Photo> photo_list;

    /**
     * The base getters return null for text and 0 for numbers when a subclass does not override
     * them.
     */
    public String getPhoto() {
        return null;
    }

    public String getProductName() {
        return null;
    }

    public double getScore() {
        return 0;
    }

    public double getPrice() {
        return 0;
    }

}
