/*
 * Gson-mapped pair of an artisan type id and its display name.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

public class ArtisanType {
    @Expose
    public int artisan_type_id;
    @Expose
    public String artisan_type_name;
}
