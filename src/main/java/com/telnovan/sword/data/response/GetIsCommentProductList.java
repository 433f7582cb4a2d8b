/*
 * Paged response of Product items, with paging inherited from BaseDataPageImpl.
 */
package com.telnovan.sword.data.response;

import com.telnovan.data.BaseDataPageImpl;
import com.telnovan.sword.data.entity.Product;

public class GetIsCommentProductList extends BaseDataPageImpl<Product> {
}
