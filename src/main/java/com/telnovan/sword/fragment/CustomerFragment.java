/*
 * Shows a paged customer list and, for the all-customers view (tag 0), a header with an ad banner
 * and a grid of consume tags that filters the list. receiveData with any tag other than 999 stores
 * the tag as the view type, adds the header when it is 0, wires refresh and load-more, and
 * requests page 1. requestData sends the type, or the selected tag's id when one is selected. The
 * first successful unfiltered reply in the all-customers view builds the tag grid and banner once,
 * and every successful reply updates the list. A later receiveData with 999 sizes the grid to one
 * or two rows from rowCount, and the arrow row animates it open or shut.
 */
package com.telnovan.sword.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.fragment.BaseFragment;
import com.telnovan.sword.R;
import com.telnovan.sword.adapter.CustomerItemAdapter;
import com.telnovan.sword.adapter.MyCustomerBannerAdapter;
import com.telnovan.sword.data.entity.Banner;
import com.telnovan.sword.data.entity.CustomerTag;
import com.telnovan.sword.data.response.GetCustomerConsumeList;
import com.telnovan.util.AnimFlipHorizontal;
import com.telnovan.util.AnimHeightCompute;
import com.telnovan.util.ToastUtil;
import com.telnovan.view.FixGridLayout;
import com.telnovan.view.list.ListView;
import com.telnovan.view.list.ListViewHelper;
import com.telnovan.view.pager.PageView;
import com.telnovan.view.pager.PageViewHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerFragment extends BaseFragment implements View.OnClickListener, ServerTask.CallBack{
	private ListViewHelper listViewHelper; 
	private ListView listView; 
	/**
	 * Last successful reply; load-more reads its page number to ask for the next page.
	 */
	private GetCustomerConsumeList getCustomerConsumeList;
	private final int ALL_CUSTOMER = 0; 
	/**
	 * rowCount is the largest n reported by the grid's ChangeLine listener, starting at 1;
	 * tagShowTargetFragement is the view type sent as "type"; INIT_TAG marks the grid-sizing call
	 * to receiveData.
	 */
	private int rowCount = 1, tagShowTargetFragement = 0, INIT_TAG = 999;
	private PageView pvScrollAd;
	private float categoryLineHeight;
	private LinearLayout arrowRow;// 整个箭头面板
	private LinearLayout fixGridParentLayout;// 标签列表外层面板
	private FixGridLayout hairTagArea;// 标签列表面板
	private View showAllTagArrow;// 箭头下拉按钮
	/**
	 * selectView is the chosen tag view, null when the list is unfiltered; its view tag holds the
	 * CustomerTag whose id filters the request.
	 */
	private View selectView, bannerParentLayout;// 被选中的标签, 广告面板
	private AnimFlipHorizontal animArrow;// 箭头旋转动画
	/**
	 * Set to false after the first grid and banner build and never set back, so refreshes and
	 * filtered replies do not rebuild them.
	 */
	private boolean notToInitTagAndBanner = true;
	
	/**
	 * A total below 1 clears the rows and calls pullReset(false); otherwise page 1 replaces the
	 * rows and later pages append.
	 */
	private void appendListView(){
		if(getCustomerConsumeList.customerConsumeList.getTotalRecord()<1){
			listViewHelper.appendDataList(new ArrayList<Object>(), true);
			listViewHelper.pullReset(false);
			listViewHelper.notifyDataSetChanged();
		} else {
			listViewHelper.pullReset(getCustomerConsumeList.customerConsumeList.hasNextPage());
			if (getCustomerConsumeList.customerConsumeList.getPageNumber() == 1) {
				listViewHelper.appendDataList(getCustomerConsumeList.customerConsumeList.getList(), true);
			} else {
				listViewHelper
						.appendDataList(getCustomerConsumeList.customerConsumeList.getList());
			}
			listViewHelper.notifyDataSetChanged();
		}
	}
	
	
	private void hairTagBulider() {
		// The true tag marks the grid as waiting to be sized by the next receiveData(999) call;
		// until then it is one line high.
		fixGridParentLayout.setTag(true);
		fixGridParentLayout.getLayoutParams().height = (int) categoryLineHeight;
		fixGridParentLayout.requestLayout();
		if(getCustomerConsumeList.tagList!=null&&getCustomerConsumeList.tagList.size() > 0){
			fixGridParentLayout.setVisibility(View.VISIBLE);
			hairTagArea.setVisibility(View.VISIBLE);
			hairTagArea.removeAllViews();
			int size = getCustomerConsumeList.tagList.size();
			for (int i = 0; i < size; i++) {
				TextView categoryItem = (TextView) inflater.inflate(R.layout.text_tag_work_part, hairTagArea, false);
				// Tags with an empty name are inflated but never added to the grid.
				if (!TextUtils.isEmpty(getCustomerConsumeList.tagList.get(i).tag_name)) {
					categoryItem.setText(getCustomerConsumeList.tagList.get(i).tag_name);
					categoryItem.setTag(getCustomerConsumeList.tagList.get(i));
					categoryItem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping the selected tag clears the filter; tapping another moves
							// the selection to it. Both reload page 1 with a dialog.
							if (selectView == v) {
								// 取消选中
								selectView.setSelected(false);
								selectView = null;
								requestData(1, true);
							} else {
								// 重新选择的情况
								if (selectView != null) {
									selectView.setSelected(false);
								}
								selectView = v;
								selectView.setSelected(true);
								requestData(1, true);
							}
						}
					});
					hairTagArea.addView(categoryItem);
				}
			}
		}else{
			// With no tags, the grid and the arrow row are hidden.
			fixGridParentLayout.setVisibility(View.GONE);
			hairTagArea.setVisibility(View.GONE);
			arrowRow.setVisibility(View.GONE);
		}
		
	}
	private void initBanner() {
		// 广告轮播
		ArrayList<Banner> bannerList = getCustomerConsumeList.bannerList;
		if (bannerList.size() > 0) {
			bannerParentLayout.setVisibility(View.VISIBLE);
			pvScrollAd.loadPage(bannerList);
		} else {
			bannerParentLayout.setVisibility(View.GONE);
		}
	}
	
	
	private void initHeadView() {
		// AD广告
		if (tagShowTargetFragement == ALL_CUSTOMER) {
			// The header, and with it the banner, grid and arrow fields, exist only in the
			// all-customers view; the other views leave them null.
			View view = listViewHelper.addHeaderView(R.layout.customer_fragment_top_banner_and_tag);
			bannerParentLayout = findViewById(R.id.banner_parent_layout);
			PageViewHelper pageViewHelper = new PageViewHelper();
			pageViewHelper.setPosition(true);
			pageViewHelper.setItemBuilder(new MyCustomerBannerAdapter());
			pageViewHelper.setMode(0);
			pageViewHelper.setDrawable(R.drawable.color_d_4c000000_fps_4c3f3f3f_selector);
			pageViewHelper.setHeight(res.getDimensionPixelOffset(R.dimen.d30));
			pageViewHelper.setAutoPlay(5);
			pvScrollAd = PageView.getInstance(childFragmentManager, R.id.banner,"scroll_ad", pageViewHelper);
			// 标签
			hairTagArea = (FixGridLayout) view.findViewById(R.id.tag_area);
			fixGridParentLayout = (LinearLayout) view.findViewById(R.id.fix_grid_parent_layout);
			hairTagArea.setListener(new FixGridLayout.ChangeLine() {
				@Override
				public void onChangLine(int n, int from, int to, int total) {
					// Keeps the largest n seen; it never goes down, even when the grid is rebuilt
					// with fewer tags.
					if(n>=rowCount){
						rowCount = n;
					}
				}
			});
			showAllTagArrow = view.findViewById(R.id.arrow);
			arrowRow = (LinearLayout) findViewById(R.id.arrow_row);
			arrowRow.setOnClickListener(this);
			//箭头旋转
			animArrow = new AnimFlipHorizontal(activity);
		}
	}

	private void requestData(int pageNumber, boolean isShowDialog) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("pageNum", pageNumber);
		map.put("pageSize", 10);
		if(selectView==null){
			map.put("type", tagShowTargetFragement);
			ServerTask.asyncJson(CustomerFragment.this, new ServerTask(Controller.artisanCustomer,
					Action.getCustomerConsumeList, GetCustomerConsumeList.class), map, isShowDialog);
		}else{
			// A filtered request sends the selected tag's id in place of the view type.
			map.put("consumeTagId", ((CustomerTag)selectView.getTag()).shop_consume_tag_id);
			ServerTask.asyncJson(CustomerFragment.this, new ServerTask(Controller.artisanCustomer,
					Action.getCustomerConsumeListByTag, GetCustomerConsumeList.class), map, isShowDialog);
		}
	}
	@Override
	protected int getContentView() {
		return R.layout.customer_fragment;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arrow_row:
			animArrow.start(showAllTagArrow);
			//expand
			if((Boolean)showAllTagArrow.getTag(R.id.final_arrow_key)){
				if(rowCount>1){
					AnimHeightCompute.expand(fixGridParentLayout, categoryLineHeight*2, 0);
				}else{
					AnimHeightCompute.expand(fixGridParentLayout, categoryLineHeight, 0);
				}
			//hide
			}else{
				if(rowCount>1){
					AnimHeightCompute.collapse(fixGridParentLayout, categoryLineHeight*2, 0);
				}else{
					AnimHeightCompute.collapse(fixGridParentLayout, categoryLineHeight, 0);
				}
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onCreateView() {
		listView = (ListView) findViewById(R.id.listView);
		// The helper is created once and kept across view recreation, so the rows already loaded
		// survive.
		if(listViewHelper==null) {
			listViewHelper = new ListViewHelper(activity, listView, R.layout.customer_item_layout, new CustomerItemAdapter());
		}
	}

	@Override
	public void onServerError(Action action, long id,
			Object... customData) {
		listViewHelper.pullReset(false);
	}

	@Override
	public void onServerSuccess(Action action, Object model, long id,
			Object... customData) throws Exception {
		switch (action) {
			case getCustomerConsumeList:
			case getCustomerConsumeListByTag:
				GetCustomerConsumeList response = (GetCustomerConsumeList) model;
				if (response.isSuccess()) {
					getCustomerConsumeList = response;
					// 全部客户页才设定tag和banner
					if (tagShowTargetFragement == ALL_CUSTOMER && selectView == null && notToInitTagAndBanner) {
						notToInitTagAndBanner = false;
						hairTagBulider();
						initBanner();
					}
					appendListView();
				} else {
					ToastUtil.showLongToastBottom(response.getError());
					listViewHelper.pullReset(false);
				}
				break;
		}
	}

	@Override
	protected void receiveData(int tag, final Object... customData) {
		// The view-type check comes before fixGridParentLayout.getTag, so other views, whose grid
		// field is null, never reach that call.
		if (tag == INIT_TAG && tagShowTargetFragement == ALL_CUSTOMER && rowCount != 0 && Boolean.TRUE.equals(fixGridParentLayout.getTag())) {
			if (rowCount == 1) {
				fixGridParentLayout.getLayoutParams().height = (int) categoryLineHeight;
				fixGridParentLayout.requestLayout();
			} else if (rowCount == 2) {
				fixGridParentLayout.getLayoutParams().height = (int) categoryLineHeight * 2;
				fixGridParentLayout.requestLayout();
				arrowRow.setVisibility(View.GONE);
				// With two or more rows the flag is cleared so sizing runs once per build; with
				// one row it stays true and a later 999 call sizes it again.
				fixGridParentLayout.setTag(false);
			} else if (rowCount > 2) {
				fixGridParentLayout.getLayoutParams().height = (int) categoryLineHeight * 2;
				fixGridParentLayout.requestLayout();
				arrowRow.setVisibility(View.VISIBLE);
				fixGridParentLayout.setTag(false);
			}
		} else if (tag != INIT_TAG) {
			tagShowTargetFragement = tag;
			// categoryLineHeight is set here, before any reply can reach hairTagBulider, which
			// reads it.
			categoryLineHeight = res.getDimension(R.dimen.d32);
			initHeadView();
			listViewHelper.openRefreshAndLoadMore(new ListView.CallBack() {
				@Override
				public void onRefresh() {
					requestData(1, false);
				}
				@Override
				public void onLoadMore() {
					// Asks for the page after that of the last successful reply, e.g. 3 when page
					// 2 was last loaded.
					requestData(getCustomerConsumeList.customerConsumeList.getPageNumber() + 1, false);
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
			requestData(1, true);
		}

	}

}
