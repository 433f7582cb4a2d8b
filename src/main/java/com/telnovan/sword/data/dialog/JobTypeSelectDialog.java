/*
 * A centered radio-choice dialog listing artisan types two per row, followed by a fixed "other"
 * option. Selection changes go to the caller's listener, and the confirm button only calls back.
 * The dialog does not read the selection or dismiss itself, so the caller must track the checked
 * id.
 */
package com.telnovan.sword.data.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telnovan.dialog.BaseDialog;
import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.ArtisanType;
import com.telnovan.sword.data.response.GetArtisanTypeList;
import com.telnovan.view.RadioGroup;

import java.util.ArrayList;

public class JobTypeSelectDialog extends BaseDialog {
	private LinearLayout selectBody;
	private Context mContext;
	private RadioGroup.OnCheckedChangeListener mListener;
	private TextView sureBtn;
	private CallBack mCallBack;
	
	public JobTypeSelectDialog(Context context, GetArtisanTypeList getArtisanTypeList,
	        RadioGroup.OnCheckedChangeListener listener,
	        CallBack callBack) {
		super(context);
		mContext = context;
		mCallBack = callBack;
		mListener = listener;
		setContentView(R.layout.select_project_dialog);
		initDialog(getArtisanTypeList);
	}
	
	private void initDialog(GetArtisanTypeList getArtisanTypeList) {
		// With an empty list the row loop never runs, and only the "other" option appears.
		ArrayList<ArtisanType> list = getArtisanTypeList.artisan_type_list;
		selectBody = (LinearLayout) findViewById(R.id.select_body);
		
		View content = inflater.inflate(
		        R.layout.layout_service_detail_option, null, false);
		selectBody.addView(content);
		RadioGroup rg = (RadioGroup) content.findViewById(R.id.product_options);
		rg.setOnCheckedChangeListener(mListener);
		
		// two options per row
		int listSize = list.size();
		// This is the ceiling of size/2. For 5 types it gives 2 + 1 = 3 rows, and the last row
		// holds one button.
		int rows = listSize / 2 + listSize % 2;
		int k = 0;
		for (int i = 0; i < rows; i++) {
			View ll = inflater.inflate(
			        R.layout.layout_horizontal_double_radio_option, null, false);
			
			RadioButton rb1 = (RadioButton) ll.findViewById(R.id.button1);
			rb1.setText(list.get(k).artisan_type_name);
			// Radio ids equal list indexes, so the listener's checkedId indexes back into
			// artisan_type_list. k advances once per button placed.
			rb1.setId(k++);
			
			// With an odd count, button2 in the last row is hidden but keeps its space in the row.
			if (k < listSize) {
				RadioButton rb2 = (RadioButton) ll.findViewById(R.id.button2);
				rb2.setText(list.get(k).artisan_type_name);
				rb2.setId(k++);
			} else {
				ll.findViewById(R.id.button2).setVisibility(View.INVISIBLE);
			}
			rg.addView(ll);
			// The layout params are read after addView, because a view inflated with a null root
			// has none until its parent assigns them. The first row gets no top margin.
			if (i != 0) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll
				        .getLayoutParams();
				params.setMargins(0, res.getDimensionPixelOffset(R.dimen.d22), 0, 0);
				ll.setLayoutParams(params);
			}
		}
		
		View ll = inflater.inflate(
		        R.layout.add_job_type, null, false);
		RadioButton button = (RadioButton) ll.findViewById(R.id.button1);
		button.setText(R.string.other_job_type);
		// This option's id is the string resource id, which is far above any list index, so the
		// listener can tell it apart from the types.
		button.setId(R.string.other_job_type);
		rg.addView(ll);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll.getLayoutParams();
		params.setMargins(0, res.getDimensionPixelOffset(R.dimen.d22), 0, 0);
		ll.setLayoutParams(params);
		
		super.setAnimations(R.style.dialog_animation_fast);
		setGravity(Gravity.CENTER);
		
		sureBtn = (TextView) findViewById(R.id.sure_btn);
		sureBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mCallBack.clickSureBtn();
				}
			}
		});
		
	}
	
	@Override
	protected void setAttributes(Window window) {
		super.setAttributes(window);
		WindowManager.LayoutParams attributes = window.getAttributes();
		// This narrows the width that the base class set, by the d60 dimension.
		attributes.width -= (int) context.getResources().getDimension(R.dimen.d60);
		window.setAttributes(attributes);
	}
	
	public interface CallBack {
		void clickSureBtn();
	}
	
}
