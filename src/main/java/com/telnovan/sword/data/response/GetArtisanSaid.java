/*
 * Response that pairs a product's display data with the technician's note and a push flag.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;

/**
 * 根据产品获取关联的小编说和是否推送朋友圈信息
 */

public class GetArtisanSaid extends BaseDataImpl {
    @Expose
    public String product_photo;    //小编展示产品主图
    @Expose
    public String product_name; //小编展示产品名称
    @Expose
    public int product_id;  //小编展示产品id
    /**
     * The price arrives as a string, so it is shown as sent with no numeric parsing.
     */
    @Expose
    public String price;    //小编展示产品价格
    @Expose
    public String artisan_said; // 技师小编说内容
    @Expose
    public boolean is_push; // 是否推送到朋友圈１：是　２：否
}
