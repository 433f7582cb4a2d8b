package com.telnovan.sword.activity;

import com.telnovan.data.BaseDataPageImpl;
import com.telnovan.sword.data.entity.ServiceOrder;

/**
 * 工匠订单界面
 */
public class GetPageArtisanReserveOrder extends BaseDataPageImpl<ServiceOrder> {

}
