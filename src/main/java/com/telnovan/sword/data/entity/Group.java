/*
 * Serializable Gson-mapped product tag group with an id, a name and the is_top flag, plus a local
 * selection flag.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 我的商品 之 标签组
 * */
public class Group implements Serializable {
    private static final long serialVersionUID = 9908654414071531L;
//    "product_group_id": 14,
//            "product_group_name": "上新啦",
//            "is_top":false

    @Expose
    public int product_group_id;
    @Expose
    public String product_group_name;

    @Expose
    public boolean is_top=false;//是否全部商品标签

    public boolean isSelect=false;
}
