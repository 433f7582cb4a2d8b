/*
 * Binds one project category's row (name, price field, add button and a container of project-type
 * rows) and keeps its CraftsmanProjectCategory in step with them. The price field is shown only
 * while no undeleted type rows exist, and typing into it writes the price into the category with
 * at most one decimal place. checkPrice validates before saving and writes back either the single
 * price or the list of type entries.
 */
package com.telnovan.view;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.CraftsmanProjectCategory;
import com.telnovan.sword.data.entity.CraftsmanProjectType;
import com.telnovan.util.ToastUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProjectCategory {
	private Activity activity;
	private Resources res;
	private String strPricesCanNotBeEqual0;
	private String strPleaseTnputPrice;
	private EditText etPrice;
	private TextView tvTitle;
	private CraftsmanProjectCategory craftsmanCategory;
	private View rootView;
	/**
	 * Gives at most two fraction digits without trailing zeros and always uses '.', so 12.50 shows
	 * as "12.5" and 3.0 as "3".
	 */
	private static DecimalFormat format = new DecimalFormat("######.##", DecimalFormatSymbols.getInstance(Locale.US));
	
	private ViewGroup childs;
	private View button;
	/**
	 * Holds every ProjectType added, and removing a row's view does not take it out; is_delete on
	 * its cpt decides whether it counts.
	 */
	private List<ProjectType> types = new ArrayList<>();
	
	public ProjectCategory(Activity activity , View view , CraftsmanProjectCategory cpc) {
		this.activity = activity;
		res = activity.getResources();
		rootView = view;
		craftsmanCategory = cpc;
		
		strPleaseTnputPrice = res.getString(R.string.please_input_project_price);
		strPricesCanNotBeEqual0 = res.getString(R.string.prices_can_not_be_equal0);
		
		tvTitle = (TextView) view.findViewById(R.id.project_category_name);
		etPrice = (EditText) view.findViewById(R.id.project_category_price);
		button = view.findViewById(R.id.project_category_add);
		childs = (ViewGroup) view.findViewById(R.id.project_category_child);
		
		tvTitle.setText(craftsmanCategory.category_name);
		
		etPrice.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

			@Override
			public void afterTextChanged(Editable edit) {
				String price = etPrice.getText().toString();
				// Clearing the field leaves the last stored price in the category.
				if (!TextUtils.isEmpty(price)){
					if (price.contains(".")){
						// A lone "." is removed.
						if (price.length() == 1){
							//只输入了"."，则要去掉
							edit.delete(0, 1);
						}else {
							String sunPrice = price.substring(price.indexOf("."), price.length());
							// For "12.345" the part from the dot is ".345" (length 4), so a toast
							// appears and the text is cut to "12.3". That edit re-runs this
							// watcher, which then stores 12.3.
							if (sunPrice.length() > 2) {
								ToastUtil.showLongToastCenter(R.string.only_one_decimal);
								edit.delete(price.indexOf(".") + 2, price.length());
							} else {
								// "12." leaves "." of length 1 and parses to 12.0.
								craftsmanCategory.price = Double.valueOf(price);
							}
						}
					}else {
						craftsmanCategory.price = Double.valueOf(price);
					}
				}
			}
		});
		
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At most ten undeleted types may exist at once.
				if (getNumOfUndelete() >= 10) {
					ToastUtil.showLongToastCenter(R.string.add_up_to_ten);
				}else {
					addProjectType(null);
				}
				
			}
		});
		
		// Existing options each get a row; otherwise a saved single price is prefilled into the
		// field.
		if (craftsmanCategory.hasOptions()) {
			for (int index = 0; index < craftsmanCategory.options.size(); index++) {
				CraftsmanProjectType craft = craftsmanCategory.options.get(index);
				addProjectType(craft);
			}
		}else {
			if (craftsmanCategory.price != null){
				etPrice.setText(format.format(craftsmanCategory.price));
			}
		}
		
	}
	
	private void addProjectType(CraftsmanProjectType cpt){
		View done = activity.getLayoutInflater().inflate(R.layout.services_porject_type_item, childs, false);
		childs.addView(done);
		ProjectType projectType = new ProjectType(done, this , cpt , activity);
		types.add(projectType);
		
		// Recomputed after each add, so the first type row hides the price field.
		priceControl();
	}
	
	private int getNumOfUndelete(){
		int count = 0;
		for (ProjectType type : types) {
			if (!type.cpt.is_delete) {
				++count;
			}
		}
		return count;
	}
	
	private void priceControl(){
		int numOfUndelete = getNumOfUndelete();
		
		int allType = numOfUndelete;
		if (allType > 0) {
			etPrice.setVisibility(View.GONE);
		}else {
			etPrice.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	/**
	 * 	做校验与设置
	 */
	public boolean checkPrice(){
		int numOfUndelete = 0;
		for (int index = types.size() - 1; index >= 0; index--) {
			if (!types.get(index).cpt.is_delete) {
				++numOfUndelete;
			}
		}
		
		int allType = numOfUndelete;
		
		// With no live type rows the single price is required and must not be zero, and options
		// are cleared so only the price is saved.
		if (allType <= 0) {
			//页面上没有数据
			String p = etPrice.getText().toString().trim();
			if (TextUtils.isEmpty(p)) {
				ToastUtil.showLongToastCenter(strPleaseTnputPrice);
				etPrice.requestFocus();
				return false;
			} else if (Double.valueOf(p) == 0) {
				etPrice.requestFocus();
				ToastUtil.showLongToastCenter(strPricesCanNotBeEqual0);
				return false;
			}
			craftsmanCategory.options = null;
		}else {
			// With live rows the price is zeroed and options rebuilt, reusing the existing list if
			// present.
			craftsmanCategory.price = 0d;
			if (craftsmanCategory.options == null) {
				craftsmanCategory.options = new ArrayList<>();
			}else {
				craftsmanCategory.options.clear();
			}
			
			// Walks rows from last to first, so options end up in reverse row order, and deleted
			// entries are kept with their flag. A live row returning null stops the rebuild and
			// makes the check fail.
			for (int index = types.size() - 1; index >= 0; index--) {
				ProjectType pt = types.get(index);
				if (pt.cpt.is_delete) {
					craftsmanCategory.options.add(pt.cpt);
				}else {
					CraftsmanProjectType cpt = pt.getCraftsmanProjectType();
					if (cpt == null) {
						return false;
					}
					craftsmanCategory.options.add(cpt);
				}
			}
		}
		return true;
	}
	
	/**
	 * The category is only flagged and hidden; it stays in the data.
	 */
	public void delete() {
		craftsmanCategory.is_delete = true;
		rootView.setVisibility(View.GONE);
	}
	
	public CraftsmanProjectCategory getCraftsmanProjectCategory(){
		return craftsmanCategory;
	}
	
	/**
	 * The ProjectType stays in types and drops out of the count only once its cpt has is_delete
	 * set.
	 */
	public void removeProjectType(View view , ProjectType pt) {
		childs.removeView(view);
		priceControl();
	}
}
