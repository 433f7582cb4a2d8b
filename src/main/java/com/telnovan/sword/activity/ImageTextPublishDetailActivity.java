/*
 * Publishes an artisan image-text article. The user selects images in PublishWorksImageFragment
 * and enters text in the introduction field. Tapping the navigation-right area calls publishWork,
 * which needs at least one image, moves the cover image to the front and uploads the text as
 * "content" with one File per image to the saveArticle action. When onServerSuccess gets a
 * successful reply it opens the preview screen and closes this one; a failed reply shows the
 * server's error.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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

public class ImageTextPublishDetailActivity extends BaseActivity implements ServerTask.CallBack {
	/** 工匠图文发布 */
	private List<SelectImage> dataSourceList = new ArrayList<SelectImage>();
	private EditText                   introduction;  //简介
	private String[]                   publishThoast;
	
	private LinearLayout               parentLayout;    //点击空白处关闭键盘对象
	private PublishWorksImageFragment  fragment;    //上传图片fragment

	public static void startActivity(Activity act) {
		startActivity(act, new Intent(act, ImageTextPublishDetailActivity.class));
	}
	private void closeSoftkeyboard() {
		Utils.closeSoftkeyboard(this);
	}
	private void getDresserWorksSceneList() {
		ServerTask.asyncJson(this, new ServerTask(Controller.artisanWorks, Action.getDresserWorksSceneList, GetDresserWorksSceneList.class));
	}
	
	//保存发布图文接口调用
	private void publishWork() {
		// With two or more images, the first one flagged isCover is moved to index 0, so [a, b, c]
		// with c as cover is sent as [c, a, b].
		this.dataSourceList = fragment.getSelectImageList();
		//封面图片排到第一位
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
			// Shows publishThoast[0] and stops when no image is selected. That array is filled in
			// onIntent.
			showBottomCenterThoast(publishThoast[0]);
			return;
		}
		HashMap<String, Object> arg = new HashMap<String, Object>();
		// The text may be empty; only the image count is checked before sending.
		arg.put("content", introduction.getText().toString().trim());  //简介
		// Files are keyed photo0, photo1, … in the reordered order, so the cover is always photo0.
		for (int i = 0; i < dataSourceList.size(); i++) {
			SelectImage s = dataSourceList.get(i);
			arg.put("photo" + i, new File(s.path));
		}
		// The reply is parsed as SaveArtisanWorks and is handled by the saveArticle case in
		// onServerSuccess.
		ServerTask.asyncJson(this, new ServerTask(Controller.artisanContent, Action.saveArticle, SaveArtisanWorks.class), arg);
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
		text.setText(R.string.publish);
		text.setTextColor(res.getColorStateList(R.color.text_d_ffa55c_fps_ffd1ab_e_d5d5d5_selector));
		parent.addView(text);
		// The whole right-hand container is clickable, so onClick receives it under its own id.
		parent.setOnClickListener(this);
	}
	@Override
	protected void buildNavigationTitle(TextView title) {
		title.setText(R.string.detail);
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
		setContentViewBase(R.layout.image_text_publish_activity);
		parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
		fragment = (PublishWorksImageFragment) findFragmentById(R.id.publish_works_image_fragment);
		introduction = (EditText) findViewById(R.id.introduction);
		parentLayout.setOnClickListener(this);
	}

	@Override
	protected void onIntent(Intent intent) {
		if (intent != null) {
			if (intent.hasExtra("btmPaths")) {
				String[] paths = intent.getStringArrayExtra("btmPaths");
				// Image paths from the "btmPaths" extra are preloaded into the fragment.
				fragment.sendData(1, true, paths);
			}
		}
		// Must be loaded before publishWork runs, because publishWork reads index 0.
		publishThoast = getResources().getStringArray(R.array.publish_thoast);
		getDresserWorksSceneList();
	}

	@Override
	public void onServerSuccess(Action action, Object result, long id, Object... arg) throws Exception {
		switch (action) {
		case saveArticle:
			SaveArtisanWorks saw = (SaveArtisanWorks) result;
			if (saw.isSuccess()) {
				//保存发布图文成功后，系统转跳预览界面
				AfterPublishWorkActivity.startActivity(this, saw, res.getString(R.string.preview), introduction.getText().toString().trim(), 1);
				// Closing after the preview starts keeps the user from returning to a form that
				// was already sent. The value 1 passed above is what sets this call apart from the
				// one in GMArtisanPublishDetailActivity.
				finish();
			} else {
				showBottomCenterThoast(saw.getError());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onServerError(Action action, long id, Object... arg) {
	}
}
