/*
 * Gson-mapped order for a technician's service time, carrying the customer's id, name, photo and
 * phone along with the notes, service subcategory, category and appointment time string.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

/**
 * 技师设置->服务设置->技师服务时间，返回订单对象
 */

public class ServiceOrder {
    @Expose
    public int account_id;  //顾客id
    @Expose
    public String account_name; //顾客昵称
    @Expose
    public String account_photo;//顾客头像
    @Expose
    public String phone;     //顾客手机号
    @Expose
    public String notes;     //订单备注
    @Expose
    public String option_val_name;   //服务对应的子分类(如：洗护经理/洗护助理/总监)
    @Expose
    public String category_name;    //服分类（洗、护、剪、染）
    @Expose
    public String appoint_date;     //yyyy-MM-dd HH:mm格式
}
