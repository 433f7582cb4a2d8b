/*
 * Serializable Gson-mapped report row made of a title, a type string and the list of
 * ReportDataItem title/value cells in that row.
 */
package com.telnovan.sword.data.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class DataCenterRowItem implements Serializable {
    private static final long serialVersionUID = 5073053130742879467L;
    //    {
//        "type": 4+1,  //4=一行4个  6=一行6个  2=一行2个  1=占满屏幕
//                "title": "今日数据" ,
//                "value": []
//    }
    @Expose
    public String title;
    @Expose
    public ArrayList<ReportDataItem> value;
    /**
     * Kept as a string rather than a number, so callers must compare it as text.
     */
    @Expose
    public String type;

}
