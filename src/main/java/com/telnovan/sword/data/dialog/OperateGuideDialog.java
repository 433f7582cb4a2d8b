/*
 * A full-screen guide that steps through four images on tap, shifting each one down by its own top
 * padding. A tap on the last image opens SetServiceProjectActivity and cancels the dialog. Key
 * presses are swallowed throughout.
 */
package com.telnovan.sword.data.dialog;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnovan.dialog.BaseDialog;
import com.telnovan.sword.R;
import com.telnovan.sword.activity.SetServiceProjectActivity;

public class OperateGuideDialog extends BaseDialog {
	private Activity activity;
	private int[] images = new int[] { R.drawable.operate_guide1, R.drawable.operate_guide2,
	        R.drawable.operate_guide3, R.drawable.operate_guide4 };
	/**
	 * This initializer runs after the BaseDialog constructor, so res is already set. Entries line
	 * up by index with images.
	 */
	private int[] paddings = new int[] { (int) res.getDimension(R.dimen.d115),
	        (int) res.getDimension(R.dimen.d179), (int) res.getDimension(R.dimen.d157),
	        (int) res.getDimension(R.dimen.d271) };
	private ImageView imageView;
	private RelativeLayout parentLayout;
	
	public OperateGuideDialog(Activity activity) {
		super(activity, R.style.operateGuideDialog);
		this.activity = activity;
		initView();
	}
	
	private void goSetServiceProject() {
		SetServiceProjectActivity.startActivity(activity);
	}
	
	private void initView() {
		setContentView(R.layout.operate_guide_dialog);
		imageView = (ImageView) findViewById(R.id.operate_guide_img);
		imageView.setImageResource(images[0]);
		imageView.setPadding(0, paddings[0], 0, 0);
		parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
		// The tag holds the index of the page being shown, and the click handler reads and
		// advances it.
		parentLayout.setTag(0);
		parentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				// With four images, taps on pages 0, 1 and 2 advance, and a tap on page 3 leaves
				// the guide.
				if (position < images.length - 1) {
					imageView.setImageResource(images[position + 1]);
					imageView.setPadding(0, paddings[position + 1], 0, 0);
					parentLayout.setTag(position + 1);
				} else {
					goSetServiceProject();
					cancel();
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key, including back, so the guide can only be left by
		// tapping through it.
		return true;
	}
}
