/*
 * Shows one customer's details, keyed by phone number: a header with name, phone, photo, counts
 * and latest purchase date, a list of purchases, and the customer's tags. onIntent reads the
 * extras and requests the detail, and onServerSuccess dispatches each reply by its Action.
 * showData fills the views, requests the candidate tags, rebuilds both tag areas and snapshots the
 * selected tags into initialExistTagList and finalExistTagList. In the tag dialog, clicks move tag
 * views between the selected and candidate areas and edit finalExistTagList only. Confirming diffs
 * that list against the snapshot and sends the changes, and a successful update fetches the detail
 * again, which rebuilds everything.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.R;
import com.telnovan.sword.adapter.ConsumedItemAdapter;
import com.telnovan.sword.data.dialog.SetNicknameDialog;
import com.telnovan.sword.data.dialog.SetTagDialog;
import com.telnovan.sword.data.entity.CustomerTag;
import com.telnovan.sword.data.response.GetArtisanCustomerDetail;
import com.telnovan.sword.data.response.GetArtisanCustomerTag;
import com.telnovan.sword.model.UMStatisticEvent;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.util.ToastUtil;
import com.telnovan.view.FixGridLayout;
import com.telnovan.view.list.ListView;
import com.telnovan.view.list.ListViewHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**   
 *   
 * 客户详情
 *   
 */
public class DataDetailsActivity extends BaseActivity implements ServerTask.CallBack {

	/**
	 * Stored as a view's plain tag to mark that a tag view sits in the selected area of the
	 * dialog; clickTagInSetTagDialog reads it to decide which way to move the view.
	 */
	private static final int IS_BELONG_TO_EXIST_TAG = 1;//代表已经定义的标签
	/**
	 * Marks a tag view that sits in the candidate area; swapped with IS_BELONG_TO_EXIST_TAG each
	 * time the view is moved.
	 */
	private static final int IS_BELONG_TO_MORE_TAG = 2;//代表更多可以添加的标签
	/**
	 * Extra keys written by startActivity and read back in onIntent.
	 */
	public final static String NAME = "account_name";
	public final static String PHONE = "account_phone";
	public final static String PHOTO = "account_photo";
	private String strAccountName;
	private String strAccountPhone;
	private String strAccountPhoto;
	/**
	 * Clone of the selected tags from the last detail reply; getParamsStringAndSendRequest treats
	 * whatever is left of it after removing common tags as the tags to delete.
	 */
	private ArrayList<CustomerTag> initialExistTagList; //初始的已经存在的自定义的数据
	/**
	 * Starts as a second clone of the same list and is changed by every move in the dialog, so it
	 * always holds the selection being edited.
	 */
	private ArrayList<CustomerTag> finalExistTagList;	//最终的已经存在的自定义的数据
	private TextView etInputTag;	//输入标签的输入框
	private GetArtisanCustomerDetail getArtisanCustomerDetail;
	private GetArtisanCustomerTag getArtisanCustomerTag;
	/**
	 * Id given to tags typed into the input box, which have no server id yet; getAddIdsString
	 * skips them and getAddNameString sends them by name.
	 */
	private int SHOP_CONSUME_TAG_ID_DEFINED = -99;
	
	private ListView listView;
	private ListViewHelper listViewHelper;
	private View headView;
	private ImageView ivHeadIcon;
	private TextView tvName;
	private TextView tvPhone;
	private TextView tvReserveCount;	//预约次数
	private TextView tvShopCount;	//消费次数
	private TextView tvRecentTime;	//最近消费时间
	
	//标签
	private TextView btnEdit;
	private TextView btnSetTag;
	private FixGridLayout tagArea;
	private SetTagDialog setTagDialog;
	private SetNicknameDialog setNicknameDialog;
	
	private FixGridLayout existTagArea;
	private FixGridLayout moreTagArea;
	private SetTagDialog.CallBack setTagDialogCallBack;
	private SetNicknameDialog.CallBack  nicknameDialogCallBack;
	
