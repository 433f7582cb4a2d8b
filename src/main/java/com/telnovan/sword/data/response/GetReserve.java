/*
 * Response holding a technician's reservation settings: the description, start, end and reserved
 * times as strings, and the service categories.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.data.entity.CraftsmanProjectCategory;

import java.util.List;

/**
 * 获取技师预约服务记录信息
 */

public class GetReserve extends BaseDataImpl {
    @Expose
    public String service_desc; //服务介绍
    @Expose
    public String start_time; //开始时间 yyyy-MM-dd HH:mm格式
    @Expose
    public String end_time; //结束时间 yyyy-MM-dd HH:mm格式
    @Expose
    public String reserve_time; //预留时间 yyyy-MM-dd HH:mm格式
    @Expose
    public List<CraftsmanProjectCategory> category; //技师服务分类信息，如果分类id为0则表示不存在分类。

    /**
     * True only for a non-null, non-empty list; entry ids are not checked, so a list holding only
     * an id-0 entry still returns true.
     */
    public boolean hasCategory() {
        return category != null && category.size() != 0;
    }
}
