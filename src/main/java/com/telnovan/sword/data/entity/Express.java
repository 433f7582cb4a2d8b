/*
 * Gson-mapped shipment tracking entry with the courier's name and phone, the tracking number,
 * product thumbnail, quantity and time.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

/**
 * 快递追踪数据
 */


public class Express {
    @Expose
    public String express_phone;
    @Expose
    public String express_name;
    @Expose
    public String tracking_number;
    @Expose
    public String product_thumb;
    /**
     * The quantity arrives as a string.
     */
    @Expose
    public String product_num;
    @Expose
    public String createtime;
}
