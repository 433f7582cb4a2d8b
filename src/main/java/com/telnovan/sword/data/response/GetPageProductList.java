/*
 * Product search response that nests a page of Commodity items inside a plain response, next to a
 * brand list.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.data.BaseDataPageImpl;
import com.telnovan.sword.data.entity.Brand;
import com.telnovan.sword.data.entity.Commodity;

import java.util.List;

/**
 * 根据分类，关键字搜索，最近浏览或者价格条件查询相应商品列表
 */

public class GetPageProductList extends BaseDataImpl {

    @Expose
    public BaseDataPageImpl<Commodity> productList;
    /**
     * The key is the singular brand, but it holds a whole list of Brand entries.
     */
    @Expose
    public List<Brand> brand;
}
