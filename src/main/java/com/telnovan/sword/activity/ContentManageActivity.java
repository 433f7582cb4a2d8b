/*
 * Shows a content-management screen where a tab bar drives a ViewPager of
 * WorkGoodsImageTextShareFragment pages: three for agents and two otherwise, as reported by
 * AppConfigManager. onCreateView draws the tab labels and binds the pager to the tab bar.
 * addFragment then creates the pages in the same order as the labels, and the first tab is
 * selected. A click on the right navigation view logs an event and opens RootActivity with 204. A
 * REQUEST_CODE result with RESULT_OK calls sendData(1) on the goods page again.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.activity.BaseActivity;
import com.telnovan.sword.R;
import com.telnovan.sword.fragment.WorkGoodsImageTextShareFragment;
import com.telnovan.sword.model.AppConfigManager;
import com.telnovan.sword.model.UMStatisticEvent;
import com.telnovan.view.tabbar.TabBar;
import com.telnovan.view.tabbar.TabBarWhiteAndOrange;

public class ContentManageActivity extends BaseActivity implements View.OnClickListener{

    private TabBarWhiteAndOrange topbar;
    private ViewPager content;
    public static final String ACTION_CLICK_PRAISE_RECORD_BTN = "click_praise_record_btn";
    public static final int REQUEST_CODE = 199;
    private WorkGoodsImageTextShareFragment goodsRecommendFragment;
    private WorkGoodsImageTextShareFragment imageTextShareFragement;
    private WorkGoodsImageTextShareFragment myWorkFragment;

    public ContentManageActivity() {
    }

    @Override
    protected void onIntent(Intent intent) {
    }

    @Override
    protected void onCreateView() {
        setContentViewBase(R.layout.content_manage_activity);
        this.content = ((ViewPager) findViewById(R.id.content));
        // The callback body is empty, so a tab click does nothing extra here beyond what the tab
        // bar itself does.
        this.topbar = new TabBarWhiteAndOrange(this, ((LinearLayout) findViewById(R.id.tabbar)), new TabBar.CallBack()
        {
            @Override
            public void onClick(int idx) {}
        });
        this.fragmentManager = getSupportFragmentManager();

        // This agent check and the one in addFragment must agree, so that the number of labels
        // matches the number of pages added.
        if (AppConfigManager.getInstance().getIsAgent()) {
            topbar.drawTabBar(new String[]{this.res.getString(R.string.my_work), this.res.getString(R.string.goods_recommend), this.res.getString(R.string.image_text_recommend)});
        } else {
            topbar.drawTabBar(new String[]{this.res.getString(R.string.my_work), this.res.getString(R.string.image_text_recommend)});
        }
        // The pager is bound before addFragment adds pages and before selectedItem(0) picks the
        // first one.
        topbar.setViewPager(this.content, this.fragmentManager);
        addFragment();
        topbar.selectedItem(0);
    }

    /**
     * Pages are added in the same order as the labels, so tab and page positions line up. The
     * number given to sendData is fixed for each kind of page, not taken from the tab position.
     * For a non-agent, image-text sits at tab 1 but still gets 2.
     */
    private void addFragment() {
        myWorkFragment = new WorkGoodsImageTextShareFragment();
        topbar.addFragment(myWorkFragment);
        myWorkFragment.sendData(0);
        // the goods recommend tab only exists for agents
        if (AppConfigManager.getInstance().getIsAgent()) {
            goodsRecommendFragment = new WorkGoodsImageTextShareFragment();
            topbar.addFragment(goodsRecommendFragment);
            goodsRecommendFragment.sendData(1);
        }
        imageTextShareFragement = new WorkGoodsImageTextShareFragment();
        topbar.addFragment(imageTextShareFragement);
        imageTextShareFragement.sendData(2);
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ContentManageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void buildNavigationTitle(TextView titleText) {
        // Title clicks reach onClick below, which passes any id other than
        // activity_navigation_right to the base class.
        titleText.setOnClickListener(this);
        titleText.setText(R.string.content_manager);
    }

    @Override
    protected void buildNavigationRight(LinearLayout right) {
        super.buildNavigationRight(right);
        TextView rightText = new TextView(this);
        rightText.setText(R.string.praise_record);
        rightText.setTextColor(res.getColor(R.color.c_3f3f3f));
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.s16));
        int padding = (int) res.getDimension(R.dimen.d16);
        rightText.setPadding(padding, 0, padding, 0);
        right.addView(rightText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CODE results with RESULT_OK resend data, and the base class still receives
        // every result afterwards.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            goodsRecommendFragment.sendData(1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The right navigation view logs the content_praise event before RootActivity starts.
        // Every other id falls through to the base handler.
        switch (v.getId()) {
            case R.id.activity_navigation_right:
                UMStatisticEvent.onEvent(ContentManageActivity.this, "content_praise");
                RootActivity.startActivity(204, this);
                break;
            default:
                super.onClick(v);
                break;
        }

    }
}
