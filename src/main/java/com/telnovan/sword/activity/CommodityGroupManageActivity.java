/*
 * Manages the shop's product groups in one list: loading them, adding blank rows, saving, deleting
 * the selected ones and marking one group as top. Rows added here and not yet saved take indices 0
 * to addDataNum-1, and the saved groups follow. groups holds the current selection, and
 * checkSelect derives the top button's state and type from it. Each success handler edits the rows
 * in place, and the top and delete handlers then call reset. A CGM_ACTION broadcast renames a
 * saved row.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.R;
import com.telnovan.sword.adapter.CommodityGroupListAdapter;
import com.telnovan.sword.data.entity.Group;
import com.telnovan.sword.data.response.GetShopProductGroupList;
import com.telnovan.sword.data.response.SaveProductGroup;
import com.telnovan.view.list.ListViewBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品分组管理
 *
 */
public class CommodityGroupManageActivity extends BaseActivity implements
		ServerTask.CallBack, CommodityGroupListAdapter.OnClickGroupListListener {
	
	/**
	 * Broadcast action this screen listens on for renamed groups; it is the class's full name.
	 */
	public static final String CGM_ACTION = CommodityGroupManageActivity.class.getName();
	
	private LinearLayout allSelectLayout;
	private LinearLayout cancelAgentLayout;
	private LinearLayout topLayout;
	private LinearLayout listViewLayout;
	private TextView tvInTop;
	
	private ListViewBuilder listViewBuilder;
	
	/**
	 * Groups currently selected, in selection order; the delete and top requests read it.
	 */
	private List<Group> groups = new ArrayList<Group>();
	
	private Group group;
	
	/**
	 * 动作：0是取消置顶，1是置顶
	 */
	private int type;		
	
	/**
	 * serverDataNum counts saved groups in the list and addDataNum counts the unsaved rows at its
	 * top; both change as rows are added, saved or deleted.
	 */
	private int serverDataNum = 0;
	private int addDataNum = 0;
	
	@Override
	protected void buildNavigationTitle(TextView tvTitle) {
		super.buildNavigationTitle(tvTitle);
		tvTitle.setText(R.string.group_manage);
	}
	
	/**
	 * 入口
	 */
	public static void startActivity(final Activity activity){
		startActivity(activity, new Intent(activity, CommodityGroupManageActivity.class));
	}

	@Override
	protected void onCreateView() {
		setContentViewBase(R.layout.commodity_group_manage_layout);
		
		allSelectLayout = (LinearLayout)findViewById(R.id.all_select_layout);
		cancelAgentLayout = (LinearLayout)findViewById(R.id.cancel_agent_layout);
		topLayout = (LinearLayout)findViewById(R.id.top_layout);
		tvInTop = (TextView)findViewById(R.id.in_top);
		
		allSelectLayout.setOnClickListener(this);
		cancelAgentLayout.setOnClickListener(this);
		topLayout.setOnClickListener(this);
			
		listViewLayout = (LinearLayout)findViewById(R.id.listView_layout);
		
		listViewBuilder = new ListViewBuilder(this, listViewLayout, null ,R.layout.commodity_group_list_item, new CommodityGroupListAdapter(this));		
	}
	
	@Override
	protected BroadcastReceiver getBroadcastReceiver(){
		BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				Group group = (Group)intent.getSerializableExtra("group");
				// Only saved rows, from index addDataNum on, are searched, and only the first row
				// with the broadcast group's id is renamed.
				for(int i = addDataNum; i < listViewBuilder.getCount(); i++){
					Group data = (Group) listViewBuilder.getItemData(i);
					if(data.product_group_id == group.product_group_id){
						data.product_group_name = group.product_group_name;
						listViewBuilder.updateItemByIdx(i);
						break;
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter(CommodityGroupManageActivity.CGM_ACTION);
		registerReceiver(broadcastReceiver, filter);
		return broadcastReceiver;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_select_layout:
			// The new state is computed before the view is toggled, so tapping an unselected
			// button selects every row, unsaved ones included.
			selectAll(!v.isSelected());
			v.setSelected(!v.isSelected());
			checkSelect();
			break;
		case R.id.cancel_agent_layout:
			if(hasSelected()){
				deleteProductGroup();
			}
			break;
		case R.id.top_layout:
			if(hasSelected()){
				updateIsTop();
			}
			break;
		case R.id.activity_navigation_right:
			addGroup();
			break;
			
		default:
			super.onClick(v);
			break;
		}
	}
	
	private boolean hasSelected(){
		// Shows a prompt and returns false when nothing is selected, so delete and top never send
		// an empty selection.
		if(groups.size() == 0){
			showCenterThoast(R.string.please_select);
			return false;
		}
		return true;
	}
	
	private void addGroup(){
		// A blank Group goes in at index 0 and grows the unsaved block by one; the select-all mark
		// is cleared because the new row is unselected.
		addDataNum++;
		allSelectLayout.setSelected(false);
		listViewBuilder.insertDataRow(new Group(), 0);
	}
	
	private void checkSelect(){
		// With nothing selected the button reads as top with type 1. With one selected, the text
		// and type follow that group's is_top. With more, the button is disabled and greyed and
		// type keeps its last value, so updateIsTop acts on a single selection.
		if(groups.size() == 0){
			type = 1;
			topLayout.setEnabled(true);
			tvInTop.setBackgroundResource(R.drawable.shape_rect_round_5_d_6ed47f_fps_a7ffb6_selector);
			tvInTop.setText(R.string.in_top);
		}else if(groups.size() == 1){
			topLayout.setEnabled(true);
			tvInTop.setBackgroundResource(R.drawable.shape_rect_round_5_d_6ed47f_fps_a7ffb6_selector);
			if(groups.get(0).is_top){
				type = 0;
				tvInTop.setText(R.string.cancel_top);
			}else {
				type = 1;
				tvInTop.setText(R.string.in_top);
			}
		}else {
			topLayout.setEnabled(false);
			tvInTop.setBackgroundResource(R.drawable.shape_rect_round_5_so_878787);
		}
	}
	
	private boolean isSelectAll(){
		// True when every row, unsaved ones included, is selected.
		return groups.size() == listViewBuilder.getCount();
	}
	
	@Override
	protected void buildNavigationRight(LinearLayout right) {
		super.buildNavigationRight(right);
		TextView tvRight = new TextView(this);
		tvRight.setText(R.string.new_group);
		tvRight.setTextColor(res.getColor(R.color.c_3f3f3f));
		tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.s16));
		tvRight.setPadding((int)res.getDimension(R.dimen.d16), 0, (int)res.getDimension(R.dimen.d16), 0);
		right.addView(tvRight);
	}
	
	/**
	 * 取消全选或者全选
	 * @param isSelect
	 */
	private void selectAll(boolean isSelect){
		groups.clear();
		// The selection is rebuilt from scratch: each row's isSelect is set, and when selecting,
		// each row is added to groups.
		for(int i = 0; i < listViewBuilder.getCount(); i++){
			Group data = (Group) listViewBuilder.getItemData(i);
			data.isSelect = isSelect;	
			if(isSelect){
				groups.add(data);
			}
		}
		listViewBuilder.notifyDataSetChanged(true);
	}

	@Override
	protected void onIntent(Intent intent) {
		getShopProductGroupList();
	}
	
	@Override
	public void onServerSuccess(Action action, Object result, long id,
			Object... params) throws Exception {
		switch (action) {
		case getShopProductGroupList:
			GetShopProductGroupList getShopProductGroupList = (GetShopProductGroupList)result;
			if(getShopProductGroupList.isSuccess()){
				// The rows are replaced by the server's groups, and serverDataNum is set to their
				// count.
				serverDataNum = getShopProductGroupList.shop_product_group.size();
				updateShopProductGroupList(getShopProductGroupList);
			}else {
				showCenterThoast(getShopProductGroupList.getError());
			}
			break;
		case updateIsTop:
			BaseDataImpl updateIsTop = (BaseDataImpl)result;
			if(updateIsTop.isSuccess()){
				// Cancelling clears the row at index addDataNum, the first saved row, which is
				// where this screen places a top group.
				if(type == 0){
					showCenterThoast(R.string.cancel_top_success);
					Group listData = (Group) listViewBuilder.getItemData(addDataNum);
					listData.is_top = false;
					listData.isSelect = false;
					listViewBuilder.updateItemByIdx(addDataNum);
				}else {
					showCenterThoast(R.string.in_top_success);
					// Saved rows are scanned in order. A row still marked top is cleared with a
					// notice, and the selected group is marked top and moved to index addDataNum.
					// Example: addDataNum 1 with rows [new, A(top), B, C] and C selected: A is
					// cleared, then C is removed from index 3 and inserted at 1, giving [new, C,
					// A, B].
					for(int i = addDataNum; i < listViewBuilder.getCount(); i++){
						Group listData = (Group) listViewBuilder.getItemData(i);
						if(listData.is_top){
							listData.is_top = false;
							listViewBuilder.updateItemByIdx(i);
							showCenterThoast(R.string.top_only_one);
						}else if(listData.product_group_id == groups.get(0).product_group_id){
							listData.is_top = true;
							listData.isSelect = false;
							listViewBuilder.removeItemByIndex(i);
							listViewBuilder.insertDataRow(listData, addDataNum);
							break;
						}
					}
				}
				reset();
			}else {
				showCenterThoast(updateIsTop.getError());
			}
			break;
		case deleteProductGroup:
			BaseDataImpl deleteProductGroup = (BaseDataImpl)result;
			if(deleteProductGroup.isSuccess()){
				showCenterThoast(R.string.del_group_success);
				// Walking backwards keeps the indices of rows not yet visited valid while
				// removing. A removed row with id 0 shrinks the unsaved block, and any other
				// removed row lowers the saved count.
				for(int i = listViewBuilder.getCount() - 1; i >= 0 ; i--){
					Group listData = (Group) listViewBuilder.getItemData(i);
					if(listData.isSelect){
						if(listData.product_group_id == 0){
							addDataNum--;
						}else {
							serverDataNum--;
						}
						listViewBuilder.removeItemByIndex(i);
					}
				}
				reset();
			}else {
				showCenterThoast(deleteProductGroup.getError());
			}
			break;
		case saveProductGroup:
			SaveProductGroup saveProductGroup = (SaveProductGroup)result;
			if(saveProductGroup.isSuccess()){
				showCenterThoast(R.string.add_success);
				// params[0] is the group newGroup sent with the request; it takes the id the
				// server assigned.
				Group group = (Group)params[0];
				group.product_group_id = saveProductGroup.product_group_id;
				// The unsaved row with the same non-empty name is dropped, because the saved group
				// is reinserted below.
				for(int i = addDataNum - 1; i >= 0; i--){
					Group listData = (Group) listViewBuilder.getItemData(i);
					if(!TextUtils.isEmpty(listData.product_group_name) && listData.product_group_name.equals(group.product_group_name)){
						addDataNum--;
						listViewBuilder.removeItemByIndex(i);
						break;
					}
				}
				
				// The saved group becomes the first saved row, or the second when the first is the
				// top group. Example: addDataNum 2 with rows [n1, n2, T(top), X], saving n2: n2 is
				// removed and addDataNum becomes 1. T at index 1 is top, so the group goes in at
				// 2, giving [n1, T, n2, X].
				if(serverDataNum == 0){
					listViewBuilder.insertDataRow(group, addDataNum);
				}else{
					Group listData = (Group) listViewBuilder.getItemData(addDataNum);
					if(listData.is_top){
						listViewBuilder.insertDataRow(group, addDataNum + 1);
					}else {
						listViewBuilder.insertDataRow(group, addDataNum);
					}
				}	
				serverDataNum++;
				EditGroupActivity.startActivity(this, group);
			}else {
				showCenterThoast(saveProductGroup.getError());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Clears the select-all mark and the selection list, then recomputes the top button.
	 */
	private void reset(){
		allSelectLayout.setSelected(false);
		groups.clear();
		checkSelect();
	}
	
	@Override
	public void onServerError(Action action, long id, Object... params) {
		// Only the list fetch reports a network error.
		switch (action) {
		case getShopProductGroupList:
			showCenterThoast(R.string.network_error);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClickGroupListItem(Group group) {
		EditGroupActivity.startActivity(this, group);
	}
	
	/**
	 * 置顶和取消置顶
	 */
	private void updateIsTop(){
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("productGroupId", groups.get(0).product_group_id);
		data.put("type", type);
		ServerTask task = new ServerTask(Controller.shopProductGroup, Action.updateIsTop);
		ServerTask.asyncJson(this, task, data);
	}
	
	/**
	 * 获取分组列表
	 */
	private void getShopProductGroupList(){
		ServerTask task = new ServerTask(Controller.shopProductGroup, Action.getShopProductGroupList, GetShopProductGroupList.class);
		ServerTask.asyncJson(this, task);
	}
	
	private void updateShopProductGroupList(GetShopProductGroupList result){
		listViewBuilder.appendDataList(result.shop_product_group, true);
		listViewBuilder.notifyDataSetChanged(true);
	}

	@Override
	public void onCompleteInput(Group group) {
		// The finished row is kept in group, which newGroup reads.
		this.group = group;
		newGroup();
	}
	
	/**
	 * 新增保存分组
	 */
	private void newGroup() {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("productGroupName", group.product_group_name);
		ServerTask task = new ServerTask(Controller.shopProductGroup, Action.saveProductGroup, SaveProductGroup.class);
		// The group goes as the trailing argument so onServerSuccess can read it back as
		// params[0].
		ServerTask.asyncJson(this, task, data, true, 0, group);
	}

	@Override
	public void onSelect(Group group) {
		// Clicking a row toggles both its isSelect flag and its membership in groups, then updates
		// the top button and the select-all mark.
		if(groups.contains(group)){
			group.isSelect = false;
			groups.remove(group);
		}else {
			group.isSelect = true;
			groups.add(group);
		}
		checkSelect();
		allSelectLayout.setSelected(isSelectAll());
	}
	
	private String getSelectedToString(){
		// Joins the selected ids with commas, e.g. ids 5 and 9 give "5,9"; an empty selection
		// gives an empty string.
		String result = "";
		for(Group group : groups){
			result += group.product_group_id + ",";
		}
		if(!TextUtils.isEmpty(result)){
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	/**
	 * 删除分组
	 */
	private void deleteProductGroup(){
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("productGroupIds", getSelectedToString());
		ServerTask task = new ServerTask(Controller.shopProductGroup, Action.deleteProductGroup);
		ServerTask.asyncJson(this, task, data);
	}
}
