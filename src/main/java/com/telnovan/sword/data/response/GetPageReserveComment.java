package com.telnovan.sword.data.response;

import com.telnovan.data.BaseDataPageImpl;
import com.telnovan.sword.data.entity.ServiceComment;

/**
 * 获取技师服务的评论列表
 */

public class GetPageReserveComment extends BaseDataPageImpl<ServiceComment> {
}
