/*
 * Shows a web page in a ProgressWebView, with the title taken from the intent extra "title" and
 * the page from the extra "url". JavaScript and DOM storage are on, caching is off and zoom is
 * allowed. WebClient loads every followed link in the same view and cancels loads that hit
 * certificate errors. The back key steps back through the page history before it closes the
 * screen.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.leon.commons.widget.ProgressWebView;

/**
 * 加载网页
 *
 */
public class MyWeiViewActivity extends BaseActivity implements View.OnClickListener{
	private ProgressWebView webView;
	private TextView titleText; // 上方标题
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywebview);
		initWebView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		}
		
	}

	private void initWebView(){
		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.head_text_title);
		// 设置页面标题
		titleText.setText(getIntent().getExtras().getString("title"));
		webView = (ProgressWebView) findViewById(R.id.mywebview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Registered only when both the device API level and the app's targetSdkVersion are at
		// least 17.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
				&& getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// 仅暴露 @JavascriptInterface 注解的方法
			webView.addJavascriptInterface(this, "WebViewJavascriptBridge");
		}
		// Focusing on touch lets page inputs take the keyboard; returning false lets the WebView
		// still handle the touch itself.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				webView.requestFocus();
				return false;
			}
		});
		webView.setWebViewClient(new WebClient());
		intent = getIntent();
		if (!intent.equals(null)) {
			Bundle bundle = intent.getExtras();
			// Without a "url" extra the view loads nothing.
			if (bundle != null && bundle.containsKey("url")) {
				String url = bundle.getString("url");
				webView.setVisibility(View.VISIBLE);
				webView.clearView();
				webView.loadUrl(url);
			}
		} 
	} 

	class WebClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each non-null URL is loaded into this same view, and returning true keeps the system
			// from handling it elsewhere.
			if (url != null) {
				Log.e("v", url);
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
			// Cancelling stops the load on any certificate error, so the page does not show.
			handler.cancel();
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
	} 

	// 监听Android的返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first goes back through the page history; only once there is no history
		// does it fall through and close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { // 表示按返回键
			webView.goBack(); // 后退
			return true; // 已处理 
		}
		return super.onKeyDown(keyCode, event);
	}
}
