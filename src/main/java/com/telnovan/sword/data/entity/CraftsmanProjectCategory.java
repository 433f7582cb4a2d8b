/*
 * Serializable Gson-mapped service category with a price, ids, a delete flag and a list of option
 * entries, plus a check for whether any options exist.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class CraftsmanProjectCategory implements Serializable {
    private static final long serialVersionUID = 3728103147913809962L;
//    "category_name": "电烫",
//            "price": 200.00,
//            "reserve_category_id": 12,
//            "options": [
//    {
//        "option_val_name": "长烫",
//            "price": 200.00,
//            "reserve_option_id": 12,
//            "reserve_option_val_id": 1
//    }
//    ]

    @Expose
    public Double price;
    @Expose
    public String category_name;
    @Expose
    public int reserve_option_id;
    @Expose
    public int reserve_category_id;
    @Expose
    public boolean is_delete;
    @Expose
    public List<CraftsmanProjectType> options;

    /**
     * False for both a null list and an empty one; for example, options = [] gives false and a
     * list with one entry gives true.
     */
    public boolean hasOptions() {
        return options != null && options.size() != 0;
    }
}
