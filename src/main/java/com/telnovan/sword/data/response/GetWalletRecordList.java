/*
 * Paged response of Bill records, with paging inherited from BaseDataPageImpl.
 */
package com.telnovan.sword.data.response;

import com.telnovan.data.BaseDataPageImpl;
import com.telnovan.sword.data.entity.Bill;

public class GetWalletRecordList extends BaseDataPageImpl<Bill> {
}
