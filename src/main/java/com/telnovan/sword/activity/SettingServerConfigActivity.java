/*
 * Lets the user point the app at different backend endpoints at runtime. Each of the three buttons
 * assigns Constants.SERVER_URL and Constants.NGINX_URL, persists them with saveConfig, calls
 * Constants.updateServer and closes the screen. The order matters because saveConfig reads the
 * values from Constants, not from the input fields.
 */
package com.telnovan.sword.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnovan.Constants;
import com.telnovan.activity.BaseActivity;
import com.telnovan.sword.R;
import com.telnovan.util.Utils;

public class SettingServerConfigActivity extends BaseActivity{
	

	public static final String K_SERVERURL = "serverURL";
	public static final String K_NGURL = "ngURL";
	
	private TextView recoverTextView, finishTextView, blockFinishTextView;
	private EditText ngEditText, serverEditText, blockEditText;
	
	/**
	 * Writes both current Constants values under K_SERVERURL and K_NGURL in one chained commit.
	 */
	private void saveConfig()
	{
		Utils.putShareValue(K_SERVERURL, Constants.SERVER_URL).putString(K_NGURL, Constants.NGINX_URL).commit();
	}
	
	public static void startActivity(Activity context) {
		Intent intent = new Intent(context, SettingServerConfigActivity.class);
		startActivity(context, intent);
	}
	
	@Override
	protected void onCreateView() {
		setContentViewBase(R.layout.server_config_activity);
		serverEditText = (EditText)findViewById(R.id.serverurl_edittext);
		ngEditText = (EditText)findViewById(R.id.nginxurl_edittext);
		blockEditText = (EditText)findViewById(R.id.block_edittext);
		blockFinishTextView = (TextView)findViewById(R.id.finish_block_textview);
		recoverTextView = (TextView)findViewById(R.id.recover_textview);
		// The fields start filled with the active values, so pressing finish without edits simply
		// re-saves them.
		serverEditText.setHint(Constants.SERVER_URL);
		ngEditText.setHint(Constants.NGINX_URL);
		serverEditText.setText(Constants.SERVER_URL);
		ngEditText.setText(Constants.NGINX_URL);
		blockEditText.setHint("设置默认地址，比如168");
		finishTextView = (TextView)findViewById(R.id.finish_textview);
		finishTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String server = serverEditText.getText().toString();
				String ngServer = ngEditText.getText().toString();
				// Both fields must be non-empty; otherwise the tap does nothing and the screen
				// stays open.
				if (server.length() > 0 && ngServer.length() > 0) {
					Constants.SERVER_URL = server;
					Constants.NGINX_URL = ngServer;
					saveConfig();
					Constants.updateServer();
					finish();
				}
			}
		});
		blockFinishTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String block = blockEditText.getText().toString();
				// The entered text becomes the last segment of a fixed host prefix used for both
				// endpoints, and only the server endpoint gets the extra path. An empty entry is
				// ignored.
				if (block.length() > 0) {
					String serverUrl = "http://192.168.1." + block + ":8080/tdc_weidian/";
					String blockUrl = "http://192.168.1." + block + ":8080/";
					Constants.SERVER_URL = serverUrl;
					Constants.NGINX_URL = blockUrl;
					saveConfig();
					Constants.updateServer();
					finish();
				}
			}
		});
		recoverTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restores fixed default endpoints without reading any field.
				Constants.SERVER_URL = "http://www.shop-api.example/tdc_weidian/";
				Constants.NGINX_URL = "http://shop-api.example:8787/";
				saveConfig();
				Constants.updateServer();
				finish();
			}
		});
	}
	
	@Override
	protected void onIntent(Intent intent) {
		
	}

}
