/*
 * Wraps a WebView with a progress bar for showing web pages inside the app. onCreateView finds
 * both views and then configures the WebView: JavaScript on, no caching, long-press swallowed and
 * an app tag appended to the user agent. The WebView's clients keep the progress bar updated and
 * hide it when a page finishes. loadURL shows the bar and normalises the address, and
 * callJavaScript queues a URL load on the WebView's thread.
 */
package com.telnovan.sword.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telnovan.fragment.BaseFragment;
import com.telnovan.sword.R;
import com.telnovan.sword.model.url.TDCURL;
import com.telnovan.sword.model.url.TdcURLModel;
import com.telnovan.util.ApkUtils;

public class WebViewFragment extends BaseFragment {
	private WebView webView;
	private ProgressBar progressBar;

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Returning true consumes the long press, so the WebView's default long-press handling
		// never runs.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		String ua = webView.getSettings().getUserAgentString();
		// A char plus a String is string concatenation, which gives " Telnovan/". Two chars would
		// add as ints.
		ua += ' ' + "Telnovan/";
		ua += ApkUtils.getVersionName();
		webView.getSettings().setUserAgentString(ua);
		setWebViewClient();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebViewClient() {
		// 设置支持JavaScript脚本
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (checkURLInWhiteList(TDCURL.URLWithString(view.getUrl()))) {
					return TdcURLModel.getInstance().handleTdcURL(getActivity(), url, null);
				} else {
					return url.startsWith("tdc://");
				}
			}

			private boolean checkURLInWhiteList(TDCURL url) {
				return false;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// An SSL error cancels the load instead of continuing.
				handler.cancel();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the bar that loadURL made visible, so the bar shows only while a page
				// loads.
				progressBar.setVisibility(View.GONE);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * 调用js命令
	 * 
	 * @param cmd
	 */
	public void callJavaScript(final String cmd) {
		// Posting runs the load on the WebView's queue, so callers on other threads can use this.
		// cmd is loaded exactly as given.
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(cmd);
			}
		});
	}

	@Override
	protected int getContentView() {
		return R.layout.webview_fragment;
	}

	public void loadURL(String url) {
		progressBar.setVisibility(View.VISIBLE);
		if (url.startsWith("http") || url.startsWith("file://")) {
			webView.loadUrl(url);
		} else {
			webView.loadUrl("http://" + url);
		}
	}

	@Override
	protected void onCreateView() {
		// The progress bar is looked up before initWebView, because the clients installed there
		// use it.
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView = (WebView) findViewById(R.id.webView);
		initWebView();
	}

	@Override
	protected void receiveData(int what, Object... args) {

	}
}
