/*
 * Response that carries tags and banners plus a nested page of CustomerInfo under
 * customerConsumeList.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.data.BaseDataPageImpl;
import com.telnovan.sword.data.entity.Banner;
import com.telnovan.sword.data.entity.CustomerInfo;
import com.telnovan.sword.data.entity.CustomerTag;

import java.util.ArrayList;

public class GetCustomerConsumeList extends BaseDataImpl {
    @Expose
    public ArrayList<CustomerTag> tagList;
    @Expose
    public ArrayList<Banner> bannerList;
    /**
     * Gson parses this field on read but leaves it out on write when exposure filtering is on.
     */
    @Expose(serialize = false)
    public BaseDataPageImpl<CustomerInfo> customerConsumeList;
}
