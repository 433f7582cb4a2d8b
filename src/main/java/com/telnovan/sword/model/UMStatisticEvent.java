/*
 * Defines the event IDs this app reports to the MobclickAgent analytics library, and two static
 * helpers that send them. The constants are grouped by screen area: account, goods management,
 * promotion, publishing, content management, customers, the home page, the goods menu, the bottom
 * menus, the personal page, login and registration, and the launch page. A caller passes one of
 * these strings and a Context to onEvent, optionally with a map of extra attributes. Both helpers
 * hand their arguments straight to MobclickAgent.onEvent and keep no state between calls.
 */
package com.telnovan.sword.model;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Holds only static members, so it needs no instance. Each constant's string value, not its Java
 * name, is what reaches the analytics call. Renaming a constant changes nothing that gets
 * reported, but changing its value reports the action under a different event ID from then on.
 * Every value here is distinct, so no two UI actions share an ID, and any new constant needs a
 * value not already taken by another group.
 */
public class UMStatisticEvent {

    //账号菜单

    /**账号-账单*/
    public static final String EVENT_ACCOUNT_BILL = "account_bill";
    /**账号-现金*/
    public static final String EVENT_ACCOUNT_CASH = "account_cash";
    /**账号-短信*/
    public static final String EVENT_ACCOUNT_SMS = "account_sms";
    /**服务提交*/
    public static final String EVENT_SERVICE_COMMIT = "service_commit";

    //商品管理

    /**商品管理-一键预览*/
    public static final String EVENT_GOODMNG_PREVIEW = "goodmng_preview";
    /**商品管理-查看评论*/
    public static final String EVENT_GOODMNG_COMMENT = "goodmng_comment";
    /**商品管理-分享商品*/
    public static final String EVENT_GOODMNG_SHARE = "goodmng_share";
    /**商品管理-一键上架*/
    public static final String EVENT_GOODMNG_ON = "goodmng_on";
    /**商品管理-一键下架*/
    public static final String EVENT_GOODMNG_OUT = "goodmng_out";
    /**商品管理-更多操作*/
    public static final String EVENT_GOODMNG_MORE = "goodmng_more";
    /**商品管理-快速分组*/
    public static final String EVENT_GOODMNG_GROUP = "goodmng_group";
    /**商品管理-批量调价*/
    public static final String EVENT_GOODMNG_BATCH = "goodmng_batch";

    //推广管理

    /**推广管理-推广详情*/
    public static final String EVENT_PROMOTION_DETAIL = "promotion_detail";
    /**推广管理-报名入口*/
    public static final String EVENT_PROMOTION_APPLY = "promotion_apply";
    /**推广管理-分享*/
    public static final String EVENT_PROMOTION_SHARE = "promotion_share";
    /**推广管理-上架按钮*/
    public static final String EVENT_PROMOTION_ON = "promotion_on";
    /**推广管理-下架按钮*/
    public static final String EVENT_PROMOTION_OUT = "promotion_out";

    //发布

    /**发布-预览首页*/
    public static final String EVENT_PUBLISH_PRE_HOME = "publish_pre_home";
    /**发布-预览内容管理*/
    public static final String EVENT_PUBLISH_PRE_CONTENTM = "publish_pre_contentm";
    /**发布-预览分享*/
    public static final String EVENT_PUBLISH_PRE_SHARE = "publish_pre_share";

    //内容管理

    /**内容管理-删除*/
    public static final String EVENT_CONTENT_DELETE = "content_delete";
    /**内容管理-编辑*/
    public static final String EVENT_CONTENT_EDIT = "content_edit";
    /**内容管理-点赞*/
    public static final String EVENT_CONTENT_PRAISE = "content_praise";
    /**内容管理-分享*/
    public static final String EVENT_CONTENT_SHARE = "content_share";
    /**内容管理-内容详情*/
    public static final String EVENT_CONTENT_DETAIL = "content_detail";
    /**内容管理-更多推荐*/
    public static final String EVENT_CONTENT_RECOMMEND = "content_recommend";

    //客户菜单

    /**客户-banner*/
    public static final String EVENT_CUSTOMER_BANNER = "customer_banner";
    /**客户-标签*/
    public static final String EVENT_CUSTOMER_TAG = "customer_tag";
    /**客户-商品按钮*/
    public static final String EVENT_CUSTOMER_GOODS = "customer_goods";
    /**客户-点赞*/
    public static final String EVENT_CUSTOMER_PRAISE = "customer_praise";
    /**客户-一键设置标签*/
    public static final String EVENT_CUSTOMER_SETTAG = "customer_settag";
    /**客户-客户列表*/
    public static final String EVENT_CUSTOMER_SERVICE = "customer_service";
    /**客户-客户详情*/
    public static final String EVENT_CUSTOMER_DETAIL = "customer_detail";
    /**客户-客户改名*/
    public static final String EVENT_CUSTOMER_EDITNAME = "customer_editname";
    /**客户-新增客户*/
    public static final String EVENT_CUSTOMER_ADD = "customer_add";

    //首页

