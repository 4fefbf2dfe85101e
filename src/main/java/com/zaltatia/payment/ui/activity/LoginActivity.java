/*
 * Signs a user in with mobile number and password, then fetches the fee rates for the user's level
 * and opens MainActivity. A login tap creates the loading dialog, checks the input and sends the
 * login request. On success the request saves the account and profile, registers a push alias and
 * tags, and chains the rate request; every step that fails dismisses the dialog. Saved credentials
 * prefill the form, and when a password is kept, an incoming flag of 200 logs in automatically.
 * The keep-password toggle only changes the stored preference and the icon.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.RateData;
import com.zaltatia.payment.ui.info.RegisterInfo;
import com.zaltatia.payment.ui.info.RequestParam;

import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

import unnamed.ApiUrls;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.PushConstants;
import unnamed.PushTagCallback;
import unnamed.RequestManager;
import unnamed.StringChecker;
import unnamed.UserDataStore;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private Context context;

	private TextView titleText;

	private TextView usernameText;

	private TextView passwordText;

	private TextView registerText;

	private TextView loginButton;

	private ImageView keepPasswordIcon;

	private HashMap<String, String> savedAccount;

	private UserDataStore userManager;

	/**
	 * Static reference to the most recently created login screen, set in onCreate.
	 */
	public static Activity activity;
	private LoadingDialog loadingDialog;

	private int loginFlag;

	/**
	 * Indexed by the profile status code, so status "1" gives the second name; status "-1" maps to
	 * the last entry.
	 */
	private String[] statusNames = new String[] { "未审核", "已开通", "信息不全", "初审通过",
			"冻结" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loging);
		context = this;
		activity = this;
		initViews();
	}

	private void initViews() {
		// An extra flag of 200 asks for automatic login when a password is kept; the extras must
		// be present.
		loginFlag = getIntent().getExtras().getInt("flag", 0);

		userManager = UserDataStore.getInstance(getApplicationContext());
		savedAccount = userManager.loadAccount();

		findViewById(R.id.head_img_left).setVisibility(View.GONE);

		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText(getResources().getString(R.string.login_text));
		titleText.setTextColor(getResources().getColor(R.color.white));

		usernameText = (TextView) findViewById(R.id.loging_text_tel);
		usernameText.setText(savedAccount.get("username"));
		passwordText = (TextView) findViewById(R.id.loging_text_pwd);

		registerText = (TextView) findViewById(R.id.right_tv);
		registerText.setVisibility(View.VISIBLE);
		registerText.setText("注册");
		registerText.setOnClickListener(this);

		findViewById(R.id.keep_password).setOnClickListener(this);

		keepPasswordIcon = (ImageView) findViewById(R.id.loging_img_select);

		loginButton = (TextView) findViewById(R.id.login_btn_ok);
		loginButton.setOnClickListener(this);

		if (userManager.isKeepPassword()) {
			// 设置为选中图片
			passwordText.setText(savedAccount.get("password"));
			keepPasswordIcon.setBackgroundResource(R.drawable.select_up);
			// The flag is cleared before the simulated tap, so automatic login runs at most once
			// per created screen.
			if (loginFlag == 200) {
				loginFlag = 0;
				loginButton.performClick();
			}
		} else {
			keepPasswordIcon.setBackgroundResource(R.drawable.select);
			passwordText.setText("");
		}
		findViewById(R.id.loging_text_forget).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.keep_password:
			toggleKeepPassword();
			break;
		case R.id.right_tv:
			Intent toRegisterActivity = new Intent(context,
					RegisterActivity.class);
			Bundle bundle = new Bundle();
			// RegisterActivity receives register 0 from here and 1 from the forgot-password link
			// below.
			bundle.putInt("register", 0);
			toRegisterActivity.putExtras(bundle);
			startActivity(toRegisterActivity);
			break;
		case R.id.loging_text_forget:
			Intent toRegisterActivity1 = new Intent(context,
					RegisterActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putInt("register", 1);
			toRegisterActivity1.putExtras(bundle1);
			startActivity(toRegisterActivity1);
			break;
		case R.id.login_btn_ok:

			// A new dialog is made for each tap, and every result path of doLogin dismisses it,
			// whether input is invalid, login fails or the rate request ends.
			loadingDialog = new LoadingDialog(context);
			doLogin(usernameText.getText().toString(), passwordText.getText()
					.toString());
			break;
		}

	}

	private void doLogin(final String username, final String password) {
		if (validateInput(username, password)) {
			RegisterInfo registerInfo = new RegisterInfo();
			registerInfo.setMobile(username);
			registerInfo.setPassword(password);
			RequestParam mParam = new RequestParam(ApiUrls.loginUrl,
					registerInfo, this, 2);
			RequestManager.getInstance().sendRequest(mParam,
					new RequestManager.ResultListener() {
						@Override
						public void onSuccess(Object result) {
							Toast.makeText(context,
									context.getResources().getString(R.string.login_sucess),
									Toast.LENGTH_SHORT).show();
							final LoginData loginData = (LoginData) result;
							userManager.saveAccount(username, password);
							userManager.saveUserInfo(loginData);

							// The tag set holds the level name and one status name. Statuses other
							// than "-1" are used directly as an index into statusNames, so they
							// must lie in 0 to 4.
							Set<String> tags = new TreeSet<>();
							tags.add(loginData.getProfile().getLevel()
									.getName());
							String staString = loginData.getProfile()
									.getStatus();
							if (staString.equals("-1")) {
								tags.add(statusNames[4]);
							} else {
								tags.add(statusNames[Integer
										.parseInt(staString)]);
							}
							// The push alias is the login mobile number; the callback only logs
							// the result.
							PushConstants.setAliasAndTags(getApplicationContext(), username, tags,new PushTagCallback() {
										@Override
										public void onResult(int arg0, String arg1,
												Set<String> arg2) {
											Logger.info("arg0:" + arg0 + ",arg1:"
													+ arg1 + "tag:"
													+ arg2.toString());
										}
									});

							// Entering the app waits for the level's rates, so the dialog stays
							// open until that request ends.
							loadRateAndEnter(loginData.getProfile().getLevel()
									.getId());
						}

						@Override
						public void onFailure(String message) {
							Logger.debug("message="+message);
							loadingDialog.dismiss();
							LoginActivity.this
									.ShowToast(LoginActivity.this, message);
						}
					});
		} else {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Saves the rates for level lfid and opens MainActivity. On failure it toasts and stays on
	 * this screen, with the account and profile already saved.
	 */
	private void loadRateAndEnter(String lfid) {
		RegisterInfo registerInfo = new RegisterInfo();
		registerInfo.setLfid(lfid);
		RequestParam mParam = new RequestParam(ApiUrls.levelFeeRateUrl,
				registerInfo, this, 5);
		RequestManager.getInstance().sendRequest(mParam,
				new RequestManager.ResultListener() {
					@Override
					public void onSuccess(Object result) {
						RateData rataData = (RateData) result;
						userManager.saveRate(rataData);
						Intent toMainActivity = new Intent(context,
								MainActivity.class);
						LoginActivity.this.startActivity(toMainActivity);
						loadingDialog.dismiss();
					}

					@Override
					public void onFailure(String message) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();
						loadingDialog.dismiss();
					}
				});
	}

	/**
	 * The username is checked first, so empty fields produce only one toast per attempt.
	 */
	private boolean validateInput(String username, String password) {
		boolean result = true;
		StringChecker textUtil = StringChecker.getInstance();

		 if (textUtil.isEmptyString(username)) {
			Toast.makeText(this, getResources().getString(R.string.account_null), Toast.LENGTH_SHORT).show();
			result = false;
		} else if (textUtil.isEmptyString(password)) {
			Toast.makeText(this, getResources().getString(R.string.password_null), Toast.LENGTH_SHORT).show();
			result = false;
		}

		return result;
	}

	/**
	 * Reads the checked state by comparing the icon's drawable constant state with select_up, then
	 * flips both the stored keep-password preference and the icon. The password itself is saved
	 * only at a successful login.
	 */
	private void toggleKeepPassword() {
		Drawable curDrawable = keepPasswordIcon.getBackground();
		Drawable selectDrawable = getResources().getDrawable(
				R.drawable.select_up);
		if (curDrawable.getConstantState().equals(
				selectDrawable.getConstantState())) {
			userManager.setKeepPassword(false);
			keepPasswordIcon.setBackgroundResource(R.drawable.select);
		} else {
			userManager.setKeepPassword(true);
			keepPasswordIcon.setBackgroundResource(R.drawable.select_up);
		}

	}
}
