/*
 * Shows the user's product list one page at a time, with a status filter and a sort order, and
 * lets each row be put online, taken offline, previewed, shared, commented on or opened in detail.
 * onIntent starts the first load. Each request goes through ServerTask.asyncJson and comes back to
 * onServerSuccess or onServerError by Action, which then merges a page into ListViewHelper or
 * patches a row. The field myCommodity holds the row last acted on, so the online, offline and
 * detail-result handlers all change that same object. A broadcast on CM_ACTION lets other screens
 * push online, offline or removal changes into the loaded rows, and a "more" popup opens batch and
 * group management.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.R;
import com.telnovan.sword.adapter.MyCommodityListAdapter;
import com.telnovan.sword.data.dialog.ShareStoreDialog;
import com.telnovan.sword.data.entity.MyCommodity;
import com.telnovan.sword.data.response.GetUserProductList;
import com.telnovan.sword.model.UMStatisticEvent;
import com.telnovan.util.AnimFlipHorizontal;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.view.DropDownList;
import com.telnovan.view.list.ListView;
import com.telnovan.view.list.ListViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommodityManageActivity extends BaseActivity implements
		ServerTask.CallBack, DropDownList.OnClickDropDownListListener,
		MyCommodityListAdapter.OnClickButtonListener {

	/**
	 * Used as the IntentFilter action for the receiver built in getBroadcastReceiver, so a
	 * broadcast sent with this action reaches this list.
	 */
	public static final String CM_ACTION = "com.telnovan.sword.activity.CommodityManageActivity";
	/**
	 * Only results that carry this code are handled in onActivityResult; it pairs with the detail
	 * screen opened from onClickCommodityInfo.
	 */
	private static final int KREQUEST_CODE = 10000;

	/**
	 * Offsets used by showAsDropDown to shift the popup left by d65 and up by d8 from the "more"
	 * title.
	 */
	private int margin65 = (int) res.getDimension(R.dimen.d65);
	private int margin8 = (int) res.getDimension(R.dimen.d8);

	private DropDownList status;
	private DropDownList sequence;

	private AnimFlipHorizontal animFlipHorizontal;
	private ImageView ivGrayTriangle;
	private TextView tvTitle;
	private ListView listView;
	private ListViewHelper listViewHelper;
	private GetUserProductList getUserProductList;
	private MyCommodity myCommodity;
	private String[] strMoreList;

	private PopupWindow popupWindow;

	/**
	 * Searches the loaded rows by product_id and returns the list's own instance, so callers
	 * change the object the adapter draws rather than the incoming copy; returns null when the
	 * product is not loaded.
	 */
	private MyCommodity findListData(MyCommodity myCommodity) {

		for (Object object : listViewHelper.getListData())
			if (((MyCommodity) object).product_id == myCommodity.product_id)
				return (MyCommodity) object;
		return null;
	}

	/**
	 * Reads the drop-downs set up in onCreateView, so those views must exist before the first
	 * load. Status index 0 adds no filter, 1 sends isOnline=1, 2 sends isOnline=0 and 3 sends
	 * isRest=0; the sort is sent as the raw index. For example, page 3 with status 2 and sort 1
	 * sends {pageNum:3, isOnline:0, orderColumn:1}.
	 */
	private void getUserProductList(int pageNum, boolean progressDialog) {

		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("pageNum", pageNum);

		if (status.getSelectIndex() == 1)// 出售中
			hashMap.put("isOnline", 1);
		else if (status.getSelectIndex() == 2)// 已下架
			hashMap.put("isOnline", 0);
		else if (status.getSelectIndex() == 3)
			hashMap.put("isRest", 0);
		hashMap.put("orderColumn", sequence.getSelectIndex());// 排序
		ServerTask.asyncJson(this, new ServerTask(Controller.shopProduct,
				Action.getUserProductList, GetUserProductList.class), hashMap,
				progressDialog);
	}

	private void goCommodityBatchManageActivity() {

		CommodityBatchManageActivity.startActivity(this);
	}

	private void goCommodityGroupManageActivity() {

		CommodityGroupManageActivity.startActivity(this);
	}

	/**
	 * Builds the popup only on the first call and reuses it after that. Each call sets the item
	 * listener again because onDismiss clears it, and a call while the popup is showing closes it
	 * instead.
	 */
	private void showMoreList(TextView textView) {

		if (textView == null)
			return;

		if (popupWindow == null) {
			View contentView = inflater.inflate(
					R.layout.commodity_manage_more_list_layout, null);

			ListView listView = (ListView) contentView
					.findViewById(R.id.listView);
			listView.setAdapter(new ArrayAdapter<String>(this,
					R.layout.commodity_manage_more_list_item, strMoreList));
			popupWindow = new PopupWindow(contentView,
					(int) res.getDimension(R.dimen.d112),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(contentView);
			popupWindow.setAnimationStyle(R.style.popwin_anim_style);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
		}

		// Looks up the list inside the popup, not the activity's product listView field.
		final ListView pop_listView = (ListView) popupWindow.getContentView()
				.findViewById(R.id.listView);
		AnimationSet animationSet = new AnimationSet(false);
		// Scales height from 0 to full over 200 ms so the menu appears to unfold downward.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0, 1);
		scaleAnimation.setDuration(200);
		animationSet.addAnimation(scaleAnimation);
		pop_listView.startAnimation(animationSet);
		pop_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Position 0 only dismisses the popup; positions 1 and 2 match entries of the
				// commodity_more array loaded in onIntent.
				if (position == 1) {
					UMStatisticEvent.onEvent(CommodityManageActivity.this,
							"goodmng_batch");
					goCommodityBatchManageActivity();
				}

				else if (position == 2) {
					UMStatisticEvent.onEvent(CommodityManageActivity.this,
							"goodmng_group");
					goCommodityGroupManageActivity();
				}

				// 至消失
				popupWindow.dismiss();
			}
		});

		// Set again on each open so it clears the listener on the list that was just shown and
		// flips the arrow back.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				startAnimation(true);
				pop_listView.setOnItemClickListener(null);
			}
		});

		if (popupWindow.isShowing()) {
			startAnimation(true);
			popupWindow.dismiss();

		} else {
			startAnimation(false);
			popupWindow.showAsDropDown(textView, -margin65, -margin8);
		}
	}

	public static void startActivity(Activity activity) {

		startActivity(activity, new Intent(activity,
				CommodityManageActivity.class));
	}

	/**
	 * Stores the direction flag on the arrow view under final_arrow_key before starting the flip:
	 * false when the menu opens, true when it closes. clearAnimation first drops any flip still
	 * running.
	 */
	private void startAnimation(boolean tag) {

		ivGrayTriangle.clearAnimation();
		ivGrayTriangle.setTag(R.id.final_arrow_key, tag);
		animFlipHorizontal.start(ivGrayTriangle);
	}

	/**
	 * Sends one product id. The reply reaches onServerSuccess under this Action, where the row
	 * saved in myCommodity is updated.
	 */
	private void updateAgencyProductIsNotOnline(int agencyProductIds) {

		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("agencyProductIds", agencyProductIds);
		ServerTask.asyncJson(this, new ServerTask(Controller.shopProduct,
				Action.updateAgencyProductIsNotOnline), hashMap);
	}

	private void updateAgencyProductIsOnline(int agencyProductIds) {

		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("agencyProductIds", agencyProductIds);
		ServerTask.asyncJson(this, new ServerTask(Controller.shopProduct,
				Action.updateAgencyProductIsOnline), hashMap);
	}

	/**
	 * On failure the list is replaced by an empty one and load-more is turned off. On success,
	 * load-more stays on only when hasNextPage is true; a first page replaces the rows, and later
	 * pages are appended.
	 */
	private void updateUserProductList() {

		if (!getUserProductList.isSuccess()) {
			listViewHelper.pullReset(false);
			listViewHelper.appendDataList(new ArrayList<Object>(), true);

		} else {
			listViewHelper.pullReset(getUserProductList.hasNextPage());

			if (getUserProductList.isFirstPage())
				listViewHelper.appendDataList(getUserProductList.getList(),
						true);
			else
				listViewHelper.appendDataList(getUserProductList.getList());

			listViewHelper.notifyDataSetChanged();
		}
	}

	/**
	 * Widens the right navigation area to d94 and adds a drop-down style "more" label. This also
	 * sets tvTitle and ivGrayTriangle, which showMoreList and startAnimation depend on.
	 */
	@Override
	protected void buildNavigationRight(LinearLayout linearLayout) {

		super.buildNavigationRight(linearLayout);

		ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
		layoutParams.width = (int) res.getDimension(R.dimen.d94);
		linearLayout.setLayoutParams(layoutParams);

		View view = inflater.inflate(R.layout.drop_down_list_layout,
				linearLayout, false);
		view.setBackground(null);
		tvTitle = (TextView) view.findViewById(R.id.title);
		ivGrayTriangle = (ImageView) view.findViewById(R.id.gray_triangle_icon);
		tvTitle.setText(R.string.more);
		linearLayout.addView(view);
	}

	@Override
	protected void buildNavigationTitle(TextView textView) {

		super.buildNavigationTitle(textView);
		textView.setText(R.string.product_manager);
	}

	/**
	 * Registers the receiver itself with the CM_ACTION filter before returning it.
	 */
	@Override
	protected BroadcastReceiver getBroadcastReceiver() {

		BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// A tag of 0, or no tag at all, is ignored. Tag 1 marks the products online, tag 2
				// marks them offline and tag 3 removes them.
				int tag = intent.getIntExtra("tag", 0);

				if (tag == 0)
					return;

				@SuppressWarnings("unchecked")
				List<MyCommodity> myCommodityList = (List<MyCommodity>) intent
						.getSerializableExtra("myCommoditys");

				for (MyCommodity myCommodity : myCommodityList) {
					MyCommodity find = findListData(myCommodity);

					// A product not yet loaded is appended only when the current filter matches
					// its new state: on-sale (index 1) for tag 1, off-shelf (index 2) for tag 2. A
					// tag 3 for an unloaded product changes nothing.
					if (find == null) {
						if (tag == 1) {
							if (status.getSelectIndex() == 1)
								listViewHelper.appendDataRow(myCommodity);
						}

						else if (tag == 2) {
							if (status.getSelectIndex() == 2)
								listViewHelper.appendDataRow(myCommodity);
						}

						listViewHelper.notifyDataSetChanged();
						continue;
					}

					// A loaded row that no longer fits the filter is removed; otherwise only its
					// is_online flag is changed. For example, tag 1 while the off-shelf filter is
					// active removes the row.
					switch (tag) {
					case 1:
						if (status.getSelectIndex() == 2)
							listViewHelper.removeItem(find);
						else
							find.is_online = true;
						break;
					case 2:
						if (status.getSelectIndex() == 1)
							listViewHelper.removeItem(find);
						else
							find.is_online = false;
						break;
					case 3:
						listViewHelper.removeItem(find);
						break;
					}
				}

				listViewHelper.notifyDataSetChanged();
			}
		};

		registerReceiver(broadcastReceiver, new IntentFilter(CM_ACTION));
		return broadcastReceiver;
	}

	/**
	 * The returned data is copied into the row saved by onClickCommodityInfo, so that object
	 * changes in place and a redraw shows the edits.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == KREQUEST_CODE && resultCode == RESULT_OK) {
			MyCommodity commodity = (MyCommodity) data.getSerializableExtra("commodity");
			myCommodity.copyMyCommodityData(commodity);

			// 不再代理的商品从列表中移除
			if (myCommodity.is_agent == 0)
				listViewHelper.removeItem(myCommodity);
			else
				listViewHelper.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.activity_navigation_right:
			UMStatisticEvent.onEvent(this, "goodmng_more");
			showMoreList(tvTitle);
			break;

		case R.id.activity_navigation_title:

			listViewHelper.scrollToTop();
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Sets is_push before opening the comment screen. Results for request code 10001 fall through
	 * onActivityResult, which acts only on KREQUEST_CODE.
	 */
	@Override
	public void onClickComment(MyCommodity myCommodity) {

		UMStatisticEvent.onEvent(this, "goodmng_comment");
		myCommodity.is_push = true;
		WriteCommentActivity.startActivityForResult(this, myCommodity, 10001);
	}

	@Override
	public void onClickCommodityInfo(MyCommodity myCommodity) {
		this.myCommodity = myCommodity;
		ProductDetailActivity.startActivityForResult(this, myCommodity,
				KREQUEST_CODE);
	}

	/**
	 * Any new choice in either drop-down reloads from page 1 with a progress dialog.
	 */
	@Override
	public void onClickDropDownListItem() {

		getUserProductList(1, true);
	}

	/**
	 * A row counts as offline if either flag is false, so a product with product_is_online false
	 * always gets the online request, even when is_online is true.
	 */
	@Override
	public void onClickIsOnline(MyCommodity myCommodity) {
		this.myCommodity = myCommodity;

		// 上架
		if (!myCommodity.product_is_online || !myCommodity.is_online) {
			UMStatisticEvent.onEvent(this, "goodmng_on");
			updateAgencyProductIsOnline(myCommodity.product_id);

		} else {
			UMStatisticEvent.onEvent(this, "goodmng_out");
			updateAgencyProductIsNotOnline(myCommodity.product_id);
		}
	}

	@Override
	public void onClickPreview(MyCommodity myCommodity) {

		// Does nothing when there is no share_url.
		if (!TextUtils.isEmpty(myCommodity.share_url)) {
			UMStatisticEvent.onEvent(this, "goodmng_preview");
			TdcWebViewActivity.startActivity(this, myCommodity.share_url,
					res.getString(R.string.preview));
		}
	}

	@Override
	public void onClickShare(MyCommodity myCommodity) {

		UMStatisticEvent.onEvent(this, "goodmng_share");
		ShareStoreDialog shareStoreDialog = new ShareStoreDialog(this,
				myCommodity.share_url);
		shareStoreDialog.qrcodeTitle = res
				.getString(R.string.scan_the_qrcode_blow_to_visit_my_commodity);
		shareStoreDialog.setLink(myCommodity.share_url);
		shareStoreDialog.setTitle(myCommodity.product_name);
		shareStoreDialog.setShareImage(ImageLoadUtil
				.getCompleteURL(myCommodity.product_photo));
		// 设置内容
		if (!TextUtils.isEmpty(myCommodity.artisan_said))
			shareStoreDialog.setContent(myCommodity.artisan_said);
		else
			shareStoreDialog.setContent(res
					.getString(R.string.here_to_live_together_with_artisan));

		shareStoreDialog.show();
	}

	@Override
	protected void onCreateView() {

		setContentViewBase(R.layout.commodity_manage_layout);

		status = (DropDownList) findViewById(R.id.status);
		sequence = (DropDownList) findViewById(R.id.sequence);

		status.setValues(res.getStringArray(R.array.commodity_status));
		sequence.setValues(res.getStringArray(R.array.commodity_sequence));

		status.addOnClickDropDownListListener(this);
		sequence.addOnClickDropDownListListener(this);

		listView = (ListView) findViewById(R.id.listView);
		listViewHelper = new ListViewHelper(this, listView,
				R.layout.commodity_manage_list_item, new MyCommodityListAdapter(
						this, 0));
		// A pull to refresh reloads page 1 without a dialog. Load-more asks for the next page
		// after the last response's page number, so it relies on a response having already been
		// stored in getUserProductList.
		listViewHelper.openRefreshAndLoadMore(new ListView.CallBack() {

			@Override
			public boolean isOpenRefresh() {
				return true;
			}

			@Override
			public boolean isOpenLoadMore() {
				return true;
			}

			@Override
			public void onRefresh() {
				getUserProductList(1, false);
			}

			@Override
			public void onLoadMore() {
				getUserProductList(getUserProductList.getPageNumber() + 1, false);
			}
		});
	}

	@Override
	protected void onIntent(Intent intent) {

		strMoreList = res.getStringArray(R.array.commodity_more);
		animFlipHorizontal = new AnimFlipHorizontal(this);

		getUserProductList(1, true);
	}

	/**
	 * Only a failed list load is handled here: pull state is reset and a network error is shown.
	 * Online and offline failures show nothing here.
	 */
	@Override
	public void onServerError(Action action, long id, Object... aobj) {

		switch (action) {
		case getUserProductList:
			listViewHelper.pullReset(false);
			showCenterThoast(R.string.error_net);
			break;
		}
	}

	@Override
	public void onServerSuccess(Action action, Object response,
			long id, Object... aobj) throws Exception {

		switch (action) {

		case getUserProductList:
			// The response is kept because onLoadMore reads its page number for the next request.
			getUserProductList = (GetUserProductList) response;

			if (getUserProductList.isSuccess())
				updateUserProductList();
			else {
				listViewHelper.pullReset(false);
				showCenterThoast(getUserProductList.getError());
			}
			break;

		case updateAgencyProductIsOnline:
			BaseDataImpl onlineResponse = (BaseDataImpl) response;

			// After success the row leaves the list when the off-shelf filter is active; otherwise
			// it stays and is flagged online.
			if (onlineResponse.isSuccess()) {
				if (status.getSelectIndex() == 2)
					listViewHelper.removeItem(myCommodity);

				else {
					myCommodity.is_online = true;
					listViewHelper.notifyDataSetChanged();
				}
				showCenterThoast(R.string.online_success);
			} else
				showCenterThoast(onlineResponse.getError());
			break;

		case updateAgencyProductIsNotOnline:
			BaseDataImpl notOnlineRespons = (BaseDataImpl) response;

			if (notOnlineRespons.isSuccess()) {

				// Mirror of the online case: the row is removed under the on-sale filter,
				// otherwise it is flagged offline.
				if (status.getSelectIndex() == 1)
					listViewHelper.removeItem(myCommodity);

				else {
					myCommodity.is_online = false;
					listViewHelper.notifyDataSetChanged();
				}

				showCenterThoast(R.string.offline_success);

			} else
				showCenterThoast(notOnlineRespons.getError());
			break;
		}
	}
}
