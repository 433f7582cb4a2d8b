/*
 * Lists the coupon promotions the shop has joined and handles the buttons on each row: detail,
 * online/offline toggle and share. onCreateView builds the list, but it sends no request. Loading
 * starts when receiveData asks for page 1, and each page reply goes through updateList. When the
 * total is zero, an empty-state header is shown in place of the rows. The online toggle sends the
 * coupon along as a request parameter and gets it back in onServerSuccess to pick the toast. After
 * the toggle succeeds, page 1 is reloaded.
 */
package com.telnovan.sword.fragment;

import android.view.View;

import com.telnovan.ServerTask;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.config.Directory;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.fragment.BaseFragment;
import com.telnovan.sword.R;
import com.telnovan.sword.activity.PromotionSpreadDetailActivity;
import com.telnovan.sword.adapter.PromotionJoinedListAdapter;
import com.telnovan.sword.data.dialog.ShareStoreDialog;
import com.telnovan.sword.data.entity.Coupon;
import com.telnovan.sword.data.response.GetShopCouponList;
import com.telnovan.sword.model.LoginModel;
import com.telnovan.sword.model.UMStatisticEvent;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.util.ToastUtil;
import com.telnovan.view.list.ListView;
import com.telnovan.view.list.ListViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 已参与推广页面
 * 
 */
