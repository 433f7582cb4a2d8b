package com.telnovan.sword.data.response;

import com.telnovan.data.BaseDataPageImpl;
import com.telnovan.sword.data.entity.CommodityComment;

/**
 * 获取商品评论列表
 */

public class GetPageProductComment extends BaseDataPageImpl<CommodityComment> {
}
