/*
 * Shows the artisan's orders in two modes, switched by tapping the two title texts. Goods orders
 * appear in a ViewPager under a five-tab bar. Service reservation orders appear in a paged list.
 * The SHOW_TAG extra in the launching intent picks the first mode, 0 for service and 1 for goods.
 * Each mode's views are built on first show and then kept, so switching back only changes
 * visibility and title colours. Service pages come back through ServerTask to onServerSuccess,
 * where result holds the latest page for load-more and for replacing or appending rows.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.sword.R;
import com.telnovan.sword.adapter.ServiceOrderItemAdapter;
import com.telnovan.sword.fragment.GoodsOrdersFragment;
import com.telnovan.sword.model.LoginModel;
import com.telnovan.view.list.ListView;
import com.telnovan.view.list.ListViewHelper;
import com.telnovan.view.tabbar.TabBar;
import com.telnovan.view.tabbar.TabBarWhiteAndOrange;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单页面
 */

public class OrdersActivity extends BaseActivity implements ServerTask.CallBack {
    /**
     * These are the values stored in currentShowing and passed as SHOW_TAG. They match the
     * literals 0 and 1 tested in onClick and onIntent.
     */
    public static final int IS_SHOW_SERVICE_ORDERS = 0;
    public static final int IS_SHOW_GOODS_ORDERS = 1;
    private LinearLayout tabBarLayout;
    private ViewPager viewPager;
    private RelativeLayout tabBarTotalLayout;

    /**
     * Set by the tab bar callback. Indices 0 to 3 are stored as clicked, and any other index,
     * including the fifth tab, stores 0.
     */
    private int selectIndex = 0;
    private TabBarWhiteAndOrange tabBar;

    private ListView serviceListView;
    private TextView tvServiceOrderTitle, tvGoodsOrderTitle;

    private GoodsOrdersFragment unpaidFragment;
    private GoodsOrdersFragment paidFragment;
    private GoodsOrdersFragment deliverFragment;
    private GoodsOrdersFragment finishFragment;
    private GoodsOrdersFragment changeReturnFragment;
    /**
     * Holds 0 while service orders show and 1 while goods orders show. It is -1 when the SHOW_TAG
     * extra was missing.
     */
    private int currentShowing;
    private ListViewHelper listViewHelper;
    /**
     * Also serves as a marker in initServiceOrderPager: while it is null, showing the service mode
     * creates a new list helper and requests page 1 again.
     */
    private GetPageArtisanReserveOrder result;

