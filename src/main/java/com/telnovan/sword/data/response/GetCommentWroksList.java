package com.telnovan.sword.data.response;

import com.telnovan.data.BaseDataPageImpl;
import com.telnovan.sword.data.entity.ArticleShareAndWork;

/**
 * 获取作品的评论列表
 */

public class GetCommentWroksList extends BaseDataPageImpl<ArticleShareAndWork> {
}
