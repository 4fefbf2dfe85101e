/*
 * Collects a feedback text, a feedback category and an optional phone number and posts them to the
 * server. Tapping one of five rows calls selectFeedbackType, which stores the category code in
 * feedbackType and shows only that row's check image. submitFeedback later reads feedbackType
 * together with the edit fields and the stored user profile. A successful post shows the server's
 * reply and closes the screen, while a failure leaves it open with its input.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.FeedBack;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.User_profile;

import unnamed.ApiUrls;
import unnamed.RequestManager;
import unnamed.StringChecker;
import unnamed.UserDataStore;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleText;
	/**
	 * Kept so the request callbacks can show toasts, since inside the anonymous listener this no
	 * longer refers to the activity.
	 */
	private Context context;
	private ImageView backImage;
	private EditText contentEdit;
	private EditText phoneEdit;
	private ImageView zeroImage;
	private ImageView oneImage;
	private ImageView twoImage;
	private ImageView threeImage;
	private ImageView fourImage;
	

	private TextView submitText;
	/**
	 * Category code sent with the feedback; it starts as "1", the code of the first row.
	 */
	private String feedbackType = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		context = this;
		initViews();
	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.head_img_left);
		backImage.setVisibility(View.VISIBLE);
		backImage.setImageResource(R.drawable.previous);
		backImage.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText(getResources().getString(R.string.feedback));
		contentEdit = (EditText) findViewById(R.id.content_et);
		phoneEdit = (EditText) findViewById(R.id.phone_et);

		zeroImage = (ImageView) findViewById(R.id.feeback_img_zero);
		oneImage = (ImageView) findViewById(R.id.feeback_img_one);
		twoImage = (ImageView) findViewById(R.id.feeback_img_two);
		threeImage = (ImageView) findViewById(R.id.feeback_img_three);
		fourImage = (ImageView) findViewById(R.id.feeback_img_four);

		findViewById(R.id.feeback_rela_zero).setOnClickListener(this);
		findViewById(R.id.feeback_rela_one).setOnClickListener(this);
		findViewById(R.id.feeback_rela_two).setOnClickListener(this);
		findViewById(R.id.feeback_rela_three).setOnClickListener(this);
		findViewById(R.id.feeback_rela_four).setOnClickListener(this);

		submitText = (TextView) findViewById(R.id.right_tv);
		submitText.setVisibility(View.VISIBLE);
		submitText.setText("提交");
		findViewById(R.id.right_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.feeback_rela_zero:
			selectFeedbackType(v.getId());
			break;

		case R.id.feeback_rela_one:
			selectFeedbackType(v.getId());
			break;

		case R.id.feeback_rela_two:
			selectFeedbackType(v.getId());
			break;

		case R.id.feeback_rela_three:
			selectFeedbackType(v.getId());
			break;

		case R.id.feeback_rela_four:
			selectFeedbackType(v.getId());
			break;

		case R.id.head_img_left:
			finish();
			break;

		case R.id.right_tv:
			submitFeedback();
			break;
		default:
			break;
		}
	}

	/**
	 * Maps row ids to codes: the first four rows give "1" to "4" in order and the fifth row gives
	 * "0"; any other id changes nothing. Each branch hides the other four images so only one check
	 * mark shows.
	 */
	void selectFeedbackType(int id) {
		switch (id) {
		case R.id.feeback_rela_zero:

			feedbackType = "1";

			zeroImage.setVisibility(View.VISIBLE);
			oneImage.setVisibility(View.GONE);
			twoImage.setVisibility(View.GONE);
			threeImage.setVisibility(View.GONE);
			fourImage.setVisibility(View.GONE);

			break;
		case R.id.feeback_rela_one:

			feedbackType = "2";

			zeroImage.setVisibility(View.GONE);
			oneImage.setVisibility(View.VISIBLE);
			twoImage.setVisibility(View.GONE);
			threeImage.setVisibility(View.GONE);
			fourImage.setVisibility(View.GONE);
			break;

		case R.id.feeback_rela_two:

			feedbackType = "3";

			zeroImage.setVisibility(View.GONE);
			oneImage.setVisibility(View.GONE);
			twoImage.setVisibility(View.VISIBLE);
			threeImage.setVisibility(View.GONE);
			fourImage.setVisibility(View.GONE);
			break;

		case R.id.feeback_rela_three:

			feedbackType = "4";

			zeroImage.setVisibility(View.GONE);
			oneImage.setVisibility(View.GONE);
			twoImage.setVisibility(View.GONE);
			threeImage.setVisibility(View.VISIBLE);
			fourImage.setVisibility(View.GONE);
			break;

		case R.id.feeback_rela_four:

			feedbackType = "0";

			zeroImage.setVisibility(View.GONE);
			oneImage.setVisibility(View.GONE);
			twoImage.setVisibility(View.GONE);
			threeImage.setVisibility(View.GONE);
			fourImage.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}



	private void submitFeedback() {
		String content = contentEdit.getText().toString();
		// Empty content stops the submit with a toast and sends nothing; a Toast duration of 0 is
		// Toast.LENGTH_SHORT.
		if (StringChecker.getInstance().isEmptyString(content))
			Toast.makeText(this,
					getResources().getString(R.string.content_notnull), 0)
					.show();
		else {

			User_profile user_profile = UserDataStore.getInstance(this).loadUserInfo().getProfile();

			FeedBack feedBack = new FeedBack();
			
			feedBack.setContent(content);
			
			String phone = phoneEdit.getText().toString();
			
			// A phone that is empty or not exactly 11 characters is replaced by the profile
			// mobile; for example, "12345" is dropped, while any 11-character entry is kept as
			// typed.
			if(StringChecker.getInstance().isEmptyString(phone)||(phone.length()!=11))
				phone = user_profile.getMobile();
			
			feedBack.setMobile(phone);
			
			// The name always comes from the stored profile, since the form has no name field.
			feedBack.setName(user_profile.getName());
			
			feedBack.setTitle("反馈意见");
			
			feedBack.setType(feedbackType);

			RequestParam param = new RequestParam(ApiUrls.opinionAddUrl,
					feedBack, this, 34);
			RequestManager.getInstance().sendRequest(param,
					new RequestManager.ResultListener() {

						@Override
						public void onSuccess(Object result) {
							// On success the result is treated as a message string, shown, and the
							// screen closes.
							Toast.makeText(context, (String) result, 0).show();
							finish();
						}

						@Override
						public void onFailure(String msg) {
							// A failure keeps the screen open with the entered text so the user
							// can submit again.
							Toast.makeText(context, msg, 0).show();
						}
					});
		}
	}
}
