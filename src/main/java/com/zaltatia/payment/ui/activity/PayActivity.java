/*
 * Web payment screen. It shows the title and amount from the extras, then posts a form with the
 * order number, order type, amount, saved access token and user id to pay_url inside a WebView. If
 * pay_url is missing, it shows a toast and closes.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.LoginData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.UserDataStore;

/**
 * 网页支付：显示订单金额，在网页中打开 pay_url 付款
 */
public class PayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		Bundle bundle = getIntent().getExtras();
		String payUrl = bundle.getString("pay_url");
		if (payUrl == null) {
			ShowToast(this, getString(R.string.pay_not_supported));
			finish();
			return;
		}
		((TextView) findViewById(R.id.head_text_title)).setText(bundle.getString("title"));
		findViewById(R.id.head_img_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.pay_money_tv)).setText(bundle.getString("money"));

		// 订单号：面对面、升级等传 "no"，订单页传 "sn"
		String orderSn = bundle.containsKey("no") ? bundle.getString("no") : bundle.getString("sn");
		// The token and user id come from the stored login, so a user must be logged in.
		LoginData loginData = UserDataStore.getInstance(this).loadUserInfo();
		// Each value is URL-encoded as UTF-8, so an & or = inside a value cannot split the form
		// fields.
		String form = "order_sn=" + encode(orderSn)
				+ "&order_type=" + encode(bundle.getString("order_type"))
				+ "&money=" + encode(bundle.getString("money"))
				+ "&access_token=" + encode(loginData.getAccess_token())
				+ "&usid=" + encode(loginData.getProfile().getId());

		WebView webView = (WebView) findViewById(R.id.pay_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps pages opened from the payment page inside this WebView
		// instead of handing them to a browser.
		webView.setWebViewClient(new WebViewClient());
		// postUrl sends the bytes as a POST body. After encoding they are ASCII, so the default
		// charset used by getBytes does not change them.
		webView.postUrl(payUrl, form.getBytes());
	}

	private String encode(String value) {
		try {
			// UTF-8 is a charset every Java platform must support, so the empty-string fallback is
			// not reached in practice.
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
