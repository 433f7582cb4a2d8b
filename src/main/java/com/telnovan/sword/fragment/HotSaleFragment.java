/*
 * Shows a paged list of hot-sale commodities under a header grid of brand tiles, both filled from
 * one market getPageProductList request that asks for pages of 10 with brands included. Responses
 * arrive in onServerSuccess, which rebuilds the brand rows three to a row and then appends or
 * replaces the commodity rows. Tapping a row opens the detail screen, and tapping its agent button
 * either saves an agency or, after a confirm dialog, cancels it. The commodity field holds the
 * last tapped item, so the agent responses and onActivityResult update that object in place and
 * then redraw the list.
 */
package com.telnovan.sword.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.data.BaseDataPageImpl;
import com.telnovan.dialog.YesOrNoDialog;
import com.telnovan.fragment.BaseFragment;
import com.telnovan.sword.R;
import com.telnovan.sword.activity.BrandCommodityListActivity;
import com.telnovan.sword.activity.CommodityManageActivity;
import com.telnovan.sword.activity.ProductDetailActivity;
import com.telnovan.sword.adapter.CommodityListAdapter;
import com.telnovan.sword.data.entity.Brand;
import com.telnovan.sword.data.entity.Commodity;
import com.telnovan.sword.data.response.GetPageProductList;
import com.telnovan.sword.data.response.SaveAgent;
import com.telnovan.sword.model.UMStatisticEvent;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.util.ToastUtil;
import com.telnovan.view.list.ListView;
import com.telnovan.view.list.ListViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotSaleFragment extends BaseFragment implements ServerTask.CallBack, View.OnClickListener, CommodityListAdapter.OnClickInf{

	/**
	 * Request code used both to launch the detail screen and to match its result in
	 * onActivityResult.
	 */
	private static final int KREQUST_CODE = 10000;
	private ListViewHelper listViewHelper;
	private GetPageProductList getPageProductList;
	private ListView listView;
	private RelativeLayout navLayout;
	private TextView tvNavRightTitle;
	private YesOrNoDialog dialog;
	/**
	 * Last commodity tapped, set before any detail, save or cancel request, so the later callbacks
	 * know which row to update.
	 */
	private Commodity commodity;
	/**
	 * Header view holding the brand grid; it is hidden when a response carries no brands.
	 */
	private LinearLayout brandParentLayout;
	
	@Override
	protected int getContentView() {
		return R.layout.hotsale_fragment;
	}

	@Override
	protected void onCreateView() {
		navLayout = (RelativeLayout) findViewById(R.id.navigation_layout);
		tvNavRightTitle = (TextView) findViewById(R.id.navigation_right_title);
		
		navLayout.setOnClickListener(this);
		tvNavRightTitle.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.listView);
		listViewHelper = new ListViewHelper(activity, listView, R.layout.commodity_list_item, new CommodityListAdapter(this));
		
		// The brand header is attached before refresh and load-more are enabled, so it sits above
		// the commodity rows.
		brandParentLayout = (LinearLayout) listViewHelper.addHeaderView(R.layout.hot_sale_brand_layout);
		
		listViewHelper.openRefreshAndLoadMore(new ListView.CallBack() {
			
			@Override
			public void onRefresh() {
				getPageProductList(1, false);
			}
			
			@Override
			public void onLoadMore() {
				// The next page number is read from the last stored response, e.g. a response for
				// page 2 makes this request page 3.
				getPageProductList(getPageProductList.productList.getPageNumber() +1, false);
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
		
		// Initial load, on the same path as receiveData.
		receiveData(0);
	}
	
	@Override
	protected void receiveData(int notice, Object... obj) {
		// Ignores notice and any extra arguments and always reloads page 1 with a progress dialog.
		getPageProductList(1,true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_layout:
			scrollToTop();
			break;
		case R.id.navigation_right_title:
			UMStatisticEvent.onEvent(activity, "goods_goodmng");
			CommodityManageActivity.startActivity(activity);
			break;
		// Brand tiles get this listener and their Brand as tag in bindBrandData, so the tag cast
		// below matches.
		case R.id.brand_layout:
			UMStatisticEvent.onEvent(activity, "goods_hotbrand");
			Brand brand = (Brand) v.getTag();
			BrandCommodityListActivity.startActivity(activity, brand.brand_name, brand.brand_id);
			break;
		}
	}
	
	private void scrollToTop() {
		listViewHelper.scrollToTop();
	}
	
	private void getPageProductList(int pageNum, boolean isProgressDialog){
		Map<String, Object> m = new HashMap<String, Object>();
		
		m.put("pageNum", pageNum);
		m.put("pageSize", 10);
		m.put("isShowBrand", true);
		
		// Only loads started from receiveData show a progress dialog; pull-to-refresh and
		// load-more pass false.
		ServerTask.asyncJson(this, new ServerTask(Controller.market, Action.getPageProductList, GetPageProductList.class), m, isProgressDialog);
	}

	@Override
	public void onServerSuccess(Action action, Object result, long id,
			Object... objects) throws Exception {
		switch (action) {
		case getPageProductList:
			// Kept in a field because onLoadMore reads its page number for the next request.
			getPageProductList = (GetPageProductList) result;
			if (getPageProductList.isSuccess()) {
				bindData();
			} else {
				ToastUtil.showLongToastCenter(getPageProductList.getError());
				// Failed pages reset the pull state with false, as onServerError does.
				listViewHelper.pullReset(false);
			}

			break;
		case saveAgent:
			SaveAgent saveAgent = (SaveAgent) result;
			if (saveAgent.isSuccess()) {
				// Marks the cached commodity as agented, adds one to its agent count, stores the
				// returned share URL, then redraws so the row shows it.
				commodity.is_agent = 1;
				commodity.agent_num++;
				commodity.share_url = saveAgent.share_url;
				listViewHelper.notifyDataSetChanged();
				ToastUtil.showLongToastCenter(R.string.agent_success);
			} else {
				ToastUtil.showLongToastCenter(saveAgent.getError());
			}
			break;
		case cancelAgent:
			BaseDataImpl baseDataImpl = (BaseDataImpl) result;
			if (baseDataImpl.isSuccess()) {
				commodity.is_agent = 0;
				// Reverses the save: clears the agent flag, subtracts one from the count and
				// empties the share URL.
				commodity.agent_num--;
				commodity.share_url = "";
				listViewHelper.notifyDataSetChanged();
				ToastUtil.showLongToastCenter(R.string.cancel_agent_success);
			} else {
				ToastUtil.showLongToastCenter(baseDataImpl.getError());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onServerError(Action action, long id, Object... objects) {
		if (action == Action.getPageProductList) {
			// Only page-list failures reset the pull state; failed agent requests leave the list
			// as it is.
			listViewHelper.pullReset(false);
		}
	}
	
	private void bindData(){
		bindBrandData(getPageProductList.brand);
		bindCommodityData(getPageProductList.productList);
	}
	
	private void bindCommodityData(BaseDataPageImpl<Commodity> basePage){
		// A null list or zero total is bound with the same true flag used for a first page, and
		// load-more is closed.
		if (basePage.getList() == null || basePage.getTotalRecord() == 0) {
			listViewHelper.appendDataList(new ArrayList<Commodity>(),true);
			listViewHelper.notifyDataSetChanged();
			listViewHelper.pullReset(false);
		} else {
			// Load-more stays open only while the response reports a next page; page 1 replaces
			// the rows and later pages are appended.
			listViewHelper.pullReset(basePage.hasNextPage());
			if (basePage.isFirstPage()) {
				listViewHelper.appendDataList(basePage.getList(), true);
			} else {
				listViewHelper.appendDataList(basePage.getList());
			}
			listViewHelper.notifyDataSetChanged();
		}
	}
	
	private void bindBrandData(List<Brand> brands) {
		if (brands == null || brands.size() < 1) {
			brandParentLayout.setVisibility(View.GONE);
			return;
		}

		brandParentLayout.setVisibility(View.VISIBLE);
		LinearLayout rootLayout = (LinearLayout) brandParentLayout.findViewById(R.id.hot_sale_brand_layout);
		// Rows from the previous response are removed so a refresh does not duplicate brands.
		rootLayout.removeAllViews();

		RelativeLayout relativeLayout = null;
		Brand brand = null;
		LinearLayout brandLayout = null;
		RelativeLayout.LayoutParams params = null;

		// Vertical gap placed above every row except the first.
		int margin = (int) res.getDimension(R.dimen.d16);

		// Brands are laid out three per row: left, center, right
		for (int i = 0; i < brands.size(); i++) {
			brand = brands.get(i);

			// A new row starts at every index divisible by 3, e.g. brands 0–2 fill row one and
			// brand 3 opens row two with top padding.
			if (i % 3 == 0) {
				relativeLayout = new RelativeLayout(activity);
				if (i != 0) {
					relativeLayout.setPadding(0, margin, 0, 0);
				}
				rootLayout.addView(relativeLayout);
			}

			brandLayout = (LinearLayout) inflater.inflate(R.layout.brand_layout, relativeLayout, false);
			brandLayout.setTag(brand);
			brandLayout.setOnClickListener(this);

			params = (RelativeLayout.LayoutParams) brandLayout.getLayoutParams();
			// Position inside the row comes from the index modulo 3: 0 left, 1 center, 2 right, so
			// brand 4 is centered in row two.
			if (i % 3 == 0) {
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else if (i % 3 == 1) {
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}

			brandLayout.setLayoutParams(params);

			ImageView brandImage = (ImageView) brandLayout.findViewById(R.id.brand_img);
			ImageLoadUtil.setImage(brandImage, brand.brand_img, R.drawable.default_brand);

			relativeLayout.addView(brandLayout);
		}
		listViewHelper.notifyDataSetChanged();
	}
	
	@Override
	public void onClickItem(Commodity commodity) {
		UMStatisticEvent.onEvent(activity, "goods_detail");
		this.commodity = commodity;
		ProductDetailActivity.startActivityForFragment(this, commodity, KREQUST_CODE);
	}

	@Override
	public void onClickAgent(Commodity commodity, View view) {
		// Stored first so the save or cancel response updates this item.
		this.commodity = commodity;
		if (commodity.is_agent == 0) {
			UMStatisticEvent.onEvent(activity, "goods_agent_chann");
			saveAgent(view);
		} else {
			// Already an agent, so cancelling needs confirmation; yes in the dialog calls
			// cancelAgent.
			showDialog();
		}
	}
	
	private void saveAgent(View view){
		Map<String, Object> m = new HashMap<String, Object>();
		
		m.put("productId", commodity.product_id);
		
		// Passes the tapped view into the task, unlike cancelAgent, which passes none.
		ServerTask.asyncJson(this, new ServerTask(Controller.market, Action.saveAgent, SaveAgent.class, view), m);
	}
	
	private void cancelAgent(){
		UMStatisticEvent.onEvent(activity, "goods_agent_cancel");
		Map<String, Object> m = new HashMap<String, Object>();
		
		m.put("productId", commodity.product_id);
		
		ServerTask.asyncJson(this, new ServerTask(Controller.market, Action.cancelAgent), m);
	}
	
	private void showDialog() {
		// The dialog is built once and reused; its yes callback reads the commodity field when
		// pressed, so it cancels whichever item was tapped last.
		if (dialog == null) {
			dialog = new YesOrNoDialog(activity, new YesOrNoDialog.CallBack() {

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
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the detail request is handled; the returned commodity is
        // copied into the cached list object in place so the list redraws with the changes.
        if (requestCode == KREQUST_CODE && resultCode == Activity.RESULT_OK) {
        	Commodity commodity = (Commodity) data.getSerializableExtra("commodity");
        	this.commodity.copyCommodityData(commodity);
        	listViewHelper.notifyDataSetChanged();
        }
    }
}