	/** 跳转到此Activity */
	public static void startActivity(Activity activity,String accountName,String accountPhone,String accountPhoto){
		Intent intent=new Intent(activity,DataDetailsActivity.class);
		intent.putExtra(NAME,accountName);
		intent.putExtra(PHONE,accountPhone);
		intent.putExtra(PHOTO,accountPhoto);
		activity.startActivity(intent);
	}
	@Override
	protected void buildNavigationTitle(TextView navigationTitle) {
		super.buildNavigationTitle(navigationTitle);
		navigationTitle.setText(R.string.detail);
	}
	
	@Override
	protected void onCreateView() {
		// The tag dialog is built here, before onIntent runs, so that existTagArea exists when
		// onIntent adds the input box to it.
		setContentViewBase(R.layout.data_details_activity);
		
		listView=(ListView)findViewById(R.id.data_detail_listview);
		listViewHelper=new ListViewHelper(this,listView,R.layout.consumed_item,new ConsumedItemAdapter());
		headView=listViewHelper.addHeaderView(R.layout.detail_listview_head_view_layout);
		ivHeadIcon=(ImageView)headView.findViewById(R.id.iv_head_icon);
		tvName=(TextView)headView.findViewById(R.id.customer_name);
		tvPhone=(TextView)headView.findViewById(R.id.phone_number);
		tvReserveCount=(TextView)headView.findViewById(R.id.appoint_txt);
		tvShopCount=(TextView)headView.findViewById(R.id.shop_times_txt);
		tvRecentTime=(TextView)headView.findViewById(R.id.lately_consumed_time);
		btnEdit=(TextView)headView.findViewById(R.id.edit);
		btnEdit.setOnClickListener(this);
		btnSetTag=(TextView)headView.findViewById(R.id.set_tag);
		btnSetTag.setOnClickListener(this);
		tagArea=(FixGridLayout)findViewById(R.id.tag_area);
		
		// Confirming sends the difference between the snapshot and the edited selection.
		// Cancelling redraws from the last detail reply, which rebuilds both lists and areas and
		// so drops any unsent moves.
		setTagDialogCallBack=new SetTagDialog.CallBack() {
			@Override
			public void clickSureBtn() {
				//把标签的变化提交到服务器
				getParamsStringAndSendRequest();
				setTagDialog.dismiss();
			}
			@Override
			public void clickCancelBtn() {
				// 此处的做法是重新显示数据
				showData();
			}
		};

		nicknameDialogCallBack=new SetNicknameDialog.CallBack() {
			@Override
			public void clickSureBtn(String str) {
				// An empty nickname is rejected with a toast and nothing is sent.
				if(TextUtils.isEmpty(str)){
					ToastUtil.showLongToastBottom(res.getString(R.string.nickname_can_not_be_empty));
				}else{
					// The field takes the new name before the request goes out, but the visible
					// label changes only in updateName after the server reports success.
					strAccountName=str;
					
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("phone", strAccountPhone);
					params.put("remarkName",str);
					ServerTask.asyncJson(DataDetailsActivity.this, new ServerTask(Controller.artisanCustomer, Action.updateArtisanCustomerRemarkName), params);
				}
			}
		};

		setTagDialog=new SetTagDialog(this,setTagDialogCallBack);
		existTagArea=(FixGridLayout)setTagDialog.findViewById(R.id.exist_tag_area);
		moreTagArea=(FixGridLayout)setTagDialog.findViewById(R.id.more_tag_area);
	}
	@Override
	protected void onIntent(Intent intent) {
		// All three extras are shown at once, before the server reply; the photo falls back to the
		// default user image.
		strAccountName=intent.getStringExtra(NAME);
		strAccountPhone=intent.getStringExtra(PHONE);
		strAccountPhoto=intent.getStringExtra(PHOTO);
		tvName.setText(strAccountName);
		tvPhone.setText(strAccountPhone);
		ImageLoadUtil.setImage(ivHeadIcon, strAccountPhoto,R.drawable.default_user);
		getArtisanCustomerDetail();
		//将加号显示在界面上
		addInputTagEditText();
	}

