/*
 * Non-paged response whose report rows arrive as DataCenterRowItem entries under the generic key
 * list.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.data.entity.DataCenterRowItem;

import java.util.ArrayList;

public class GetFlowReportForm extends BaseDataImpl {
    @Expose
    public ArrayList<DataCenterRowItem> list;
}
