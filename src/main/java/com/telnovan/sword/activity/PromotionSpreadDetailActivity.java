/*
 * Shows one coupon's detail page in a web view and puts an apply label in the navigation bar.
 * onCreateView finds the web view fragment, and buildNavigationRight adds the label and keeps its
 * container. onIntent uses both, so those two must run first. It reads the coupon, loads its
 * detail_url and hides the label when coupon_for_shop_id is non-zero. A tap on the right
 * navigation area sends the apply request, and a successful reply hides the label.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.Coupon;
import com.telnovan.sword.fragment.WebViewFragment;
import com.telnovan.sword.model.UMStatisticEvent;

import java.util.HashMap;

public class PromotionSpreadDetailActivity extends BaseActivity implements ServerTask.CallBack {
    /**
     * Detail URL of the current coupon, set in onIntent.
     */
    private String             url = "";
    WebViewFragment            webviewFragment;

    private static final String kCouponKey = "coupon";     // 优惠对象的键
    private Coupon              coupon;
    /**
     * Kept so that onIntent and a successful apply can hide the apply label.
     */
    private LinearLayout        navRight;

    /**
     * The coupon travels in the intent under kCouponKey and is read back in onIntent.
     */
    public static void startActivity(Activity activity, Coupon coupon) {
        Intent intent = new Intent(activity, PromotionSpreadDetailActivity.class);
        intent.putExtra(kCouponKey, coupon);
        startActivity(activity, intent);
    }

    /**
     * Sends the same saveCouponForShop request as the list screen's apply, with the clicked view
     * passed into the task.
     */
    private void toApply(View v) {
        UMStatisticEvent.onEvent(this, "promotion_apply");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("couponId", coupon.coupon_id);// 优惠劵ID
        ServerTask task = new ServerTask(Controller.coupon, Action.saveCouponForShop, v);
        ServerTask.asyncJson(this, task, params);// 开始发送申请优惠劵的请求
    }

    @Override
    protected void buildNavigationRight(LinearLayout navRight) {
        super.buildNavigationRight(navRight);
        this.navRight = navRight;
        TextView textView = new TextView(this);// 创建显示类
        textView.setText(R.string.apply);// 申请优惠
        textView.setTextColor(res.getColor(R.color.c_ffa55c));// 设置文本颜色
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.s16));// 设置文本大小
        // The same d16 dimension, cut down to whole pixels, is used for both the left and right
        // padding.
        int padding = (int) res.getDimension(R.dimen.d16);// 设置距离
        textView.setPadding(padding, 0, padding, 0);// 设置内边距
        navRight.addView(textView);// 将显示类添加到右边的线性视图中
    }

    @Override
    protected void buildNavigationTitle(TextView activity_navigation_title) {
        activity_navigation_title.setText(R.string.detail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_navigation_right:// 右按钮
                toApply(v);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreateView() {
        setContentViewBase(R.layout.tdc_webview_activity);
        webviewFragment = (WebViewFragment) findFragmentById(R.id.webview_fragment);
        
    }

    @Override
    protected void onIntent(Intent intent) {
        coupon = (Coupon) intent.getSerializableExtra(kCouponKey);
        url = coupon.detail_url;
        webviewFragment.loadURL(url);
        // A non-zero coupon_for_shop_id hides the apply label, and zero keeps it visible.
        if (coupon.coupon_for_shop_id != 0) {// 已经申请的优惠劵
            navRight.setVisibility(View.GONE);// 隐藏右边的文本视图
        }
    }

    @Override
    public void onServerError(Action action, long id, Object... args) {
        // Every failed request shows the same network error toast.
        showCenterThoast(R.string.network_error);
    }

    @Override
    public void onServerSuccess(Action action, Object result, long id, Object... args) throws Exception {
        switch (action) {
            case saveCouponForShop:// 申请优惠劵
                BaseDataImpl saveCouponForShop = (BaseDataImpl) result;
                if (saveCouponForShop.isSuccess()) {
                    showCenterThoast(R.string.apply_success);// 申请成功
                    // Hiding the label stops a second apply from this screen.
                    navRight.setVisibility(View.GONE);// 隐藏
                } else {
                    showCenterThoast(saveCouponForShop.getError());// 申请失败
                }
                break;
            default:
                break;
        }
    }
}
