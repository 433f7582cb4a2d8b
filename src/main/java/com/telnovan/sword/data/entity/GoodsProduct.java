/*
 * Gson-mapped product within an order, with its id, name, thumbnail and list of Group tags.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class GoodsProduct {
    @Expose
    public int product_id;
    @Expose
    public String product_name;
    @Expose
    public String product_thumb;
    @Expose
    public List<Group> groups;
}
