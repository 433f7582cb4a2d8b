/*
 * Response returning the updated Shop record under the shop key after a shop edit.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.data.entity.Shop;

/**
 * 商家修改商店信息
 */

public class UpdateShop extends BaseDataImpl {
    @Expose
    public Shop shop;
}
