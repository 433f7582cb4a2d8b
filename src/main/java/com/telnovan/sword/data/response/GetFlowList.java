/*
 * Paged response of StatisticDataItem rows, with paging inherited from BaseDataPageImpl.
 */
package com.telnovan.sword.data.response;

import com.telnovan.data.BaseDataPageImpl;
import com.telnovan.sword.data.entity.StatisticDataItem;

public class GetFlowList extends BaseDataPageImpl<StatisticDataItem> {
}
