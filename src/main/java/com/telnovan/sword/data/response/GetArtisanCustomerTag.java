/*
 * Response listing library tags under the JSON key tagList, using the same CustomerTag type as
 * customer detail.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.data.entity.CustomerTag;

import java.util.ArrayList;

/**
 * 获取标签库内标签
 */

public class GetArtisanCustomerTag extends BaseDataImpl {
    @Expose
    public ArrayList<CustomerTag> tagList;
}
