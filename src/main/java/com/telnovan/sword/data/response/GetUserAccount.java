/*
 * Response carrying a token, the AccountInfo and a platform code that the two helper methods test.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.data.entity.AccountInfo;

public class GetUserAccount extends BaseDataImpl {
    @Expose
    public String token;
    @Expose
    public AccountInfo account;
    @Expose
    public int account_platform; //用户归属平台（１= 魅可微店　２= 微店　）

    public boolean isTdcAccount() {
        return 1 == account_platform;
    }

    public boolean isWeidianAccount() {
        // This is the exact complement of isTdcAccount: any value other than 1 counts, including 0
        // when the key is missing.
        return 1 != account_platform;
    }
}
