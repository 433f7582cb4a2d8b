/*
 * Shop home page response that bundles the shop's counts and profile, report rows, banners,
 * extension content, an agent flag and two URL strings.
 */
package com.telnovan.sword.data.response;

import com.google.gson.annotations.Expose;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.data.entity.Banner;
import com.telnovan.sword.data.entity.ExtensionContent;
import com.telnovan.sword.data.entity.ReportDataItem;
import com.telnovan.sword.data.entity.ShopInfo;

import java.util.ArrayList;

/**
 * 获取商家店铺主页相关信息
 */

public class GetShopHomePage extends BaseDataImpl {
    @Expose
    public boolean is_agents; // 是否为推广员,true--是 false--否
    @Expose
    public ShopInfo shop;
    /**
     * Rows here are ReportDataItem, a different type from the DataCenterRowItem rows in
     * GetFlowReportForm.
     */
    @Expose
    public ArrayList<ReportDataItem> report_form;
    @Expose
    public ArrayList<Banner> banners;
    @Expose
    public ExtensionContent extension_content;
    @Expose
    public String preview_url; //保存二维码后返回给服务号的图片路径
    @Expose
    public String share_url; //商家店铺主页分享出去的地址
}
