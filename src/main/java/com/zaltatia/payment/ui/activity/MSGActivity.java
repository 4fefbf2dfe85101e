/*
 * Collects an 11-character phone number and submits a payment request for the order passed in the
 * extras. While the request runs, a non-cancelable progress dialog blocks the screen. On success
 * it shows the server's message and closes this screen along with the OrderActivity and
 * FaceToPayActivity instances held in their static fields; on failure it shows the error and stays
 * open.
 */
package com.zaltatia.payment.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.PayParams;
import com.zaltatia.payment.ui.info.RequestParam;

import unnamed.ApiUrls;
import unnamed.RequestManager;

public class MSGActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleText, orderNumText, moneyText;
	private String orderSn;
	private EditText phoneEdit;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg);
		
		// Built once here and reused for every send, so the dialog and its message are ready
		// before any click.
		progressDialog = new ProgressDialog(MSGActivity.this);
		progressDialog.setMessage("正在支付，请稍等...");
		progressDialog.setCancelable(false);
		
		initViews();
	}

	void initViews() {
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText(getResources().getString(R.string.msg_title));
		
		orderNumText = (TextView) findViewById(R.id.text_ordernum);
		moneyText = (TextView) findViewById(R.id.text_money);
		// The "sn" extra is kept in a field because sendSms sends it again later.
		orderSn = getIntent().getExtras().getString("sn");
		orderNumText.setText(orderSn);
		moneyText.setText(getIntent().getExtras().getString("money"));

		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.msg_button_sent).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msg_button_sent:
			sendSms();
			break;
		case R.id.head_img_left:
			finish();
			break;
		}
	}

	void sendSms() {
		// Only the trimmed length is checked: exactly 11 characters passes, while 10 or 12 shows
		// the error toast and sends nothing.
		if (null==phoneEdit.getText().toString() || 11 != phoneEdit.getText().toString().trim().length()) {
			ShowToast(MSGActivity.this, getResources().getString(R.string.msg_tel_no));
			return;
		}
		progressDialog.show();
		PayParams info_params = new PayParams();
		info_params.setMobile(phoneEdit.getText().toString().trim());
		info_params.setOrder_sn(orderSn);
		// order_type falls back to "1" when the extra is absent.
		info_params.setOrder_type(getIntent().getExtras().getString("order_type", "1"));
		RequestParam param = new RequestParam(ApiUrls.yeepayAirUrl,
				info_params, MSGActivity.this, 18);
		RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {

			@Override
			public void onSuccess(Object result) {
				ShowToast(MSGActivity.this, result.toString());
				progressDialog.dismiss();
				// Closes this screen and then any registered order or face-to-pay screen, so the
				// user does not return to a paid order.
				finish();
				if (null != OrderActivity.currentActivity) {
					OrderActivity.currentActivity.finish();
				}
				if (null != FaceToPayActivity.mactivity) {
					FaceToPayActivity.mactivity.finish();
				}
			}

			@Override
			public void onFailure(String message) {
				progressDialog.dismiss();
				ShowToast(MSGActivity.this, message);

			}
		});
	}
}