    /**
     * Page size sent with every service order request.
     */
    private int mPageSize = 10;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_service_order_title:
                // A mode is built only when the other mode is showing, so tapping the title of the
                // active mode does nothing here.
                if (currentShowing == 1) {
                    initServiceOrderPager();
                }
                break;
            case R.id.tv_goods_order_title:
                if (currentShowing == 0) {
                    initGoodsOrderPager();
                }
                break;
            default:
                break;
        }
        // This runs after every click, including the mode switches, so the base class can handle
        // its own ids.
        super.onClick(v);

    }


    @Override
    protected void onCreateView() {
        // Uses setContentView rather than setContentViewBase, and wires its own back area below.
        setContentView(R.layout.orders_activity);
        viewPager = (ViewPager) findViewById(R.id.content);
        tabBarLayout = (LinearLayout) findViewById(R.id.tab_bar_layout);
        tabBarTotalLayout = (RelativeLayout) findViewById(R.id.tab_bar_total_layout);
        serviceListView = (ListView) findViewById(R.id.service_listView);

        tvServiceOrderTitle = (TextView) findViewById(R.id.tv_service_order_title);
        tvServiceOrderTitle.setOnClickListener(this);
        tvGoodsOrderTitle = (TextView) findViewById(R.id.tv_goods_order_title);
        tvGoodsOrderTitle.setOnClickListener(this);
        // 返回
        findViewById(R.id.back_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onIntent(Intent intent) {
        // Any value other than 0 or 1, including the default -1, leaves both modes unbuilt until a
        // title is tapped.
        currentShowing = intent.getIntExtra("SHOW_TAG", -1);
        if (currentShowing == 1) { // 商品订单
            initGoodsOrderPager();
        } else if (currentShowing == 0) {
            initServiceOrderPager();// 服务订单
        }
    }

    /**
     * 商品订单页面
     */
    private void initGoodsOrderPager() {
        currentShowing = IS_SHOW_GOODS_ORDERS;
        tvServiceOrderTitle.setTextColor(res.getColor(R.color.c_3f3f3f));
        tvGoodsOrderTitle.setTextColor(res.getColor(R.color.c_ffa55c));
        viewPager.setVisibility(View.VISIBLE);
        tabBarTotalLayout.setVisibility(View.VISIBLE);
        serviceListView.setVisibility(View.GONE);

        // The tab bar, pager binding and fragments are created only on the first goods show. Later
        // shows only change visibility and colours.
        if (tabBar == null) {


            tabBar = new TabBarWhiteAndOrange(OrdersActivity.this, tabBarLayout, new TabBar.CallBack() {
                @Override
                public void onClick(int index) {
                    switch (index) {
                        case 0:
                            selectIndex = 0;
                            break;
                        case 1:
                            selectIndex = 1;
                            break;
                        case 2:
                            selectIndex = 2;
                            break;
                        case 3:
                            selectIndex = 3;
                            break;
                        default:
                            selectIndex = 0;
                            break;
                    }
                }
            });

            // Five titles, in the same order in which addFragments adds the fragments.
            tabBar.drawTabBar(new String[]{res.getString(R.string.none_payment), res.getString(R.string.paid), res.getString(R.string.delivery), res.getString(R.string.completed), res.getString(R.string.sales_return)});

            // The pager is attached before addFragments adds the fragments through the tab bar.
            tabBar.setViewPager(viewPager, fragmentManager);

            addFragments();
            // Selects index 1, the second tab, once all fragments exist.
            tabBar.selectedItem(1);


        }
    }


    private void addFragments() {

        // Returns early when all five fragments exist, so a repeat call adds nothing and sends no
        // data again.
        if (unpaidFragment != null && paidFragment != null && deliverFragment != null && finishFragment != null && changeReturnFragment != null) {
            return;

        }
        if (unpaidFragment == null) {
            unpaidFragment = new GoodsOrdersFragment();
            tabBar.addFragment(unpaidFragment);

        }
        if (paidFragment == null) {
            paidFragment = new GoodsOrdersFragment();
            tabBar.addFragment(paidFragment);

        }
        if (deliverFragment == null) {
            deliverFragment = new GoodsOrdersFragment();
            tabBar.addFragment(deliverFragment);

        }
        if (finishFragment == null) {
            finishFragment = new GoodsOrdersFragment();
            tabBar.addFragment(finishFragment);

        }
        if (changeReturnFragment == null) {
            changeReturnFragment = new GoodsOrdersFragment();
            tabBar.addFragment(changeReturnFragment);

        }


        // Each fragment receives a distinct value, in the same order as the tab titles.
        unpaidFragment.sendData(1);
        paidFragment.sendData(2);
        deliverFragment.sendData(3);
        finishFragment.sendData(4);
        changeReturnFragment.sendData(99);


    }

    /**
     * 服务预约订单页面
     */
    private void initServiceOrderPager() {
        currentShowing = IS_SHOW_SERVICE_ORDERS;
        tvServiceOrderTitle.setTextColor(res.getColor(R.color.c_ffa55c));
        tvGoodsOrderTitle.setTextColor(res.getColor(R.color.c_3f3f3f));

        serviceListView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        tabBarTotalLayout.setVisibility(View.GONE);

        // The list helper and its first request are set up only while no page has arrived.
        if (result == null) {

            ServiceOrderItemAdapter.CallBack callBack = new ServiceOrderItemAdapter.CallBack() {
                @Override
                public void clickContactButton(String consumerMobile) {
                    // 联系客人
                    Intent phoneItent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + consumerMobile));
                    phoneItent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(phoneItent);

                }
            };
            listViewHelper = new ListViewHelper(this, serviceListView, R.layout.service_order_item, new ServiceOrderItemAdapter(callBack));
            listViewHelper.openRefreshAndLoadMore(new ListView.CallBack() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh always restarts from page 1.
                    getServiceOrder(1, true);
                }

                @Override
                public void onLoadMore() {
                    // Example: after page 2 has arrived this requests page 3. With no page yet it
                    // falls back to page 1.
                    getServiceOrder(result == null ? 1 : result.getPageNumber() + 1, false);

                }

                @Override
                public boolean isOpenRefresh() {
                    return true;
                }

                @Override
                public boolean isOpenLoadMore() {
                    return true;
                }
            });
            getServiceOrder(1, true);

        }


    }

    protected void getServiceOrder(int pageIndex, boolean showProgressDialog) {

        Map<String, Object> params = new HashMap<String, Object>();

        // Orders are filtered by the logged-in artisan's account id, so a current account must
        // exist.
        params.put("artisanAccountId", LoginModel.getInstance().getCurrentAccount().account_id);
        params.put("pageNum", pageIndex);
        params.put("pageSize", mPageSize);
        // The response is delivered to this activity's onServerSuccess or onServerError.
        ServerTask.asyncJson(this, new ServerTask(Controller.reserveOrder, Action.getPageArtisanReserveOrder,
                GetPageArtisanReserveOrder.class), params, false);

    }


    @Override
    public void onServerSuccess(Action action, Object serverResult, long id, Object... params) throws Exception {

        // 服务预约订单列表

        switch (action) {

            case getPageArtisanReserveOrder:
                // Kept so that load-more can work out the next page number.
                result = (GetPageArtisanReserveOrder) serverResult;
                loadServiceOrders();
                break;

        }

    }

    @Override
    public void onServerError(Action action, long id, Object... args) {
        if (action == Action.getPageArtisanReserveOrder && listViewHelper != null) {
            // After a failure, load-more stays available only if the last good page reported a
            // further page.
            listViewHelper.pullReset(result != null && result.hasNextPage());
        }
    }

    private void loadServiceOrders() {

        // A null page turns load-more off and leaves the list unchanged.
        if (result == null) {
            listViewHelper.pullReset(false);
        } else {

            listViewHelper.pullReset(result.hasNextPage());
            // Page 1 replaces the current rows, so a refresh does not duplicate them. Later pages
            // are appended.
            if (result.getPageNumber() == 1) {
                listViewHelper.appendDataList(result.getList(), true);
            } else {
                listViewHelper.appendDataList(result.getList());
            }

            listViewHelper.notifyDataSetChanged();
        }
    }

    public static void startActivity(Activity activity, int showTag) {

        Intent intent = new Intent(activity, OrdersActivity.class);
        // Pass IS_SHOW_SERVICE_ORDERS or IS_SHOW_GOODS_ORDERS. Any other value opens the screen
        // with neither mode built.
        intent.putExtra("SHOW_TAG", showTag);

        activity.startActivity(intent);
    }
}
