/*
 * Shows the screenshot_activity layout and adds nothing else to what BaseActivity provides.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;

import com.zaltatia.payment.ui.R;

public class ScreenShotActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screenshot_activity);
	}
}
