/*
 * Gson-mapped record of one like, holding the account's name, photo and phone, the time and the
 * main photo.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

/***
 * 点赞记录
 */

public class PriaseRecord {
    @Expose
    public String account_name;
    @Expose
    public String account_photo;
    @Expose
    public String phone;
    @Expose
    public String createtime;
    @Expose
    public String main_photo;
}
