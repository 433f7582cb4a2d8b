/*
 * Wraps each subclass screen in a shared frame. onCreate inflates base_activity, which holds a
 * navigation area and a content area. Overridable build hooks then fill the navigation bar's left,
 * title and right slots, and only after that does the subclass's onCreateView run. Subclasses put
 * their own layout into the content area through setContentViewBase, can stack background views
 * under the navigation bar, and can let content extend beneath it. Clicks on the navigation slots
 * arrive at onClick, where the left slot triggers back() and subclasses add cases for the others.
 */
package com.telnovan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovan.sword.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Activity基本类目...
 */
public abstract class BaseActivity extends SuperActivity implements View.OnClickListener {
    /**
     * 导航栏
     */
    private FrameLayout _navArea;
    /**
     * 内容区域
     */
    private FrameLayout _contentArea;
    /**
     * 导航栏显示区域
     */
    private View _navBefore;


    /**
     * 构建基本View
     */
    private final void _onCreateView() {
        // Uses the superclass setContentView to install the frame; the lookups below only work
        // once this layout is set.
        super.setContentView(com.telnovan.sword.R.layout.base_activity);
        _navArea = (FrameLayout) findViewById(com.telnovan.sword.R.id.activity_navigation);
        _contentArea = (FrameLayout) findViewById(com.telnovan.sword.R.id.activity_content);
        _navBefore = _navArea.findViewById(com.telnovan.sword.R.id.activity_navigation_befare);//默认自带导航栏显示区域

        LinearLayout navigationLeftLL = (LinearLayout) _navBefore.findViewById(com.telnovan.sword.R.id.activity_navigation_left);
        // The title layout is looked up in the whole navigation area, while the other slots are
        // looked up inside the default bar view.
        RelativeLayout navigationTitleRL = (RelativeLayout) _navArea.findViewById(com.telnovan.sword.R.id.activity_navigation_title_layout);
        TextView navigationTitleTV = (TextView) _navBefore.findViewById(com.telnovan.sword.R.id.activity_navigation_title);
        LinearLayout navigationRightLL = (LinearLayout) _navBefore.findViewById(com.telnovan.sword.R.id.activity_navigation_right);
        buildNavigationLeft(navigationLeftLL);
        buildNavigationTitle(navigationTitleTV);
        buildNavigationTitleLayout(navigationTitleRL);
        buildNavigationRight(navigationRightLL);
        _navBefore.setOnClickListener(this);
    }

    /**
     * Default left slot: a back arrow of d10 by d17 pixels with d16 padding on both sides. The
     * arrow duplicates its parent's state, so its selector background shows as pressed when the
     * whole LinearLayout is tapped. The click reaches onClick with the layout's id.
     */
    protected void buildNavigationLeft(LinearLayout ll) {
        ll.setPadding(res.getDimensionPixelOffset(com.telnovan.sword.R.dimen.d16), 0, res.getDimensionPixelOffset(com.telnovan.sword.R.dimen.d16), 0);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(res.getDimensionPixelOffset(com.telnovan.sword.R.dimen.d10), res.getDimensionPixelOffset(com.telnovan.sword.R.dimen.d17));
        ImageView backIv = new ImageView(this);
        backIv.setId(com.telnovan.sword.R.id.id_arrow_left);//添加ID
        backIv.setDuplicateParentStateEnabled(true);
        backIv.setLayoutParams(lp);
        backIv.setScaleType(ImageView.ScaleType.FIT_XY);
        backIv.setBackgroundResource(com.telnovan.sword.R.drawable.arrow_left_d_black_fps_gary_selector);
        ll.addView(backIv);
        ll.setOnClickListener(this);
    }

    protected void buildNavigationTitleLayout(RelativeLayout rl) {

    }

    protected void buildNavigationTitle(TextView tv) {
        tv.setOnClickListener(this);
    }

    protected void buildNavigationRight(LinearLayout ll) {
        ll.setOnClickListener(this);
    }

    @Override
    protected int getChildType() {
        return 1;
    }

    @Override
    public void onClick(View v) {
        // Only the left slot is handled here; clicks on the title and right slots reach this
        // switch but do nothing unless a subclass overrides onClick.
        switch (v.getId()) {
            case com.telnovan.sword.R.id.activity_navigation_left:
                back();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame is built after super.onCreate and before the subclass's onCreateView, so
        // subclass code can already call setContentViewBase and find navigation views.
        _onCreateView();
        super.flowLog("onCreateView");
        onCreateView();
    }

    /**
     * 设置主题View...
     */
    protected final void setContentViewBase(@LayoutRes int layoutId) {
        // Inflated with no parent, so the XML root's layout params are dropped; the single-view
        // form below then applies MATCH_PARENT in both directions.
        setContentViewBase(inflater.inflate(layoutId, null));
    }

    /**
     * 设置主题View
     */
    protected final void setContentViewBase(View view) {
        setContentViewBase(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置主题View...
     */
    protected final void setContentViewBase(View view, ViewGroup.LayoutParams params) {
        // Clearing first means each call replaces the content instead of stacking a second layout.
        _contentArea.removeAllViews();//删除所有的View，防止套娃
        _contentArea.addView(view, params);
    }

    /**
     * 加载布局并插入到导航栏最底层作为背景
     */
    protected final View insertNavigationBackground(@LayoutRes int layoutId) {
        // Inflated against the navigation area so its layout params fit, but not attached here;
        // the single-argument form attaches it.
        View view = inflater.inflate(layoutId, _navArea, false);
        insertNavigationBackground(view);
        return view;
    }

    /**
     * 插入导航背景，插入N次，会产生N个View
     */
    protected final void insertNavigationBackground(View view) {
        // Index 0 places the view behind the existing navigation children, so it draws as a
        // background.
        _navArea.addView(view, 0);
    }

    /**
     * 取消内容区域位于导航栏下方的规则，使内容延伸到导航栏下
     */
    protected final void setNavigationFold() {
        // The cast requires the content area's parent to be a RelativeLayout; without the BELOW
        // rule the content starts at the top and the navigation bar overlaps it.
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) _contentArea.getLayoutParams();
        contentLayoutParams.removeRule(RelativeLayout.BELOW);
        _contentArea.setLayoutParams(contentLayoutParams);
    }

    /**
     * 友盟SSO授权回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up the share service and forwards the result only when a single-sign-on handler is
        // registered for this request code; other results pass through untouched.
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
