/*
 * Hosts the main screen: a ViewPager driven by a bottom tab bar with the home, customer and hot
 * sale fragments at tab indexes 0, 1 and 2. onCreateView draws the tab bar, binds it to the pager,
 * adds the fragments in that order and selects tab 0. onIntent reads an OPERATE extra to jump to a
 * tab and pass a code to its fragment. A broadcast receiver refreshes the home fragment on account
 * update or login, and returns to the login/register screen on logout.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.telnovan.activity.SuperActivity;
import com.telnovan.sword.R;
import com.telnovan.sword.fragment.HomepageFragment;
import com.telnovan.sword.fragment.HotSaleFragment;
import com.telnovan.sword.fragment.MyCustomerFragment;
import com.telnovan.sword.model.AppConfigManager;
import com.telnovan.sword.model.UMStatisticEvent;
import com.telnovan.util.ApkUtils;
import com.telnovan.view.tabbar.BottomTabbar;
import com.telnovan.view.tabbar.TabBar;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

public class RootActivity extends SuperActivity {

    private ViewPager content;
    private HomepageFragment homepageFragment;
    private MyCustomerFragment mycustomerFragment;
    private HotSaleFragment hotsaleFragment;
    private BottomTabbar tabbar;
    private FragmentManager fragmentManager;
    /**
     * Code sent to the customer fragment every time its tab is clicked.
     */
    private final int INIT_TAG = 999;
    /**
     * Extra key read by onIntent. Its values are the OPEN_ constants below, and an absent extra
     * reads as -1, which does nothing.
     */
    public static String OPERATE = "operate";

    public static final int OPEN_HOMEPAGE_OPERATE_GUIDE = 101;
    public static final int OPEN_CONTENT_MANAGE_PRAISE_RECORD = 204;

    /**
     * 添加fragment
     */
    private void addFragment() {
        // The order of adding fixes each fragment's tab index, and it must match the icon order in
        // setTabbarUI.
        homepageFragment = new HomepageFragment();
        tabbar.addFragment(homepageFragment);

        mycustomerFragment = new MyCustomerFragment();
        tabbar.addFragment(mycustomerFragment);

        hotsaleFragment = new HotSaleFragment();
        tabbar.addFragment(hotsaleFragment);
    }

    private void setTabbarUI() {

        // One icon per tab, in the same order as the fragments added in addFragment.
        int[] icon_resources = new int[] {
                R.drawable.homepage_selector, R.drawable.my_customer_selector,
                R.drawable.hot_sale_selector
        };
        tabbar.drawTabBar(icon_resources);

    }

    @Override
    protected BroadcastReceiver getBroadcastReceiver() {
        BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.telnovan.sword.update_account_info_action")) {
                    // Guards against a broadcast arriving while the fragment field is still unset.
                    if (homepageFragment != null)
                        homepageFragment.updateAccountInfo();
                } else if (action.equals("com.telnovan.sword.logout_action")) {
                    LoginRegisterActivity.startActivity(RootActivity.this);
                    RootActivity.this.finish();
                } else if (action.equals("com.telnovan.sword.login_action")) {
                    if (homepageFragment != null)
                        homepageFragment.sendGetShopHomepageRequest(true);
                }
            }
        };
        IntentFilter ins = new IntentFilter();
        ins.addAction("com.telnovan.sword.update_account_info_action");
        ins.addAction("com.telnovan.sword.logout_action");
        ins.addAction("com.telnovan.sword.login_action");
        this.registerReceiver(receiver, ins);
        return receiver;
    }

    public static void startActivity(int operate, Activity context) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(OPERATE, operate);
        startActivity(context, intent);
    }

    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, RootActivity.class);
        startActivity(context, intent);
    }

    public static void startActivity(Activity context, int flag) {
        // Starts nothing and never reads flag. It switches to tab 2 only when context is already a
        // RootActivity; any other context is left as it is.
        if (context instanceof  RootActivity) {
            ((RootActivity) context).selectedTabItem(2);
        }
    }


    @Override
    protected boolean isOpenSlidingClose() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 在Activity中，为SDK添加以下代码
         */
        UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService("com.umeng.share")
                .getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.root_activity);
        content = (ViewPager) findViewById(R.id.content);
        tabbar = new BottomTabbar(RootActivity.this,
                (LinearLayout) findViewById(R.id.tabbar),
                new TabBar.CallBack() {

                    @Override
                    public void onClick(int which) {
                        // Each tab click logs a statistics event, and the customer tab also sends
                        // INIT_TAG to its fragment.
                        switch (which) {
                            case 0:
                                UMStatisticEvent.onEvent(RootActivity.this, "menu_home");
                                break;
                            case 1:
                                mycustomerFragment.sendData(INIT_TAG);
                                UMStatisticEvent.onEvent(RootActivity.this, "home_customer");
                                break;
                            case 2:
                                UMStatisticEvent.onEvent(RootActivity.this, "menu_goods");
                                break;
                        }
                    }
                });
        // Icons are drawn before the pager is bound and the fragments added. Selecting tab 0 comes
        // last, once all three fragments exist.
        setTabbarUI();
        fragmentManager = getSupportFragmentManager();
        tabbar.setViewPager(content, fragmentManager);
        addFragment();
        tabbar.selectedItem(0);
        ApkUtils.checkSoftVersion(this);
    }

    @Override
    protected void onIntent(Intent intent) {
        // 101 shows the home tab and sends it 1; 204 shows the customer tab and sends it 4; any
        // other value leaves the current tab.
        switch (intent.getIntExtra(OPERATE, -1)) {
            case OPEN_HOMEPAGE_OPERATE_GUIDE:
                tabbar.selectedItem(0);
                homepageFragment.sendData(1);
                break;
            case OPEN_CONTENT_MANAGE_PRAISE_RECORD:
                tabbar.selectedItem(1);
                mycustomerFragment.sendData(4);
                break;
        }

        AppConfigManager.getInstance();
    }

    public void selectedTabItem(int flag) {
        // Index follows the addFragment order: 0 home, 1 customers, 2 hot sale.
        tabbar.selectedItem(flag);
    }

}
