package com.telnovan.config;

/**
 * Renaming a constant changes its name() and toString() string, and inserting one mid-list shifts
 * later ordinals.
 */
public enum Controller {

    salon,//理发店
    barber,//理发大师
    account,//用户账号
    global,//全局
    reserve,//发型师的预约
    shop,//专门操作商品分类
    market,//市场操作商品的控制器
    artisan,//发型师操作
    shopProduct,//理发店的商品
    artisanWorks,//理发大师作品
    reserveOrder,//预约
    artisanContent,//理发大师的内容
    shopProductGroup,//商品分组
    accountWallet,//我的钱包
    productOrder,//推广佣金 推广引流 代金券验证 引流模块
    common,//公共模块
    artisanCustomer,//理发势力圈
    productComment,//商品评论
    reserveComment,//预约评论
    dcenter,//设计中心
    feedback,//用户反馈信息
    shipping,//物流信息
    coupon;//全店优惠券
}
