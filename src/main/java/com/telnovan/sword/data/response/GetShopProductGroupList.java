/*
 * Response listing the shop's product groups as Group entries under shop_product_group.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.data.entity.Group;

import java.util.List;

/**
 * 获取商家商品分组
 */

public class GetShopProductGroupList extends BaseDataImpl {
    @Expose
    public List<Group> shop_product_group;
}
