/*
 * Logistics lookup response: an Express summary plus the trace steps, each a TraceItem with a
 * station and a time.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.data.entity.Express;
import com.telnovan.sword.data.entity.TraceItem;

import java.util.ArrayList;

/**
 * 根据物流单号获取物流详细信息
 */

public class GetDetail extends BaseDataImpl {
    @Expose
    public Express express;
    @Expose
    public ArrayList<TraceItem> traces;
}
