/*
 * Paged response of Coupon items, with paging inherited from BaseDataPageImpl.
 */
package com.telnovan.sword.data.response;

import com.telnovan.data.BaseDataPageImpl;
import com.telnovan.sword.data.entity.Coupon;

public class GetShopCouponList extends BaseDataPageImpl<Coupon> {

}
