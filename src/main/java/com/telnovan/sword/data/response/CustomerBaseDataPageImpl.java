/*
 * Page response whose items come from a JSON key named customerConsumeList, which getList and
 * setList read and write.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataPageImpl;

import java.util.List;

public class CustomerBaseDataPageImpl<T> extends BaseDataPageImpl<T> {
    /**
     * With serialize false, Gson fills this field when parsing but leaves it out when writing
     * under exposure filtering.
     */
    @Expose(serialize = false)
    private List<T> customerConsumeList;

    @Override
    public List<T> getList() {
        return customerConsumeList;
    }

    @Override
    public void setList(List<T> list) {
        this.customerConsumeList = list;
    }

    @Override
    public boolean isSuccess() {
        // A non-null list, even an empty one, counts as success; the base class decides only when
        // the list is null.
        return customerConsumeList == null ? super.isSuccess() : true;
    }


}
