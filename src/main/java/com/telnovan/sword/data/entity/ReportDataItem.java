/*
 * Serializable Gson-mapped report cell: a title and its value, both kept as strings.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ReportDataItem implements Serializable {
    private static final long serialVersionUID = -8161244102285353204L;
    @Expose
    public String value;
    @Expose
    public String title;


}
