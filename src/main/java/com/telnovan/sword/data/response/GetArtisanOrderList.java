package com.telnovan.sword.data.response;

import com.telnovan.data.BaseDataPageImpl;
import com.telnovan.sword.data.entity.GoodsOrder;

/**
 * 技师获取客户订单列表
 */

public class GetArtisanOrderList extends BaseDataPageImpl<GoodsOrder> {
}
