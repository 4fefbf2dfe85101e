/*
 * Loads the URL from the intent extras into a ProgressWebView, with JavaScript, zoom and DOM
 * storage on and caching off, under a title taken from the "title" extra. PageWebViewClient keeps
 * every followed link inside this view and renames the title as each page starts, based on words
 * in its URL. The back key walks the WebView history before it closes the activity, while the
 * header back icon closes it at once.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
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
 * webview展示界面
 *
 */
public class GoodsWeiViewActivity extends BaseActivity implements
        View.OnClickListener {
	private ProgressWebView webView;
	private TextView titleText;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodswebview);
		initWebView();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.head_img_left:
			finish();
			break;
		}
	}

	private void initWebView() {
		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.head_text_title);
		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString("title");
		titleText.setText(title);
		webView = (ProgressWebView) findViewById(R.id.mywebview);
		// Of the settings below, setSavePassword(false) turns password saving off; the others
		// enable the feature each comment names.
		WebSettings webSettings = webView.getSettings();
		// 可以允许js
		webSettings.setJavaScriptEnabled(true);
		// 设置可以保存密码
		webSettings.setSavePassword(false);
		// 支持缩放
		webSettings.setSupportZoom(true);
		// 支持页面缩放
		webSettings.setBuiltInZoomControls(true);
		// 允许开启 DOM storage 特征
		webSettings.setDomStorageEnabled(true);
		// Every load goes to the network and skips the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 向页面注册 JS 接口
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// On API 17 and above, pages reach this activity through the global name
			// WebViewJavascriptBridge, but only its methods marked @JavascriptInterface. Below 17
			// nothing is registered.
			webView.addJavascriptInterface(this, "WebViewJavascriptBridge");
		}
		// Requesting focus on touch lets page input fields take the keyboard. Returning false lets
		// the WebView still handle the touch itself.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				webView.requestFocus();
				return false;
			}
		});

		// 设置客户端代理
		webView.setWebViewClient(new PageWebViewClient());
		intent = getIntent();
		if (!intent.equals(null)) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				// A page is loaded only when a "url" extra exists; otherwise the view stays blank.
				if (extras.containsKey("url")) {
					String url = extras.getString("url");
					webView.setVisibility(View.VISIBLE);
					webView.clearView();
					webView.loadUrl(url);
				}
			}
		}
	}

	class PageWebViewClient extends WebViewClient {

		private PageWebViewClient() {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null) {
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

			// The checks run in order and the first match wins. For example, a URL containing both
			// "cart" and "goods" gets the cart title. A URL that matches none of them keeps the
			// previous title.
			if (url.contains("reg")) {
				titleText.setText("注 册");
			} else if (url.contains("cart")) {
				titleText.setText("购物车");
			} else if (url.contains("goods")) {
				titleText.setText("商品详情");
			} else if (url.contains("address")) {
				titleText.setText("收货信息");
			} else if (url.contains("payment")) {
				titleText.setText("订单详情");
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// the default handling cancels the load on certificate errors
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history first; only when there is none does the default
		// handling close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};

}
