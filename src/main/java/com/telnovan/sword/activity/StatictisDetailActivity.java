/*
 * Shows one page of statistics rows for a data-centre item passed by the caller. startActivity
 * puts the item and a visit-or-order flag into the intent, and initData reads them once. The title
 * is built from the item's title, and onIntent sends a request whose server action depends on the
 * flag. Both possible responses share one type and are appended to the list through
 * ListViewHelper.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.sword.R;
import com.telnovan.sword.adapter.StatictisDetailAdapter;
import com.telnovan.sword.data.entity.DataCenterRowItem;
import com.telnovan.sword.data.response.GetFlowList;
import com.telnovan.util.ToastUtil;
import com.telnovan.view.list.ListView;
import com.telnovan.view.list.ListViewHelper;

import java.util.HashMap;

/**
 * 统计详情
 */
public class StatictisDetailActivity extends BaseActivity implements ServerTask.CallBack {

	private static final String KSTATISTIC_ROW_ITEM = "statistic_row_item";
	private static final String KSTATISTIC_TYPE = "statistic_type";

	/**
	 * These two values select which server action sendGetFlowListRequest calls.
	 */
	public static final int STATISTIC_TYPE_VISIT = 0;
	public static final int STATISTIC_TYPE_ORDER = 1;
	private ListViewHelper listViewHelper;
	private ListView listView;
	private GetFlowList flowList;
	private DataCenterRowItem rowItem;
	private int type;

	private void bindData() {
		if (flowList == null) {
			return;
		}
		// Appends rather than replaces, so each successful response adds its rows after any rows
		// already shown.
		listViewHelper.appendDataList(flowList.getList());
		listViewHelper.notifyDataSetChanged();
	}

	private void initData() {
		// Loads the extras only once; both buildNavigationTitle and onIntent call this, so
		// whichever runs first fills the fields and later calls keep them.
		if (rowItem == null) {
			rowItem = (DataCenterRowItem) getIntent().getSerializableExtra(KSTATISTIC_ROW_ITEM);
			type = getIntent().getIntExtra(KSTATISTIC_TYPE, STATISTIC_TYPE_VISIT);
		}
	}

	private void sendGetFlowListRequest() {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("type", rowItem.type);
		// Always asks for the first page, seven rows long.
		requestParams.put("pageNum", 1);
		requestParams.put("pageSize", 7);
		// Any other type value sends no request, and the list stays empty.
		if (type == STATISTIC_TYPE_VISIT) {
			ServerTask.asyncJson(this, new ServerTask(Controller.dcenter, Action.getFlowList, GetFlowList.class),
					requestParams);
		} else if (type == STATISTIC_TYPE_ORDER) {
			ServerTask.asyncJson(this, new ServerTask(Controller.dcenter, Action.getTrafficList, GetFlowList.class),
					requestParams);
		}
	}

	public static void startActivity(Activity context, DataCenterRowItem item, int statisticType) {
		Intent intent = new Intent(context, StatictisDetailActivity.class);
		intent.putExtra(KSTATISTIC_ROW_ITEM, item);
		intent.putExtra(KSTATISTIC_TYPE, statisticType);
		startActivity(context, intent);
	}

	@Override
	protected void buildNavigationTitle(TextView template) {
		super.buildNavigationTitle(template);
		initData();
		// initData runs here because the title needs rowItem, which may not be loaded yet.
		template.setText(rowItem.title + res.getString(R.string.statistic));
	}

	@Override
	protected void onCreateView() {
		setContentViewBase(R.layout.statictis_detail_activity);
		listView = (ListView) findViewById(R.id.lv_listview);
		listViewHelper = new ListViewHelper(this, listView, R.layout.statictis_detail_item,
				new StatictisDetailAdapter(this));
	}

	@Override
	protected void onIntent(Intent intent) {
		initData();
		sendGetFlowListRequest();
	}

	@Override
	public void onServerError(Action action, long id, Object... extra) {
		// Every failed action shows the same network-error toast.
		ToastUtil.showLongToastBottom(R.string.network_error);
	}

	@Override
	public void onServerSuccess(Action action, Object response, long id, Object... extra) throws Exception {
		switch (action) {
			case getFlowList:
			// Both actions return GetFlowList, so one branch handles them.
			case getTrafficList:
				GetFlowList getFlowList = (GetFlowList) response;
				if (getFlowList.isSuccess()) {
					flowList = getFlowList;
					bindData();
				} else {
					showBottomCenterThoast(getFlowList.getError());
				}
				break;
		}
	}
}
