/*
 * Shows a paged list of praise records under a header that displays the total count. onCreateView
 * builds the list with refresh and load-more enabled and requests page 1. Each server reply is
 * stored in getPriaseListRep and passed to bindData. bindData uses the stored reply's page number
 * to decide between replacing the list and appending to it, and load-more uses the same page
 * number to choose the next page. The list adapter calls back here when a row asks to add the
 * person as a customer or to view their details.
 */
package com.telnovan.sword.fragment;

import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.fragment.BaseFragment;
import com.telnovan.sword.R;
import com.telnovan.sword.activity.DataDetailsActivity;
import com.telnovan.sword.adapter.PraiseRecordListAdapter;
import com.telnovan.sword.data.dialog.AddCustomerDialog;
import com.telnovan.sword.data.entity.PriaseRecord;
import com.telnovan.sword.data.response.GetPriaseList;
import com.telnovan.sword.model.UMStatisticEvent;
import com.telnovan.util.ToastUtil;
import com.telnovan.view.list.ListView;
import com.telnovan.view.list.ListViewHelper;

import java.util.HashMap;

/**
 * 点赞记录页面
 * 
 */
public class PraiseRecordFragment extends BaseFragment
		implements PraiseRecordListAdapter.PraiseRecordListAdapterDelegate, ServerTask.CallBack {

	private ListView listView;
	private ListViewHelper listViewHelper;
	/**
	 * The latest page reply, successful or not. It stays null until the first reply arrives.
	 */
	private GetPriaseList getPriaseListRep;
	/** 被点赞次数 */
	private TextView tvPriaseSum;

	/**
	 * 数据绑定
	 */
	private void bindData() {
		// A missing reply or a total of zero shows a count of 0 and turns load-more off. It leaves
		// the existing rows as they are.
		if (getPriaseListRep == null || getPriaseListRep.getTotalRecord() == 0) {
			listViewHelper.pullReset(false);
			tvPriaseSum.setText(String.format(res.getString(R.string.get_praise_times), 0));
		} else {
			tvPriaseSum.setText(String.format(res.getString(R.string.get_praise_times), getPriaseListRep.getTotalRecord()));
			listViewHelper.pullReset(getPriaseListRep.hasNextPage());
			// Page 1 replaces the rows and later pages append. For example, replies for pages 1
			// and then 2 leave the rows of both pages in order.
			listViewHelper.appendDataList(getPriaseListRep.getList(), getPriaseListRep.getPageNumber() == 1);
			listViewHelper.notifyDataSetChanged();
		}
	}

	/**
	 * 网络请求获取点赞列表
	 * 
	 * @param pageNum
	 */
	private void getPriaseListForPage(int pageNum) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("pageNum", pageNum);
		// The reply comes back through onServerSuccess or onServerError below.
		ServerTask.asyncJson(this, new ServerTask(Controller.artisanCustomer, Action.getPraiseList, GetPriaseList.class), parameters);
	}

	@Override
	protected int getContentView() {
		return R.layout.listview;
	}

	@Override
	public void onClickAddToCustomerList(int position) {
		UMStatisticEvent.onEvent(activity, "customer_add");
		AddCustomerDialog dialog = new AddCustomerDialog(getActivity());
		// The position is converted to a record by the helper, so it accounts for the header row
		// added in onCreateView.
		dialog.setName(((PriaseRecord) listViewHelper.getItemData(position)).account_name);
		dialog.show();
	}

	@Override
	public void onClickViewInfo(int position) {
		UMStatisticEvent.onEvent(activity, "customer_detail");
		PriaseRecord data = (PriaseRecord) listViewHelper.getItemData(position);
		DataDetailsActivity.startActivity(activity, data.account_name, data.phone, data.account_photo);
	}

	@Override
	protected void onCreateView() {
		listView = (ListView) findViewById(R.id.listView);
		listViewHelper = new ListViewHelper(getActivity(), listView, R.layout.praise_record_list_item, new PraiseRecordListAdapter(this));
		listViewHelper.addHeaderView(R.layout.praise_record_head);

		// 初始化点赞条
		tvPriaseSum = (TextView) listView.findViewById(R.id.tv_praise_sum);

		listViewHelper.openRefreshAndLoadMore(new ListView.CallBack() {

			@Override
			public void onRefresh() {
				getPriaseListForPage(1);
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
				// Before the first reply there is no page number to advance from, so load-more
				// does nothing.
				if (getPriaseListRep != null) {
					getPriaseListForPage(getPriaseListRep.getPageNumber() + 1);
				}
			}
		});
		getPriaseListForPage(1);
		listViewHelper.notifyDataSetChanged();
	}

	@Override
	protected void receiveData(int what, Object... args) {

	}

	@Override
	public void onServerSuccess(Action action, Object response, long id, Object... params) throws Exception {
		switch (action) {
		case getPraiseList:
			getPriaseListRep = (GetPriaseList) response;
			if (getPriaseListRep.isSuccess()) {
				bindData();
			} else {
				ToastUtil.showLongToastBottom(getPriaseListRep.getError());
				// Turns load-more off after a failed reply so the list stops waiting; the toast
				// reports the server's error.
				listViewHelper.pullReset(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onServerError(Action action, long id, Object... params) {
		// Network failures show nothing and only reset the pull state.
		listViewHelper.pullReset(false);
	}

}
