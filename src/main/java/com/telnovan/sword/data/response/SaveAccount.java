/*
 * Save response returning the stored AccountInfo under the account key.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.data.entity.AccountInfo;

public class SaveAccount extends BaseDataImpl {
    @Expose
    public AccountInfo account;
}
