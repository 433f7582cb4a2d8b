/*
 * Edits a list of project-category tags. It receives the current categories in an intent extra and
 * shows each one as a tag inside an input grid. New tags can be typed into an EditText that always
 * stays as the last child, or picked from a reference grid built from a string array. A long press
 * on a tag asks for confirmation and then removes it. cpcs keeps the original list and viewCPCs
 * mirrors the tags on screen. On confirm, name-based differences between the two are broadcast as
 * add_data and del_data and the screen finishes. The add paths keep names free of spaces, at most
 * ten characters long and unique, with at most ten tags on screen.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.activity.BaseActivity;
import com.telnovan.dialog.YesOrNoDialog;
import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.CraftsmanProjectCategory;
import com.telnovan.view.FixGridLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InputServiceProjectActivity extends BaseActivity {
	/**
	 * Intent extra key; the value must be a Serializable list of CraftsmanProjectCategory.
	 */
	public static final String CRAFTSMANPROJECTCATEGORYS = "craftsmanProjectCategorys";
	private FixGridLayout inputProjectCategoryLayout;            //输入 演示效果layout
	private FixGridLayout projectCategoryReferenceLayout;        //分类参考 演示效果layout
	/**
	 * cpcs 传入的原有项目类型 用于和用户所选的类型比较<br>
	 * viewCPCs 当前显示的项目类型 用于计算新增和删除的数据
	 */
	private List<CraftsmanProjectCategory> cpcs = new ArrayList<CraftsmanProjectCategory>(), viewCPCs = new ArrayList<CraftsmanProjectCategory>();
	private EditText                   etInputProjectCategory;           //输入项目类型输入编辑框
	/**
	 * Holds the last long-pressed tag until the dialog's yes callback removes it.
	 */
	private View                       selectView;                       //view上长按删除
	private int                        margin, height;                   //各view之间的间距和输入edittext的高度
	private YesOrNoDialog           dialog;                           //长按删除弹出的dialog
	/**
	 * Names shown in the reference grid, loaded from R.array.project_type in onIntent.
	 */
	private String[]                   projectTypes;
	
	/**
	 * 往项目输入标签布局中添加标签view
	 */
	private void addProjectCategory(String name, CraftsmanProjectCategory cpc) {
		// A null cpc means a new tag. It gets a fresh entity carrying only the name and is_delete
		// false.
		if (cpc == null) {
			cpc = new CraftsmanProjectCategory();
			cpc.category_name = name;
			cpc.is_delete = false;
		}
		// Every tag view has a matching entry in viewCPCs, and the view's tag is that same object,
		// so removal can find it again.
		viewCPCs.add(cpc);
		TextView tv = (TextView) inflater.inflate(R.layout.text_tag_work_part1, inputProjectCategoryLayout, false);
		tv.setText(name);
		tv.setTag(cpc);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
		lp.leftMargin = margin;
		lp.bottomMargin = margin;
		tv.setLayoutParams(lp);
		tv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				selectView = v;
				showDialog();
				return true;
			}
		});
		// Inserted before the last child, which is the input EditText, so typed and picked tags
		// appear ahead of the input box. This is why initProjectCategoryInputLayout must run
		// before any tag is added.
		inputProjectCategoryLayout.addView(tv, inputProjectCategoryLayout.getChildCount() - 1);
		inputProjectCategoryLayout.invalidate();
	}

	/**
	 * Names on screen but not in the original list. With cpcs [A, B] and viewCPCs [B, C] the
	 * result is [C]. Matching is by category_name only, so removing a tag and adding the same name
	 * back counts as no change.
	 */
	private List<CraftsmanProjectCategory> getAdddata() {
		List<CraftsmanProjectCategory> list = new ArrayList<CraftsmanProjectCategory>();
		boolean b;
		for (CraftsmanProjectCategory cpc2 : viewCPCs) {
			b = false;
			for (CraftsmanProjectCategory cpc1 : cpcs) {
				if (cpc1.category_name.equals(cpc2.category_name)) {
					b = true;
					break;
				}
			}
			if (!b) {
				list.add(cpc2);
			}
		}
		return list;
	}

	/**
	 * The reverse difference: original names no longer on screen. With the same example, [A, B]
	 * versus [B, C], the result is [A].
	 */
	private List<CraftsmanProjectCategory> getDeldata() {
		List<CraftsmanProjectCategory> list = new ArrayList<CraftsmanProjectCategory>();
		boolean b;
		for (CraftsmanProjectCategory cpc1 : cpcs) {
			b = false;
			for (CraftsmanProjectCategory cpc2 : viewCPCs) {
				if (cpc2.category_name.equals(cpc1.category_name)) {
					b = true;
					break;
				}
			}
			if (!b) {
				list.add(cpc1);
			}
		}
		return list;
	}

	/**
	 * 初始化项目输入标签布局
	 */
	private void initProjectCategoryInputLayout() {
		// Clears the grid and then adds the EditText as its only child.
		inputProjectCategoryLayout.removeAllViews();
		etInputProjectCategory = (EditText) inflater.inflate(R.layout.tag_edittext, inputProjectCategoryLayout, false);
		etInputProjectCategory.setHint(R.string.input_name);
		etInputProjectCategory.requestFocus();
		etInputProjectCategory.getLayoutParams().height = height;
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) etInputProjectCategory.getLayoutParams();
		lp.leftMargin = margin;
		lp.bottomMargin = margin;
		etInputProjectCategory.setLayoutParams(lp);
		// 添加标签
		etInputProjectCategory.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String name = etInputProjectCategory.getText().toString().trim();
				// Only the next and done editor actions add a tag. Other actions, and empty text,
				// return false and are left to default handling.
				if(actionId != EditorInfo.IME_ACTION_NEXT && actionId != EditorInfo.IME_ACTION_DONE) {
					return false;
				}
				if(TextUtils.isEmpty(name)) {
					return false;
				}
				// Returning true consumes the action, so the rejected text stays in the box for
				// the user to correct.
				if(name.contains(" ")) {
					showCenterThoast(R.string.disable_input_space);
					return true;
				}
				// The watcher below already trims input to ten characters, so this check applies
				// only if longer text gets past it.
				if(name.length() > 10) {
					showCenterThoast(R.string.input_up_to_ten);
					return true;
				}
				// At most ten tags are allowed. The count includes tags loaded from the intent.
				if(viewCPCs.size() >= 10) {
					showCenterThoast(R.string.add_up_to_ten);
					return true;
				}
				// Duplicates are detected by exact, case-sensitive name equality.
				Iterator<CraftsmanProjectCategory> iterator = viewCPCs.iterator();
				while (iterator.hasNext()) {
					if(iterator.next().category_name.equals(name)) {
						showCenterThoast(R.string.already_exists);
						return true;
					}
				}
				addProjectCategory(name, null);
				etInputProjectCategory.setText("");
				// After the tag is added and the box cleared, false lets the editor run its
				// default handling for the action.
				return false;
			}
		});
		etInputProjectCategory.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String str =  etInputProjectCategory.getText().toString();
				// Cuts any text past ten characters, for example a pasted twelve-character name
				// keeps its first ten. Deleting fires afterTextChanged again, but the length is
				// then ten, so it does not loop.
				if (str.length() > 10) {
					showCenterThoast(R.string.input_up_to_ten);
					s.delete(10, str.length());
				}
			}
		});
		inputProjectCategoryLayout.addView(etInputProjectCategory);
	}

	/**
	 * 初始化项目分类参考布局
	 */
	private void initProjectCategoryReferenceLayout() {
		for (final String str : projectTypes) {
			// The input grid is passed only to supply layout params; the view is added to the
			// reference grid below. Its tag is the plain name string, not an entity.
			TextView tv = (TextView) inflater.inflate(R.layout.text_tag_work_part1, inputProjectCategoryLayout, false);
			tv.setText(str);
			tv.setTag(str);
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
			lp.leftMargin = margin;
			lp.bottomMargin = margin;
			tv.setLayoutParams(lp);
			// 添加标签
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The same ten-tag limit and duplicate check as typed input apply here; space
					// and length checks are not repeated for reference names.
					if(viewCPCs.size() < 10) {
						String name = v.getTag().toString();
						for (CraftsmanProjectCategory cpc : viewCPCs) {
							if(cpc.category_name.equals(name)) {
								showCenterThoast(R.string.already_exists);
								return;
							}
						}
						addProjectCategory(v.getTag().toString(), null);
					} else {
						showCenterThoast(R.string.add_up_to_ten);
					}
				}
			});
			projectCategoryReferenceLayout.addView(tv);
			projectCategoryReferenceLayout.invalidate();
		}
	}

	/**
	 * 删除项目分类标签
	 */
	private void removeProjectCategory() {
		// Removes both the view and its entity, keeping viewCPCs in step with the screen.
		if (selectView != null) {
			inputProjectCategoryLayout.removeView(selectView);
			CraftsmanProjectCategory cpc = (CraftsmanProjectCategory) selectView.getTag();
			viewCPCs.remove(cpc);
		}
	}

	private void showDialog() {
		// The dialog is created once and reused. Its yes callback reads selectView when it runs,
		// so it always acts on the most recently long-pressed tag.
		if (dialog == null) {
			dialog = new YesOrNoDialog(this, new YesOrNoDialog.CallBack() {
				@Override
				public void yes() {
					removeProjectCategory();
				}

				@Override
				public void no() {
				}
			});
		}
		dialog.showDialog(getString(R.string.sure_to_del));
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 启动页面
	 * @param act
	 * @param cpcs  项目类型
	 */
	public static void startActivity(Activity act, List<CraftsmanProjectCategory> cpcs) {
		Intent intent = new Intent(act, InputServiceProjectActivity.class);
		// The cast requires a Serializable list implementation, such as ArrayList; other List
		// types throw ClassCastException here.
		intent.putExtra(CRAFTSMANPROJECTCATEGORYS, (Serializable) cpcs);
		startActivity(act, intent);
	}

	/**
	 * 右上角完成按钮 用于发送广播
	 */
	private void toSendBroadcast() {
		// The caller gets the changes as add_data and del_data lists computed by name, not the
		// full list.
		Intent intent = new Intent("com.telnovan.sword.activity.SetServiceProjectActivity");
		intent.putExtra("add_data", (Serializable) getAdddata());
		intent.putExtra("del_data", (Serializable) getDeldata());
		sendBroadcast(intent);
		finish();
	}

	@Override
	protected void buildNavigationRight(LinearLayout parent) {
		// The base class builds the container first, and the confirm text is appended to it.
		// Clicks are routed to onClick under the activity_navigation_right id.
		super.buildNavigationRight(parent);
		TextView tv = new TextView(this);
		tv.setText(R.string.sure);
		tv.setTextColor(res.getColorStateList(R.color.text_d_ffa55c_fps_7fffa55c_selector));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.s16));
		int padding = (int) res.getDimension(R.dimen.d16);
		tv.setPadding(padding, 0, padding, 0);
		parent.addView(tv);
	}

	@Override
	protected void buildNavigationTitle(TextView title) {
		super.buildNavigationTitle(title);
		title.setText(R.string.project_type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_navigation_right:
			toSendBroadcast();
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreateView() {
		setContentViewBase(R.layout.input_service_project_layout);
		//项目列表 演示效果
		inputProjectCategoryLayout = (FixGridLayout) findViewById(R.id.input_project_category_layout);
		projectCategoryReferenceLayout = (FixGridLayout) findViewById(R.id.project_category_reference_layout);
	}

	@Override
	protected void onIntent(Intent intent) {
		// Resources and sizes are read before any tag is built, because addProjectCategory and
		// both init methods use margin, height and projectTypes.
		projectTypes = res.getStringArray(R.array.project_type);
		margin = (int) res.getDimension(R.dimen.d16);
		height = (int) res.getDimension(R.dimen.d34);
		initProjectCategoryInputLayout();
		// The extra must be present, because the loop below iterates it directly. The same objects
		// go into viewCPCs, so the loaded tags do not show up in either difference at first.
		cpcs = (List<CraftsmanProjectCategory>) intent.getSerializableExtra(CRAFTSMANPROJECTCATEGORYS);
		for (CraftsmanProjectCategory cpc : cpcs) {
			addProjectCategory(cpc.category_name, cpc);
		}
		// The reference grid is built last and is unaffected by how many tags were loaded.
		initProjectCategoryReferenceLayout();
	}
}
