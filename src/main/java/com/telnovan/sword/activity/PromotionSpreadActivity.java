/*
 * Shows marketing coupons in one scrolling list with two sections. The header holds the shop's
 * joined coupons, fetched as the first three and rendered by listViewBuilder into
 * childLinearLayout. Below it, a paged recommended list is driven by listViewHelper with
 * load-more. onResume calls getData, which sends both requests. onServerSuccess routes their
 * results to updateShopCouponList and updateSalesPromotionCouponList. Adapter callbacks apply for
 * a coupon, toggle it online, open its detail or share it, and a successful apply or toggle
 * reloads both sections. The last recommended response is kept so load-more can work out the next
 * page.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.config.Directory;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.R;
import com.telnovan.sword.adapter.PromotionJoinedListAdapter;
import com.telnovan.sword.adapter.PromotionRecommendListAdapter;
import com.telnovan.sword.data.dialog.ShareStoreDialog;
import com.telnovan.sword.data.entity.Coupon;
import com.telnovan.sword.data.response.GetShopCouponList;
import com.telnovan.sword.model.LoginModel;
import com.telnovan.sword.model.UMStatisticEvent;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.util.ToastUtil;
import com.telnovan.view.list.ListView;
import com.telnovan.view.list.ListViewBuilder;
import com.telnovan.view.list.ListViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PromotionSpreadActivity extends BaseActivity implements ServerTask.CallBack,
        PromotionRecommendListAdapter.OnClickPRListBtnListener, PromotionJoinedListAdapter.OnClickPJListBtnListener {

    private ListView                 listView;                                   // 列表
    private ListViewHelper           listViewHelper;                             // 列表帮助类
    private ListViewBuilder          listViewBuilder;                            // 列表构造器
    /**
     * Filled by listViewBuilder with joined coupons. It also receives the empty placeholder or the
     * more link.
     */
    private LinearLayout             childLinearLayout;                          // 参加中的优惠的子视图
    /**
     * Last recommended-list response, stored even when it failed. onLoadMore reads its page
     * number.
     */
    private GetShopCouponList        getSalesPromotionCouponList;                // 获取营销优惠劵列表
    /**
     * Hidden whenever the recommended list reports zero records.
     */
    private TextView                 recommendedTitle;                           // 优惠劵标题
    /**
     * Replaced with a new dialog on every onClickSpread call.
     */
    private ShareStoreDialog         dialog;                                     // 分享对话框

    /**
     * Header layout from top to bottom: spacer, joined title, childLinearLayout, spacer,
     * recommended title. It also creates listViewBuilder bound to childLinearLayout, so it must
     * run before any updateShopCouponList. listView must already be set, because it is the parent
     * for inflation.
     */
    private View createHeadView() {
        // 创建顶部视图
        LinearLayout topView = (LinearLayout) inflater.inflate(R.layout.linearlayout, listView, false);
        topView.setOrientation(LinearLayout.VERTICAL);// 线性全局
        topView.addView(inflater.inflate(R.layout.global_zone_16_f0f1f2, topView, false));

        // 参加中的营销活动
        View titleJoinedView = inflater.inflate(R.layout.promotion_spread_title_part, topView, false);
        topView.addView(titleJoinedView);
        TextView titleJoined = (TextView) titleJoinedView.findViewById(R.id.title);
        titleJoined.setText(R.string.joined_activities);

        // 参加的营销优惠活动列表
        childLinearLayout = (LinearLayout) inflater.inflate(R.layout.linearlayout, topView, false);
        childLinearLayout.setOrientation(LinearLayout.VERTICAL);// 线性全局
        topView.addView(childLinearLayout);

        topView.addView(inflater.inflate(R.layout.global_zone_16_f0f1f2, topView, false));

        // 为您推荐的营销活动
        recommendedTitle = (TextView) inflater.inflate(R.layout.promotion_spread_title_part, topView, false);
        topView.addView(recommendedTitle);
        recommendedTitle.setText(R.string.promotions_recommended);

        // 参加的营销活动列表构造器
        listViewBuilder = new ListViewBuilder(this, childLinearLayout, null, R.layout.promotion_joined_list_item,
                new PromotionJoinedListAdapter(this));
        return topView;
    }

    /**
     * 获取营销优惠
     */
    private void getData() {
        // 获取参加了的营销活动列表
        getShopCouponList();
        // 获取为你推荐的营销活动列表
        getSalesPromotionCouponList(1, true);
    }

    /**
     * 获取营销优惠劵列表
     * @param pageNum 获取的营销优惠劵列表的当前页数
     * @param isLoadingProgressDialog 是否载入进度对话框
     */
    private void getSalesPromotionCouponList(int pageNum, boolean isLoadingProgressDialog) {
        // Only the page number is sent. The progress flag is passed straight through, and
        // load-more passes false so paging shows no dialog.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageNum", pageNum);
        ServerTask task = new ServerTask(Controller.coupon, Action.getSalesPromotionCouponList,
                GetShopCouponList.class);
        ServerTask.asyncJson(this, task, params, isLoadingProgressDialog);
    }

    /**
     * 获取参加的优惠的营销优惠劵
     */
    private void getShopCouponList() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Always asks for page 1 with size 3, so the header shows at most three joined coupons.
        // hasNextPage then decides whether a more link is added.
        params.put("pageNum", 1);
        params.put("pageSize", 3);
        ServerTask task = new ServerTask(Controller.coupon, Action.getShopCouponList, GetShopCouponList.class);
        ServerTask.asyncJson(this, task, params);
    }

    /**
     * 使列表滚动到顶部
     */
    private void scrollToTop() {
        listViewHelper.scrollToTop();
    }

    public static void startActivity(Activity activity) {
        startActivity(activity, new Intent(activity, PromotionSpreadActivity.class));
    }

    /**
     * 更新营销优惠劵列表
     */
    private void updateSalesPromotionCouponList() {
        // A total of zero hides the title, replaces the data with an empty list and passes false
        // to pullReset, so no further load-more happens. Otherwise pullReset gets hasNextPage. The
        // list is replaced on the first page and appended to on later ones; for example, page 2
        // adds to the rows of page 1.
        if (getSalesPromotionCouponList.getTotalRecord() == 0) {
            recommendedTitle.setVisibility(View.GONE);
            listViewHelper.appendDataList(new ArrayList(), true);
            listViewHelper.notifyDataSetChanged();
            listViewHelper.pullReset(false);
        } else {
            recommendedTitle.setVisibility(View.VISIBLE);
            listViewHelper.pullReset(getSalesPromotionCouponList.hasNextPage());
            listViewHelper.appendDataList(getSalesPromotionCouponList.getList(),
                    getSalesPromotionCouponList.isFirstPage());
            listViewHelper.notifyDataSetChanged();
        }
    }

    /**
     * 更新营销优惠劵
     * @param getShopCouponList
     */
    private void updateShopCouponList(GetShopCouponList getShopCouponList) {
        // With zero records the builder's list is emptied and a no-joined placeholder view is
        // added. Otherwise the list is replaced by the new page, and a more link is added when
        // another page exists. That link's clicks go to this activity's onClick.
        if (getShopCouponList.getTotalRecord() == 0) {
            listViewBuilder.appendDataList(new ArrayList(), true);
            View view = inflater.inflate(R.layout.no_joined_promotion, childLinearLayout, false);
            childLinearLayout.addView(view);
        } else {
            listViewBuilder.appendDataList(getShopCouponList.getList(), true);
            listViewBuilder.notifyDataSetChanged(true);
            if (getShopCouponList.hasNextPage()) {
                TextView textView = (TextView) inflater.inflate(R.layout.more_textview, childLinearLayout, false);
                textView.setOnClickListener(this);
                childLinearLayout.addView(textView);
            }
        }
    }

    @Override
    protected void buildNavigationTitle(TextView activity_navigation_title) {
        super.buildNavigationTitle(activity_navigation_title);
        activity_navigation_title.setText(R.string.promotion_spread);
    }

    /**
     * A tap on the navigation title scrolls the list back to the top, and R.id.more opens the full
     * joined list. Other ids go to the base class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_navigation_title:
                scrollToTop();
                break;
            case R.id.more:
                AllPromotionJoinedActivity.startActivity(this);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 申请优惠
     */
    @Override
    public void onClickApply(View v, Coupon coupon) {
        UMStatisticEvent.onEvent(this, "promotion_apply");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("couponId", coupon.coupon_id);
        ServerTask task = new ServerTask(Controller.coupon, Action.saveCouponForShop, v);
        ServerTask.asyncJson(this, task, params);
    }

    /**
     * 点击查看详情
     */
    @Override
    public void onClickDetail(Coupon coupon) {
        UMStatisticEvent.onEvent(this, "promotion_detail");
        PromotionSpreadDetailActivity.startActivity(this, coupon);
    }

    /**
     * 点击上线或下线
     */
    @Override
    public void onClickOnline(Coupon coupon) {
        // isOnline is sent as true only when cou_status is 2, and any other status sends false.
        // The coupon is passed as an extra task argument and comes back as args[0] in
        // onServerSuccess.
        if (coupon.cou_status == 2) {
            UMStatisticEvent.onEvent(this, "promotion_on");
        } else {
            UMStatisticEvent.onEvent(this, "promotion_out");
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("couponForShopId", coupon.coupon_for_shop_id);
        params.put("isOnline", coupon.cou_status == 2 ? true : false);
        ServerTask task = new ServerTask(Controller.coupon, Action.updateIsOnline);
        ServerTask.asyncJson(this, task, params, true, 0L, coupon);
    }

    /**
     * 点击设置推广
     */
    @Override
    public void onClickSpread(Coupon coupon) {
        UMStatisticEvent.onEvent(this, "promotion_share");
        // The share image is the cached account photo file when one exists. Otherwise a File is
        // built from the photo's complete URL.
        dialog = new ShareStoreDialog(this, coupon.common_detail_url);
        dialog.qrcodeTitle = getString(R.string.scan_the_following_two_dimensional_code_you_can_receive_my_shop_benefits);
        File photoFile = ImageLoadUtil.getCachedFile(Directory.photo, LoginModel.getInstance().getCurrentAccount().account_photo);
        if (photoFile == null) {
            photoFile = new File(ImageLoadUtil.getCompleteURL(LoginModel.getInstance().getCurrentAccount().account_photo));
        }
        dialog.setShareImage(photoFile);
        dialog.setLink(coupon.common_detail_url);
        dialog.setTitle(coupon.coupon_title);
        dialog.setContent(coupon.extension_content);
        dialog.show();
    }

    @Override
    protected void onCreateView() {
        // 设置布局
        setContentViewBase(R.layout.listview);
        // 初始化参数
        listView = (ListView) findViewById(R.id.listView);
        listView.setBackgroundColor(res.getColor(R.color.c_f0f1f2));

        // 列表帮助类
        listViewHelper = new ListViewHelper(this, listView, R.layout.promotion_recommend_list_item,
                new PromotionRecommendListAdapter(this));
        // 添加顶部视图
        listViewHelper.addHeaderView(createHeadView());
        // 开放刷新和加载更多状态
        listViewHelper.openRefreshAndLoadMore(new ListView.CallBack() {
            @Override
            public boolean isOpenRefresh() {
                return false;
            }

            @Override
            public boolean isOpenLoadMore() {
                return true;
            }

            @Override
            public void onLoadMore() {
                // 加载下一页
                int pageNum = getSalesPromotionCouponList.getPageNumber() + 1;
                getSalesPromotionCouponList(pageNum, false);
            }

            @Override
            public void onRefresh() {
            }
        });
        // listViewHelper is refreshed while still empty; rows arrive only after the requests sent
        // in onResume.
        listViewHelper.notifyDataSetChanged();
    }

    @Override
    protected void onIntent(Intent intent) {
    }

    @Override
    protected void onResume() {
        // Both sections are reloaded on every resume, so coming back from the detail or full-list
        // screens shows fresh data.
        super.onResume();
        getData();
    }

    @Override
    public void onServerError(Action action, long id, Object... args) {
        // A failed recommended-list request only resets the load-more state, silently. Any other
        // failure shows a network error toast.
        switch (action) {
            case getSalesPromotionCouponList:// 获取定制销售优惠劵
                listViewHelper.pullReset(false);
                break;
            default:
                showCenterThoast(R.string.network_error);
                break;
        }
    }

    @Override
    public void onServerSuccess(Action action, Object result, long id, Object... args) throws Exception {
        switch (action) {
            case getShopCouponList: {// 获取优惠劵列表
                GetShopCouponList getShopCouponList = (GetShopCouponList) result;
                if (getShopCouponList.isSuccess()) {
                    updateShopCouponList(getShopCouponList);
                } else {
                    ToastUtil.showLongToastCenter(getShopCouponList.getError());
                }
            }
                break;
            case getSalesPromotionCouponList:// 获取定制销售优惠劵
                // Stored before the success check, so a later load-more counts from this
                // response's page number even after a failure.
                this.getSalesPromotionCouponList = (GetShopCouponList) result;
                if (this.getSalesPromotionCouponList.isSuccess()) {
                    updateSalesPromotionCouponList();
                } else {
                    listViewHelper.pullReset(false);
                    ToastUtil.showLongToastCenter(this.getSalesPromotionCouponList.getError());
                }
                break;
            case saveCouponForShop: {// 申请成功
                BaseDataImpl saveCouponForShop = (BaseDataImpl) result;
                if (saveCouponForShop.isSuccess()) {
                    showCenterThoast(R.string.apply_success);
                    getData();
                } else {
                    showCenterThoast(saveCouponForShop.getError());
                }
            }
                break;
            case updateIsOnline: {// 状态改变成功
                BaseDataImpl updateIsOnline = (BaseDataImpl) result;
                // The coupon is not changed locally, so cou_status still holds the value from
                // before the request. A value of 2 selects the online toast.
                Coupon coupon = (Coupon) args[0];
                if (updateIsOnline.isSuccess()) {
                    if (coupon.cou_status == 2) {
                        showCenterThoast(R.string.online_success1);
                    } else {
                        showCenterThoast(R.string.offline_success1);
                    }
                    getData();
                } else {
                    showCenterThoast(updateIsOnline.getError());
                }
            }
                break;
            default:
                break;
        }
    }
}
