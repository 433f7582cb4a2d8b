/*
 * Handles WeChat SDK callbacks for a login (SendAuth) request, trades the returned code for an
 * access token over HTTP, and stores the openid from the reply. onCreate and onNewIntent both pass
 * the current intent to the SDK, which reports to onResp. A successful auth response copies the
 * static redircectURL into directURL and starts an AccessNetwork thread. That thread posts the
 * body to the main-thread handler, which saves the openid, appends it to directURL and finishes
 * the activity. Every other path finishes the activity directly.
 */
package com.telnovan.sword.extend.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.telnovan.util.Log4Trace;
import com.telnovan.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class WXEntryActivity extends  Activity implements IWXAPIEventHandler{
	/**
	 * Shared-value key under which the openid from the token reply is committed.
	 */
	public static String WX_OPENID_KEY = "wx_openid";
	
    private static String WX_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    /**
     * Static, so it can be set before this activity starts; each successful auth response copies
     * it into directURL.
     */
    public static String redircectURL = null;
    private IWXAPI api;
    private String directURL = null;
	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Created before handleIntent runs, because that call can lead to onResp, which hands this
        // handler to the worker thread.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Only a fetched body carries 291; an empty message from a failed fetch skips
                // parsing and just finishes.
                if(msg.what==291){
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        // A reply without an openid field throws JSONException here; it is logged
                        // and the activity still finishes.
                        String wxopenid = jsonObject.getString("openid");
                        if(wxopenid!=null){
                            Utils.putShareValue(WX_OPENID_KEY, wxopenid).commit();
                        }
                        directURL+="&"+"openid="+wxopenid;
                    } catch (JSONException e) {
						Log4Trace.e(e);
                    }
                }
                WXEntryActivity.this.finish();
            }
        };
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // An errCode of 0 means success; any other code is logged with its text and closes the
        // activity.
        switch (resp.errCode) {
            case 0:
                if (resp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) resp).code;
                    directURL = redircectURL;
                    // Token request URL: app id, secret, the code just received and
                    // grant_type=authorization_code as query parameters.
                    String String = WX_ACCESS_TOKEN_URL + "?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="+code+"&grant_type=authorization_code";
                    new Thread(new AccessNetwork(String, handler)).start();
                }else{
					finish();
                }
                break;
            default:
			{
				String errString = resp.errCode + "/" + resp.errStr + "/5";
				Log4Trace.e(errString);
			}
                finish();
                break;
        }
    }
    /**
     * Fetches the url on a worker thread and posts the body to the given handler as a what=291
     * message. A failed fetch posts an empty message, which only closes the activity.
     */
    class AccessNetwork implements Runnable {
        private String url;
        private Handler h;
        public AccessNetwork(String url, Handler h) {
            this.url = url;
            this.h = h;
        }
        @Override
        public void run() {
            Message msg = new Message();
            try {
                // execute blocks until the reply arrives, which is why the fetch runs on its own
                // thread.
                msg.obj = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
                msg.what =291;
            } catch (IOException e) {
                Log4Trace.e(e);
            }
            h.sendMessage(msg);
        }

    }
    /**
     * Assigned in onCreate and shared with every AccessNetwork started from onResp.
     */
    private Handler handler;
}
