/*
 * Wallet screen. onIntent fetches the wallet figures with the getMyWallet request. onServerSuccess
 * stores the reply and, when it succeeds, writes five amounts into the text views. One click
 * handler sends the bill button, the withdraw button and the navigation-bar right area to the bill
 * list, the withdrawal screen and a web introduction page. The withdraw button is disabled when
 * the available amount equals zero.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Controller;
import com.telnovan.sword.R;
import com.telnovan.sword.data.response.GetMyWallet;
import com.telnovan.util.ToastUtil;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 我的账户界面
 *
 */
public class MyAccountActivity extends BaseActivity implements ServerTask.CallBack{
	
	private TextView
	tvEnableToWithdrawNum,//目前可用于提现的金额
	tvWaitToConfirmNum,//等待确认的金额
	tvBtnToCheckAccountBill,//查看账单的按钮
	tvTotalMoneyNum,//累计收入的金额
	tvWithdrawingNum,//提现审阅中的金额
	tvWithdrawedNum,//已经提现的金额
	tvBtnClickToWithdraw;//点击申请提现的按钮
	
	/**
	 * Latest wallet reply. It is assigned before the success check, so it also holds failed
	 * replies, but initAccountData reads it only after a success.
	 */
	private GetMyWallet getMyWallet;
	
	public static void startActivity(Activity activity) {
		startActivity(activity, new Intent(activity, MyAccountActivity.class));
	}
	
	@Override
	protected void buildNavigationTitle(TextView v) {
		v.setText(R.string.my_account);
	}
	
	@Override
	protected void buildNavigationRight(LinearLayout v) {
		super.buildNavigationRight(v);
		// Text-only item added to the right navigation area. No listener is set on this view; the
		// click is matched by the activity_navigation_right id in onClick.
		TextView introduceTextView = new TextView(this);
		introduceTextView.setText(R.string.introduce);
		introduceTextView.setTextColor(res.getColorStateList(R.color.text_d_3f3f3f_fp_878787_selector));
		// The size is given in pixels because getDimension has already converted the dimen
		// resource to pixels; the default sp unit would scale it a second time.
		introduceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.s16));
		int padding = (int) res.getDimension(R.dimen.d16);
		introduceTextView.setPadding(padding, 0, padding, 0);
		v.addView(introduceTextView);
	}

	@Override
	protected void onIntent(Intent intent) {
		//发送请求获取钱包数据
		getMyAccountInfo();
	}

	/**
	 * 调用接口获取我的钱包数据
	 */
	private void getMyAccountInfo(){
		// The map stays empty, so the wallet is requested with no parameters.
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		ServerTask.asyncJson(this, new ServerTask(Controller.accountWallet,Action.getMyWallet,GetMyWallet.class), paramMap,true);
	}

	/**
	 * 初始化钱包各项数据
	 */
	private void initAccountData() {
		// Each amount becomes text by concatenation with an empty string, which calls its
		// toString.
		tvEnableToWithdrawNum.setText("" + getMyWallet.wallet.available_amount);
		tvWaitToConfirmNum.setText("" + getMyWallet.wallet.recognizing_amount);
		tvTotalMoneyNum.setText("" + getMyWallet.wallet.total_amount);
		tvWithdrawingNum.setText("" + getMyWallet.wallet.appling_amount);
		tvWithdrawedNum.setText("" + getMyWallet.wallet.applied_amount);
		//判断可用余额为0时将提现按钮禁用
		if(getMyWallet.wallet.available_amount.compareTo(BigDecimal.ZERO) == 0){
			tvBtnClickToWithdraw.setEnabled(false);
		}
		
	}

	@Override
	protected void onCreateView() {
		setContentViewBase(R.layout.my_account_activity);
		//目前可用于提现的金额
		tvEnableToWithdrawNum = (TextView) findViewById(R.id.tv_enable_withdraw_money);
		//等待确认的金额
		tvWaitToConfirmNum = (TextView) findViewById(R.id.tv_wait_to_confirm_money);
		//查看账单的按钮
		tvBtnToCheckAccountBill = (TextView) findViewById(R.id.tv_to_check_account_bill);
		tvBtnToCheckAccountBill.setOnClickListener(this);
		//累计收入的金额
		tvTotalMoneyNum = (TextView) findViewById(R.id.tv_total_money_num);
		//提现审阅中的金额
		tvWithdrawingNum = (TextView) findViewById(R.id.tv_withdrawing_num);
		//已经提现的金额
		tvWithdrawedNum = (TextView) findViewById(R.id.tv_withdrawed_num);
		//点击申请提现的按钮
		tvBtnClickToWithdraw = (TextView) findViewById(R.id.tv_withdraw_btn);
		tvBtnClickToWithdraw.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
	    //点击查看账单的按钮
		case R.id.tv_to_check_account_bill:
			toReadAccountBill();
		break;
		//跳转到申请提现界面
		case R.id.tv_withdraw_btn:
			toWithdrawActivity();
			break;
		//跳转到我的账户介绍界面
		case R.id.activity_navigation_right:
			toReadIntroduce();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 跳转到申请提现界面
	 */
	private void toWithdrawActivity(){
		Intent intent = new Intent(MyAccountActivity.this,WithdrawActivity.class);
		startActivity(intent);
	}
	/**
	 * 跳转到介绍界面
	 */
	private void toReadIntroduce(){
		// Opens the introduction page in TdcWebViewActivity with a fixed address and a fixed
		// title.
		TdcWebViewActivity.startActivity(this, "http://www.vendor.example:9000/tdc19/tv/star/view?ids=141", "说明");
	}
	
	/**
	 * 查看账单详情
	 */
	private void toReadAccountBill() {
		MyAccountBillActivity.startActivity(MyAccountActivity.this);
	}

	@Override
	public void onServerSuccess(Action action, Object data, long id,Object... attachment) throws Exception {
		switch(action){
		        case getMyWallet:
		        	// Stored before the success check, so a failed reply replaces the previous one
		        	// while the views keep their old text.
		        	getMyWallet = (GetMyWallet)data;
			        if(getMyWallet.isSuccess()){
				         initAccountData();
			        }else{
				         ToastUtil.showLongToastBottom(getMyWallet.getError());
			        }
			        break;
			default:
				break;
		}
	}

	@Override
	public void onServerError(Action action, long id, Object... attachment) {
	}

}
