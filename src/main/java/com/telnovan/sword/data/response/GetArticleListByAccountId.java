/*
 * Paged response of ArticleShareAndWork items, with paging inherited from BaseDataPageImpl.
 */
package com.telnovan.sword.data.response;

import com.telnovan.data.BaseDataPageImpl;
import com.telnovan.sword.data.entity.ArticleShareAndWork;

public class GetArticleListByAccountId extends BaseDataPageImpl<ArticleShareAndWork> {
}
