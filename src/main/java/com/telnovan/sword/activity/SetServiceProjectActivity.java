/*
 * Edits a reservation setup made of priced project categories, bookable weekdays, daily start and
 * end hours and a description. onIntent requests the saved GetReserve from the server, and
 * onServerSuccess stores it so bindView can fill the screen from it. Category rows are added or
 * removed through a broadcast on BR_ACTION, and weekday taps update weeksBuffer. submitSetting
 * validates the form and writes everything back into reserve before saving it. Every step that
 * reads the shared reserve object depends on the getReserve response having arrived first.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.CraftsmanProjectCategory;
import com.telnovan.sword.data.response.GetReserve;
import com.telnovan.sword.model.UMStatisticEvent;
import com.telnovan.util.DateUtil;
import com.telnovan.util.JsonUtil;
import com.telnovan.util.Log4Trace;
import com.telnovan.view.ProjectCategory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetServiceProjectActivity extends BaseActivity implements ServerTask.CallBack {
	private RelativeLayout inputServiceProjectLayout; // input_service_project_layout
	private TextView serviceProjectName; // service_project_name
	private LinearLayout servicePriceArea;
	private LinearLayout servicePriceLayout; // service_price_layout
	
	private ViewGroup availableTimes; // available_times
	private TextView tvHourStart; // tv_hours_start
	private TextView tvHourEnd; // tv_hours_end
	private EditText etServiceDesc;
	private GetReserve reserve;
	/**
	 * Seven '0'/'1' flags, one per weekday. Flag i-1 belongs to the day cell tagged i, while cell
	 * 0 is the select-all toggle. It starts with no day selected.
	 */
	private StringBuilder weeksBuffer = new StringBuilder(strUnSelectedAll);
	private String strStartTime = "10:00";
	private String strEndTime = "21:00";
	private Map<String, Object> params = new HashMap<String, Object>();
	private List<ProjectCategory> projectCategorys = new ArrayList<ProjectCategory>();
	private String strPleaseSelectSpecification;
	private String strPleaseSelectTimes;
	/**
	 * True when the server returned no categories; it picks the first-time success message after
	 * saving.
	 */
	private boolean isFirstTime;

	private static final String strSelectedAll = "1111111";
	private static final String strUnSelectedAll = "0000000";
	public static String FROM_REGISTER = "from_register";

	/**
	 * A null category means a name that arrived by broadcast, so a new entity is built and
	 * appended to reserve.category to be submitted. A non-null one comes from the server data and
	 * is already in that list, so it only gets a row.
	 */
	private void addProjectCategory(String categoryName, CraftsmanProjectCategory category) {
		if (category == null) {
			category = new CraftsmanProjectCategory();
			category.category_name = categoryName;
			category.is_delete = false;
			if (!reserve.hasCategory()) {
				reserve.category = new ArrayList<CraftsmanProjectCategory>();
			}
			reserve.category.add(category);
		}
		servicePriceArea.setVisibility(View.VISIBLE);
		servicePriceLayout.setVisibility(View.VISIBLE);
		View view = inflater.inflate(R.layout.services_project_category_item, servicePriceLayout, false);
		servicePriceLayout.addView(view);

		ProjectCategory projectCategory = new ProjectCategory(this, view, category);
		projectCategorys.add(projectCategory);

		updateServiceName();
	}

	private void bindView() {
		// Categories from the server each get a row; having none marks this as a first-time setup.
		if (reserve.hasCategory()) {
			isFirstTime = false;
			for (CraftsmanProjectCategory category : reserve.category) {
				addProjectCategory(category.category_name, category);
			}
		} else {
			isFirstTime = true;
		}
		/** {bind time} */
		if (TextUtils.isEmpty(reserve.start_time)) {
			reserve.start_time = strStartTime;
		}
		tvHourStart.setText(reserve.start_time);
		if (TextUtils.isEmpty(reserve.end_time)) {
			reserve.end_time = strEndTime;
		}
		tvHourEnd.setText(reserve.end_time);
		/** {bind desc} */
		if (!TextUtils.isEmpty(reserve.service_desc)) {
			etServiceDesc.setText(reserve.service_desc);
		}
		// A stored weekday string replaces the all-unselected default before the cells are drawn.
		if (!TextUtils.isEmpty(reserve.reserve_time)) {
			weeksBuffer.setLength(0);
			weeksBuffer.append(reserve.reserve_time);
		}
		initWeeks();
	}

	private void getReserve() {
		ServerTask.asyncJson(this, new ServerTask(Controller.reserve, Action.getReserve, GetReserve.class));
	}

	/**
	 * Rebuilds the weekday cells from R.array.weeks. Cell 0 is selected only when all seven flags
	 * are '1', and cell i reads flag i-1, so the array may hold at most eight entries. Example:
	 * weeksBuffer "1010000" selects cells 1 and 3 and leaves cell 0 and the rest unselected.
	 */
	private void initWeeks() {
		availableTimes.removeAllViews();
		String[] weeks = res.getStringArray(R.array.weeks);
		for (int i = 0; i < weeks.length; i++) {
			View view = inflater.inflate(R.layout.date_part, availableTimes, false);
			// The tag is the cell's index, which weeksSelect reads back to find its flag.
			view.setTag(i);
			view.setOnClickListener(this);
			availableTimes.addView(view);
			TextView week = (TextView) view.findViewById(R.id.week_day);
			week.setText(weeks[i]);
			if (i == 0) {
				if (strSelectedAll.equals(weeksBuffer.toString())) {
					view.setSelected(true);
				} else {
					view.setSelected(false);
				}
			}
			if (i > 0) {
				if ('1' == weeksBuffer.charAt(i - 1)) {
					view.setSelected(true);
				} else {
					view.setSelected(false);
				}
			}
		}
	}

	/**
	 * Rows are matched by category_name, and only the first match is removed. The break matters
	 * because removing from projectCategorys inside the for-each would fail on the next iteration.
	 * When no rows remain, the price area is hidden.
	 */
	private void removeProjectCategory(CraftsmanProjectCategory category) {
		for (ProjectCategory projectCategory : projectCategorys) {
			if (projectCategory.getCraftsmanProjectCategory().category_name.equals(category.category_name)) {
				projectCategory.delete();
				projectCategorys.remove(projectCategory);
				break;
			}
		}
		if (projectCategorys.size() == 0) {
			servicePriceArea.setVisibility(View.GONE);
		}
		updateServiceName();
	}

	public static void startActivity(Activity context) {
		Intent intent = new Intent(context, SetServiceProjectActivity.class);
		startActivity(context, intent);
	}

	/**
	 * Stops at the first row whose checkPrice fails. It then requires at least one row and at
	 * least one selected weekday, showing a toast when either is missing. Only after all checks
	 * pass are the form values copied into reserve.
	 */
	private void submitSetting() {
		// 检测价格
		int size = 0;
		for (ProjectCategory projectCategory : projectCategorys) {
			if (!projectCategory.checkPrice()) {
				return;
			}
			size++;
		}
		if (size == 0) {
			showCenterThoast(strPleaseSelectSpecification);
			return;
		}
		// 检测我出勤的时间
		String weeks = weeksBuffer.toString();
		if (strUnSelectedAll.equals(weeks)) {
			showCenterThoast(strPleaseSelectTimes);
			return;
		}
		UMStatisticEvent.onEvent(this, "service_commit");
		reserve.reserve_time = weeks;
		reserve.start_time = tvHourStart.getText().toString().trim();
		reserve.end_time = tvHourEnd.getText().toString().trim();
		reserve.service_desc = etServiceDesc.getText().toString().trim();
		try {
			// The whole reserve is sent as JSON, URL-encoded as UTF-8, under the single "reserve"
			// parameter.
			params.put("reserve", URLEncoder.encode(JsonUtil.toString(reserve), "UTF8"));
		} catch (UnsupportedEncodingException e) {
			Log4Trace.e(e);
		}
		ServerTask.asyncJson(this, new ServerTask(Controller.reserve, Action.saveReserve), params);
	}

	/**
	 * Passes the entities of the current rows so the next screen starts from the present
	 * selection.
	 */
	private void toInputServiceProject() {
		List<CraftsmanProjectCategory> categorys = new ArrayList<CraftsmanProjectCategory>();
		for (ProjectCategory projectCategory : projectCategorys) {
			categorys.add(projectCategory.getCraftsmanProjectCategory());
		}
		InputServiceProjectActivity.startActivity(this, categorys);
	}

	/**
	 * Joins the row names with '、' and drops the trailing separator. For rows A and B the string
	 * grows to "A、B、" and becomes "A、B"; with no rows the label is cleared.
	 */
	private void updateServiceName() {
		String project = "";
		for (ProjectCategory category : projectCategorys) {
			project += category.getCraftsmanProjectCategory().category_name + "、";
		}
		if (project.contains("、")) {
			project = project.substring(0, project.length() - 1);
		}
		serviceProjectName.setText(project);
	}

	/**
	 * Toggles the tapped cell. Cell 0 sets every day cell and the whole buffer to all '1' or all
	 * '0'. Any other cell flips its own flag and then re-syncs cell 0. Example: from "1111110",
	 * selecting cell 7 gives "1111111", so cell 0 becomes selected too.
	 */
	private void weeksSelect(View v) {
		boolean selected = !v.isSelected();
		int index = (Integer) v.getTag();
		v.setSelected(selected);
		if (index == 0) {
			for (int i = 1; i < availableTimes.getChildCount(); i++) {
				availableTimes.getChildAt(i).setSelected(selected);
			}
			weeksBuffer.setLength(0);
			weeksBuffer.append(selected ? strSelectedAll : strUnSelectedAll);
		} else {
			weeksBuffer.setCharAt(index - 1, selected ? '1' : '0');
			View btn = availableTimes.getChildAt(0);
			if (strSelectedAll.equals(weeksBuffer.toString())) {
				btn.setSelected(true);
			} else {
				btn.setSelected(false);
			}
		}
	}

	@Override
	protected void buildNavigationRight(LinearLayout navigationRightLayout) {
		super.buildNavigationRight(navigationRightLayout);
		TextView submit = new TextView(this);
		submit.setText(R.string.submit);
		submit.setTextColor(res.getColorStateList(R.color.text_d_ffa55c_fps_7fffa55c_selector));
		submit.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.s16));
		int padding = (int) res.getDimension(R.dimen.d16);
		submit.setPadding(padding, 0, padding, 0);
		navigationRightLayout.addView(submit);
	}

	@Override
	protected void buildNavigationTitle(TextView title) {
		title.setText(R.string.set_service_project);
	}

	public static final String ADD_DATA = "add_data";
	public static final String DEL_DATA = "del_data";
	public static final String BR_ACTION = "com.telnovan.sword.activity.SetServiceProjectActivity";

	/**
	 * Registers for BR_ACTION when created. Both the ADD_DATA and DEL_DATA lists must be present,
	 * since each is iterated without a null check. Additions are processed before deletions.
	 */
	@Override
	protected BroadcastReceiver getBroadcastReceiver() {
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				List<CraftsmanProjectCategory> addData = (List<CraftsmanProjectCategory>) intent.getSerializableExtra(ADD_DATA);
				List<CraftsmanProjectCategory> delData = (List<CraftsmanProjectCategory>) intent.getSerializableExtra(DEL_DATA);
				for (CraftsmanProjectCategory category : addData) {
					addProjectCategory(category.category_name, null);
				}
				for (CraftsmanProjectCategory category : delData) {
					removeProjectCategory(category);
				}
			}
		};
		registerReceiver(receiver, new IntentFilter(BR_ACTION));
		return receiver;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_navigation_right:
				submitSetting();
				break;
			case R.id.input_service_project_layout:
				toInputServiceProject();
				break;
			case R.id.tv_hours_start:
				// The picker is given the TextView itself, and submitSetting later reads the
				// chosen time back from its text.
				DateUtil.timePickerDialog(tvHourStart);
				break;
			case R.id.tv_hours_end:
				DateUtil.timePickerDialog(tvHourEnd);
				break;
			case R.id.date_layout:
				weeksSelect(v);
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onCreateView() {
		setContentViewBase(R.layout.set_service_project_layout);
		inputServiceProjectLayout = (RelativeLayout) findViewById(R.id.input_service_project_layout);
		serviceProjectName = (TextView) findViewById(R.id.service_project_name);
		servicePriceArea = (LinearLayout) findViewById(R.id.services_price_area);
		servicePriceLayout = (LinearLayout) findViewById(R.id.service_price_layout);
		availableTimes = (ViewGroup) findViewById(R.id.available_times);
		tvHourStart = (TextView) findViewById(R.id.tv_hours_start);
		tvHourEnd = (TextView) findViewById(R.id.tv_hours_end);
		etServiceDesc = (EditText) findViewById(R.id.et_service_desc);
		inputServiceProjectLayout.setOnClickListener(this);
		tvHourStart.setOnClickListener(this);
		tvHourEnd.setOnClickListener(this);
	}

	@Override
	protected void onIntent(Intent intent) {
		strPleaseSelectSpecification = getString(R.string.please_input_project_specification);
		strPleaseSelectTimes = getString(R.string.please_select_reservation_time);
		// The screen is only filled once this request succeeds; until then reserve is null.
		getReserve();
	}

	/**
	 * Errors are ignored here, so a failed load leaves the screen unfilled.
	 */
	@Override
	public void onServerError(Action action, long id, Object... params) {
	}

	@Override
	public void onServerSuccess(Action action, Object responseObject, long id, Object... params) throws Exception {
		switch (action) {
			case getReserve: {
				// The response replaces reserve. bindView only runs if the server reports success;
				// otherwise the server's error is shown.
				reserve = (GetReserve) responseObject;
				if (reserve.isSuccess()) {
					bindView();
				} else {
					showCenterThoast(reserve.getError());
				}
			}
				break;
			case saveReserve: {
				BaseDataImpl base = (BaseDataImpl) responseObject;
				if (base.isSuccess()) {
					// isFirstTime, set in bindView, chooses between the two success messages. The
					// screen closes only after a successful save.
					if (isFirstTime) {
						showCenterThoast(R.string.update_success_first);
					} else {
						showCenterThoast(R.string.update_success);
					}
					finish();
				} else {
					showCenterThoast(base.getError());
				}
			}
				break;
			default:
				break;
		}
	}
}
