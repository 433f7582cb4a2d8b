/*
 * Response wrapping one Wallet and its BigDecimal balances under the wallet key.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.data.entity.Wallet;

public class GetMyWallet extends BaseDataImpl {
    @Expose
    public Wallet wallet;
}