public class PromotionJoinedFragment extends BaseFragment implements ServerTask.CallBack,
		PromotionJoinedListAdapter.OnClickPJListBtnListener {

	private ListViewHelper listViewHelper;
	private ListView listView;
	/** 获取优惠券列表返回数据 */
	private GetShopCouponList getShopCouponList;
	private ShareStoreDialog dialog;
	/** 未参与推广的头部，首次为空时添加 */
	private View noJoinedHeader;

	/**
	 * 网络请求获取已参与云推广活动列表
	 * 
	 * @param pageNum
	 * @param isOnRefresh 刷新需要弹出进度条
	 */
	private void getShopCouponList(int pageNum, boolean isOnRefresh) {
		// isOnRefresh is passed straight through to asyncJson; per the comment above, it shows a
		// progress indicator.
		HashMap<String, Object> parameters = new HashMap<>();
		parameters.put("pageNum", pageNum);
		ServerTask.asyncJson(this, new ServerTask(Controller.coupon, Action.getShopCouponList, GetShopCouponList.class),
				parameters, isOnRefresh);
	}

	/**
	 * 更新listview
	 */
	private void updateList() {
		if (getShopCouponList.getTotalRecord() == 0) {// 如果还没有参与推广的活动
			// An empty list with replace set to true clears any rows from earlier pages, for
			// example after the last coupon goes offline.
			listViewHelper.appendDataList(new ArrayList<Coupon>(), true);
			if (noJoinedHeader == null) {
				noJoinedHeader = listViewHelper.addHeaderView(R.layout.no_joined_promotion);
			}
			noJoinedHeader.setVisibility(View.VISIBLE);
			listViewHelper.notifyDataSetChanged();
			listViewHelper.pullReset(false);
		} else {
			if (noJoinedHeader != null) {
				noJoinedHeader.setVisibility(View.GONE);
			}
			listViewHelper.pullReset(getShopCouponList.hasNextPage());
			// The first page replaces the rows and later pages are appended.
			listViewHelper.appendDataList(getShopCouponList.getList(), getShopCouponList.isFirstPage());
			listViewHelper.notifyDataSetChanged();
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.listview;
	}

	@Override
	public void onClickDetail(Coupon coupon) {
		UMStatisticEvent.onEvent(activity, "promotion_detail");
		PromotionSpreadDetailActivity.startActivity(activity, coupon);
	}

	@Override
	public void onClickOnline(Coupon coupon) {
		// Status 2 maps to isOnline true and the "promotion_on" event. Any other status sends
		// false and logs "promotion_out".
		if (coupon.cou_status == 2) {
			UMStatisticEvent.onEvent(activity, "promotion_on");
		} else {
			UMStatisticEvent.onEvent(activity, "promotion_out");
		}
		HashMap<String, Object> parameters = new HashMap<>();
		parameters.put("couponForShopId", coupon.coupon_for_shop_id);
		parameters.put("isOnline", coupon.cou_status == 2);
		// The coupon is passed as a trailing parameter so it comes back as params[0] in
		// onServerSuccess.
		ServerTask.asyncJson(this, new ServerTask(Controller.coupon, Action.updateIsOnline), parameters, true, 0L, coupon);
	}

	@Override
	public void onClickSpread(Coupon coupon) {
		UMStatisticEvent.onEvent(activity, "promotion_share");
		dialog = new ShareStoreDialog(activity, coupon.common_detail_url);
		// The share image is the current account's photo: the cached file if one exists, otherwise
		// a File built from the photo's complete URL.
		File file = ImageLoadUtil.getCachedFile(Directory.photo, LoginModel.getInstance().getCurrentAccount().account_photo);
		if (file == null) {
			file = new File(ImageLoadUtil.getCompleteURL(LoginModel.getInstance().getCurrentAccount().account_photo));
		}
		dialog.setShareImage(file);
		dialog.setLink(coupon.common_detail_url);
		dialog.setTitle(coupon.coupon_title);
		dialog.setContent(coupon.extension_content);
		dialog.show();
	}

	@Override
	protected void onCreateView() {
		listView = (ListView) findViewById(R.id.listView);
		listViewHelper = new ListViewHelper(activity, listView, R.layout.promotion_joined_list_item,
				new PromotionJoinedListAdapter(this));
		listViewHelper.addHeaderView(R.layout.global_zone_16_f0f1f2);
		listViewHelper.openRefreshAndLoadMore(new ListView.CallBack() {

			@Override
			public void onRefresh() {

			}

			@Override
			public boolean isOpenRefresh() {
				// Pull-to-refresh is off. Reloads happen only through receiveData or after a
				// toggle succeeds.
				return false;
			}

			@Override
			public boolean isOpenLoadMore() {
				return true;
			}

			@Override
			public void onLoadMore() {
				// Asks for the page after the last reply's page, with no progress indicator.
				getShopCouponList(getShopCouponList.getPageNumber() + 1, false);
			}
		});
		listViewHelper.addFooterView(R.layout.global_zone_16_f0f1f2);
		listViewHelper.notifyDataSetChanged();
	}

	@Override
	public void onServerSuccess(Action action, Object response, long id, Object... params) throws Exception {
		switch (action) {
		case getShopCouponList:
			getShopCouponList = (GetShopCouponList) response;
			if (getShopCouponList.isSuccess()) {
				updateList();
			} else {
				listViewHelper.pullReset(false);
				ToastUtil.showLongToastCenter(getShopCouponList.getError());
			}
			break;
		case updateIsOnline:
			BaseDataImpl bean = (BaseDataImpl) response;
			// This is the same coupon object given in onClickOnline, so its cou_status decides
			// which success toast is shown.
			Coupon coupon = (Coupon) params[0];
			if (bean.isSuccess()) {
				if (coupon.cou_status == 2) {
					ToastUtil.showLongToastCenter(R.string.online_success1);
				} else {
					ToastUtil.showLongToastCenter(R.string.offline_success1);
				}
				// Reloads from page 1 so the list shows the new status.
				getShopCouponList(1, true);
			} else {
				ToastUtil.showLongToastCenter(bean.getError());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onServerError(Action action, long id, Object... params) {
		// Only list failures reset the pull state. A failed toggle request shows nothing.
		switch (action) {
		case getShopCouponList:
			listViewHelper.pullReset(false);
			break;
		}
	}

	@Override
	protected void receiveData(int what, Object... args) {
		// Any code reloads page 1 with a progress indicator; the what value and args are ignored.
		getShopCouponList(1, true);
	}

	public void scrollToTop() {
		listViewHelper.scrollToTop();
	}
}
