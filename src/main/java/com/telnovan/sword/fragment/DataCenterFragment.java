/*
 * Shows one data-center report, visit (type 0, flow report) or order (type 1, traffic report), as
 * a column of rows built at run time. onCreateView sends the request for the type. A successful
 * reply is stored, and bindData inflates one three-cell row for each item with at least three
 * values. Tapping a row hands its DataCenterRowItem to the delegate. The type is kept in the
 * arguments bundle, so getArguments can restore it after recreation, taking the host activity as
 * delegate when none is set.
 */
package com.telnovan.sword.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.fragment.BaseFragment;
import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.DataCenterRowItem;
import com.telnovan.sword.data.response.GetFlowReportForm;
import com.telnovan.util.ToastUtil;

public class DataCenterFragment extends BaseFragment implements 
	ServerTask.CallBack, View.OnClickListener{
	public static final int DATA_CENTER_TYPE_VISIT = 0;
	public static final int DATA_CENTER_TYPE_ORDER = 1;
	
	public static interface DataCenterFragmentDelegate{
		void dataCenterFragmentOnItemClick(DataCenterFragment df, DataCenterRowItem item);
	}
	
	/**
	 * May be null; clicks are then ignored.
	 */
	private DataCenterFragmentDelegate delegate;
	private int type;
	private GetFlowReportForm flowReportForm;
	
	
	private static final String KTYPE = "type";

	/**
	 * For the system, which makes the fragment again from its arguments when its activity is
	 * recreated.
	 */
	public DataCenterFragment(){
	}

	/**
	 * The type goes into both the field and the arguments so it survives recreation through the
	 * no-argument constructor.
	 */
	public DataCenterFragment(DataCenterFragmentDelegate dele, int t){
		delegate = dele;
		type = t;
		Bundle args = new Bundle();
		args.putInt(KTYPE, t);
		setArguments(args);
	}

	@Override
	protected void getArguments(Bundle bundle) {
		type = bundle.getInt(KTYPE);
		if(delegate == null){
			// The host activity must implement the delegate interface, or this cast throws
			// ClassCastException.
			delegate = (DataCenterFragmentDelegate) getActivity();
		}
	}

	public int getType() {
		return type;
	}
	@Override
	protected int getContentView() {
		return R.layout.data_centet_fragment;
	}

	@Override
	protected void onCreateView() {
		// Any other type sends no request and the list stays empty.
		switch (type) {
		case DATA_CENTER_TYPE_VISIT:
			sendGetFlowDataRequest();
			break;

		case DATA_CENTER_TYPE_ORDER:
			sendGetTrafficDataRequest();
			break;
		}
	}

	private void bindData(){
		// Nothing is drawn until a successful reply with a list has arrived.
		if(flowReportForm == null || flowReportForm.list == null){
			return;
		}
		
		// 动态构造列表
		LinearLayout lytRoot = (LinearLayout)findViewById(R.id.lyt_root);
		// Clearing first makes each reply replace the rows rather than add to them.
		lytRoot.removeAllViews();
		
		for(int i = 0; i < flowReportForm.list.size(); i++){
			DataCenterRowItem rowData = flowReportForm.list.get(i);
			
			// Items with fewer than three values are skipped, and only the first three are shown.
			if(rowData.value.size() >= 3){
				View v = inflater.inflate(R.layout.data_center_item, lytRoot, false);
				
				TextView tvTitle1 = (TextView)v.findViewById(R.id.tv_title1);
				TextView tvData1 = (TextView)v.findViewById(R.id.tv_data1);
				TextView tvTitle2 = (TextView)v.findViewById(R.id.tv_title2);
				TextView tvData2 = (TextView)v.findViewById(R.id.tv_data2);
				TextView tvTitle3 = (TextView)v.findViewById(R.id.tv_title3);
				TextView tvData3 = (TextView)v.findViewById(R.id.tv_data3);
				
				// Each cell title is the value's title followed by the row's title.
				tvTitle1.setText(rowData.value.get(0).title + rowData.title);
				tvData1.setText(rowData.value.get(0).value);
				tvTitle2.setText(rowData.value.get(1).title + rowData.title);
				tvData2.setText(rowData.value.get(1).value);
				tvTitle3.setText(rowData.value.get(2).title + rowData.title);
				tvData3.setText(rowData.value.get(2).value);
				
				v.setId(i);
				v.setTag(rowData);
				v.setOnClickListener(this);

				lytRoot.addView(v);
			}
		}
	}
	
	private void sendGetFlowDataRequest(){
		ServerTask.asyncJson(this, new ServerTask(
				Controller.dcenter, Action.getFlowReportForm, GetFlowReportForm.class), null);
	}
	
	private void sendGetTrafficDataRequest(){
		ServerTask.asyncJson(this, new ServerTask(
				Controller.dcenter, Action.getTrafficReportForm, GetFlowReportForm.class), null);
	}
	
	@Override
	public void onServerError(Action action, long id, Object... customData) {
		ToastUtil.showLongToastBottom(R.string.network_error);
	}

	@Override
	public void onServerSuccess(Action action, Object model, long id, Object... customData) throws Exception {
		switch (action) {
		case getFlowReportForm:
		case getTrafficReportForm:
		{
			GetFlowReportForm form = (GetFlowReportForm) model;
			// A failed reply shows its error and keeps whatever rows were already drawn.
			if(form.isSuccess()){
				flowReportForm = form;
				bindData();
			}
			else{
				ToastUtil.showLongToastBottom(form.getError());
			}
			break;
		}
		}
	}

	@Override
	protected void receiveData(int tag, Object... data) {
	}

	@Override
	public void onClick(View v) {
		if(delegate != null){
			// The tag is the DataCenterRowItem that bindData stored on the row view.
			DataCenterRowItem item = (DataCenterRowItem)v.getTag();
			delegate.dataCenterFragmentOnItemClick(this, item);
		}
	}
}
