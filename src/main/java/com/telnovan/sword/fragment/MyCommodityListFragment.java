/*
 * Shows a shop owner's product list in one of three modes chosen by the tag given to receiveData:
 * 0 for batch management, 1 for the products inside a group and 2 for the products outside that
 * group. Each page is fetched from the server with the status, sort order and group chosen on
 * screen, then merged with products added or removed locally before being shown. In modes 1 and 2,
 * moving products out of one list broadcasts them under the same action, and the other mode's
 * fragment prepends them to its own list. Batch actions (online, offline, cancel agency, move to
 * group) act on the selected rows, update or remove them on success, and always end by calling
 * reset.
 */
package com.telnovan.sword.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.fragment.BaseFragment;
import com.telnovan.sword.R;
import com.telnovan.sword.activity.ProductDetailActivity;
import com.telnovan.sword.adapter.CommodityBatchGroupListAdapter;
import com.telnovan.sword.adapter.CommodityBatchManageAdapter;
import com.telnovan.sword.data.entity.Group;
import com.telnovan.sword.data.entity.MyCommodity;
import com.telnovan.sword.data.response.GetShopProductGroupList;
import com.telnovan.sword.data.response.GetUserProductList;
import com.telnovan.util.ToastUtil;
import com.telnovan.view.DropDownList;
import com.telnovan.view.list.ListView;
import com.telnovan.view.list.ListViewHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的商品列表
 */
