/*
 * Static screen: sets the activity_ysjr layout, titles the header from ysjr_title and makes the
 * back arrow finish it, while BaseActivity registers it with the activity stack.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

/**
 * 云商金融
 */
public class YSJRActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ysjr);
		((TextView) findViewById(R.id.head_text_title)).setText(R.string.ysjr_title);
		findViewById(R.id.head_img_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
