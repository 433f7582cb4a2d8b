/*
 * Gson-mapped member record with contact details, the last consumption time, reservation and
 * purchase counts, and the member's tag names.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * 预约中心会员
 */
public class CustomerInfo {
    //account_shop_consume_id,int
    //account_photo,string
    //remark_account_name,string
    //phone,string
    //lately_consume_time,string
    //reserve_count,int
// shopping_count,int
//customerTaglist,array
    @Expose
    public int account_shop_consume_id;
    @Expose
    public String account_photo;
    @Expose
    public String lately_consume_time;
    @Expose
    public int reserve_count;
    @Expose
    public int shopping_count;
    @Expose
    public String phone;
    @Expose
    public String remark_account_name;
    /**
     * Holds the tag names as plain strings, not CustomerTag objects; Gson leaves it null when the
     * key is absent.
     */
    @Expose
    public ArrayList<String> customerTaglist;

}
