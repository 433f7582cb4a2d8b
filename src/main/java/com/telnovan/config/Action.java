package com.telnovan.config;

/**
 * Each constant's name() is its string form. Keep the names exactly as spelled, including
 * getProudctShareUrl. Inserting a constant anywhere but the end shifts ordinal() for every
 * constant after it.
 */
public enum Action {

    //商家版接口
    getHomePage,// 首页
    getSoft,// 更新信息
    getNearSalon,// 获取附近的商家
    getSN,// 是否存在
    getUserAccount,// 用户登录
    getReserve,//  获取可预约的发型师
    saveReserve,//发型师
    getAuthCode,// 获取验证码（用于修改银行卡信息，取出现金）
    getArtisanTypeList,//获取理发大师身份类型
    getShopHomePage,//获取理发店首页
    updateShop,// 编辑理发哟了
    updateAccount,// 设置理发师基本资料
    updateAccountPwd,// 重置密码（旧密码为空，直接重置密码，旧密码存在，修改密码）
    saveAccount, // 设置手机号（注册）
    saveArtisanType, // 申请加入（商家版）
    getPageProductList,// 只获取商品
    saveAgent,//引流计划下单成为理发店代理
    cancelAgent,//取消理发店代理协议
    saveArtisan,//申请成为发型师
    getPopularizeAddress,//获取推广地址
    getPreviewAddress,//获取使用预览地址
    saveArtisanSaid,//保存理发大师头像说明
    getUserProductList,// 获取商品列表（商家自己的，商家端展示商品列表）
    updateAgencyProductIsOnline,// 修改代理商品状态（上下架）
    updateAgencyProductIsNotOnline,// 切换商品库存状态（有货、无货）
    deleteAgencyProductByIds,//批量删除代理商品
    saveArtisanWorks,//发型师发布作品
    getPageArtisanReserveOrder,//获取 商家/发型师 预约订单的列表
    getDresserWorksSceneList,//获取发型师的作品的场景列表
    saveArticle,//发表一篇文章
    getShopProductGroupList,//获取分组的列表
    deleteProductGroup,//删除一个商品分组
    updateIsTop,//设置店铺推荐
    getProudctShareUrl,//获取商品分享地址
    saveProductGroup,//新增商品分组（一级与二级）
    editProductGroupOrShopProduct,//编辑商品分组（一级与二级）
    getArticleListByAccountId,//获取某个用户发表文章总数
    getContentWorksList,//内容与作品
    getIsCommentProductList,//获取可评论的商品数量
    getArtisanSaid,//获取理发大师头像说明
    deleteCommentProduct,//删除一个评论
    deleteArticleById,//删除一个文章
    deleteWorks,//删除作品
    updateWork2IndexRecommend,//作品申请近期作品
    getRecommendProductList,//用于添加作品的时候请求商品的       商品列表
    getArtisan,//用于添加作品/内容与作品/申请成为发型师的是否显示详细的发型师类型按钮
    getArtisanOrderList,//获取/发型师/预约订单列表
    createTwoDimensionCodeImage,//获取生成二维码图片的地址 （招募人才地址）
    getConfig,//获取配置文件信息
    getPraiseList,//获取 店铺/发型师/商品/作品 的点赞信息
    getPageProductComment,// 商品对应的评论页面
    getPageReserveComment,// 预约对应的评论列表
    getMyWallet,//获取我的钱包信息
    saveApplication,//申请兑换码以及申请提现
    getFlowReportForm,//我的钱包页面的值
    getTrafficReportForm,//我的钱包页面的信息
    getFlowList,//获取兑换码列表
    getTrafficList,//获取引流明细
    getWalletRecordList,//获取我的钱包的明细
    getArtisanCustomerDetail,//获取理发消费之星的资料
    getArtisanCustomerTag,//获取某个人的标签
    updateArtisanCustomerTag,//修改某个用户标签
    saveFeedback,//保存用户反馈信息
    getDetail,//获取详情
    saveArtisanCustomer,//新增或编辑一个客户
    getShopCouponList,//获取我的代金券列表
    getSalesPromotionCouponList,//获取优惠券列表
    saveCouponForShop,//保存优惠券（商家给用户发代金券）
    updateIsOnline,//发放/作废优惠券(商家后台)
    getCustomerConsumeList,//获取所有客户消费记录
    getCustomerConsumeListByTag,//获取标签里面的消费记录
    /**
     * Add new constants just before this semicolon so that existing ordinals stay the same.
     */
    updateArtisanCustomerRemarkName;//修改备注
}
