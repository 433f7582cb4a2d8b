/*
 * Publishes an artisan work: the user picks images in the embedded PublishWorksImageFragment,
 * fills in an introduction, up to three style words, a price and a suitable-audience text, then
 * taps the navigation-right area. publishWork checks the form, moves the cover image to the front
 * and sends the fields plus one File per image to the saveArtisanWorks action. The reply arrives
 * in onServerSuccess, which on success opens AfterPublishWorkActivity and closes this screen, or
 * otherwise shows the server's error text. onIntent runs after onCreateView, hands any incoming
 * image paths to the fragment and loads the toast texts that publishWork depends on.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.SelectImage;
import com.telnovan.sword.data.response.GetDresserWorksSceneList;
import com.telnovan.sword.data.response.SaveArtisanWorks;
import com.telnovan.sword.fragment.PublishWorksImageFragment;
import com.telnovan.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GMArtisanPublishDetailActivity extends BaseActivity implements ServerTask.CallBack, View.OnClickListener {
	/** 工匠作品发布 */
	private List<SelectImage> dataSourceList = new ArrayList<SelectImage>();
	private EditText                   introduction, styleType1, styleType2, styleType3,inputPrices,etForObject;  //简介  分类
	/**
	 * Filled in onIntent; index 0 is shown when no image is selected and index 1 when all three
	 * style fields are empty.
	 */
	private String[]                   publishThoast;
	
	private LinearLayout               parentLayout;    //点击空白处关闭键盘对象
	private PublishWorksImageFragment  fragment;    //上传图片fragment

	public static void startActivity(Activity act) {
		startActivity(act, new Intent(act, GMArtisanPublishDetailActivity.class));
	}
	private void closeSoftkeyboard() {
		Utils.closeSoftkeyboard(this);
	}
	private void getDresserWorksSceneList() {
		ServerTask.asyncJson(this, new ServerTask(Controller.artisanWorks, Action.getDresserWorksSceneList, GetDresserWorksSceneList.class));
	}
	private void publishWork() {
		// The cover is moved to the front only when there are at least two images. Only the first
		// image flagged isCover is moved. For example, [a, b, c] with c as cover becomes [c, a,
		// b].
		this.dataSourceList = fragment.getSelectImageList();
		if(dataSourceList.size() > 1) {
			for (int i = 0; i < dataSourceList.size(); i++) {
				SelectImage s = dataSourceList.get(i);
				if(s.isCover) {
					dataSourceList.remove(i);
					dataSourceList.add(0, s);
					break;
				}
			}
		} else if (dataSourceList.size() < 1) {
			// With no image at all, the request is never sent.
			showBottomCenterThoast(publishThoast[0]);
			return;
		}
		// The non-empty style fields are joined with single spaces and empty ones are skipped, so
		// "", "x", "y" gives "x y".
		String style = "", style1 = styleType1.getText().toString().trim(), style2 = styleType2.getText().toString().trim();
		String style3 = styleType3.getText().toString().trim();
		if(!TextUtils.isEmpty(style1)) {
			style = style + style1;
		}
		if(!TextUtils.isEmpty(style2)) {
			style = style + (style.length() > 0 ? " " + style2 : style2); 
		}
		if(!TextUtils.isEmpty(style3)) {
			style = style + (style.length() > 0 ? " " + style3 : style3);
		}
		// The request needs at least one style word.
		if (style.length() == 0) {
			showBottomCenterThoast(publishThoast[1]);
			return;
		}
		String useScope=etForObject.getText().toString().trim();
		HashMap<String, Object> arg = new HashMap<String, Object>();
		arg.put("introduce", introduction.getText().toString().trim());  //简介
		arg.put("style", style);
		arg.put("price", inputPrices.getText().toString().trim());
		arg.put("useScope",useScope);
		// Images are keyed photo0, photo1, … in list order, so after the reordering the cover is
		// always photo0.
		for (int i = 0; i < dataSourceList.size(); i++) {
			SelectImage s = dataSourceList.get(i);
			arg.put("photo" + i, new File(s.path));
		}
		// The reply is handled by the saveArtisanWorks case in onServerSuccess.
		ServerTask.asyncJson(this, new ServerTask(Controller.artisanWorks, Action.saveArtisanWorks, SaveArtisanWorks.class), arg);
	}
	@Override
	protected void buildNavigationRight(LinearLayout parent) {
		parent.setBackgroundColor(Color.WHITE);
		parent.setPadding(0, res.getDimensionPixelOffset(R.dimen.d11), res.getDimensionPixelOffset(R.dimen.d11), res.getDimensionPixelOffset(R.dimen.d11));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, res.getDimensionPixelOffset(R.dimen.d18));
		TextView text = new TextView(this);
		text.setId(R.id.id_arrow_left);
		text.setDuplicateParentStateEnabled(true);
		text.setLayoutParams(params);
		text.setText(R.string.finish);
		text.setTextColor(res.getColorStateList(R.color.text_d_ffa55c_fps_ffd1ab_e_d5d5d5_selector));
		
		
		parent.addView(text);
		// The whole right-hand container takes the click, so taps on its padding also reach
		// onClick.
		parent.setOnClickListener(this);
	}
	@Override
	protected void buildNavigationTitle(TextView title) {
		title.setText(R.string.detail_edit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_navigation_right:
			publishWork();
			break;
		case R.id.parent_layout:
			closeSoftkeyboard();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreateView() {
		setContentViewBase(R.layout.publish_work_detail_activity);
		parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
		fragment = (PublishWorksImageFragment) findFragmentById(R.id.publish_works_image_fragment);
		introduction = (EditText) findViewById(R.id.introduction);
		styleType1 = (EditText) findViewById(R.id.style_type1);
		styleType2 = (EditText) findViewById(R.id.style_type2);
		styleType3 = (EditText) findViewById(R.id.style_type3);
		inputPrices = (EditText) findViewById(R.id.input_prices);
		//适合人群
		findViewById(R.id.lyt_gm_suitable_layout).setVisibility(View.VISIBLE);
		// A tap on the blank background reaches onClick's parent_layout case, which hides the
		// keyboard.
		parentLayout.setOnClickListener(this);
		etForObject=(EditText)findViewById(R.id.et_suit_object_gm);
	}

	@Override
	protected void onIntent(Intent intent) {
		if (intent != null) {
			if (intent.hasExtra("btmPaths")) {
				String[] paths = intent.getStringArrayExtra("btmPaths");
				// Paths passed in the "btmPaths" extra are given to the fragment, so the screen
				// can open with images already selected.
				fragment.sendData(1, true, paths);
			}
		}
		// Loaded before any click can reach publishWork, which indexes into this array.
		publishThoast = getResources().getStringArray(R.array.publish_thoast);
		getDresserWorksSceneList();
	}

	@Override
	public void onServerSuccess(Action action, Object result, long id, Object... arg) throws Exception {
		switch (action) {
		case saveArtisanWorks:
			SaveArtisanWorks saw = (SaveArtisanWorks) result;
			if (saw.isSuccess()) {
				// On success the trimmed introduction and a mode value of 0 go to the preview
				// screen. finish() removes this form from the back stack.
				AfterPublishWorkActivity.startActivity(this, saw, res.getString(R.string.preview), introduction.getText().toString().trim(), 0);
				finish();
			} else {
				showBottomCenterThoast(saw.getError());
			}
			break;
		case getDresserWorksSceneList:
			break;
		default:
			break;
		}
	}

	@Override
	public void onServerError(Action action, long id, Object... arg) {
	}
}
