/*
 * Entry screen with two choices: login opens LoginActivity and register opens RegisterActivity,
 * each logged as a statistic event first. It listens for the same login action broadcast as
 * LoginActivity and finishes when that broadcast arrives, so it does not stay underneath the next
 * screen. Swipe-to-close is turned off for this screen.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.telnovan.activity.SuperActivity;
import com.telnovan.sword.R;
import com.telnovan.sword.model.UMStatisticEvent;

public class LoginRegisterActivity extends SuperActivity implements View.OnClickListener{
	
	private TextView loginTextView;
	private TextView registerTextView;
	
	public static void startActivity(Activity activity) {
		startActivity(activity, new Intent(activity, LoginRegisterActivity.class));
	}

	@Override
	protected void onIntent(Intent intent) {
		
	}

	@Override
	protected void onCreateView() {
        setContentView(R.layout.login_register_activity);
        loginTextView = (TextView)findViewById(R.id.login_view);
        registerTextView = (TextView)findViewById(R.id.register_view);
        loginTextView.setOnClickListener(this);
        registerTextView.setOnClickListener(this);
	}
	
	/**
	 * 收到登录广播后关闭当前页面
	 */
	@Override
	protected BroadcastReceiver getBroadcastReceiver() {
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				LoginRegisterActivity.this.finish();
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.telnovan.sword.login_action");
		registerReceiver(receiver, filter);
		return receiver;
	}
	
	/**
	 * 返回值判断当前界面是否可以拖动返回
	 * true 可以拖动
	 * false 不可以拖动
	 */
	@Override
	protected boolean isOpenSlidingClose() {
		// Returning false means a swipe gesture does not close this entry screen.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.login_view:
			UMStatisticEvent.onEvent(this, "loading_login");
			LoginActivity.startActivity(this);
			break;
		// Clicks on any other view match no case and do nothing.
		case R.id.register_view:
			UMStatisticEvent.onEvent(this, "loading_regis");
			RegisterActivity.startActivity(this);
			break;
			
		}
	}
	
}
