/*
 * Screen with two time fields that each open a time picker, a start button that opens
 * SetServiceProjectActivity, a cancel button that closes the progress dialog, and three head
 * images set to one placeholder drawable. SystemBroadcastReceiver is registered in onCreate and
 * unregistered in onDestroy, so registration lasts for the activity's lifetime. onServerSuccess
 * logs the getNearSalon result and ignores every other action, and onServerError does nothing.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovan.ServerTask;
import com.telnovan.activity.BaseActivity;
import com.telnovan.config.Action;
import com.telnovan.config.Directory;
import com.telnovan.data.BaseDataImpl;
import com.telnovan.dialog.ProgressDialog;
import com.telnovan.receiver.SystemBroadcastReceiver;
import com.telnovan.sword.R;
import com.telnovan.util.DateUtil;
import com.telnovan.util.ImageLoadUtil;
import com.telnovan.util.Log4Trace;

public class MainActivity extends BaseActivity implements ServerTask.CallBack{
	private TextView times;
	private TextView times1;

	public static void startActivity(Activity activity,  int index) {
		Intent intent=new Intent(activity, MainActivity.class);
		// The index is stored in the intent under the INDEX key.
		intent.putExtra("INDEX", index);
		startActivity(activity, intent);
	}
	
	@Override
	protected void onIntent(Intent intent) {
	}

	@Override
	protected void onCreateView() {
		
		setContentViewBase(R.layout.main_activity);
		times=(TextView) findViewById(R.id.times);
		times1=(TextView) findViewById(R.id.times1);
		// These listeners point to this activity; its onClick first passes every click to super,
		// then handles the ids below.
		times.setOnClickListener(this);
		times1.setOnClickListener(this);
		
		findViewById(R.id.start).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		
		ImageView imageView1=(ImageView)findViewById(R.id.head1);
		ImageView imageView2=(ImageView)findViewById(R.id.head2);
		ImageView imageView3=(ImageView)findViewById(R.id.head3);
		
		imageView1.setImageResource(R.drawable.c_d5d5d5);
		imageView2.setImageResource(R.drawable.c_d5d5d5);
		imageView3.setImageResource(R.drawable.c_d5d5d5);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.times:
			// The clicked TextView itself is passed to the picker.
			DateUtil.timePickerDialog(times);
			break;
			
		case R.id.times1:
			DateUtil.timePickerDialog(times1);
			break;
			
		case R.id.start:
			SetServiceProjectActivity.startActivity(this);
			break;
			
		case R.id.cancel:
			endDialog();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected boolean isOpenSlidingClose() {
		return false;
	}
	
	@Override
	public void onServerSuccess(Action action, Object data, long id,Object... attachment) throws Exception {
		switch(action){
		case getNearSalon://附近的沙龙
			BaseDataImpl getNearSalon = (BaseDataImpl) data;
			// Logs whether the getNearSalon reply succeeded and its error text; nothing on screen
			// changes.
			Log4Trace.d(getNearSalon.isSuccess()+"/"+getNearSalon.getError());
			break;
		default:
			break;
		}
	}

	@Override
	public void onServerError(Action action, long id, Object... attachment) {
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered after super.onCreate and released in onDestroy before super.onDestroy, so the
		// receiver's registration matches this activity's lifetime.
		SystemBroadcastReceiver.registerReceiver(this);
	}
	

	private void startDialog(){
		// Logs the cached file path that ImageLoadUtil gives for a fixed file name under the photo
		// directory.
		Log4Trace.e(ImageLoadUtil.getCachedPath(Directory.photo, "22222.jpg"));
	}
	
	private void endDialog(){
		// Closes the progress dialog through the class-level close call; this screen keeps no
		// dialog reference of its own.
		ProgressDialog.close();
	}
	@Override
	protected void onDestroy() {
		SystemBroadcastReceiver.unregisterReceiver(this);
		super.onDestroy();
	}
}
