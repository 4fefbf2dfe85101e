/*
 * Collects a new merchant's details and posts them to the add-child API: name, an 11-character
 * mobile, SMS code, password, ID number, a dealer level, and bank info. Bank and identity data
 * come back from separate screens through onActivityResult, keyed by two request codes, and stay
 * in string fields until submit. Tapping the code button sends an SMS request and starts a
 * 180-second countdown. A Timer drives the countdown by posting to a Handler, and isCodeSending
 * blocks repeat taps. Messages to uploadHandler upload three photos and then a video, after which
 * submitRegister runs.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.AddChild;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ResultUrl;
import com.zaltatia.payment.ui.info.UploadFile;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ApiUrls;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.PopupListWindow;
import unnamed.RequestManager;
import unnamed.StringChecker;

public class AddBusicessActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView levelText, bankCardText, identifyText, confirmCodeText,
			titleText, hintText, saveText;
	private EditText nameEdit, accountEdit, codeEdit, passwordEdit, idCardEdit;
	private ImageView backButton;
	private PopupListWindow shopTypePopup;
	private PopupWindow popupWindow;
	private LoadingDialog progressDialog;
	private RelativeLayout bankCardLayout, identifyLayout;
	private Context context;

	/**
	 * These must be compile-time constants because onActivityResult uses them as case labels. They
	 * must also differ from each other so the two results are told apart.
	 */
	private final int bankRequestCode = 0, identifyRequestCode = 1;
	// 记录银行开户信息
	private String bankCardNo = "", bankName = "", subbranchName = "",
			bankAddress = "";

	// 记录照片路径
	private String frontPath = "", backPath = "", inHandPath = "",
			videoPath = "";
	/**
	 * Each flag is set only when the matching screen returns RESULT_OK. validateInput blocks
	 * submit until hasBankCard is true.
	 */
	private boolean hasBankCard = false, hasIdentify = false;
	/**
	 * True from a code-button tap until the countdown reaches 0 or the SMS request fails. While it
	 * is true, further taps do nothing.
	 */
	private boolean isCodeSending = false;
	// 短信发送倒计时
	private int countdown = 180;
	// 分销商，经销商类型
	private int shopType = 1;

	private Timer countdownTimer;
	private TimerTask countdownTask;
	// 记录上传的图片地址
	private HashMap<String, String> uploadedUrls = new HashMap<String, String>();

	/**
	 * Runs once per timer tick. Starting at 180, the first tick shows 179s. The tick that reaches
	 * 0 stops the timer, restores the button text and resets countdown to 180, so the next send
	 * starts over.
	 */
	private Handler.Callback countdownCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message arg0) {

			countdown--;
			confirmCodeText.setText("短信验证(" + countdown + "s)");

			if (countdown == 0) {
				stopCountdown();
				confirmCodeText.setText("获取验证码");
				isCodeSending = false;
				countdown = 180;
			}

			return false;
		}
	};
	/**
	 * Created with the activity as a field, so it handles messages on the creating thread's
	 * looper. The Timer thread only sends it empty messages, and all view changes happen in the
	 * callback.
	 */
	private Handler countdownHandler = new Handler(countdownCallback);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_busicess_activity1);

		context = this;

		initViews();

	}

	private void initViews() {

		backButton = (ImageView) findViewById(R.id.head_img_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.previous);
		backButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText("新增商户");

		saveText = (TextView) findViewById(R.id.right_tv);
		saveText.setText("保存");
		saveText.setVisibility(View.VISIBLE);
		saveText.setOnClickListener(this);

		levelText = (TextView) findViewById(R.id.level_tv);
		levelText.setOnClickListener(this);
		// The default text matches shopType's default of 1, so no popup choice is needed for the
		// first level.
		levelText.setText("分销商");

		nameEdit = (EditText) findViewById(R.id.name_tv);
		accountEdit = (EditText) findViewById(R.id.account_tv);
		codeEdit = (EditText) findViewById(R.id.id_tv);
		passwordEdit = (EditText) findViewById(R.id.password_tv);
		idCardEdit = (EditText) findViewById(R.id.card_tv);

		bankCardLayout = (RelativeLayout) findViewById(R.id.bank_card_rl);
		bankCardText = (TextView) findViewById(R.id.bank_card_tv);
		bankCardLayout.setOnClickListener(this);

		identifyLayout = (RelativeLayout) findViewById(R.id.identify_rl);
		identifyLayout.setOnClickListener(this);
		identifyText = (TextView) findViewById(R.id.identify_tv);

		confirmCodeText = (TextView) findViewById(R.id.get_confirmation_tv);
		confirmCodeText.setOnClickListener(this);
	}

	/**
	 * Builds the request from the form plus the bank fields stored by onActivityResult. shopType
	 * is sent as the string "1" or "2". Both callbacks dismiss progressDialog, so
	 * showProgressDialog must run first.
	 */
	private void submitRegister() {

		AddChild child = new AddChild();
		child.setMobile(accountEdit.getText().toString());
		child.setPassword(passwordEdit.getText().toString());
		child.setCode(codeEdit.getText().toString());
		child.setLfid(shopType + "");
		child.setName(nameEdit.getText().toString());
		child.setCard(idCardEdit.getText().toString());

		child.setBank(bankName);
		child.setBank_name(subbranchName);
		child.setBank_no(bankCardNo);
		child.setBank_address(bankAddress);

		RequestParam param = new RequestParam(ApiUrls.addChildUrl, child,
				context, 56);

		RequestManager.getInstance().sendRequest(param,
				new RequestManager.ResultListener() {

					@Override
					public void onSuccess(Object result) {

						// On success the result is cast to String and shown as the message before
						// the screen closes.
						Toast.makeText(context, (String) result,
								Toast.LENGTH_SHORT).show();

						progressDialog.dismiss();
						finish();
					}

					@Override
					public void onFailure(String message) {

						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();

						progressDialog.dismiss();
					}
				});
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure with one toast. For example,
	 * an empty name is the only thing reported even when the account is also empty. The account
	 * must be exactly 11 characters and the ID 15 to 18. Bank info is required, but the identity
	 * upload is not checked.
	 */
	private boolean validateInput() {
		boolean isok = true;

		StringChecker textUtil = StringChecker.getInstance();

		if (textUtil.isEmptyString(nameEdit.getText().toString())) {
			Toast.makeText(context, "姓名不能为空", Toast.LENGTH_SHORT).show();
			isok = false;
		} else if (textUtil.isEmptyString(accountEdit.getText().toString())) {
			Toast.makeText(context, "账号不能为空", Toast.LENGTH_SHORT).show();
			isok = false;
		} else if (accountEdit.getText().toString().length() != 11) {
			Toast.makeText(context, "输入账号格式不正确", Toast.LENGTH_SHORT).show();
			isok = false;
		} else if (textUtil.isEmptyString(codeEdit.getText().toString())) {
			Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
			isok = false;
		} else if (textUtil.isEmptyString(passwordEdit.getText().toString())) {
			Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
			isok = false;
		} else {
			String id = idCardEdit.getText().toString();

			if (textUtil.isEmptyString(id)) {
				Toast.makeText(context, "请填写身份证号", Toast.LENGTH_SHORT).show();
				isok = false;
			} else if (id.length() < 15 || id.length() > 18) {
				Toast.makeText(context, "输入身份证号格式不正确", Toast.LENGTH_SHORT)
						.show();
				isok = false;
			} else if (!hasBankCard) {
				Toast.makeText(context, "请填写银行卡信息", Toast.LENGTH_SHORT).show();
				isok = false;
			}
		}
		return isok;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other result code, such as the user backing out, leaves the stored values and flags
		// unchanged.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			switch (requestCode) {
			case bankRequestCode:
				Logger.log("bank");
				// Missing keys default to empty strings, so these fields do not become null.
				bankCardNo = bundle.getString("bank_cardno", "");
				bankName = bundle.getString("bank", "");
				subbranchName = bundle.getString("subbranch", "");
				bankAddress = bundle.getString("account_address", "");

				bankCardText.setText("已填写");
				hasBankCard = true;

				break;
			case identifyRequestCode:
				frontPath = bundle.getString("frontPath", "");
				backPath = bundle.getString("backPath", "");
				inHandPath = bundle.getString("inhandPath", "");
				videoPath = bundle.getString("videoPath", "");

				identifyText.setText("已上传");
				hasIdentify = true;

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.right_tv:
			// Validation runs first, so the dialog and request only happen for a complete form.
			if (validateInput()) {
				showProgressDialog();// 开启对话框
				submitRegister();
			}

			break;
		case R.id.get_confirmation_tv:
			Logger.log("isget=" + isCodeSending);
			// The flag is set before sending. sendVerifyCode clears it again if the phone is empty
			// or the request fails.
			if (!isCodeSending) {
				isCodeSending = true;
				sendVerifyCode(); // 发出验证码
			}

			break;
		case R.id.level_tv:
			// 弹出经销商等级
			final String[] shop_type = new String[] { "分销商", "经销商" };
			shopTypePopup = new PopupListWindow(this, shop_type,

			new PopupListWindow.ItemSelectListener() {

				@Override
				public void onItemSelected(int position) {

					// Position 0 or 1 becomes shopType 1 or 2, which is sent as lfid.
					shopType = position + 1;
					levelText.setText(shop_type[position]);
					shopTypePopup.dismiss();
				}
			});
			popupWindow = shopTypePopup.getPopupWindow();
			popupWindow.setWidth(levelText.getWidth());
			// The list matches the field's width, with one field height per entry: two heights
			// here.
			popupWindow.setHeight(levelText.getHeight() * shop_type.length);
			popupWindow.showAsDropDown(levelText, 0, 0);
			break;

		case R.id.bank_card_rl:
			// 绑定银行卡

			Intent toBindTheBankCardActivity = new Intent(
					AddBusicessActivity.this, BindTheBankCardActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("bank_cardno", bankCardNo);
			bundle.putString("bank", bankName);
			bundle.putString("bankname", subbranchName);
			bundle.putString("account_address", bankAddress);
			// The bank screen's answer is read back in onActivityResult under bankRequestCode.
			bundle.putBoolean("flag", false);
			toBindTheBankCardActivity.putExtras(bundle);
			startActivityForResult(toBindTheBankCardActivity,
					bankRequestCode);
			break;
		case R.id.identify_rl:
			// 实名认证
			Intent toRealNameActivity = new Intent(AddBusicessActivity.this,
					RealNameActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("frontPath", frontPath);
			bundle2.putString("backPath", backPath);
			bundle2.putString("inhandPath", inHandPath);
			bundle2.putString("vedioPath", videoPath);
			bundle2.putBoolean("flag", true);
			toRealNameActivity.putExtras(bundle2);
			// The answer is read back under identifyRequestCode, where the four paths replace the
			// stored ones.
			startActivityForResult(toRealNameActivity, identifyRequestCode);

			break;

		default:
			break;
		}
	}

	/*******************************************************************************
	 * functional method
	 *******************************************************************************
	 */
	// 发送验证码，并开启倒计时
	private void sendVerifyCode() {

		// Only emptiness is checked here, not the 11-character length that validateInput requires.
		String phone = accountEdit.getText().toString();

		if (!StringChecker.getInstance().isEmptyString(phone)) {
			confirmCodeText.setText("短信验证(" + countdown + "s)");
			Toast.makeText(context,
					getResources().getString(R.string.send_hint),
					Toast.LENGTH_SHORT).show();
			// The countdown starts before the request is sent, so the button stays locked while
			// the request is in flight. onSuccess does nothing, and the countdown simply runs out.
			startCountdown();

			RequestParam param = new RequestParam();
			param.setParams(phone);
			param.setContext(context);
			param.setUrl(ApiUrls.registerSmsUrl);
			param.setFlag(0);

			RequestManager.getInstance().sendRequest(param,
					new RequestManager.ResultListener() {

						@Override
						public void onSuccess(Object result) {

						}

						@Override
						public void onFailure(String message) {

							Toast.makeText(context, message, Toast.LENGTH_SHORT)
									.show();
							// Cancels the timer without resetting countdown, so the next send
							// shows the remaining count it stopped at, not 180.
							countdownTimer.cancel();
							confirmCodeText.setText("获取验证码");
							isCodeSending = false;
						}
					});

		} else {
			// 没有输入手机号码
			Toast.makeText(context, "请输入您要注册的手机号", Toast.LENGTH_SHORT)
					.show();
			isCodeSending = false;
		}
	}

	// 开启验证码倒计时
	private void startCountdown() {

		countdownTimer = new Timer();
		countdownTask = new TimerTask() {

			@Override
			public void run() {
				countdownHandler.sendEmptyMessage(0);
			}
		};

		// With delay 0 and period 1000 ms, the first tick fires at once and then one per second,
		// so 180 ticks take about three minutes.
		countdownTimer.schedule(countdownTask, 0, 1000);

	}

	// 取消验证码倒计时
	private void stopCountdown() {

		// Does nothing when no timer exists, so it can be called after the countdown has already
		// stopped.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;

			if (countdownTask != null) {
				countdownTask.cancel();
				countdownTask = null;
			}
		}
	}

	/**
	 * Keeps hintText so the upload callbacks can write progress into it. The submit and upload
	 * callbacks dismiss the LoadingDialog created here.
	 */
	private void showProgressDialog() {

		View reasonView = LayoutInflater.from(this).inflate(

		R.layout.dialog_progress, null);

		hintText = (TextView) reasonView.findViewById(R.id.hint_content_tv);
		hintText.setText("提交中...");

		progressDialog = new LoadingDialog(this, reasonView);

	}

	// 上传证件照片
	private Handler.Callback uploadCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// Each message carries the photo File in obj and its slot index in what. The slot
			// index becomes the key in uploadedUrls.
			final File file = (File) msg.obj;
			final int position = msg.what;
			UploadFile params = new UploadFile();
			params.setType("image");
			params.setFile(file);

			RequestParam param = new RequestParam(ApiUrls.fileUploadUrl,
					params, AddBusicessActivity.this, 23);

			RequestManager.getInstance().sendRequest(param,
					new RequestManager.ResultListener() {

						@Override
						public void onSuccess(Object result) {

							ResultUrl resultUrl = (ResultUrl) result;
							uploadedUrls.put(position + "", resultUrl.getUrl());

							// Counts slots "0" to "2" that hold a non-empty url. For example,
							// after slots 0 and 2 finish, temp is 2 and flag is false, so the hint
							// reads 2/3 and no video upload starts. Only the upload that fills the
							// last empty slot calls uploadVideo.
							int temp = 0;
							boolean flag = true;
							for (int i = 0; i < 3; i++) {
								if (StringChecker.getInstance().isEmptyString(
										uploadedUrls.get(i + ""))) {
									flag = false;
								} else {
									temp++;
								}
								hintText.setText("正在上传照片  " + temp
										+ "/" + 3);
							}
							if (flag) {
								// 上传视频
								uploadVideo();
							}
						}

						@Override
						public void onFailure(String message) {
							Toast.makeText(context, message, Toast.LENGTH_SHORT)
									.show();
							progressDialog.dismiss();
							// Any failed photo upload clears every stored url, so the next attempt
							// uploads all three photos again.
							uploadedUrls.clear();
						}
					});

			return false;
		}
	};
	private Handler uploadHandler = new Handler(uploadCallback);

	/**
	 * Set by uploadVideo's success callback. submitRegister runs only when it is non-null.
	 */
	private String videoUrl = null;

	private void uploadVideo() {

		Logger.log("vedioPath:" + videoPath);

		hintText.setText("正在上传视频");
		UploadFile params = new UploadFile();
		params.setType("video");
		File vedioFile = new File(videoPath);
		params.setFile(vedioFile);

		RequestParam param = new RequestParam(ApiUrls.fileUploadUrl, params,
				context, 23);

		RequestManager.getInstance().sendRequest(param,
				new RequestManager.ResultListener() {

					@Override
					public void onSuccess(Object result) {

						ResultUrl resultUrl = (ResultUrl) result;
						videoUrl = resultUrl.getUrl();

						Logger.log("vediourl:" + videoUrl);
						// 上传申请
						if (videoUrl != null) {

							submitRegister();
						}

					}

					@Override
					public void onFailure(String message) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();
						// A failed video upload also clears the photo urls, so a retry starts the
						// whole chain again.
						progressDialog.dismiss();
						uploadedUrls.clear();
					}
				});
	}

}
