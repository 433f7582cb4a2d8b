/*
 * Serializable Gson-mapped option within a category, carrying its name, price, two option ids and
 * a delete flag.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CraftsmanProjectType implements Serializable {
    private static final long serialVersionUID = 9085898508827478496L;
//    "option_val_name": "长烫",
//            "price": 200.00,
//            "reserve_option_id": 1,
//            "reserve_option_val_id": 1

    @Expose
    public String option_val_name;
    /**
     * Boxed Double: null when the JSON omits it, so it needs a check before unboxing.
     */
    @Expose
    public Double price;
    @Expose
    public int reserve_option_id;
    @Expose
    public int reserve_option_val_id;
    @Expose
    public boolean is_delete;

}
