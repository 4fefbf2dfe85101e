/*
 * Shows the about screen: it sets the header title and wires the back button and four rows to one
 * click handler, which routes each tap to another screen. Both agreement rows open the same
 * web-view screen, so only the url and title in the Bundle decide which page it gets.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

import unnamed.SharedState;

public class AboutMeActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_me_activity);

		initViews();

	}

	private void initViews() {

		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText("关于我们");

		findViewById(R.id.contract_rl).setOnClickListener(this);
		findViewById(R.id.feedback_rl).setOnClickListener(this);
		findViewById(R.id.lock_up_agreement_rl).setOnClickListener(this);
		findViewById(R.id.register_agreement_rl).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.contract_rl:
			startIntent(AboutMeActivity.this, ContractActivity.class);
			break;
		case R.id.feedback_rl:
			startIntent(AboutMeActivity.this, FeedbackActivity.class);
			break;
		case R.id.lock_up_agreement_rl:
			// Both agreement rows pass the same two extras, "url" and "title", and differ only in
			// values: helpUrl1 here and helpUrl2 in the register case below.
			Bundle bundle = new Bundle();
			bundle.putString("url", SharedState.helpUrl1);
			bundle.putString("title", "禁售协议");
			startIntentPost(AboutMeActivity.this, MyWeiViewActivity.class,
					bundle);

			break;
		case R.id.register_agreement_rl:
			Bundle bundle_re = new Bundle();
			bundle_re.putString("url", SharedState.helpUrl2);
			bundle_re.putString("title", "注册协议");
			startIntentPost(AboutMeActivity.this, MyWeiViewActivity.class,
					bundle_re);

			break;

		default:
			break;
		}

	}

}
