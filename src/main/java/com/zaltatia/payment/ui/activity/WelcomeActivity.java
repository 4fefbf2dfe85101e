/*
 * Splash screen that waits 2000 ms, then starts the login screen with flag 200 and finishes itself
 * so Back cannot return to it.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.os.Handler;

import com.zaltatia.payment.ui.R;

/**
 * 启动页：停留片刻后进入登录页，记住密码时自动登录
 */
public class WelcomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// The Handler is created on the main thread, so the delayed task runs there.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Bundle bundle = new Bundle();
				// 200：勾选了记住密码时自动登录
				bundle.putInt("flag", 200);
				startIntentPost(WelcomeActivity.this, LoginActivity.class, bundle);
				finish();
			}
		}, 2000);
	}
}