public class MyCommodityListFragment extends BaseFragment implements ServerTask.CallBack, View.OnClickListener,
        DropDownList.OnClickDropDownListListener, CommodityBatchManageAdapter.OnClickMyCommodityListListener {

    /**
     * Broadcast action shared by the fragments in modes 1 and 2; delData sends on it and the
     * receiver registered in initBroadcastListener listens on it.
     */
    private static final String MCLF_ACTION = "com.telnovan.sword.fragment.MyCommodityListFragment";

    /**
     * Pixel offsets used by showGroupList to place the group popup above its anchor view.
     */
    private int margin62 = (int) res.getDimension(R.dimen.d62);
    private int margin40 = (int) res.getDimension(R.dimen.d40);
    private int margin65 = (int) res.getDimension(R.dimen.d65);

    /**
     * Mode set by receiveData: 0 batch manage, 1 in-group products, 2 products not in the group.
     * It is also sent as the sender's tag in delData broadcasts.
     */
    private int tag = 0;

    private DropDownList status;
    private DropDownList sequence;
    private LinearLayout allSelectLayout;

    private ListView listView;
    private ListViewHelper listViewHelper;
    /**
     * Last product-list response; onLoadMore reads its page number and updateUserProductList reads
     * hasNextPage, so both need one successful response first.
     */
    private GetUserProductList getUserProductList;

    /**
     * Request code for the product detail screen; onActivityResult handles only results that carry
     * it.
     */
    private static final int KREQUST_CODE = 10000;
    /**
     * Static, so the popup outlives a single fragment instance until onStop dismisses it and sets
     * it to null.
     */
    private static PopupWindow popupWindow;

    /**
     * Row last opened by onClickItem; onActivityResult copies the returned detail data into this
     * same object.
     */
    private MyCommodity myCommodity;

    private List<MyCommodity> myCommoditys = new ArrayList<MyCommodity>();// 选中的
    private List<MyCommodity> serverMyCommoditys = new ArrayList<MyCommodity>();// 服务器返回的
    private List<MyCommodity> addMyCommoditys = new ArrayList<MyCommodity>();// 通过广播添加的
    private List<MyCommodity> delMyCommoditys = new ArrayList<MyCommodity>();// 通过广播删除的
    private List<MyCommodity> viewMyCommoditys = new ArrayList<MyCommodity>();// 真正显示的
    private List<Group> groups = new ArrayList<Group>();// 分组列表

    /**
     * Group being edited, set in receiveData for modes 1 and 2; it decides whether list requests
     * send inGroupId or notInGroupId.
     */
    private Group group;

    private BroadcastReceiver broadcastReceiver;

    /** 编辑分组时按状态过滤列表，并更新全选按钮是否可用 */
    private void controlView() {
        // Rows merged in from broadcasts did not pass through the server's status filter, so modes
        // 1 and 2 remove here any row that does not match the selected status. For example, with
        // status 1 (online), an added row whose is_online is false is dropped.
        if (tag == 1 || tag == 2) {

            switch (status.getSelectIndex()) {
            case 1:// 在线商品
                for (MyCommodity myCommodity : viewMyCommoditys) {
                    if (!myCommodity.is_online) {
                        listViewHelper.removeItem(myCommodity);
                    }
                }
                break;
            case 2:// 终止商品
                for (MyCommodity myCommodity : viewMyCommoditys) {
                    if (myCommodity.is_online) {
                        listViewHelper.removeItem(myCommodity);
                    }
                }
                break;
            case 3:// 无库存商品
                for (MyCommodity myCommodity : viewMyCommoditys) {
                    if (myCommodity.stock_num > 0) {
                        listViewHelper.removeItem(myCommodity);
                    }
                }
                break;
            default:
                break;
            }
        }

        // Mode 2 leaves the all-select control unchanged; in the other modes it is enabled only
        // when the list has at least one row.
        if (tag != 2) {
            if (listViewHelper.getListData().size() == 0) {
                allSelectLayout.setEnabled(false);
            } else {
                allSelectLayout.setEnabled(true);
            }
        }
    }

    /** 通知其它列表有数据改变 */
    private void delData(List<MyCommodity> myCommoditys) {

        // Each removed row is taken off the adapter, cancelled out of the local add list if a
        // broadcast had added it earlier, and recorded in delMyCommoditys so later merges of
        // server pages keep it hidden.
        for (MyCommodity myCommodity : myCommoditys) {
            listViewHelper.removeItem(myCommodity);

            MyCommodity myCommodity_ = findListData(addMyCommoditys, myCommodity);
            if (myCommodity_ != null) {
                addMyCommoditys.remove(myCommodity_);
            }

            delMyCommoditys.add(myCommodity);
        }

        // The broadcast carries a separate list, so reset clearing myCommoditys right after
        // delData in the del_from_group path does not empty it. The receiver ignores broadcasts
        // tagged with its own mode.
        List<MyCommodity> sendMyCommoditys = new ArrayList<MyCommodity>();
        sendMyCommoditys.addAll(myCommoditys);

        Intent intent = new Intent(MCLF_ACTION);
        intent.putExtra("tag", tag);
        intent.putExtra("myCommoditys", (Serializable) sendMyCommoditys);
        broadcastManager.sendBroadcast(intent);
    }

    /** 从我的商品中取消代理 */
    private void deleteAgencyProductByIds() {
        // The server takes the selected product_id values as one comma-separated string; the reply
        // is handled under deleteAgencyProductByIds in onServerSuccess or onServerError.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("agencyProductIds", getProductIdToString());
        ServerTask.asyncJson(this, new ServerTask(Controller.shopProduct, Action.deleteAgencyProductByIds), params);
    }

    /**
     * Matches by product_id, not by object identity, and returns the first match or null.
     * Broadcast and server copies of the same product are separate objects, which is why identity
     * is not enough.
     */
    private MyCommodity findListData(List<MyCommodity> myCommoditys, MyCommodity myCommodity) {
        MyCommodity myCommodity_null = null;
        for (MyCommodity myCommodity_ : myCommoditys) {
            if (myCommodity_.product_id == myCommodity.product_id) {
                myCommodity_null = myCommodity_;
                break;
            }
        }
        return myCommodity_null;
    }

    /**
     * Rebuilds viewMyCommoditys from the server rows: local additions missing from it go to the
     * front, then local deletions are removed by product_id. Example: server [A,B], added [C,D],
     * deleted [B] gives [D,C,A], since each addition is inserted at index 0 and the later one ends
     * up first.
     */
    private List<MyCommodity> getMergeMyCommoditys() {
        viewMyCommoditys.clear();
        viewMyCommoditys.addAll(serverMyCommoditys);

        for (MyCommodity addMyCommodity : addMyCommoditys) {
            MyCommodity myCommodity_ = findListData(viewMyCommoditys, addMyCommodity);
            if (myCommodity_ == null) {
                viewMyCommoditys.add(0, addMyCommodity);
            }
        }

        for (MyCommodity delMyCommodity : delMyCommoditys) {
            MyCommodity myCommodity_ = findListData(viewMyCommoditys, delMyCommodity);
            if (myCommodity_ != null) {
                viewMyCommoditys.remove(myCommodity_);
            }
        }

        return viewMyCommoditys;
    }

    /**
     * Joins the selected product_id values with commas and trims the trailing comma, so ids 5 and
     * 7 give "5,7". With nothing selected the result stays empty.
     */
    private String getProductIdToString() {
        String selectProductIds = "";
        for (MyCommodity myCommodity : myCommoditys) {
            selectProductIds += myCommodity.product_id + ",";
        }

        if (!TextUtils.isEmpty(selectProductIds)) {
            selectProductIds = selectProductIds.substring(0, selectProductIds.length() - 1);
        }

        return selectProductIds;
    }

    /**
     * Fetched once in batch mode; onServerSuccess stores the reply in groups, which the
     * move-to-group popup lists.
     */
    private void getShopProductGroupList() {
        ServerTask.asyncJson(this, new ServerTask(Controller.shopProductGroup, Action.getShopProductGroupList,
                GetShopProductGroupList.class));
    }

    /**
     * Same joining as getProductIdToString, but over shop_product_id, which the group-edit request
     * expects.
     */
    private String getShopProductIdToString() {
        String selectProducrGroupIds = "";
        for (MyCommodity myCommodity : myCommoditys) {
            selectProducrGroupIds += myCommodity.shop_product_id + ",";
        }

        if (!TextUtils.isEmpty(selectProducrGroupIds)) {
            selectProducrGroupIds = selectProducrGroupIds.substring(0, selectProducrGroupIds.length() - 1);
        }

        return selectProducrGroupIds;
    }

    /**
     * Page 1 starts a fresh list, so the selection and the saved server rows are cleared before
     * the request. Later pages are appended to serverMyCommoditys in onServerSuccess.
     */
    private void getUserProductList(int pageNumber, boolean showProgressDialog) {
        if (pageNumber == 1) {
            myCommoditys.clear();
            serverMyCommoditys.clear();
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageNum", pageNumber);

        // Mode 1 asks for products in the group and any other mode with a group asks for products
        // outside it; without a group, no group filter is sent.
        if (group != null) {
            if (tag == 1) {// 分组下的商品列表
                params.put("inGroupId", group.product_group_id);
            } else {// 非分组下的商品列表
                params.put("notInGroupId", group.product_group_id);
            }
        }

        // Status index 1 sends isOnline 1, index 2 sends isOnline 0, index 3 sends isRest 0, and
        // index 0 sends no status filter.
        if (status.getSelectIndex() == 1) {
            params.put("isOnline", 1);
        } else if (status.getSelectIndex() == 2) {
            params.put("isOnline", 0);
        } else if (status.getSelectIndex() == 3) {
            params.put("isRest", 0);
        }

        // The sort dropdown's selected index is sent as the order column value.
        params.put("orderColumn", sequence.getSelectIndex());

        ServerTask.asyncJson(this,
                new ServerTask(Controller.shopProduct, Action.getUserProductList, GetUserProductList.class), params,
                showProgressDialog);
    }

    /** 移动到指定的分组 */
    private void groupTo(Group group) {
        // Sends the group's id and name together with the selected shop products; the reply is
        // handled under editProductGroupOrShopProduct.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("productGroupId", group.product_group_id);
        params.put("productGroupName", group.product_group_name);
        params.put("addShopProductIds", getShopProductIdToString());
        ServerTask.asyncJson(this, new ServerTask(Controller.shopProductGroup, Action.editProductGroupOrShopProduct),
                params);
    }

    /** 是否选中了商品 */
    private boolean hasSelected() {
        // Shows a toast and returns false when no row is selected; each batch button in onClick
        // checks this before sending a request.
        if (myCommoditys.size() == 0) {
            ToastUtil.showLongToastCenter(R.string.please_select);
            return false;
        }
        return true;
    }

    /** 批量管理页面底部状态栏 */
    private void initBatchManageBottomBtnLayout() {
        // The footer adds space at the end of the list so that the last rows can scroll above the
        // bottom button bar shown here.
        listViewHelper.addFooterView(R.layout.global_zone_71_f0f1f2);
        findViewById(R.id.batch_manage_bottom_btn_layout).setVisibility(View.VISIBLE);

        findViewById(R.id.online).setOnClickListener(this);
        findViewById(R.id.offline).setOnClickListener(this);
        findViewById(R.id.group_to).setOnClickListener(this);
        findViewById(R.id.cancel_agent).setOnClickListener(this);
    }

    /**
     * Registered only in modes 1 and 2. It receives the products another mode removed and queues
     * them as local additions for this list.
     */
    private void initBroadcastListener() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MCLF_ACTION);

        broadcastReceiver = new BroadcastReceiver() {

            @SuppressWarnings("unchecked")
            @Override
            public void onReceive(Context context, Intent intent) {
                int tag_ = intent.getIntExtra("tag", -1);

                // A broadcast without a tag, or one this fragment sent itself, is ignored.
                if (tag_ != -1 && tag_ != tag) {
                    List<MyCommodity> myCommodity = (List<MyCommodity>) intent.getSerializableExtra("myCommoditys");

                    for (MyCommodity addMyCommodity : myCommodity) {
                        // A product coming back cancels any earlier local deletion of it, so the
                        // merge does not hide it again; it arrives unselected.
                        MyCommodity myCommodity_ = findListData(delMyCommoditys, addMyCommodity);
                        if (myCommodity_ != null) {
                            delMyCommoditys.remove(myCommodity_);
                        }

                        addMyCommodity.isSelect = false;
                        addMyCommoditys.add(addMyCommodity);
                    }

                    // In mode 1 the list cannot be empty after an addition, so all-select is
                    // enabled.
                    if (tag == 1) {
                        allSelectLayout.setEnabled(true);
                    }

                    // Before the first page arrives there is nothing to merge with; the incoming
                    // rows are then included once that page is shown.
                    if (getUserProductList != null) {
                        updateUserProductList();
                    }
                }
            }
        };

        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /** 编辑分组时我的商品页面底部状态栏 */
    private void initEGMyCommodityBottomBtnLayout() {
        listViewHelper.addFooterView(R.layout.global_zone_71_f0f1f2);
        findViewById(R.id.edit_group_bottom_btn_layout).setVisibility(View.VISIBLE);

        findViewById(R.id.eg_online).setOnClickListener(this);
        findViewById(R.id.eg_offline).setOnClickListener(this);
        findViewById(R.id.del_from_group).setOnClickListener(this);
    }

    /** 编辑分组时未在组中的商品页面底部状态栏 */
    private void initEGNoMyCommodityBtnLayout() {
        // Mode 2 has no action buttons, so the bottom bar is hidden and only a small footer spacer
        // is added.
        listViewHelper.addFooterView(R.layout.global_zone_16_f0f1f2);
        findViewById(R.id.bottom_btn_layout).setVisibility(View.GONE);
    }

    /**
     * The adapter is given the mode, so receiveData must set tag before calling this.
     * Pull-to-refresh reloads page 1 without a progress dialog.
     */
    private void initListViewHelper() {
        listViewHelper = new ListViewHelper(activity, listView, R.layout.commodity_manage_list_item,
                new CommodityBatchManageAdapter(this, tag));
        listViewHelper.addHeaderView(R.layout.global_zone_16_f0f1f2);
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
                // Asks for the page after the last one received, read from the stored response.
                getUserProductList(getUserProductList.getPageNumber() + 1, false);
            }
        });
    }

    /**
     * True when the number of selected rows equals the number of shown rows, so an empty list with
     * nothing selected also counts as all selected.
     */
    private boolean isSelectAll() {
        if (myCommoditys.size() == listViewHelper.getListData().size()) {
            return true;
        }

        return false;
    }

    /**
     * Called after each batch action and group removal: clears the all-select state, enables it
     * only if rows remain, and unselects every row.
     */
    private void reset() {
        allSelectLayout.setSelected(false);
        if (listViewHelper.getListData().size() == 0) {
            allSelectLayout.setEnabled(false);
        } else {
            allSelectLayout.setEnabled(true);
        }
        selectAll(false);
        myCommoditys.clear();
    }

    /**
     * Rebuilds the selection from the adapter's current rows, marking each one and adding it when
     * selecting all, so rows already removed from the adapter cannot stay selected.
     */
    private void selectAll(boolean isSelectAll) {
        myCommoditys.clear();

        for (Object object : listViewHelper.getListData()) {
            MyCommodity myCommodity = (MyCommodity) object;
            myCommodity.isSelect = isSelectAll;
            if (isSelectAll) {
                myCommoditys.add(myCommodity);
            }
        }

        listViewHelper.notifyDataSetChanged();
    }

    /** 显示分组列表 */
    private void showGroupList(TextView groupTo) {
        if (groupTo != null) {

            // The popup is built only once and shows the groups list as it was at that time;
            // onStop discards it, so the next showing rebuilds it with the current groups.
            if (popupWindow == null) {
                View view = inflater.inflate(R.layout.commodity_batch_manage_group_list_layout, null);
                ListView listView = (ListView) view.findViewById(R.id.listView);
                ListViewHelper listViewHelper = new ListViewHelper(activity, listView,
                        R.layout.commodity_batch_group_list_item, new CommodityBatchGroupListAdapter());
                listViewHelper.appendDataList(groups, true);
                listViewHelper.notifyDataSetChanged();

                popupWindow = new PopupWindow(view, (int) res.getDimension(R.dimen.d180),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setContentView(view);
                popupWindow.setAnimationStyle(R.style.popwin_anim_style);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
            }

            // The item listener is attached on each showing and removed on dismiss, so a click
            // always acts on this fragment's current selection.
            final ListView listView = (ListView) popupWindow.getContentView().findViewById(R.id.listView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click position is reduced by one before indexing groups, so position 1
                    // selects groups.get(0).
                    groupTo(groups.get(position - 1));
                    popupWindow.dismiss();
                }
            });

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    listView.setOnItemClickListener(null);
                }
            });

            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                // Tapping the anchor again closes an open popup. The upward offset grows by
                // margin40 for each group; with three groups it is -(3*margin40 + margin65).
                popupWindow.showAsDropDown(groupTo, -margin62, -(margin40 * groups.size() + margin65));
            }
        }
    }

    /** 使商品下线 */
    private void updateAgencyProductIsNotOnline() {
        // Sends the selected product_id list; onServerSuccess marks the rows offline or removes
        // them if they no longer match the status filter.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("agencyProductIds", getProductIdToString());
        ServerTask.asyncJson(this, new ServerTask(Controller.shopProduct, Action.updateAgencyProductIsNotOnline),
                params);
    }

    /** 使商品上线 */
    private void updateAgencyProductIsOnline() {
        // Sends the selected product_id list; onServerSuccess marks the rows online or removes
        // them if they no longer match the status filter.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("agencyProductIds", getProductIdToString());
        ServerTask.asyncJson(this, new ServerTask(Controller.shopProduct, Action.updateAgencyProductIsOnline), params);
    }

    /**
     * Replaces the adapter data with the merged list, sets load-more from the stored response's
     * hasNextPage, then applies the status filter before redrawing.
     */
    private void updateUserProductList() {
        allSelectLayout.setSelected(false);
        listViewHelper.pullReset(getUserProductList.hasNextPage());
        listViewHelper.appendDataList(getMergeMyCommoditys(), true);
        controlView();
        listViewHelper.notifyDataSetChanged();
    }

    @Override
    protected int getContentView() {
        return R.layout.my_commodity_list_fragment;
    }

    /**
     * Returns the merged rows whose product_id does not appear in any server row, which are the
     * products added in this screen. Example: server [A,B], merged [C,A] gives [C].
     */
    public List<MyCommodity> getAddProductList() {

        List<MyCommodity> myCommoditys_ = new ArrayList<MyCommodity>();

        for (MyCommodity myCommodity : getMergeMyCommoditys()) {
            boolean isTrue = false;

            for (MyCommodity myCommodity_ : serverMyCommoditys) {
                isTrue = (myCommodity.product_id == myCommodity_.product_id) ? true : isTrue;
            }

            if (!isTrue) {
                myCommoditys_.add(myCommodity);
            }
        }

        return myCommoditys_;
    }

    /**
     * Returns the server rows whose product_id does not appear in the merged list, which are the
     * products removed in this screen. Example: server [A,B], merged [C,A] gives [B].
     */
    public List<MyCommodity> getDelProductList() {
        List<MyCommodity> myCommoditys_ = new ArrayList<MyCommodity>();

        for (MyCommodity myCommodity : serverMyCommoditys) {
            boolean isTrue = false;

            // The merged list is rebuilt for each server row and contains the same rows each time.
            for (MyCommodity myCommodity_ : getMergeMyCommoditys()) {
                isTrue = (myCommodity.product_id == myCommodity_.product_id) ? true : isTrue;
            }

            if (!isTrue) {
                myCommoditys_.add(myCommodity);
            }
        }

        return myCommoditys_;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the detail screen's OK result is handled; its returned product replaces the data of
        // the row that was opened.
        if (requestCode == KREQUST_CODE && resultCode == Activity.RESULT_OK) {
            MyCommodity myCommodity_ = (MyCommodity) data.getSerializableExtra("commodity");
            myCommodity.copyMyCommodityData(myCommodity_);
            // If is_agent is 0 after returning, the product is no longer agented here, so it
            // leaves the list and the selection, and tag 3 is broadcast to the manage screen as
            // for a cancelled agency.
            if (myCommodity.is_agent == 0) {
                listViewHelper.removeItem(myCommodity);
                myCommoditys.remove(myCommodity);
                List<MyCommodity> cancelMyCommoditys = new ArrayList<MyCommodity>();
                cancelMyCommoditys.add(myCommodity);
                Intent intent = new Intent("com.telnovan.sword.activity.CommodityManageActivity");
                intent.putExtra("tag", 3);
                intent.putExtra("myCommoditys", (Serializable) cancelMyCommoditys);
                activity.sendBroadcast(intent);
            } else {
                listViewHelper.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.all_select_layout:
            // The new selection state is the opposite of the current one; the rows are updated
            // first, then the control's selected state is flipped to match.
            selectAll(!v.isSelected());
            v.setSelected((v.isSelected()) ? false : true);
            break;
        case R.id.online:
        case R.id.eg_online:
            if (hasSelected()) {
                updateAgencyProductIsOnline();
            }
            break;
        case R.id.offline:
        case R.id.eg_offline:
            if (hasSelected()) {
                updateAgencyProductIsNotOnline();
            }
            break;
        case R.id.group_to:
            if (hasSelected()) {
                showGroupList((TextView) v);
            }
            break;
        case R.id.cancel_agent:
            if (hasSelected()) {
                deleteAgencyProductByIds();
            }
            break;
        case R.id.del_from_group:
            if (hasSelected()) {
                delData(myCommoditys);
                reset();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClickAddIcon(MyCommodity myCommodity) {
        // Sends the one tapped product through delData, which removes it here and broadcasts it to
        // the other mode's list.
        List<MyCommodity> myCommoditys = new ArrayList<MyCommodity>();
        myCommoditys.add(myCommodity);
        delData(myCommoditys);
    }

    @Override
    public void onClickDropDownListItem() {
        // Any new status or sort choice reloads from page 1 with a progress dialog.
        getUserProductList(1, true);
    }

    @Override
    public void onClickItem(MyCommodity myCommodity) {
        this.myCommodity = myCommodity;

        // Rows with no detail_url are remembered but do not open the detail screen.
        if (!TextUtils.isEmpty(myCommodity.detail_url)) {
            ProductDetailActivity.startActivityForFragment(this, myCommodity, KREQUST_CODE);
        }
    }

    @Override
    protected void onCreateView() {
        status = (DropDownList) findViewById(R.id.status);
        sequence = (DropDownList) findViewById(R.id.sequence);

        // The dropdown indexes map to the values used in getUserProductList, so the order of these
        // string arrays must match that mapping.
        status.setValues(res.getStringArray(R.array.commodity_status));
        sequence.setValues(res.getStringArray(R.array.commodity_sequence));

        status.addOnClickDropDownListListener(this);
        sequence.addOnClickDropDownListListener(this);

        listView = (ListView) findViewById(R.id.listView);

        allSelectLayout = (LinearLayout) findViewById(R.id.all_select_layout);
        allSelectLayout.setOnClickListener(this);

    }

    @Override
    public void onSelect(MyCommodity myCommodity) {
        // Toggles the row's selection; the list uses equals on the row objects, which are the
        // adapter's own rows.
        if (myCommoditys.contains(myCommodity)) {
            myCommodity.isSelect = false;
            myCommoditys.remove(myCommodity);
        } else {
            myCommodity.isSelect = true;
            myCommoditys.add(myCommodity);
        }

        listViewHelper.notifyDataSetChanged();

        // The all-select control shows selected only while every shown row is selected.
        allSelectLayout.setSelected(isSelectAll());
    }

    @Override
    public void onServerError(Action action, long id, Object... args) {
        switch (action) {
        case getUserProductList:
            // A failed list request ends the refresh or load-more state with no further pages and
            // shows a network error.
            listViewHelper.pullReset(false);
            ToastUtil.showLongToastCenter(R.string.error_net);
            break;
        case updateAgencyProductIsOnline:
        case updateAgencyProductIsNotOnline:
        case deleteAgencyProductByIds:
            // A failed batch action still clears the selection.
            reset();
            break;
        default:
            break;
        }
    }

    @Override
    public void onServerSuccess(Action action, Object data, long id, Object... args) throws Exception {
        switch (action) {
        case getUserProductList:
            getUserProductList = (GetUserProductList) data;
            if (getUserProductList.isSuccess()) {
                // Pages are appended to the saved server rows, and page 1 was cleared before its
                // request, so serverMyCommoditys holds every loaded page.
                serverMyCommoditys.addAll(getUserProductList.getList());
                updateUserProductList();
            } else {
                listViewHelper.pullReset(false);
                ToastUtil.showLongToastCenter(getUserProductList.getError());
            }
            break;
        case updateAgencyProductIsOnline:
            BaseDataImpl error = (BaseDataImpl) data;
            if (error.isSuccess()) {
                // With status 2 (stopped) selected, rows just put online no longer match the
                // filter and are removed; otherwise they stay and are redrawn online.
                if (status.getSelectIndex() == 2) {
                    for (MyCommodity myCommodity : myCommoditys) {
                        myCommodity.is_online = true;
                        myCommodity.isSelect = false;
                        listViewHelper.removeItem(myCommodity);
                    }
                } else {
                    for (MyCommodity myCommodity : myCommoditys) {
                        myCommodity.isSelect = false;
                        myCommodity.is_online = true;
                    }
                    listViewHelper.notifyDataSetChanged();
                }

                // Tag 1 tells the manage screen these products went online; tags 2 and 3 below
                // report offline and cancelled agency.
                Intent intent = new Intent("com.telnovan.sword.activity.CommodityManageActivity");
                intent.putExtra("tag", 1);
                intent.putExtra("myCommoditys", (Serializable) myCommoditys);
                activity.sendBroadcast(intent);

                ToastUtil.showLongToastCenter(R.string.online_success);
            } else {
                ToastUtil.showLongToastCenter(error.getError());
            }
            reset();
            break;
        case updateAgencyProductIsNotOnline:
            BaseDataImpl error_ = (BaseDataImpl) data;

            if (error_.isSuccess()) {
                // With status 1 (online) selected, rows just taken offline no longer match and are
                // removed; otherwise they are redrawn offline.
                if (status.getSelectIndex() == 1) {
                    for (MyCommodity myCommodity : myCommoditys) {
                        myCommodity.is_online = false;
                        myCommodity.isSelect = false;
                        listViewHelper.removeItem(myCommodity);
                    }
                } else {
                    for (MyCommodity myCommodity : myCommoditys) {
                        myCommodity.is_online = false;
                        myCommodity.isSelect = false;
                    }
                    listViewHelper.notifyDataSetChanged();
                }

                Intent intent = new Intent("com.telnovan.sword.activity.CommodityManageActivity");
                intent.putExtra("tag", 2);
                intent.putExtra("myCommoditys", (Serializable) myCommoditys);
                activity.sendBroadcast(intent);

                ToastUtil.showLongToastCenter(R.string.offline_success);
            } else {
                ToastUtil.showLongToastCenter(error_.getError());
            }
            reset();
            break;
        case deleteAgencyProductByIds:
            BaseDataImpl error_true = (BaseDataImpl) data;
            if (error_true.isSuccess()) {
                // Cancelled products are removed from the adapter whatever the filter.
                for (MyCommodity myCommodity : myCommoditys) {
                    listViewHelper.removeItem(myCommodity);
                }

                Intent intent2 = new Intent("com.telnovan.sword.activity.CommodityManageActivity");
                intent2.putExtra("tag", 3);
                intent2.putExtra("myCommoditys", (Serializable) myCommoditys);
                activity.sendBroadcast(intent2);

                ToastUtil.showLongToastCenter(R.string.cancel_agent_success);
            } else {
                ToastUtil.showLongToastCenter(error_true.getError());
            }
            reset();
            break;
        case getShopProductGroupList:
            GetShopProductGroupList getShopProductGroupList = (GetShopProductGroupList) data;
            if (getShopProductGroupList.isSuccess()) {
                // Replaces the list reference; a popup that already exists keeps showing the
                // groups it was built with.
                groups = getShopProductGroupList.shop_product_group;
            } else {
                ToastUtil.showLongToastCenter(getShopProductGroupList.getError());
            }
            break;
        case editProductGroupOrShopProduct:
            BaseDataImpl error_true_ = (BaseDataImpl) data;
            if (error_true_.isSuccess()) {
                ToastUtil.showLongToastCenter(R.string.group_success);
            } else {
                ToastUtil.showLongToastCenter(error_true_.getError());
            }
            // Selection is cleared whether or not the move succeeded; the moved rows stay in this
            // list.
            reset();
            break;
        default:
            break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing and clearing the shared static popup means the next showGroupList builds a
        // new one.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters only if initBroadcastListener ran, which happens in modes 1 and 2 only.
        if (broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void receiveData(int tag, Object... data) {
        // tag must be set before initListViewHelper because the adapter is created with it.
        this.tag = tag;
        initListViewHelper();

        // The group is read from data[0] in modes 1 and 2, so callers of those modes must pass it;
        // it must be set before the first list request below.
        switch (tag) {
        case 0:// 批量管理
            initBatchManageBottomBtnLayout();
            getShopProductGroupList();
            break;
        case 1:// 编辑分组：组内商品
            initEGMyCommodityBottomBtnLayout();
            initBroadcastListener();
            group = (Group) data[0];
            break;
        case 2:// 编辑分组：组外商品
            initEGNoMyCommodityBtnLayout();
            initBroadcastListener();
            group = (Group) data[0];
            break;
        default:
            break;
        }

        // Every mode, including any unknown tag, loads page 1 with a progress dialog.
        getUserProductList(1, true);
    }

    /**
     * Requires receiveData to have run, since listViewHelper is created there.
     */
    public void scrollToTop() {
        listViewHelper.scrollToTop();
    }
}
