/*
 * Gson-mapped tag that pairs its id with its display name.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

/**
 *自定义标签
 */


public class CustomerTag {
//    shop_consume_tag_id:int, 标签id
// tag_name:string, 标签名称
    @Expose
    public int shop_consume_tag_id;
    @Expose
    public String tag_name;
}