    /**首页-商品管理*/
    public static final String EVENT_HOME_GOODMNG = "home_goodmng";
    /**首页-发布*/
    public static final String EVENT_HOME_PUBLISH = "home_publish";
    /**首页-服务管理*/
    public static final String EVENT_HOME_SERVICEMNG = "home_servicemng";
    /**首页-商品分发*/
    public static final String EVENT_HOME_GOODDISTR = "home_gooddistr";
    /**首页-预览*/
    public static final String EVENT_HOME_PREVIEW = "home_preview";
    /**首页-分享*/
    public static final String EVENT_HOME_SHARE = "home_share";
    /**首页-推广*/
    public static final String EVENT_HOME_PROMOTION = "home_promotion";
    /**首页-内容管理*/
    public static final String EVENT_HOME_CONTENTMNG = "home_contentmng";
    /**首页-评论管理*/
    public static final String EVENT_HOME_COMMENT = "home_comment";
    /**首页-订单管理*/
    public static final String EVENT_HOME_ORDER = "home_order";
    /**首页-商店管理*/
    public static final String EVENT_HOME_STROREMNG = "home_storemng";
    /**首页-客户服务*/
    public static final String EVENT_HOME_CUSTOMERSER = "home_customerser";
    /**首页-财务* */
    public static final String EVENT_HOME_ACCOUNT = "home_account";
    /**首页-数据* */
    public static final String EVENT_HOME_DATA = "home_data";
    /**首页-更多设置***/
    public static final String EVENT_HOME_MORESET = "home_moreset";
    /**首页-banner***/
    public static final String EVENT_HOME_BANNER = "home_banner";
    /**首页-头像***/
    public static final String EVENT_HOME_FAVICON = "home_favicon";

    /**发布作品**/
    public static final String EVENT_HOME_PUB_WORK = "home_pub_work";
    /**发布商品**/
    public static final String EVENT_HOME_PUB_GOODS = "home_pub_goods";
    /**发布图片**/
    public static final String EVENT_HOME_PUB_PIC = "home_pub_pic";

    //商品菜单

    /**商品-商品详情*/
    public static final String EVENT_GOODS_DETAIL = "goods_detail";
    /**商品-商品管理*/
    public static final String EVENT_GOODS_GOODMNG = "goods_goodmng";
    /**商品-推销员*/
    public static final String EVENT_GOODS_AGENT_CHANN = "goods_agent_chann";
    /**商品-代言人*/
    public static final String EVENT_GOODS_AGENT_DETAIL = "goods_agent_detail";
    /**商品-取消代言*/
    public static final String EVENT_GOODS_AGENT_CANCEL = "goods_agent_cancel";
    /**商品-分享*/
    public static final String EVENT_GOODS_SHARE = "goods_share";
    /**商品-评论*/
    public static final String EVENT_GOODS_COMMENT = "goods_comment";
    /**商品-热门品牌*/
    public static final String EVENT_GOODS_HOTBRAND = "goods_hotbrand";

    //菜单
    /**首页菜单*/
    public static final String EVENT_MENU_HOME = "menu_home";
    /**客户菜单*/
    public static final String EVENT_MENU_CUSTOMER = "home_customer";
    /**商品菜单*/
    public static final String EVENT_MENU_GOODS = "menu_goods";

    //我的

    /**我的-实名认证*/
    public static final String EVENT_MY_IDMNG = "my_idmng";
    /**我的-专业认证*/
    public static final String EVENT_MY_PROFESSIONAL = "my_professional";
    /**我的-退出*/
    public static final String EVENT_MY_QUIT = "my_quit";
    /**我的-分享*/
    public static final String EVENT_MY_SHARE = "my_share";
    /**我的-关于我们*/
    public static final String EVENT_MY_ABOUTUS = "my_aboutus";

    //注册登录页

    /**登录界面-语音登录*/
    public static final String EVENT_LOGIN_VOICE = "login_voice";
    /**登录界面-免密登录*/
    public static final String EVENT_LOGIN_SMS = "login_sms";
    /**注册界面-获取验证码*/
    public static final String EVENT_REGIS_SMS = "regis_sms";
    /**注册界面-手机号码不接收验证码*/
    public static final String EVENT_REGIS_PHONENUM = "regis_phonenum";
    /**注册界面-昵称未生效*/
    public static final String EVENT_REGIS_NICKNAME = "regis_nickname";
    /**注册界面-头像未生效*/
    public static final String EVENT_REGIS_FAVICON = "regis_favicon";
    /**注册界面-专业未生效*/
    public static final String EVENT_REGIS_PROFESSION = "regis_profession";

    //启动首页

    /**启动首页-登录注册*/
    public static final String EVENT_LOADING_LOGIN = "loading_login";
    /**启动首页-登录注册*/
    public static final String EVENT_LOADING_REGIS = "loading_regis";

    /**
     * Records one occurrence of eventId with no attributes. The context goes unchanged to
     * MobclickAgent. The method returns nothing, so the caller gets no sign of whether the event
     * was stored or sent.
     */
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * Works like the two-argument form but also attaches map as the event's key/value attributes.
     * For example, a map holding "from" → "home" with EVENT_GOODS_SHARE records a goods share
     * together with where it started. Keys and values are strings only, so numbers must be
     * converted before they are put in the map.
     */
    public static void onEvent(Context context, String eventId, HashMap<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

}
