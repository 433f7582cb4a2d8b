/*
 * Customer detail response for a technician, grouping the customer record, its tags and its
 * consumption records.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.data.entity.ArtisanCustomer;
import com.telnovan.sword.data.entity.ConsumedRecord;
import com.telnovan.sword.data.entity.CustomerTag;

import java.util.ArrayList;

/**
 * 技师根据customer_id获取顾客的详细信息
 */

public class GetArtisanCustomerDetail extends BaseDataImpl {
    @Expose
    public ArtisanCustomer artisan_customer;
    /**
     * Gson leaves either list null when its key is missing from the JSON, so check before
     * iterating.
     */
    @Expose
    public ArrayList<CustomerTag> tag_list;
    @Expose
    public ArrayList<ConsumedRecord> consume_list;
}
