/*
 * A bottom-aligned action sheet with one row per action string plus a separate destruction row.
 * Clicks go to the delegate either as the tapped action's array index or as a destruction
 * callback.
 */
package com.telnovan.sword.data.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.dialog.BaseDialog;
import com.telnovan.sword.R;

public class ActionSheetDialog extends BaseDialog implements View.OnClickListener {
	
	
	Activity activity;
	String[] actions;
	String destruction;
	
	private ActionSheetDialogCallBack delegate;
	
	public ActionSheetDialog(Activity context, String[] actions, String destruction,
	        ActionSheetDialogCallBack delegate) {
		super(context, R.style.portraiImageDialog);
		this.activity = context;
		this.actions = actions;
		this.destruction = destruction;
		this.delegate = delegate;
		initView();
	}
	
	
	private void initView() {
		setContentView(R.layout.action_sheet_dialog);
		LinearLayout lytContent = (LinearLayout) findViewById(R.id.lyt_content);
		for (int i = 0; i < actions.length; i++) {
			// Each row is inflated without attaching it and added once its title is set.
			View v = inflater.inflate(R.layout.action_sheet_item, lytContent, false);
			// The view id is set to the array index, so onClick can hand the index straight to the
			// delegate.
			v.setId(i);
			TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
			tvTitle.setText(actions[i]);
			lytContent.addView(v);
			v.setOnClickListener(this);
		}
		
		TextView tvDestruction = (TextView) findViewById(R.id.tv_destruction);
		tvDestruction.setText(destruction);
		tvDestruction.setOnClickListener(this);
		
		super.setGravity(Gravity.BOTTOM);
	}
	
	
	@Override
	public void onClick(View v) {
		if (delegate != null) {
			// The destruction row keeps its layout id, so it is checked first, and any other id is
			// treated as an action index.
			if (v.getId() == R.id.tv_destruction) {
				delegate.actionSheetOnDestructionClick();
			} else {
				delegate.actionSheetOnItemClick(v.getId());
			}
		}
	}
	
	
	public interface ActionSheetDialogCallBack {
		
		void actionSheetOnItemClick(int index);
		
		void actionSheetOnDestructionClick();
		
	}
}
