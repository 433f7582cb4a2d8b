package com.telnovan.sword.data.response;

import com.telnovan.data.BaseDataPageImpl;
import com.telnovan.sword.data.entity.MyCommodity;

/**
 * 获取商品列表
 */

public class GetUserProductList extends BaseDataPageImpl<MyCommodity> {
}
