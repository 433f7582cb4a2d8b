package com.telnovan.sword.data.response;

import com.telnovan.data.BaseDataPageImpl;
import com.telnovan.sword.data.entity.PriaseRecord;

/**
 * 获取点赞列表
 */

public class GetPriaseList extends BaseDataPageImpl<PriaseRecord> {
}
