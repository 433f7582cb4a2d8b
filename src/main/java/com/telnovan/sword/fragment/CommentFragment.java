/*
 * Shows a paged, pull-to-refresh list of comments of one of two kinds, chosen by the tag given to
 * receiveData: 0 for reserve comments, 1 for product comments. receiveData builds the list helper,
 * picks the controller, action and response class, then requests page 1. Refresh reloads page 1
 * and load-more asks for pageNum + 1. Each reply sets pageNum from the response, tells the helper
 * whether another page exists, and replaces or extends the rows.
 */
package com.telnovan.sword.fragment;

import com.telnovan.ServerTask;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.fragment.BaseFragment;
import com.telnovan.sword.R;
import com.telnovan.sword.adapter.CommentListAdapter;
import com.telnovan.sword.data.response.GetPageProductComment;
import com.telnovan.sword.data.response.GetPageReserveComment;
import com.telnovan.util.ToastUtil;
import com.telnovan.view.list.ListView;
import com.telnovan.view.list.ListViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentFragment extends BaseFragment implements ServerTask.CallBack {
	/**
	 * tag picks the comment kind and the adapter; pageNum is the page number of the last
	 * successful reply.
	 */
	private int tag, pageNum = 1;
	private ListView listView;
	private Controller _controller;
	private Action _action;
	private Class _class;
	private ListViewHelper listViewHelper;
	/**
	 * Only sends the page asked for; pageNum changes on a successful reply, so a failed load-more
	 * asks for the same page again next time.
	 */
	private void getData(int pageNum_, boolean showDialog){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("pageNum", pageNum_);
		ServerTask.asyncJson(this, new ServerTask(_controller, _action, _class), map, showDialog);
		
	}
	@Override
	protected int getContentView() {
		return R.layout.listview;
	}
	@Override
	protected void onCreateView() {
		listView = (ListView) findViewById(R.id.listView);
		listView.setDividerHeight((int) res.getDimension(R.dimen.d16));
	}
	@Override
	protected void receiveData(int tag, Object... data) {
		this.tag = tag;
		// The helper is rebuilt first so its adapter gets the new tag; a tag other than 0 or 1
		// leaves the controller, action and class as they were, null on the first call.
		initHelper();
		switch (tag) {
		case 0:
			_controller = Controller.reserveComment;
			_action = Action.getPageReserveComment;
			_class = GetPageReserveComment.class; 
			break;
		case 1:
			_controller = Controller.productComment;
			_action = Action.getPageProductComment;
			_class = GetPageProductComment.class; 
			break;
		}
		getData(1, true);
	}
	private void initHelper(){
		listViewHelper = new ListViewHelper(activity, listView, R.layout.comment_list_item, new CommentListAdapter(tag));
		listViewHelper.openRefreshAndLoadMore(new ListView.CallBack() {
			@Override
			public void onRefresh() {
				getData(1, false);
			}

			@Override
			public void onLoadMore() {
				getData(pageNum + 1, false);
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
	}
	/**
	 * Page 1 replaces the rows (true flag), later pages append. A null or empty list, on any page,
	 * replaces the rows with none and calls pullReset(false), as for a reply with no next page.
	 */
	private void updateServiceCommentList(List<?>list){
		if(list!=null&&list.size()!=0){
			if(pageNum==1){
				listViewHelper.appendDataList(list, true);
			}else{
				listViewHelper.appendDataList(list);
			}
			listViewHelper.notifyDataSetChanged();
		}else{
			listViewHelper.appendDataList(new ArrayList<Object>(), true);
			listViewHelper.notifyDataSetChanged();
			listViewHelper.pullReset(false);
		}
	}
	@Override
	public void onServerError(Action action, long id,
			Object... customData) {
		// A network failure shows a toast and resets the pull state as if no further page exists.
		ToastUtil.showLongToastCenter(R.string.error_net);
		listViewHelper.pullReset(false);
	}
	@Override
	public void onServerSuccess(Action action, Object model, long id,
			Object... customData) throws Exception {
		switch (action) {
		case getPageReserveComment:
			GetPageReserveComment getPageReserveComment = (GetPageReserveComment) model;
			if(getPageReserveComment.isSuccess()){
				// pageNum is set before updateServiceCommentList because that method reads it to
				// choose between replacing and appending.
				pageNum = getPageReserveComment.getPageNumber();
				listViewHelper.pullReset(getPageReserveComment.hasNextPage());
				updateServiceCommentList(getPageReserveComment.getList());
			}else {
				ToastUtil.showLongToastCenter(getPageReserveComment.getError());
				listViewHelper.pullReset(false);
			}
			break;
		case getPageProductComment:
			GetPageProductComment getPageProductComment = (GetPageProductComment) model;
			if(getPageProductComment.isSuccess()){
				pageNum = getPageProductComment.getPageNumber();
				listViewHelper.pullReset(getPageProductComment.hasNextPage());
				updateServiceCommentList(getPageProductComment.getList());
			}else {
				ToastUtil.showLongToastCenter(getPageProductComment.getError());
				listViewHelper.pullReset(false);
			}
			break;
		}
	}

}
