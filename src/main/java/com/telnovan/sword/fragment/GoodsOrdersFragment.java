/*
 * Shows one order status's goods orders as a paged list, ten per page, with pull-to-refresh and
 * load-more. receiveData stores the status, builds the list helper and requests page 1 with a
 * progress indicator. onServerSuccess keeps each successful reply in result and hands it to
 * appendDataList, which treats page 1 apart from later pages that are added on. Failed replies
 * leave result unchanged and only reset the pull state. receiveData needs onCreateView to have set
 * listView first, and the error paths need listViewHelper, which only receiveData creates.
 */
package com.telnovan.sword.fragment;

import com.telnovan.ServerTask;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.fragment.BaseFragment;
import com.telnovan.sword.R;
import com.telnovan.sword.activity.LogisticsQueryActivity;
import com.telnovan.sword.adapter.GoodsOrderItemAdapter;
import com.telnovan.sword.data.entity.GoodsOrder;
import com.telnovan.sword.data.response.GetArtisanOrderList;
import com.telnovan.util.ToastUtil;
import com.telnovan.view.list.ListView;
import com.telnovan.view.list.ListViewHelper;

import java.util.HashMap;

public class GoodsOrdersFragment extends BaseFragment implements ServerTask.CallBack, GoodsOrderItemAdapter.CallBack {
    public static final int STATE_CHANGE_RETURN = 99;

    public static final int STATE_DELIVERING = 3;
    public static final int STATE_FINISH = 4;
    public static final int STATE_PAID = 2;
    public static final int STATE_UNPAID = 1;
    private ListView listView;
    private ListViewHelper listViewHelper;
    /**
     * Last successful page reply; load-more and the error paths read its page number and
     * hasNextPage.
     */
    private GetArtisanOrderList result;
    /**
     * Status code sent as orderStatus and given to the row adapter; 0 until receiveData sets it.
     */
    private int showTargetFragement = 0;

    /**
     * A null reply only resets the pull state; otherwise pullReset gets hasNextPage, and page 1
     * uses the two-argument call with true so a refresh is not appended after old rows.
     */
    private void appendDataList(GetArtisanOrderList result) {
        if (result == null) {
            this.listViewHelper.pullReset(false);
            return;
        }
        this.listViewHelper.pullReset(result.hasNextPage());
        if (result.getPageNumber() == 1) {
            this.listViewHelper.appendDataList(result.getList(), true);
        } else {
            this.listViewHelper.appendDataList(result.getList());
        }
        this.listViewHelper.notifyDataSetChanged();
    }

    /**
     * The status comes from showTargetFragement, so receiveData must run first; for example, page
     * 3 sends orderStatus, pageNum 3 and pageSize 10.
     */
    private void getGoodsOrderListData(int page, boolean showProgress) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderStatus", Integer.valueOf(this.showTargetFragement));
        params.put("pageNum", Integer.valueOf(page));
        params.put("pageSize", Integer.valueOf(10));
        ServerTask.asyncJson(this, new ServerTask(Controller.productOrder, Action.getArtisanOrderList, GetArtisanOrderList.class), params, showProgress);
    }

    private void initListViewHelper() {
        // The adapter gets the status and this fragment, which receives its clickQueryLogistics
        // callback.
        this.listViewHelper = new ListViewHelper(this.activity, this.listView, R.layout.goods_order_item, new GoodsOrderItemAdapter(this.showTargetFragement, this));
        this.listViewHelper.openRefreshAndLoadMore(new ListView.CallBack() {
            public boolean isOpenLoadMore() {
                return true;
            }

            public boolean isOpenRefresh() {
                return true;
            }

            public void onLoadMore() {
                // The next page number comes from the last successful response stored in result.
                // That field is empty until a first successful response arrives, so page 1 is used then.
                GetArtisanOrderList last = GoodsOrdersFragment.this.result;
                GoodsOrdersFragment.this.getGoodsOrderListData(last == null ? 1 : last.getPageNumber() + 1, false);
            }

            public void onRefresh() {
                // A refresh always asks for page 1 without the progress indicator; appendDataList
                // then takes the page-1 path.
                GoodsOrdersFragment.this.getGoodsOrderListData(1, false);
            }
        });
    }

    /**
     * position indexes the helper's current rows, so the order number and id come from the row the
     * user tapped.
     */
    public void clickQueryLogistics(int position) {
        GoodsOrder data = (GoodsOrder) this.listViewHelper.getItemData(position);
        LogisticsQueryActivity.startActivity(this.activity, data.order_sn, data.order_id);
    }

    protected int getContentView() {
        return R.layout.listview;
    }

    protected void onCreateView() {
        this.listView = (ListView) findViewById(R.id.listView);
    }

    public void onServerError(Action action, long id, Object... objects) {
        // Pull state is set to true when nothing has loaded yet or the last good page had more;
        // for example, after page 3 with hasNextPage false it becomes false.
        this.listViewHelper.pullReset(this.result == null || this.result.hasNextPage());
    }

    public void onServerSuccess(Action action, Object data, long id, Object... objects) throws Exception {
        switch (action) {
            case getArtisanOrderList:
                // Only a successful reply is stored, so it stays the page source for load-more.
                GetArtisanOrderList response = (GetArtisanOrderList) data;
                if (response.isSuccess()) {
                    this.result = response;
                    appendDataList(this.result);
                    return;
                } else {
                    // Same pull-state rule as onServerError, then the server's error text is
                    // shown.
                    this.listViewHelper.pullReset(this.result == null || this.result.hasNextPage());
                    ToastUtil.showShortToastBottom(response.getError());
                    return;
                }
            default:
                return;
        }
    }

    /**
     * action is used as the order status code, not as a command.
     */
    protected void receiveData(int action, Object... data) {
        this.showTargetFragement = action;
        initListViewHelper();
        getGoodsOrderListData(1, true);
    }
}
