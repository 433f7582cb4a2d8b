/*
 * Shows the wallet record list one page at a time. onIntent sets up a ListViewHelper with
 * load-more only, then requests page 1 with a progress dialog. Each load-more asks for the page
 * after the one held in walletRecordList. Responses arrive in onServerSuccess, which stores the
 * latest page and hands it to appendDataList. Failures only reset the pull state.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.sword.R;
import com.telnovan.sword.adapter.BillAdapter;
import com.telnovan.sword.data.response.GetWalletRecordList;
import com.telnovan.util.ToastUtil;
import com.telnovan.view.list.ListView;
import com.telnovan.view.list.ListViewHelper;

import java.util.HashMap;
import java.util.Map;

public class MyAccountBillActivity extends BaseActivity implements ServerTask.CallBack {

    private ListViewHelper listViewHelper;
    private ListView listView;
    /**
     * Holds the most recent page returned by the server. onLoadMore reads its page number, so a
     * first response must have set it before any load-more runs.
     */
    private GetWalletRecordList walletRecordList;

    @Override
    protected void onCreateView() {

        setContentViewBase(R.layout.my_account_bill_activity);

    }

    @Override
    protected void onIntent(Intent intent) {

        listView = (ListView) findViewById(R.id.listView);
        listViewHelper = new ListViewHelper(this, listView, R.layout.bill_item, new BillAdapter());
        listViewHelper.openRefreshAndLoadMore(new ListView.CallBack() {

            @Override
            public void onRefresh() {}

            @Override
            public void onLoadMore() {
                // Example: if the last response was page 2, this requests page 3 without a
                // progress dialog.
                getMyAccountBill(walletRecordList.getPageNumber() + 1, false);
            }

            @Override
            public boolean isOpenRefresh() {
                return false;
            }

            @Override
            public boolean isOpenLoadMore() {
                return true;
            }
        }, 8);

        // The first page loads with a progress dialog and later pages load silently.
        getMyAccountBill(1, true);
    }

    @Override
    protected void buildNavigationTitle(TextView tvTitle) {

        super.buildNavigationTitle(tvTitle);

        tvTitle.setText(R.string.bill);

        findViewById(R.id.activity_navigation_befare).setBackgroundColor(Color.WHITE);

    }

    // 加载工费账户列表
    private void getMyAccountBill(int numberPage, boolean showProgressDialog) {

        // pageNum：当前页

        Map<String, Object> params = new HashMap<String, Object>();
        // Only the page number is sent with the request, with no page size.
        params.put("pageNum", numberPage);
        ServerTask.asyncJson(this,
                new ServerTask(Controller.accountWallet, Action.getWalletRecordList, GetWalletRecordList.class),
                params, showProgressDialog);
    }

    public static void startActivity(Activity activity) {

        activity.startActivity(new Intent(activity, MyAccountBillActivity.class));

    }

    @Override
    public void onServerSuccess(Action action, Object serverResult, long id, Object... params) throws Exception {

        switch (action) {

            case getWalletRecordList:
                walletRecordList = (GetWalletRecordList) serverResult;
                if (walletRecordList.isSuccess()) {
                    appendDataList();
                } else {

                    ToastUtil.showLongToastBottom(walletRecordList.getError());
                    // An error response turns load-more off by passing false.
                    listViewHelper.pullReset(false);
                }
                break;

        }
    }

    @Override
    public void onServerError(Action action, long id, Object... args) {
        listViewHelper.pullReset(false);
    }

    private void appendDataList() {

        // Load-more stays enabled only while the server reports a further page.
        listViewHelper.pullReset(walletRecordList.hasNextPage());

        // An empty page turns load-more off even if hasNextPage said otherwise, and the list is
        // left unchanged.
        if (walletRecordList.getList().size() == 0) {
            listViewHelper.pullReset(false);
        } else if (walletRecordList.getList().size() > 0) {

            // The second argument is true only for page 1, so the first page replaces the list and
            // later pages are appended to it.
            listViewHelper.appendDataList(walletRecordList.getList(), walletRecordList.getPageNumber() == 1);
            listViewHelper.notifyDataSetChanged();
        }

    }

}
