/*
 * Shows an agreement text fetched from the server by the key passed in the extras as "skey", with
 * a title chosen by that key. initViews must run first, because loadAgreement sends the stored key
 * and switches the loading and no-data layouts. Tapping the no-data layout repeats the request,
 * and the back arrow closes the screen.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.ContentData;
import com.zaltatia.payment.ui.info.RequestParam;

import unnamed.ApiUrls;
import unnamed.RequestManager;

public class LockUpAgreementActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backButton;

	private TextView titleText;

	private TextView contentText;

	private String agreementKey;

	private LinearLayout loadingLayout;

	private RelativeLayout noNetworkLayout;

	private RelativeLayout noDataLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_up_agreement);

		initViews();

		loadAgreement();
	}

	private void initViews() {
		agreementKey = getIntent().getExtras().getString("skey");

		backButton = (ImageView) findViewById(R.id.head_img_left);
		backButton.setImageResource(R.drawable.previous);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.head_text_title);
		// Key "1" gives the lock-up agreement title and "2" the register agreement title; any
		// other key keeps the layout's default title.
		if (agreementKey.equals("1")) {
			titleText.setText(getResources().getString(
					R.string.lock_up_agreement));
		} else if (agreementKey.equals("2")) {
			titleText.setText(getResources().getString(
					R.string.register_agreement));
		}

		contentText = (TextView) findViewById(R.id.text_jinshou);

		loadingLayout = (LinearLayout) findViewById(R.id.load_linear_data);
		noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network);
		noDataLayout = (RelativeLayout) findViewById(R.id.rela_no_data);
		noDataLayout.setOnClickListener(this);
	}

	/**
	 * Shows the loading layout and hides the no-data layout before each request, so a retry starts
	 * from the loading state. Success fills the text; failure toasts and shows the no-data layout
	 * as the place to tap for a retry.
	 */
	void loadAgreement() {
		loadingLayout.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.GONE);
		ContentData params = new ContentData();
		params.setSkey(agreementKey);
		RequestParam mParam = new RequestParam(ApiUrls.settingContentUrl,
				params, this, 36);
		RequestManager.getInstance().sendRequest(mParam,
				new RequestManager.ResultListener() {
					@Override
					public void onSuccess(Object result) {
						ContentData info = (ContentData) result;
						contentText.setText(info.getSvalue());
						loadingLayout.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(String message) {
						ShowToast(LockUpAgreementActivity.this,
								message);
						loadingLayout.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.VISIBLE);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.rela_no_data:
			loadAgreement();
			break;
		}
	}
}
