/*
 * Shows the shop's products that can be linked to a published work, searchable by text, and turns
 * a chosen product into a comment and then a preview. The first load, each edit of the search box,
 * pull-to-refresh and load-more all go through getRecommendProductList. It either replays a cached
 * first page from results or sends a paged request. onServerSuccess drops replies meant for
 * another search text, caches first pages and hands the page to updateUserProductList. Tapping a
 * product opens WriteCommentActivity, and onActivityResult then removes that product and opens the
 * preview.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.sword.R;
import com.telnovan.sword.adapter.MyCommodityListAdapter;
import com.telnovan.sword.data.entity.MyCommodity;
import com.telnovan.sword.data.response.GetUserProductList;
import com.telnovan.sword.data.response.SaveArtisanWorks;
import com.telnovan.util.Utils;
import com.telnovan.view.list.ListView;
import com.telnovan.view.list.ListViewHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择发布作品的关联商品界面
 *
 */
public class ChooseCommodityActivity extends BaseActivity implements
		ServerTask.CallBack, MyCommodityListAdapter.OnClickButtonListener {

	private LinearLayout parentLayout;
	private LinearLayout inputLayout;
	private EditText inputName;
	
	private ListView listView;
	private ListViewHelper listViewHelper;
	
	/**
	 * Request code that ties the WriteCommentActivity launch in onClickCommodityInfo to the check
	 * in onActivityResult.
	 */
	private static final int KREQUEST_CODE = 1001;
	
	/**
	 * Page shown last, whether it came from the server or the cache; onLoadMore reads its page
	 * number and onActivityResult edits its list.
	 */
	private GetUserProductList getUserProductList;

	/**
	 * Trimmed search text, or empty when fewer than two characters are typed; it is both the cache
	 * key and the searchName sent to the server.
	 */
	private String input = "";
	
	/**
	 * Product whose comment screen is open, kept so onActivityResult can update and remove this
	 * same instance.
	 */
	private MyCommodity myCommodity;
	
	//key是输入的内容，如果输入的内容为""，则是刚进入时搜索的值
	private HashMap<String, GetUserProductList> results = new HashMap<>();		
	
	@Override
	protected void buildNavigationTitle(TextView tvTitle) {
		super.buildNavigationTitle(tvTitle);
		tvTitle.setText(R.string.choose_commodity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == KREQUEST_CODE && resultCode == RESULT_OK){
			// Only artisan_said is copied from the returned product onto the list's own instance,
			// so the removals below act on the object the list and the caches hold.
			MyCommodity myCommodity2 = (MyCommodity) data.getSerializableExtra("commodity");
			myCommodity.artisan_said = myCommodity2.artisan_said;
			listViewHelper.removeItem(myCommodity);
			getUserProductList.getList().remove(myCommodity);
			// The item is also removed from the cached first page for the current input, so a later
			// cache hit for this search no longer lists the item that was just commented.
			GetUserProductList cached = results.get(input);
			if (cached != null) {
				cached.getList().remove(myCommodity);
			}
			// Only a first page is cached, which is what getRecommendProductList reads back for
			// page 1.
			if (getUserProductList.isFirstPage()) {
				results.put(input, getUserProductList);						//把当前搜索的内容对应的结果保存起来下次搜索回显用，因为当前项已经不显示了
			}
			SaveArtisanWorks myWorks = new SaveArtisanWorks();
			myWorks.detail_url = myCommodity.comment_share_url;
			myWorks.main_photo = myCommodity.product_photo;
			AfterPublishWorkActivity.startActivity(this, myWorks, getString(R.string.preview), myCommodity.artisan_said, 2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		case R.id.activity_navigation_title:
			listViewHelper.scrollToTop();
			break;
		case R.id.input_layout:
			inputName.requestFocus();
			break;
			
		case R.id.parent_layout:
		case R.id.activity_navigation_befare:
			closeSoftkeyboard();// 关闭输入键盘
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * 关闭软键盘
	 */
	private void closeSoftkeyboard() {
		Utils.closeSoftkeyboard(this);
	}

	@Override
	protected void onCreateView() {
		setContentViewBase(R.layout.choose_commodity_layout);
		parentLayout = (LinearLayout)findViewById(R.id.parent_layout);
		parentLayout.setOnClickListener(this);
		inputLayout = (LinearLayout)findViewById(R.id.input_layout);
		inputLayout.setOnClickListener(this);
		inputName = (EditText)findViewById(R.id.input_name);
		// The search text sits left while the box is focused or holds non-blank text, and is
		// centred when it is unfocused and blank.
		inputName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					inputLayout.setGravity(Gravity.LEFT);
				}else{
					String name = ((EditText)v).getText().toString().trim();
					if(TextUtils.isEmpty(name)){
						inputLayout.setGravity(Gravity.CENTER_HORIZONTAL);
					}else {
						inputLayout.setGravity(Gravity.LEFT);
					}
				}
			}
		});
		inputName.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				return false;
			}
		});
		
		inputName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			// Every edit starts a first-page search that may be answered from the cache: typing
			// "a" gives input "" and replays the initial list, while "ab" requests page 1 with
			// searchName "ab".
			@Override
			public void afterTextChanged(Editable s) {
				input = (inputName.getText()).toString().trim();
				if (input.length() < 2) {
					input = "";					//少于两个字符时按无搜索内容查询
				}
				getRecommendProductList(1, true);
			}
		});
		
		listView = (ListView)findViewById(R.id.listView);
		listViewHelper = new ListViewHelper(this,listView, R.layout.commodity_manage_list_item, new MyCommodityListAdapter(this, 1));
		
		listViewHelper.openRefreshAndLoadMore(new ListView.CallBack() {
			
			@Override
			public void onRefresh() {
				// Refresh passes isCache false, so it skips the results map and always asks the
				// server.
				getRecommendProductList(1, false);
			}
			
			@Override
			public void onLoadMore() {
				// The next page is one past the page shown last, e.g. page 3 after page 2.
				getRecommendProductList(getUserProductList.getPageNumber() + 1, false);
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
		
		listViewHelper.addFooterView(R.layout.global_zone_16_f0f1f2);
	}

	@Override
	protected void onIntent(Intent intent) {
		// The first load takes the cached path too, but results starts empty, so a request goes
		// out.
		getRecommendProductList(1, true);
	}

	@Override
	public void onServerSuccess(Action action, Object result, long id,
			Object... params) throws Exception {
		switch (action) {
		case getRecommendProductList:
			// params[0] is the search text that getRecommendProductList sent along with the
			// request.
			if (!input.equals(params[0])) {
				break;		// the answer to an earlier search text: neither shown nor kept for this one
			}
			getUserProductList = (GetUserProductList)result;
			if(getUserProductList.isSuccess()){
				if(getUserProductList.isFirstPage()){
					results.put(input, getUserProductList);		//目的是把当前搜索的内容对应的结果保存起来下次搜索回显用
				}
				updateUserProductList();
			}else {
				listViewHelper.pullReset(false);
				showCenterThoast(getUserProductList.getError());
			}
			break;	
		default:
			break;
		}
	}
	
	/**
	 * A first page replaces the rows and a later page is appended. pullReset gets hasNextPage, so
	 * load-more stays on only while more pages exist. A failed response empties the list.
	 */
	private void updateUserProductList(){
		if(!getUserProductList.isSuccess()){
			listViewHelper.pullReset(false);
			listViewHelper.appendDataList(new ArrayList<MyCommodity>(), true);
		}else{
			listViewHelper.pullReset(getUserProductList.hasNextPage());
			if(getUserProductList.isFirstPage()){
				listViewHelper.appendDataList(getUserProductList.getList(),true);
			}else {
				listViewHelper.appendDataList(getUserProductList.getList());
			}
			listViewHelper.notifyDataSetChanged();
		}
	}

	@Override
	public void onServerError(Action action, long id, Object... params) {
		switch (action) {
		case getRecommendProductList:
			listViewHelper.pullReset(false);
			showCenterThoast(R.string.network_error);
			break;		

		default:
			break;
		}
	}
	
	public static void startActivity(final Activity activity){
		startActivity(activity, new Intent(activity, ChooseCommodityActivity.class));
	}

	@Override
	public void onClickIsOnline(MyCommodity myCommodity) {
	}

	@Override
	public void onClickPreview(MyCommodity myCommodity) {
	}

	@Override
	public void onClickCommodityInfo(MyCommodity myCommodity) {
		this.myCommodity = myCommodity;
		this.myCommodity.is_push = true;
		WriteCommentActivity.startActivityForResult(this, myCommodity, KREQUEST_CODE);
	}

	@Override
	public void onClickComment(MyCommodity myCommodity) {
	}

	@Override
	public void onClickShare(MyCommodity myCommodity) {
	}
 	
	private void getRecommendProductList(int page, boolean isCache){
		// Only a page-1 load with isCache set may use the map.
		if (page == 1 && isCache && results.containsKey(input)){
			getUserProductList = results.get(input);
			updateUserProductList();
		} else {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("pageNum", page);//当前页
			data.put("pageSize", 10);//每页的条数
			data.put("searchName", input);
			ServerTask task = new ServerTask(Controller.shopProduct, Action.getRecommendProductList, GetUserProductList.class);
			// input goes as the trailing argument so the reply can be matched to the search text
			// that produced it.
			ServerTask.asyncJson(this, task, data, isCache, 0L, input);
		}
	}
}
