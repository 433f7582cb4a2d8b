/*
 * Shows a paged, pull-to-refresh list of one brand's products and lets the user open a product or
 * switch whether they act as its agent. The brand id and title arrive as launch extras, and
 * onIntent requests page 1. onServerSuccess either binds the returned page into ListViewHelper or
 * flips the tapped product's agent fields. The tapped product is kept in the commodity field, so
 * the detail screen's result, the cancel dialog and the agent requests all act on that one object.
 * onIntent relies on buildNavigationTitle having already stored the title view.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.data.BaseDataPageImpl;
import com.telnovan.dialog.YesOrNoDialog;
import com.telnovan.sword.R;
import com.telnovan.sword.adapter.CommodityListAdapter;
import com.telnovan.sword.data.entity.Commodity;
import com.telnovan.sword.data.response.GetPageProductList;
import com.telnovan.util.ToastUtil;
import com.telnovan.view.list.ListView;
import com.telnovan.view.list.ListViewHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类说明：品牌商品列表
 */
public class BrandCommodityListActivity extends BaseActivity implements ServerTask.CallBack, CommodityListAdapter.OnClickInf, View.OnClickListener {
    /**
     * Request code for the detail screen; onActivityResult ignores any other code, so only that
     * screen's results touch the remembered product.
     */
    private static final int KREQUST_CODE = 10000;// 标识

    private static final String TITLE = "title";
    private static final String BRAND_ID = "brandId";

    private TextView tvNarTitle;

    private String title;// 品牌标题
    private int brandId;
    private YesOrNoDialog dialog;
    /**
     * Set on every item or agent click; the later handlers change this object in place and then
     * redraw the list.
     */
    private Commodity commodity;// 执行相关请求后的记录本地状态的商品对象

