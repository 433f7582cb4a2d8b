/*
 * Response returning a single product_group_id int, which is 0 when the key is absent.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;

public class SaveProductGroup extends BaseDataImpl {
    @Expose
    public int product_group_id;
}
