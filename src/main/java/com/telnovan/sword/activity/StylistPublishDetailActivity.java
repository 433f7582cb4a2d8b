/*
 * Collects the details of one hairstyle work and submits them to the server in a single
 * asynchronous save request. The image fragment supplies the chosen photos, three text fields give
 * style tags, two more give the introduction and price, and seven tab bars give hair attributes.
 * publish reads everything when the navigation right area is clicked, stops with a toast at the
 * first missing required value, and turns each tab position into a numeric code. The response
 * comes back through onServerSuccess or onServerError, and a successful save opens
 * AfterPublishWorkActivity and closes this screen.
 */
package com.telnovan.sword.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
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
import com.telnovan.sword.data.response.SaveArtisanWorks;
import com.telnovan.sword.fragment.PublishWorksImageFragment;
import com.telnovan.util.Utils;
import com.telnovan.view.tabbar.RoundTabBarWhiteAndOrange;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StylistPublishDetailActivity extends BaseActivity implements
		ServerTask.CallBack, View.OnTouchListener {

	/** 公用 **/

	/** 根布局，点击收起键盘 **/
	private LinearLayout parentLayout;

	/** 公用数组 **/
	private String[] sexs;

	private String[] rolls;

	private String[] hairLengths;

	private String[] fringeLengths;

	private String[] fringeStyles;

	private String[] hairVolumes;

	private String[] hair;

	/**
	 * Toast texts for validation stops in publish: index 0 means no image, 1 means no style tag,
	 * and 4 to 8 mean a missing choice in the sex, roll, hair length, fringe length and fringe
	 * style bars, in that order.
	 */
	private String[] publishThoast;

	/** 输入框 **/
	private EditText mIntroEt;

	private EditText mPriceEt;

	private EditText mStyleEt1;

	private EditText mStyleEt2;

	private EditText mStyleEt3;

	/** 造型特征 **/
	private LinearLayout hairFeatureLayout;

	private RoundTabBarWhiteAndOrange forSexTab;

	private RoundTabBarWhiteAndOrange rollTab;

	private RoundTabBarWhiteAndOrange hairLengthTab;

	private RoundTabBarWhiteAndOrange fringeLengthTab;

	private RoundTabBarWhiteAndOrange fringeStyleTab;

	private LinearLayout forSexLayout;

	private LinearLayout rollLayout;

	private LinearLayout hairLengthLayout;

	private LinearLayout fringeLengthLayout;

	private LinearLayout fringeStyleLayout;

	/** 适合头发 **/
	private LinearLayout suitableLayout;

	private RoundTabBarWhiteAndOrange hairVolumeTab;

	private RoundTabBarWhiteAndOrange hairTab;

	private LinearLayout hairVolumeLayout;

	private LinearLayout hairLayout;

	/** 发布作品照片 **/
	private PublishWorksImageFragment publishWorksImageFragment;

	/***************************************************************************
	 * logic
	 * **************************************************************************
	 */

	/** 已选作品图 **/
	private List<SelectImage> dataSourceList = new ArrayList<SelectImage>();

	/***************************************************************************
	 * method
	 * **************************************************************************
	 */

	public static void startActivity(Activity activity) {
		startActivity(activity, new Intent(activity,
				StylistPublishDetailActivity.class));
	}

	/**
	 * Hands any image paths passed under btmPaths to the image fragment, so
	 * publishWorksImageFragment must already be assigned when this runs or the call throws a
	 * NullPointerException.
	 */
	@Override
	protected void onIntent(Intent intent) {
		if (intent != null && intent.hasExtra("btmPaths")) {
			String[] list = intent.getStringArrayExtra("btmPaths");
			publishWorksImageFragment.sendData(1, true, list);
		}
	}

	@Override
	protected void onCreateView() {
		setContentViewBase(R.layout.publish_work_detail_activity);

		parentLayout = (LinearLayout) findViewById(R.id.parent_layout);

		/** 公用数组 **/
		sexs = res.getStringArray(R.array.for_sex);
		rolls = res.getStringArray(R.array.rolls);
		hairLengths = res.getStringArray(R.array.hair_length);
		fringeLengths = res.getStringArray(R.array.fringe_length);
		fringeStyles = res.getStringArray(R.array.fringe_style);
		hairVolumes = res.getStringArray(R.array.hair_volume);
		hair = res.getStringArray(R.array.hair);

		publishThoast = res.getStringArray(R.array.publish_thoast);

		/** 输入框 **/
		mIntroEt = (EditText) findViewById(R.id.introduction);
		mStyleEt1 = (EditText) findViewById(R.id.style_type1);
		mStyleEt2 = (EditText) findViewById(R.id.style_type2);
		mStyleEt3 = (EditText) findViewById(R.id.style_type3);
		mPriceEt = (EditText) findViewById(R.id.input_prices);

		/** 造型特征 **/

		hairFeatureLayout = (LinearLayout) findViewById(R.id.hair_feature_layout);

		forSexLayout = (LinearLayout) findViewById(R.id.for_sex_layout);
		rollLayout = (LinearLayout) findViewById(R.id.roll_layout);
		hairLengthLayout = (LinearLayout) findViewById(R.id.hair_length_layout);
		fringeLengthLayout = (LinearLayout) findViewById(R.id.fringe_length_layout);
		fringeStyleLayout = (LinearLayout) findViewById(R.id.fringe_style_layout);
		forSexTab = new RoundTabBarWhiteAndOrange(this, forSexLayout);
		rollTab = new RoundTabBarWhiteAndOrange(this, rollLayout);
		hairLengthTab = new RoundTabBarWhiteAndOrange(this, hairLengthLayout);
		fringeLengthTab = new RoundTabBarWhiteAndOrange(this,
				fringeLengthLayout);
		fringeStyleTab = new RoundTabBarWhiteAndOrange(this, fringeStyleLayout);

		// Each bar shows its options in string array order, and publish turns the selected
		// position into a server code, so reordering an array changes the codes that are sent.
		forSexTab.drawTabBar(sexs);
		rollTab.drawTabBar(rolls);
		hairLengthTab.drawTabBar(hairLengths);
		fringeLengthTab.drawTabBar(fringeLengths);
		fringeStyleTab.drawTabBar(fringeStyles);

		/** 适合头发 **/
		suitableLayout = (LinearLayout) findViewById(R.id.suitable_layout);
		hairVolumeLayout = (LinearLayout) findViewById(R.id.suitable_for_hair_volume_layout);
		hairLayout = (LinearLayout) findViewById(R.id.suitable_for_hair_layout);

		hairVolumeTab = new RoundTabBarWhiteAndOrange(this, hairVolumeLayout);
		hairTab = new RoundTabBarWhiteAndOrange(this, hairLayout);

		hairVolumeTab.drawTabBar(hairVolumes);
		hairTab.drawTabBar(hair);

		// Only the two suitability bars get openTurnOverSelected, and their selection is optional:
		// publish adds hAmount and hSpecialty to the request only when an index is selected.
		hairVolumeTab.openTurnOverSelected();
		hairTab.openTurnOverSelected();

		hairFeatureLayout.setVisibility(View.VISIBLE);
		suitableLayout.setVisibility(View.VISIBLE);

		/** 屏幕点击事件 **/
		mIntroEt.setOnTouchListener(this);
		mPriceEt.setOnTouchListener(this);
		// A click on the root layout, outside the fields, reaches onClick and hides the soft
		// keyboard.
		parentLayout.setOnClickListener(this);

		/** 发布作品照片 **/
		publishWorksImageFragment = (PublishWorksImageFragment) findFragmentById(R.id.publish_works_image_fragment);

	}

	/**
	 * While a finger is down on the price or introduction field, ancestors are asked not to
	 * intercept the gesture, so the field gets the whole touch sequence; ACTION_UP lifts that
	 * request again. Returning false leaves the event to the field's own handling.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		case R.id.input_prices:
		case R.id.introduction:
			view.getParent().requestDisallowInterceptTouchEvent(true);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				view.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
			return false;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void buildNavigationTitle(TextView tv_nav_title) {
		tv_nav_title.setText(R.string.detail_edit);
	}

	@Override
	protected void buildNavigationRight(LinearLayout parentView) {
		parentView.setBackgroundColor(Color.WHITE);
		parentView.setPadding(0, res.getDimensionPixelOffset(R.dimen.d11),
				res.getDimensionPixelOffset(R.dimen.d11),
				res.getDimensionPixelOffset(R.dimen.d11));
		ViewGroup.LayoutParams llayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, super.res
						.getDimensionPixelOffset(R.dimen.d18));
		TextView tv_finish = new TextView(this);
		tv_finish.setId(R.id.id_arrow_left);
		// Lets the text colour selector follow the pressed and enabled state of the clickable
		// parent area rather than its own state.
		tv_finish.setDuplicateParentStateEnabled(true);
		tv_finish.setLayoutParams(llayoutParams);
		tv_finish.setText(R.string.finish);
		tv_finish.setTextColor(super.res
				.getColorStateList(R.color.text_d_ffa55c_fps_ffd1ab_e_d5d5d5_selector));
		parentView.addView(tv_finish);
		parentView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The navigation right area starts publishing, the root layout closes the keyboard, and
		// any other id goes to the base class.
		switch (v.getId()) {
		case R.id.activity_navigation_right:
			publish();
			break;
		case R.id.parent_layout:
			closeSoftkeyboard();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	private void closeSoftkeyboard() {
		Utils.closeSoftkeyboard(this);
	}

	/**
	 * Validates in a fixed order (images, style, then the five required bars) and returns after
	 * the first toast, so nothing is sent until every required value is present.
	 */
	private void publish() {
		/** 作品图 **/
		dataSourceList = publishWorksImageFragment.getSelectImageList();
		// 确保封面图在集合第一个
		if (dataSourceList.size() > 1) {
			// With more than one image, the first image marked as cover moves to index 0 and the
			// rest keep their order: [A, B(cover), C] becomes [B, A, C]. With exactly one image,
			// no reordering is done.
			for (int i = 0; i < dataSourceList.size(); i++) {
				SelectImage entity = dataSourceList.get(i);
				if (entity.isCover) {
					dataSourceList.remove(i);
					dataSourceList.add(0, entity);
					break;
				}
			}
		} else if (dataSourceList.size() < 1) {
			// An empty image list stops publishing with the first message.
			showBottomCenterThoast(publishThoast[0]);
			return;
		}

		/** 作品简介 **/
		String introduce = mIntroEt.getText().toString().trim();

		/** 风格类型 **/
		String style = "";
		String styleType1 = mStyleEt1.getText().toString().trim();
		String styleType2 = mStyleEt2.getText().toString().trim();
		String styleType3 = mStyleEt3.getText().toString().trim();
		// Non-empty trimmed tags are joined with single spaces, skipping blanks: "", "bob",
		// "short" gives "bob short". If all three are empty, publishing stops with the second
		// message.
		if (!TextUtils.isEmpty(styleType1)) {
			style += styleType1;
		}
		if (!TextUtils.isEmpty(styleType2)) {
			style += style.length() > 0 ? " " + styleType2 : styleType2;
		}
		if (!TextUtils.isEmpty(styleType3)) {
			style += style.length() > 0 ? " " + styleType3 : styleType3;
		}
		if (style.length() == 0) {
			showBottomCenterThoast(publishThoast[1]);
			return;
		}

		/** 参考价格 **/
		String price = mPriceEt.getText().toString().trim();

		/** 适合性别 **/
		int indexSex = forSexTab.getSelectIndex();
		if (indexSex == -1) {
			showBottomCenterThoast(publishThoast[4]);
			return;
		}
		// Sex code from position: 0 gives 2, 1 gives 1, and any other position gives 3.
		int hSex = indexSex == 0 ? 2 : indexSex == 1 ? 1 : 3;

		/** 卷度 **/
		int indexRoll = rollTab.getSelectIndex();
		if (indexRoll == -1) {
			showBottomCenterThoast(publishThoast[5]);
			return;
		}
		// Roll code from position: 0 gives 1, 1 gives 3, and any other position gives 2, so the
		// order differs from the other bars.
		int hRoll = indexRoll == 0 ? 1 : indexRoll == 1 ? 3 : 2;

		/** 适合发长 **/
		int hairLength = 0;
		int indexHairLength = hairLengthTab.getSelectIndex();
		if (indexHairLength == -1) {
			showBottomCenterThoast(publishThoast[6]);
			return;
		}
		// Position 0 gives 1, 1 gives 2 and any other gives 3; fringe and hDivide below use the
		// same mapping.
		hairLength = indexHairLength == 0 ? 1 : indexHairLength == 1 ? 2 : 3;

		/** 刘海长度 **/
		int fringe = 0;
		int indexFringeLength = fringeLengthTab.getSelectIndex();
		if (indexFringeLength == -1) {
			showBottomCenterThoast(publishThoast[7]);
			return;
		}
		fringe = indexFringeLength == 0 ? 1 : indexFringeLength == 1 ? 2 : 3;

		/** 刘海风格 **/
		int hDivide = 0;
		int indexFringeStyle = fringeStyleTab.getSelectIndex();
		if (indexFringeStyle == -1) {
			showBottomCenterThoast(publishThoast[8]);
			return;
		}
		hDivide = indexFringeStyle == 0 ? 1 : indexFringeStyle == 1 ? 2 : 3;

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("introduce", introduce);

		map.put("style", style);
		map.put("price", price);

		map.put("hSex", hSex);
		map.put("hRoll", hRoll);
		map.put("hairLength", hairLength);
		map.put("fringe", fringe);
		map.put("hDivide", hDivide);

		// Photos are sent as photo0, photo1 and so on in list order, so when there are several
		// images the cover goes out as photo0.
		for (int i = 0; i < dataSourceList.size(); i++) {
			SelectImage entity = dataSourceList.get(i);
			map.put("photo" + i, new File(entity.path));
		}

		/** 发量（可选） **/
		int hairVolume = 0;
		int indexHairVolume = hairVolumeTab.getSelectIndex();
		if (indexHairVolume != -1) {
			hairVolume = indexHairVolume == 0 ? 1 : indexHairVolume == 1 ? 2
					: 3;
			map.put("hAmount", hairVolume);
		}
		
		/** 发质（可选） **/
		int hairQuality = 0;
		int indexhairQuality = hairTab.getSelectIndex();
		if (indexhairQuality != -1) {
			hairQuality = indexhairQuality == 0 ? 1 : indexhairQuality == 1 ? 2 : 3;
			map.put("hSpecialty", hairQuality);
		}

		// The result arrives later in onServerSuccess or onServerError with
		// Action.saveArtisanWorks, and this activity is the callback.
		ServerTask.asyncJson(this, new ServerTask(Controller.artisanWorks,
				Action.saveArtisanWorks, SaveArtisanWorks.class), map);
	}

	@Override
	public void onServerSuccess(Action action, Object result, long id,
			Object... values) throws Exception {
		switch (action) {
		case saveArtisanWorks:
			SaveArtisanWorks saveArtisanWorks = (SaveArtisanWorks) result;
			// On success, passes the response, the preview label, the current introduction text
			// and 0 to AfterPublishWorkActivity, then finishes. A failure flag shows the server's
			// error text instead.
			if (saveArtisanWorks.isSuccess()) {
				AfterPublishWorkActivity.startActivity(this,
						saveArtisanWorks,
						res.getString(R.string.preview),
						mIntroEt.getText().toString().trim(),
						0);
				finish();
			} else {
				showBottomCenterThoast(saveArtisanWorks.getError());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onServerError(Action action, long id, Object... values) {
		switch (action) {
		case saveArtisanWorks:
			// Only the save request has an error message here; other actions are ignored.
			showBottomCenterThoast("发布失败，请稍后重试");
			break;
		default:
			break;
		}
	}

}
