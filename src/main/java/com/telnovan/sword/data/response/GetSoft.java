/*
 * Response wrapping the Soft release description under the soft key.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.data.entity.Soft;

public class GetSoft extends BaseDataImpl {
    @Expose
    public Soft soft;
}