    private ListView listView;
    private ListViewHelper listViewHelper;
    /**
     * Latest page response; onLoadMore works out the next page number from it.
     */
    private GetPageProductList getPageProductList;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != KREQUST_CODE) return;

        // The returned product's data is copied into the remembered object instead of replacing
        // it, so the list keeps its reference and the redraw shows the edited values.
        if (resultCode == RESULT_OK) {
            Commodity c = (Commodity) data.getSerializableExtra("commodity");
            commodity.copyCommodityData(c);

            listViewHelper.notifyDataSetChanged();
        }
    }

    /**
     * Packs the title and brand id under the keys that onIntent reads back.
     */
    public static void startActivity(Activity context, String title, int brandId) {
        Intent intent = new Intent(context, BrandCommodityListActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(BRAND_ID, brandId);

        startActivity(context, intent);
    }

    @Override
    protected void buildNavigationTitle(TextView tvTitle) {
        super.buildNavigationTitle(tvTitle);
        // Kept so onIntent can show the brand title, and tapping it scrolls the list to the top.
        this.tvNarTitle = tvTitle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_navigation_title:
                scrollToTop();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreateView() {
        setContentViewBase(R.layout.brand_commodity_list_layout);

        listView = (ListView) findViewById(R.id.listView);
        listViewHelper = new ListViewHelper(this, listView, R.layout.commodity_list_item, new CommodityListAdapter(this));
        listViewHelper.addHeaderView(R.layout.global_zone_16_f0f1f2);
        // Refresh always asks for page 1, and load-more asks for one past the last response's
        // page, so after page 3 it requests page 4; both pass false as the first-page flag.
        listViewHelper.openRefreshAndLoadMore(new ListView.CallBack() {

            @Override
            public void onRefresh() {
                getPageProductList(1, false);
            }

            @Override
            public boolean isOpenRefresh() {
                return true;
            }

            @Override
            public boolean isOpenLoadMore() {
                return true;
            }

            @Override
            public void onLoadMore() {
                int pageNum = getPageProductList.productList.getPageNumber();
                getPageProductList(pageNum + 1, false);
            }
        });
        listViewHelper.addFooterView(R.layout.global_zone_16_f0f1f2);
        listViewHelper.notifyDataSetChanged();
    }

    @Override
    protected void onIntent(Intent intent) {
        this.title = intent.getStringExtra(TITLE);
        // A missing extra gives 0, and that 0 is sent as the brandId parameter.
        this.brandId = intent.getIntExtra(BRAND_ID, 0);
        tvNarTitle.setText(this.title);

        // The first load passes true to asyncJson, while refresh and load-more pass false.
        getPageProductList(1, true);
    }

    @Override
    public void onServerSuccess(Action action, Object result, long id, Object... objects) throws Exception {
        switch (action) {
            case getPageProductList:
                getPageProductList = (GetPageProductList) result;
                if (getPageProductList.isSuccess()) {
                    bindCommodityData(getPageProductList.productList);
                } else {
                    ToastUtil.showLongToastCenter(getPageProductList.getError());
                    // Passes false, the value bindCommodityData uses when there is no next page.
                    listViewHelper.pullReset(false);
                }
                break;
            case saveAgent:
                BaseDataImpl aresponse = (BaseDataImpl) result;
                if (aresponse.isSuccess()) {
                    // objects[0] is the product that saveAgent passed along; only its local fields
                    // are updated, so an agent_num of 5 becomes 6 without reloading the page.
                    Commodity c = (Commodity) objects[0];
                    c.is_agent = 1;
                    c.agent_num++;

                    listViewHelper.notifyDataSetChanged();
                    ToastUtil.showLongToastCenter(R.string.agent_success);
                } else {
                    ToastUtil.showLongToastCenter(aresponse.getError());
                }

                break;
            case cancelAgent:
                BaseDataImpl iresponse = (BaseDataImpl) result;
                if (iresponse.isSuccess()) {
                    // The product passed along by cancelAgent; it is unmarked and its count drops
                    // by one, so 6 becomes 5.
                    Commodity c = (Commodity) objects[0];

                    c.is_agent = 0;
                    c.agent_num--;

                    listViewHelper.notifyDataSetChanged();
                    ToastUtil.showLongToastCenter(R.string.cancel_agent_success);
                } else {
                    ToastUtil.showLongToastCenter(iresponse.getError());
                }

                break;
        }
    }

    @Override
    public void onServerError(Action action, long id, Object... objects) {
        // Only the list request has a pull state to end; failed agent requests show nothing.
        if (action == Action.getPageProductList) {
            listViewHelper.pullReset(false);
        }
    }

    /**
     * Requests pages of 10 items for the current brand.
     */
    private void getPageProductList(int pageNum, boolean isFristPage) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        params.put("brandId", brandId);

        ServerTask st = new ServerTask(Controller.market, Action.getPageProductList, GetPageProductList.class);
        ServerTask.asyncJson(this, st, params, isFristPage);
    }

    private void bindCommodityData(BaseDataPageImpl<Commodity> pageProduct) {
        // A non-empty page replaces the list when it is the first page and is appended otherwise,
        // so a refresh drops earlier pages. A null list or a zero total clears the rows and passes
        // false to pullReset.
        if (pageProduct.getList() != null && pageProduct.getTotalRecord() != 0) {
            listViewHelper.pullReset(pageProduct.hasNextPage());

            if (pageProduct.isFirstPage()) {
                listViewHelper.appendDataList(pageProduct.getList(), true);
            } else {
                listViewHelper.appendDataList(pageProduct.getList());
            }

            listViewHelper.notifyDataSetChanged();
        } else {
            listViewHelper.appendDataList(new ArrayList(), true);
            listViewHelper.notifyDataSetChanged();
            listViewHelper.pullReset(false);
        }
    }

    @Override
    public void onClickItem(Commodity commodity) {
        // Remembered so onActivityResult can copy the edited data back into this list item.
        this.commodity = commodity;
        ProductDetailActivity.startActivityForResult(this, commodity, KREQUST_CODE);
    }

    @Override
    public void onClickAgent(Commodity commodity, View v) {
        this.commodity = commodity;

        // is_agent 0 sends the agent request at once; any other value first asks for confirmation
        // before cancelling.
        if (commodity.is_agent == 0) {
            saveAgent(v);
        } else {
            showDialog();
        }
    }

    private void scrollToTop() {
        listViewHelper.scrollToTop();
    }

    private void showDialog() {
        // Built once and reused. Its yes callback cancels whichever product is current at that
        // moment, which onClickAgent set just before showing the dialog.
        if (dialog == null) {
            dialog = new YesOrNoDialog(this, new YesOrNoDialog.CallBack() {
                @Override
                public void yes() {
                    cancelAgent();
                }

                @Override
                public void no() {
                }
            });
        }

        dialog.showDialog(getString(R.string.sure_to_cancel));
        dialog.setCanceledOnTouchOutside(true);
    }

    /** 代理某个商品 */
    private void saveAgent(View v) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("productId", commodity.product_id);

        // The clicked view goes into the task. The 0L and the product come back to onServerSuccess
        // as id and objects[0].
        ServerTask st = new ServerTask(Controller.market, Action.saveAgent, v);
        ServerTask.asyncJson(this, st, params, true, 0L, commodity);
    }

    /** 取消代理某个商品 */
    private void cancelAgent() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("productId", commodity.product_id);

        ServerTask st = new ServerTask(Controller.market, Action.cancelAgent);
        // Passes 1L as the id and the product as objects[0], matched in the cancelAgent branch.
        ServerTask.asyncJson(this, st, params, true, 1L, commodity);
    }

}
