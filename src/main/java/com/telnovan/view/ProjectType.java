/*
 * Binds one editable row view (name field, price field, delete control) to a CraftsmanProjectType
 * record. Two text watchers check input as it is typed, and the price watcher copies the parsed
 * price into the record. The name is copied into the record only when getCraftsmanProjectType
 * validates the row. The delete control opens a confirmation dialog; confirming flags the record
 * as deleted and hands the row back to the owning ProjectCategory for removal.
 */
package com.telnovan.view;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.telnovan.dialog.YesOrNoDialog;
import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.CraftsmanProjectType;
import com.telnovan.util.ToastUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ProjectType {
	private Activity activity;
	private EditText price;
	private View button;
	private android.widget.TextView title;
	private YesOrNoDialog dialog;
	public CraftsmanProjectType cpt;
	private String strPleaseTnputDescription;
	private String strPleaseTnputPrice;
	private String strPricesCanNotBeEqual0;
	private ProjectCategory parent;
	private View v;
	private Resources res;
	/**
	 * Locale.US fixes the decimal separator to '.', which is the character the price watcher
	 * searches for. The pattern prints at most two fraction digits and no grouping, so 12.0
	 * becomes "12".
	 */
	private static DecimalFormat format= new DecimalFormat("######.##", DecimalFormatSymbols.getInstance(Locale.US));
	protected ProjectType(View v,ProjectCategory parent,CraftsmanProjectType craft,Activity activity){
		this.activity=activity;
		this.parent=parent;
		this.v=v;
		this.cpt=craft;
		// A null record means a new row, so a fresh record is created. Either way the row starts
		// as not deleted.
		if(this.cpt==null){
			this.cpt=new CraftsmanProjectType();
		}
		this.cpt.is_delete=false;
		res=v.getContext().getResources();
		strPleaseTnputDescription=res.getString(R.string.please_input_specification_description);
		strPleaseTnputPrice=res.getString(R.string.please_input_project_price);
		strPricesCanNotBeEqual0=res.getString(R.string.prices_can_not_be_equal0);
		
		title=(android.widget.TextView) v.findViewById(R.id.project_type_name);
		price=(EditText)v.findViewById(R.id.project_type_price);
		button=v.findViewById(R.id.project_type_delete);
		title.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String name=title.getText().toString();
				if(name.length()>10){
					ToastUtil.showLongToastCenter(R.string.input_up_to_ten);
					// Cuts the name back to its first ten characters. Editing the Editable fires
					// this watcher again, and that second pass sees a legal length.
					s.delete(10, name.length());
				
				}
			}
		});
		price.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String text=price.getText().toString();
				if(!TextUtils.isEmpty(text)){
					//第一个不能为.号如果有，判断小数点后面位数是否大于一位
					if(text.contains(".")){
						if(text.length()==1){
							s.delete(0,1);
						}else{
							// points runs from the dot to the end, so more than two characters
							// means more than one fraction digit. "12.34" gives ".34"; deleting
							// from index 3 leaves "12.3", which the re-fired watcher then stores.
							String points=text.substring(text.indexOf("."),text.length());
							if(points.length()>2){
								ToastUtil.showLongToastCenter(R.string.only_one_decimal);
								s.delete(text.indexOf(".")+2, text.length());
							}else{
								cpt.price=Double.valueOf(text);
							}
						}
					}else{
						cpt.price=Double.valueOf(text);
					}
				}
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
				
			}
		});
		// These setText calls run after the watchers are attached, so the length and decimal rules
		// also apply to loaded values.
		if(!TextUtils.isEmpty(cpt.option_val_name)){
			title.setText(cpt.option_val_name);
		}
		if(cpt.price!=null){
			price.setText(format.format(cpt.price));
		}
	}
	/**
	 * Checks the name, then the price, and stops at the first failure: it moves focus to that
	 * field, shows a toast and returns null. On success it stores the trimmed name and returns the
	 * same record instance, whose price the price watcher has already set.
	 */
	protected CraftsmanProjectType getCraftsmanProjectType() {
		String strn=title.getText().toString();
		if(TextUtils.isEmpty(strn)){
			title.requestFocus();
			ToastUtil.showLongToastCenter(strPleaseTnputDescription);
			return null;
		}else{
			strn=strn.trim();
		}
		String strp=price.getText().toString().trim();
		if(TextUtils.isEmpty(strp)){
			price.requestFocus();
			ToastUtil.showLongToastCenter(strPleaseTnputPrice);
			return null;
		}
		if(Double.valueOf(strp)==0){
			price.requestFocus();
			ToastUtil.showLongToastCenter(strPricesCanNotBeEqual0);
			return null;
		}
		cpt.option_val_name=strn;
		return cpt;
	}
	private void showDialog(){
		// The dialog is built once and reused on later delete clicks.
		if(dialog==null){
			dialog=new YesOrNoDialog(activity, new YesOrNoDialog.CallBack() {
				@Override public void no() { }
				@Override
				public void yes() {
					cpt.is_delete=true;
					parent.removeProjectType(v,ProjectType.this);
				}
			});
		}
		dialog.setCanceledOnTouchOutside(true);
		dialog.showDialog(res.getString(R.string.sure_to_del));
	}
}