	@Override
	public void onServerError(Action action, long id, Object... arg2) {
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onServerSuccess(Action action, Object result,
			long id, Object... arg3) throws Exception {
		switch (action) {
		case getArtisanCustomerDetail:
			getArtisanCustomerDetail = (GetArtisanCustomerDetail) result;
			// A failed reply only shows its error; the views keep whatever they showed before.
			if (getArtisanCustomerDetail.isSuccess()) {
				showData();
			} else {
				showBottomCenterThoast(getArtisanCustomerDetail.getError());
			}
			break;
		case updateArtisanCustomerRemarkName:
			BaseDataImpl updateArtisanCustomerRemarkName = (BaseDataImpl) result;
			if (updateArtisanCustomerRemarkName.isSuccess()) {
				updateName();
			} else {
				showBottomCenterThoast(updateArtisanCustomerRemarkName.getError());
			}
			break;
		case getArtisanCustomerTag:
			getArtisanCustomerTag = (GetArtisanCustomerTag) result;
			ArrayList<CustomerTag> list = getArtisanCustomerTag.tagList;
			// A null tag list is handled like a failure and only shows the reply's error.
			if (getArtisanCustomerTag.isSuccess() && list != null) {
				initMoreTags(list);
			} else {
				showBottomCenterThoast(getArtisanCustomerTag.getError());
			}
			break;
		case updateArtisanCustomerTag:
			BaseDataImpl updateArtisanCustomerTag = (BaseDataImpl) result;
			if (updateArtisanCustomerTag.isSuccess()) {
				showBottomCenterThoast(R.string.set_tag_success);
				// Fetching the detail again runs showData, which redraws the tags and takes a new
				// snapshot for the next edit.
				getArtisanCustomerDetail();
			} else {
				showBottomCenterThoast(updateArtisanCustomerTag.getError());
			}
			break;
		default:
			break;
		}
	}

	private void getArtisanCustomerDetail() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", strAccountPhone);
		ServerTask.asyncJson(this,new ServerTask(Controller.artisanCustomer, Action.getArtisanCustomerDetail,GetArtisanCustomerDetail.class), params, true);
	}
	
