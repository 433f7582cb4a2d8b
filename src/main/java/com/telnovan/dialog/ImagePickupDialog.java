/*
 * Bottom sheet that offers the camera or the gallery as the source for picking images, then hands
 * off to the matching picker activity. The constructor chosen fixes the mode: with a target class,
 * the picker starts that class directly; with a request code, it starts for a result on the given
 * activity or fragment. Callers must open it with show(String[]), which stores the already
 * selected paths that are passed on to either picker.
 */
package com.telnovan.dialog;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;

import com.telnovan.activity.ImagePickupByCameraActivity;
import com.telnovan.activity.ImagePickupByGalleryActivity;
import com.telnovan.sword.R;

public class ImagePickupDialog extends BaseDialog implements View.OnClickListener {

	public static final String PHOTO_PATHS_KEY = "btmPaths";

	private View gallery, take, cancel;

	private String[] selected;
	private boolean isResult = false;
	private int requestCode;
	private Class<?> target = null;
	private int maxNum;
	private Fragment fragment = null;

	public ImagePickupDialog(Activity activity, Class<?> target, int maxNum) {
		super(activity, R.style.portraiImageDialog);
		// Not read in target mode, where isResult is false.
		this.requestCode = -1;
		this.maxNum = maxNum;
		isResult = false;
		this.target = target;
		initView();
	}

	public ImagePickupDialog(Activity activity, int requestCode, int maxNum) {
		super(activity, R.style.portraiImageDialog);
		this.requestCode = requestCode;
		this.maxNum = maxNum;
		isResult = true;
		target = null;
		initView();
	}

	public ImagePickupDialog(Fragment fragment, int requestCode, int maxNum) {
		super(fragment.getActivity(), R.style.portraiImageDialog);
		this.fragment = fragment;
		this.requestCode = requestCode;
		this.maxNum = maxNum;
		isResult = true;
		target = null;
		initView();
	}

	private void initView() {
		this.setContentView(R.layout.image_pickup_dialog);
		gallery = findViewById(R.id.by_gallery);
		take = findViewById(R.id.by_camera);
		cancel = findViewById(R.id.cancel);
		gallery.setOnClickListener(this);
		take.setOnClickListener(this);
		cancel.setOnClickListener(this);
		super.setGravity(Gravity.BOTTOM);
		super.setCanceledOnTouchOutside(false);
	}

	private void openCamera() {
		if (isResult) {
			// With no fragment, the context is cast back to Activity, which holds because each
			// constructor passes one.
			if (null == fragment) {
				ImagePickupByCameraActivity.startActivityForResult(
						(Activity) context, requestCode, selected);
			} else {
				ImagePickupByCameraActivity.startActivityForResult(fragment,
						requestCode, selected);
			}
		} else {
			ImagePickupByCameraActivity.startActivity((Activity) context,
					target, selected);
		}
	}

	private void openGallery() {
		if (isResult) {
			if (null == fragment) {
				// Only the gallery picker receives maxNum; the camera path passes just the
				// selected paths.
				ImagePickupByGalleryActivity.startActivityForResult(
						(Activity) context, requestCode, maxNum, selected);
			} else {
				ImagePickupByGalleryActivity.startActivityForResult(fragment,
						requestCode, maxNum, selected);
			}
		} else {
			ImagePickupByGalleryActivity.startActivity((Activity) context,
					target, maxNum, selected);
		}
	}

	/**
	 * Left empty, so plain show and the inherited showDialog do nothing; show(String[]) reaches
	 * BaseDialog.show directly through super.
	 */
	@Override
	@Deprecated
	public void show() {
	}

	@Override
	@Deprecated
	public void showDialog() {
	}

	public void show(String[] selected) {
		this.selected = selected;
		super.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.by_gallery:
			openGallery();
			break;
		case R.id.by_camera:
			openCamera();
			break;
		}
		// Runs for every click, so the cancel button, which has no case, just closes the dialog.
		super.hideDialog();
	}

}
