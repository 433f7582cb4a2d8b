/*
 * Shows shipping details for one order: company, tracking number, product count and thumbnail,
 * then a vertical timeline of tracking events. startActivity puts the order number and id in the
 * intent, and onIntent sends the getDetail request built from them. onServerSuccess stores a
 * successful reply in detail and calls bindData, which fills the header views and builds one
 * timeline row per trace.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.sword.R;
import com.telnovan.sword.data.entity.TraceItem;
import com.telnovan.sword.data.response.GetDetail;
import com.telnovan.util.ImageLoadUtil;

import java.util.HashMap;

public class LogisticsQueryActivity extends BaseActivity implements ServerTask.CallBack{
	private TextView tvCompany;
	private TextView tvOddNum;
	private TextView tvGoodSum;
	private LinearLayout layoutLoginsticsInformation;
	
	private ImageView ivGoods;
	
	private final static String KORDER_SN="order_sn";
	private final static String KORDER_ID="order_id";
	
	/**
	 * Holds the last successful getDetail reply; bindData reads it with no null check, so it must
	 * be set first, as onServerSuccess does.
	 */
	private GetDetail detail;
	

	public static void startActivity(Activity activity,String OrderSN,int orderId) {
		// A null or empty order number opens nothing; the order id has no such check and is sent
		// as given.
		if(!TextUtils.isEmpty(OrderSN)){
			Intent intent = new Intent(activity,LogisticsQueryActivity.class);
			intent.putExtra(KORDER_SN, OrderSN);
			intent.putExtra(KORDER_ID, orderId);
			startActivity(activity, intent);
		}
	}

	@Override
	protected void onIntent(Intent intent) {
		// A missing id falls back to 0 and a missing order number to null in the request.
		sendGetDetailRequest(intent.getIntExtra(KORDER_ID, 0), intent.getStringExtra(KORDER_SN));
	}

	@Override
	protected void onCreateView() {
		setContentViewBase(R.layout.loginstics_query_activity);
		layoutLoginsticsInformation=(LinearLayout) findViewById(R.id.loginstics_info);
		ivGoods=(ImageView) findViewById(R.id.goods_image);
		tvCompany=(TextView) findViewById(R.id.loginstics_company);
		tvOddNum=(TextView) findViewById(R.id.odd_num);
		tvGoodSum=(TextView) findViewById(R.id.tv_good_sum);
	
	}

	@Override
	protected void buildNavigationTitle(TextView v) {
		super.buildNavigationTitle(v);
		v.setText(R.string.query_logistics);
	}
	
	
	
	/**
	 * Requires detail.express to be non-null. Each trace becomes one inflated row, added in list
	 * order. Rows are inflated with the container as parent but not attached, so they take its
	 * layout params and are then added one by one.
	 */
	private void bindData() {
		ImageLoadUtil.setImage(ivGoods, detail.express.product_thumb,R.drawable.default_commodity);
		tvCompany.setText(String.format(res.getString(R.string.loginstics_company_txt), detail.express.express_name));//公司名称
		tvOddNum.setText(String.format(res.getString(R.string.odd_num_txt), detail.express.tracking_number));//订单号码
		tvGoodSum.setText(String.format(res.getString(R.string.xx_production), detail.express.product_num));//产品数量
		if(detail.traces!=null&&detail.traces.size()>0){
			for (int i = 0; i < detail.traces.size(); i++) {
				TraceItem item = detail.traces.get(i);
				View loginsticsView = inflater.inflate(R.layout.loginstics_info_item, layoutLoginsticsInformation,false);
				TextView tvDate=(TextView) loginsticsView.findViewById(R.id.tv_date);
				TextView tvInfo=(TextView) loginsticsView.findViewById(R.id.tv_loginstics_info_txt);
				// The first row gets a different dot and darker text. With only one trace, the
				// same row is both first and last and gets both treatments.
				if(i==0){
					View index = loginsticsView.findViewById(R.id.round_index);
					tvInfo = (TextView)loginsticsView.findViewById(R.id.tv_loginstics_info_txt);
					index.setBackgroundResource(R.drawable.select_icon_type);
					tvInfo.setTextColor(res.getColor(R.color.c_3f3f3f));
				}
				// The last row hides its dashed connector because no row follows it. For three
				// traces, row 0 is highlighted, row 2 loses its line, and row 1 keeps the
				// defaults.
				if(i==detail.traces.size()-1){
					ImageView imaginaryLine = (ImageView) loginsticsView.findViewById(R.id.iv_imaginary_line);//虚线ImageView
					imaginaryLine.setVisibility(View.GONE);
				}
				tvDate.setText(item.accept_time);
				tvInfo.setText(item.accept_station);
				layoutLoginsticsInformation.addView(loginsticsView);
			}
		}
	}
	

	@Override
	public void onServerSuccess(Action action, Object data, long id,Object... attachment) throws Exception {
		switch(action){
		case getDetail:
			GetDetail getDetail = (GetDetail) data;
			// On a failed reply, detail keeps its previous value and no rows are built.
			if(getDetail.isSuccess()){
				detail = getDetail;
				bindData();
			}else{
				showBottomCenterThoast(getDetail.getError()) ; 
			}
			break;
		default:
			break;
		
		
		}
		
	}

	@Override
	public void onServerError(Action action, long id, Object... attachment) {
		// A transport failure for any action shows the same network-error message.
		showBottomCenterThoast(R.string.network_error) ; 
	}

	
	private void sendGetDetailRequest(int orderId,String orderSN){
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("orderId", orderId);
		paramMap.put("orderSn", orderSN);
		ServerTask.asyncJson(this, new ServerTask(Controller.shipping,Action.getDetail,GetDetail.class), paramMap);
	}
	
}