	private void updateName(){
		showBottomCenterThoast(R.string.update_success);
		tvName.setText(strAccountName);
		setNicknameDialog.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		// Tag views created in this file are registered with this activity as their click
		// listener, which is why R.id.tag is routed here.
		int id=v.getId();
		switch (id) {
		case R.id.edit:
			UMStatisticEvent.onEvent(this, "customer_editname");
			// The nickname dialog is built once with the name current at that moment, and later
			// opens reuse the same instance.
			if(setNicknameDialog==null){
				setNicknameDialog=new SetNicknameDialog(this,strAccountName, nicknameDialogCallBack);
			}
			setNicknameDialog.show();
			break;
		case R.id.set_tag:
			UMStatisticEvent.onEvent(this, "customer_tag");
			UMStatisticEvent.onEvent(this, "customer_settag");
			if(setTagDialog==null){
				setTagDialog=new SetTagDialog(DataDetailsActivity.this,setTagDialogCallBack);
				existTagArea=(FixGridLayout)setTagDialog.findViewById(R.id.exist_tag_area);
				moreTagArea=(FixGridLayout)setTagDialog.findViewById(R.id.more_tag_area);
			}
			setTagDialog.show();
			break;
		case R.id.tag:
			// 执行添加标签或移除标签的操作
			clickTagInSetTagDialog(v);
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	/**
	 * 点击了标签,并且这个标签在SetTagDialog里面.点击一次之后,在已选标签和更多标签之间切换一次
	 */
	private void clickTagInSetTagDialog(View view){
		// Reads the area marker that initMoreTags, showData or the input box listener put on the
		// view.
		Integer belongTo=(Integer)view.getTag();
		if(belongTo==IS_BELONG_TO_EXIST_TAG){
			//先把这个标签从上面移走,然后放在下面
			existTagArea.removeView(view);
			moreTagArea.addView(view);
			TextView textView=(TextView)view;
			// Grey text marks a candidate tag, and the darker colour used below marks a selected
			// one.
			textView.setTextColor(res.getColor(R.color.c_878787));
			view.setTag(IS_BELONG_TO_MORE_TAG);
			
			// 从finalExistTagList 中移除这个标签
			CustomerTag tag=(CustomerTag)textView.getTag(R.id.customer_tag);
			// Only the edited list changes; the snapshot keeps the tag, so on confirm it is sent
			// as a deletion.
			finalExistTagList.remove(tag);
			
			changeEditTextColor();
		}else if(belongTo==IS_BELONG_TO_MORE_TAG){
			// Caps the selection at ten tags; at ten, a click on a candidate only shows a toast
			// and the view stays where it is.
			if(this.finalExistTagList.size()>=10){
				showBottomCenterThoast(R.string.tag_is_upper);
			
			}else{
				//先把这个标签移动到上面,然后改变颜色等
				moreTagArea.removeView(view);
				//我们增加的区域放在倒数第二个位置,最后一个位置放置那个小加号
				existTagArea.addView(view,existTagArea.getChildCount()-1);
				TextView textView=(TextView)view;
				textView.setTextColor(res.getColor(R.color.c_3f3f3f));
				view.setTag(IS_BELONG_TO_EXIST_TAG);
				
				// 从finalExistTagList 中添加这个标签
				CustomerTag tag=(CustomerTag)textView.getTag(R.id.customer_tag);
				this.finalExistTagList.add(tag);
				
				changeEditTextColor();
			}
		}
	}
	/**
	 * 添加输入标签的输入框,输入后添加动态的标签出现在界面上
	 */
	private void addInputTagEditText(){
		// Inflated with existTagArea as parent only to get its layout params; the view is attached
		// later by addView.
		etInputTag=(TextView)inflater.inflate(R.layout.text_tag_work_part1_block_ffa55c,existTagArea,false);
		ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams)etInputTag.getLayoutParams();
		params.leftMargin=(int)res.getDimension(R.dimen.d16);
		etInputTag.setLayoutParams(params);
		etInputTag.setImeOptions(EditorInfo.IME_ACTION_NONE);
		existTagArea.addView(etInputTag);
		existTagArea.requestLayout();
		etInputTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
				switch (actionId) {
				case EditorInfo.IME_NULL:
					if(TextUtils.isEmpty(tv.getText())){//如果是空的话,不做任何响应
						
					}else{
						// Commas are refused because the tag names are sent to the server as one
						// comma-separated string.
						if(checkStringContains(tv.getText().toString(),",")){//不允许输入逗号
							ToastUtil.showLongToastCenter(R.string.forbit_input_comma);
						}else{
							//检查集合和本地数据,看这个数据是否存在
							if(checkIfExist(tv.getText().toString())){
								//已经显示了相应的提示,做清除输入框文字的操作
								tv.setText("");
							}else{
								// A typed tag becomes a selected tag view carrying a new
								// CustomerTag with the placeholder id, and it is added to the
								// edited list; the ten-tag limit is enforced by
								// changeEditTextColor disabling this box.
								TextView textView=(TextView)inflater.inflate(R.layout.text_tag_work_part1,existTagArea,false);
								textView.setText(tv.getText().toString());
								
								//新输入的标签id记为-99,
								CustomerTag tag=new CustomerTag();
								tag.tag_name=tv.getText().toString();
								tag.shop_consume_tag_id=SHOP_CONSUME_TAG_ID_DEFINED;
								
								textView.setTag(R.id.customer_tag,tag);
								textView.setTag(IS_BELONG_TO_EXIST_TAG);
								textView.setOnClickListener(DataDetailsActivity.this);
								//因为最后有一个加号,所以要放在最后一个的位置
								existTagArea.addView(textView,existTagArea.getChildCount()-1);
								finalExistTagList.add(tag);
								tv.setText(null);
								changeEditTextColor();
							}
						}
					}
					break;
				default:
					break;
				}
				return true;
			}
		});
	}
	
	/**
	 * 当你要增加新标签的时候,如果现在已经有了10个标签,那么对不起,就不能再增加新标签了
	 */
	private void changeEditTextColor(){
		// Called after each change to the edited list; at ten or more tags the box is greyed out
		// and disabled, so no more tags can be typed.
		if(finalExistTagList.size()<10){//可以增加数据
			etInputTag.setBackgroundResource(R.drawable.shape_rect_round_5_so_ffffff_st1_ffa55c);
			etInputTag.setHintTextColor(res.getColor(R.color.c_ffa55c));
			etInputTag.setTextColor(res.getColor(R.color.c_ffa55c));
			etInputTag.setEnabled(true);
		}else{	//不能增加了呗
			etInputTag.setBackgroundResource(R.drawable.shape_rect_round_5_so_ffffff_st0x5_e2e4e6);
			etInputTag.setHintTextColor(res.getColor(R.color.c_d5d5d5));
			etInputTag.setTextColor(res.getColor(R.color.c_d5d5d5));
			etInputTag.setEnabled(false);
		}
	}

	/**
	 * 检查最终集合和更多标签列表中是否已经有了这个标签,有的话提示并返回true
	 */
	private boolean checkIfExist(String str){
		//如果finalList中已经存在了这个数据,就不做新的增加
		boolean result=false;
		// Exact, case-sensitive name match against the current selection, including tags typed
		// earlier in this session.
		for(int j=0;j<finalExistTagList.size();j++){
			if(finalExistTagList.get(j).tag_name.equals(str)){
				showBottomCenterThoast(R.string.tag_exist);
				return true;
			}
		}
		//如果获取的客户标签列表中已经存在了这个,也不能重复增加
		ArrayList<CustomerTag> list =getArtisanCustomerTag==null?null:getArtisanCustomerTag.tagList;
		for(int j=0;list!=null&&j<list.size();j++){
			if(list.get(j).tag_name.equals(str)){
				showBottomCenterThoast(R.string.tag_exist_in_history);
				return true;
			}
		}
		return result;
	}
	
	/**
	 * 检查是否包含字符串
	 */
	private boolean checkStringContains(String str, String contains){
		// True when the substring occurs anywhere, since indexOf returns -1 only when it is
		// absent.
		return str.indexOf(contains)>-1;
	}
	
	/**
	 * 比较初始和最终的已选标签,去掉两者相同的部分后,把增加和删除的标签提交给服务器
	 */
	private void getParamsStringAndSendRequest(){
		
		// With nothing selected at load, every selected tag is an addition, so no deletions are
		// sent. When both lists are empty the code falls to the last branch and sends three empty
		// strings.
		if(initialExistTagList.size()==0&&finalExistTagList.size()>0){//只有增加
			sendRequest(getAddIdsString(),"",getAddNameString());
		}else if(finalExistTagList.size()==0&&initialExistTagList.size()>0){	//全部清除
			sendRequest("",getDeleteIdsString(),"");
		}else{
			// Example: snapshot [A id 3, B id 5] and edited [B, "vip" id -99]; B is common and
			// removed from both lists, leaving [A] and ["vip"], so the request sends delete "3",
			// add ids "" and names "vip".
			int initialCount=initialExistTagList.size();
			int finalCount=finalExistTagList.size();
			ArrayList<CustomerTag> initialBackup=new ArrayList<>(initialExistTagList);
			ArrayList<CustomerTag> finalBackup=new ArrayList<>(finalExistTagList);
			
			if(initialCount>0&&finalCount>0){//只有两个集合都存在的时候,才去掉相同的数据
				ArrayList<CustomerTag> valueArrayList=new ArrayList<>();
				for(int e=0;e<finalCount;e++){
					CustomerTag numString=finalExistTagList.get(e);
					if(initialExistTagList.contains(numString)&&finalExistTagList.contains(numString)){
						valueArrayList.add(numString);
					}
				}
				//有相交的数据,所以执行删除语句
				if(valueArrayList.size()>0){
					for(int e=0;e<valueArrayList.size();e++){
						// Both lists are trimmed in place here, and they are restored from copies
						// once the request has been sent.
						initialExistTagList.remove(valueArrayList.get(e));
						finalExistTagList.remove(valueArrayList.get(e));
					}
				}
			}
			
			// The deletion ids must be read after trimming and before the lists are restored,
			// because the three string builders read the current fields.
			String deleteIdsString=getDeleteIdsString();
			sendRequest(getAddIdsString(),deleteIdsString,getAddNameString());
			initialExistTagList=initialBackup;
			finalExistTagList=finalBackup;
		}
	}
	
	/** 
	 * 获取要删除的id,即初始集合中剩下的标签
	 */
	private String getDeleteIdsString(){
		// Joins the ids left in the snapshot with commas and no trailing comma, e.g. ids 3 and 5
		// give "3,5"; an empty list gives "".
		StringBuilder deleteIdsSb=new StringBuilder();
		if(initialExistTagList!=null&&initialExistTagList.size()!=0){
			for(int i=0;i<initialExistTagList.size();i++){
				deleteIdsSb.append(initialExistTagList.get(i).shop_consume_tag_id);
				if(i!=initialExistTagList.size()-1){
					deleteIdsSb.append(",");
				}
			}
		}
		return deleteIdsSb.toString();
	}
	
	/**
	 * 获取新增加的、服务器中已有的标签id
	 */
	private String getAddIdsString(){
		// Example: edited ids 3, -99, 7 give "3,7"; a comma goes in only once the builder already
		// holds an id.
		StringBuilder addIdsSb=new StringBuilder();
		if(finalExistTagList!=null&&finalExistTagList.size()!=0){
			for(int i=0;i<finalExistTagList.size();i++){
				if(finalExistTagList.get(i).shop_consume_tag_id==SHOP_CONSUME_TAG_ID_DEFINED){
					//新创建的tag通过名字提交,不参与id的增加
					continue;
				}else{
					//代表这个tag在服务器中原来存在
					if(addIdsSb.length()!=0){
						addIdsSb.append(",");
					}
					addIdsSb.append(finalExistTagList.get(i).shop_consume_tag_id);
				}
			}
		}
		return addIdsSb.toString();
	}
	
	/**
	 * 获取新加入的名字,但是这些名字确是服务器中没有的
	 */
	private String getAddNameString(){
		// Same joining rule as getAddIdsString, but it keeps only placeholder-id tags and sends
		// their names.
		StringBuilder addNameSb=new StringBuilder();
		if(finalExistTagList!=null&&finalExistTagList.size()!=0){
			for(int i=0;i<finalExistTagList.size();i++){
				if(finalExistTagList.get(i).shop_consume_tag_id==SHOP_CONSUME_TAG_ID_DEFINED){//只有是服务器中没的tag,才被选到这里,
					if(addNameSb.length()!=0){
						addNameSb.append(",");
					}
					addNameSb.append(finalExistTagList.get(i).tag_name);
				}
			}
		}
		return addNameSb.toString();
	}
	
	private void sendRequest(String addTagIds,String deleteTagIds,String tagNames){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", strAccountPhone);
		params.put("addTagIds", addTagIds);
		params.put("deleteTagIds", deleteTagIds);
		params.put("tagNames",tagNames);//服务器中可能没有的标签名字
		// On success onServerSuccess shows a toast and fetches the detail again.
		ServerTask.asyncJson(DataDetailsActivity.this, new ServerTask(Controller.artisanCustomer, Action.updateArtisanCustomerTag),params, true);
	}


	/**
	 * 初始化更多标签列表,已经选中的标签不在其中显示
	 */
	private void initMoreTags(ArrayList<CustomerTag> list){
		
		//从列表中去掉已经选中的标签
		if(initialExistTagList.size()>0){
			// Removes each tag selected at load from the fetched candidates, matching by
			// CustomerTag.equals, so a tag never appears in both areas.
			for(int i=0;i<initialExistTagList.size();i++){
				if(list!=null&&list.contains(initialExistTagList.get(i))){
					list.remove(initialExistTagList.get(i));
				}
			}
			// The trimmed list is stored back into the reply, so checkIfExist checks against the
			// candidates actually shown.
			getArtisanCustomerTag.tagList=list;
		}
		
		moreTagArea.removeAllViews();
		// Rebuilt from scratch on every reply; the loop stops at the first tag with an empty name,
		// so no later tags are shown.
		for(int i=0;i<list.size();i++){
			TextView textView=(TextView)inflater.inflate(R.layout.text_tag_work_part1,moreTagArea,false);
			if(TextUtils.isEmpty(list.get(i).tag_name)){
				break;
			}else{
				textView.setText(list.get(i).tag_name);
				textView.setTextColor(res.getColor(R.color.c_878787));
				textView.setTag(IS_BELONG_TO_MORE_TAG);
				textView.setOnClickListener(this);
				textView.setTag(R.id.customer_tag,list.get(i));
				moreTagArea.addView(textView);
			}
		}
	}
	
	private void showData(){
		// A non-empty remark name from the server replaces the name passed in the intent.
		if(!TextUtils.isEmpty(getArtisanCustomerDetail.artisan_customer.remark_account_name)){
			strAccountName=getArtisanCustomerDetail.artisan_customer.remark_account_name;
			tvName.setText(strAccountName);
		}
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("phone", strAccountPhone);
		// Candidate tags are requested on every redraw; their reply runs initMoreTags, which needs
		// initialExistTagList, set further down in this method.
		ServerTask.asyncJson(this, new ServerTask(Controller.artisanCustomer, Action.getArtisanCustomerTag,GetArtisanCustomerTag.class), params);
		
		listViewHelper.appendDataList(getArtisanCustomerDetail.consume_list, true);
		listViewHelper.notifyDataSetChanged();
		
		tvReserveCount.setText(res.getString(R.string.appoint_times, getArtisanCustomerDetail.artisan_customer.reserve_count));
		tvShopCount.setText(res.getString(R.string.shop_times, getArtisanCustomerDetail.artisan_customer.shopping_count));
		if(!TextUtils.isEmpty(getArtisanCustomerDetail.artisan_customer.lately_consume_time)){
			// Only the text before the first space is shown, so a value with a date part and a
			// time part shows just the date.
			String[] arr=getArtisanCustomerDetail.artisan_customer.lately_consume_time.split(" ");
			String time=arr[0];
			tvRecentTime.setText(res.getString(R.string.lately_consumed, time));
		}
		
		ArrayList<CustomerTag> list=getArtisanCustomerDetail.tag_list;
		if(list!=null){//显示自定义标签
			// Both areas are cleared and the input box is added back first, so each selected tag
			// can be inserted before it.
			existTagArea.removeAllViews();
			tagArea.removeAllViews();
			addInputTagEditText();
			for(int i=0;i<list.size();i++){//被选
				//自定义部分
				TextView textView=(TextView)inflater.inflate(R.layout.text_tag_work_part1,existTagArea,false);
				textView.setText(list.get(i).tag_name);
				existTagArea.addView(textView,existTagArea.getChildCount()-1);
				textView.setTag(IS_BELONG_TO_EXIST_TAG);
				textView.setOnClickListener(this);
				textView.setTag(R.id.customer_tag, list.get(i));
				
				//设置标签..不可点击部分的
				TextView tv = (TextView) inflater.inflate(R.layout.text_tag_work_part_no_block,tagArea, false);
				tv.setText(list.get(i).tag_name);
				tagArea.addView(tv);
			}
			
			//取一份拷贝定义为初始状态
			this.initialExistTagList=( ArrayList<CustomerTag>)list.clone();
			//取一份最终状态
			this.finalExistTagList=( ArrayList<CustomerTag>)list.clone();
			
			changeEditTextColor();
		}else{
			// Without a tag list both lists start empty and the tag areas keep their previous
			// views.
			initialExistTagList = new ArrayList<CustomerTag>();
			finalExistTagList = new ArrayList<CustomerTag>();
			
		}
	}
}
