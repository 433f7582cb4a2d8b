/*
 * Lets a shop owner edit the shop logo, the description and how customer comments are shown, then
 * submits the changes to the server. A caller opens the screen through startActivity, which keeps
 * the home-page object in a static field and copies the shop's current values into intent extras.
 * onCreateView wires the views and listeners, and onIntent then fills them from those extras and
 * builds the three comment options. Picking a gallery image records its path, and the confirm
 * button posts the form. On success the returned values are written back into the shared home-page
 * object, the root screen is opened and this one closes.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.activity.ImagePickupByGalleryActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.dialog.YesOrNoDialog;
import com.telnovan.sword.R;
import com.telnovan.sword.data.response.GetShopHomePage;
import com.telnovan.sword.data.response.UpdateShop;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.util.ToastUtil;
import com.telnovan.view.RadioGroup;

import java.io.File;
import java.util.HashMap;

public class ShopManageActivity extends BaseActivity implements ServerTask.CallBack {

	/**
	 * Shared with the caller: startActivity sets it and a successful update writes new values into
	 * its shop, so anything holding the same object sees them.
	 */
	private static GetShopHomePage mHomePage; // 暂时保存参数
	private static String SHOP_LOGO = "shop_logo";
	private static String SHOP_DESC = "shop_desc";
	private static String COMMENT_SHOW_TYPE = "comment_show_type";

	private LinearLayout laySelectBody;
	private EditText etSalonDesc;
	private TextView tvSureBtn;
	private TextView tvCancelBtn;
	private ImageView ivToAddAcover;

	/**
	 * Built in onCreateView and attached to the radio group in onIntent; it turns the checked
	 * button id into showcommentType.
	 */
	private RadioGroup.OnCheckedChangeListener mListener;
	// 1 = 显示全部 2 = 显示部分 3 = 不显示
	private int showcommentType = 0;
	/**
	 * Each string id here is also used as the view id of its radio button, which is how the
	 * listener tells the options apart; the order gives types 1, 2 and 3.
	 */
	private int[] optionTitles = { R.string.show_all, R.string.show_something, R.string.not_show };
	private static final int REQUEST_CODE = 99;
	/**
	 * Path of the image chosen in the gallery; null means no new logo is uploaded.
	 */
	private String photoPath = null;
	private YesOrNoDialog dialog;

	private void previewHomepage() {
		// Nothing happens when no home page was passed or it has no preview URL.
		if (mHomePage == null || TextUtils.isEmpty(mHomePage.preview_url)) {
			return;
		}
		TdcWebViewActivity.startActivity(this, mHomePage.preview_url, res.getString(R.string.preview));
	}

	// 供外部启动
	public static void startActivity(Activity context, GetShopHomePage homePage) {
		mHomePage = homePage;
		Intent intent = new Intent(context, ShopManageActivity.class);
		// With no shop, no extras are set, so onIntent shows an empty description and falls back
		// to comment type 1.
		if (homePage.shop != null) {
			if (homePage.shop.shop_logo != null) {
				intent.putExtra(SHOP_LOGO, homePage.shop.shop_logo);
			} else {
				intent.putExtra(SHOP_LOGO, "");
			}
			if (homePage.shop.shop_desc != null) {
				intent.putExtra(SHOP_DESC, homePage.shop.shop_desc);
			} else {
				intent.putExtra(SHOP_DESC, "");
			}
			intent.putExtra(COMMENT_SHOW_TYPE, homePage.shop.comment_show_type);
		}
		context.startActivity(intent);
	}

	// 发送接口更新店铺信息
	private void submitInfomation() {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		// The logo is sent as a file only when a new image was picked; otherwise the request
		// carries no shopLogo key.
		if (!TextUtils.isEmpty(photoPath)) {
			requestParams.put("shopLogo", new File(photoPath));
		}
		requestParams.put("shopDesc", etSalonDesc.getText().toString());
		// Sends the value last set by onIntent from the extras or by the radio listener.
		requestParams.put("commentShowType", showcommentType);
		ServerTask.asyncJson(this, new ServerTask(Controller.shop, Action.updateShop, UpdateShop.class), requestParams);
	}

	@Override
	protected void buildNavigationRight(LinearLayout template) {
		super.buildNavigationRight(template);
		template.setBackgroundColor(Color.WHITE);
		template.setPadding(0, res.getDimensionPixelOffset(R.dimen.d11), res.getDimensionPixelOffset(R.dimen.d11),
				res.getDimensionPixelOffset(R.dimen.d11));

		LinearLayout.LayoutParams lpLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				(int) res.getDimensionPixelOffset(R.dimen.d18));
		TextView tv = new TextView(this);
		tv.setId(R.id.id_arrow_left);
		// Lets the text take the pressed and enabled state of the template, so its colour selector
		// follows taps anywhere on the template.
		tv.setDuplicateParentStateEnabled(true);
		tv.setLayoutParams(lpLeft);
		tv.setText(R.string.preview);
		tv.setTextColor(res.getColorStateList(R.color.text_d_ffa55c_fps_ffd1ab_e_d5d5d5_selector));
		template.addView(tv);
		// The template, not the text view, receives clicks, so onClick sees the template's id.
		template.setOnClickListener(this);
	}

	@Override
	protected void buildNavigationTitle(TextView template) {
		super.buildNavigationTitle(template);
		template.setText(R.string.shop_manage);
		template.setBackgroundResource(R.color.c_ffffff);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results of the gallery request count; results without the btmPaths extra are
		// ignored.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data.hasExtra("btmPaths")) {
			String[] btmPaths = data.getStringArrayExtra("btmPaths");
			if (btmPaths.length > 0) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 2 decodes at half width and half height, a quarter of the pixels;
				// for example, a 4000x3000 photo becomes 2000x1500 for the preview.
				options.inSampleSize = 2;
				// Only the first returned path is kept and later uploaded.
				photoPath = btmPaths[0];
				Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
				ivToAddAcover.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.activity_navigation_right:
				previewHomepage();
				break;
			case R.id.sure_btn:
				submitInfomation();
				break;
			case R.id.add_photo_as_cover:
				// 进入相册
				ImagePickupByGalleryActivity.startActivityForResult(ShopManageActivity.this, REQUEST_CODE, 1, null);
				break;
		}

	}

	@Override
	protected void onCreateView() {
		setContentViewBase(R.layout.shop_manage_activity);
		laySelectBody = (LinearLayout) findViewById(R.id.select_body);
		etSalonDesc = (EditText) findViewById(R.id.etShopIntroduceContent);
		tvSureBtn = (TextView) findViewById(R.id.sure_btn);
		tvSureBtn.setOnClickListener(this);
		tvCancelBtn = (TextView) findViewById(R.id.cancel_btn);
		tvCancelBtn.setOnClickListener(this);
		ivToAddAcover = (ImageView) findViewById(R.id.add_photo_as_cover);
		ivToAddAcover.setOnClickListener(this);
		// Confirming removes the picked image: photoPath is cleared so no logo is uploaded, and
		// the placeholder is shown again.
		dialog = new YesOrNoDialog(this, new YesOrNoDialog.CallBack() {
			@Override
			public void yes() {
				photoPath = null;
				ivToAddAcover.setImageResource(R.drawable.set_as_cover_bg);
			}

			@Override
			public void no() {
			}
		});
		mListener = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId equals a string resource id because onIntent gives each button that
				// id; for example, checking the second option sets type 2. An unknown id leaves
				// the type as it was.
				if (checkedId == optionTitles[0]) {
					// 显示全部
					showcommentType = 1;
				} else if (checkedId == optionTitles[1]) {
					// 显示部分
					showcommentType = 2;
				} else if (checkedId == optionTitles[2]) {
					showcommentType = 3;
				}
			}
		};
	}

	@Override
	protected void onIntent(Intent intent) {
		// 设置店铺logo
		String shopLogo = intent.getStringExtra(SHOP_LOGO);
		// An empty logo keeps the layout's default image.
		if (!TextUtils.isEmpty(shopLogo)) {
			ImageLoadUtil.setImage(ivToAddAcover, shopLogo);
		}
		// 设置描述
		etSalonDesc.setText(intent.getStringExtra(SHOP_DESC));
		// 设置评论显示类型
		showcommentType = intent.getIntExtra(COMMENT_SHOW_TYPE, 1);
		ivToAddAcover.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The long press is consumed, and the delete prompt shown, only while a newly
				// picked image exists; a logo loaded from the server cannot be removed this way.
				if (photoPath != null) {
					dialog.showDialog("确定是否删除封面图");
					dialog.setCanceledOnTouchOutside(true);
					dialog.setCancelable(true);
				}
				return photoPath != null;
			}
		});
		// 设置用户选择方式
		View v = inflater.inflate(R.layout.layout_service_detail_option, null, false);
		laySelectBody.addView(v);
		RadioGroup rgSelectBody = (RadioGroup) v.findViewById(R.id.product_options);
		rgSelectBody.setOnCheckedChangeListener(mListener);

		for (int i = 0; i < optionTitles.length; i++) {
			View optionView = inflater.inflate(R.layout.layout_horizontal_double_radio_option, null, false);
			RadioButton btn = (RadioButton) optionView.findViewById(R.id.button1);
			btn.setText(optionTitles[i]);
			btn.setTextColor(res.getColor(R.color.c_3f3f3f));
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.s15));
			btn.setId(optionTitles[i]);
			// Pre-checks the option matching the current type; any value other than 1, 2 or 3
			// leaves all options unchecked.
			if (i == 0 && showcommentType == 1) {
				btn.setChecked(true);
			} else if (i == 1 && showcommentType == 2) {
				btn.setChecked(true);
			} else if (i == 2 && showcommentType == 3) {
				btn.setChecked(true);
			}
			// Each row layout holds two buttons, and only the first is used.
			View v1 = optionView.findViewById(R.id.button2);
			v1.setVisibility(View.GONE);
			rgSelectBody.addView(optionView);

			// Read after addView because the view, inflated with no parent, gets its layout params
			// only when it joins the group; every option after the first gets a top margin of d32.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) optionView.getLayoutParams();
			if (i != 0) {
				params.setMargins(0, res.getDimensionPixelOffset(R.dimen.d32), 0, 0);
			}
			optionView.setLayoutParams(params);
		}
	}

	@Override
	public void onServerError(Action action, long id, Object... extra) {

	}

	@Override
	public void onServerSuccess(Action action, Object response, long id, Object... extra) throws Exception {
		switch (action) {
			case updateShop:
				UpdateShop updateShop = (UpdateShop) response;
				if (updateShop.isSuccess()) {
					ToastUtil.showLongToastBottom("店铺资料设置成功");
					// 修改成功之后，更新信息
					if (mHomePage.shop != null) {
						mHomePage.shop.shop_desc = updateShop.shop.shop_desc;
						mHomePage.shop.shop_logo = updateShop.shop.shop_logo;
						mHomePage.shop.comment_show_type = updateShop.shop.comment_show_type;
					}
					// After a successful save, opens the root screen and closes this one.
					RootActivity.startActivity(ShopManageActivity.this);
					finish();
				} else {
					// On failure the screen stays open and shows the server's error.
					ToastUtil.showLongToastBottom(updateShop.getError());
				}
				break;
		}
	}
}
