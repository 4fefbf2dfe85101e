/*
 * Static screen: sets the activity_warrant layout, titles the header from warrant_title and makes
 * the back arrow finish it, while BaseActivity registers it with the activity stack.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

/**
 * 担保交易说明
 */
public class WarrantActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warrant);
		((TextView) findViewById(R.id.head_text_title)).setText(R.string.warrant_title);
		findViewById(R.id.head_img_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
