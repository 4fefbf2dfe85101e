/*
 * Lets the user enter a commission percentage for the item identified by the gid extra and save
 * it. The save button validates the text, converts the percentage to a fraction and calls
 * submitCommission, which posts gid, status "1" and the rate. On result code 10000 the activity
 * returns RESULT_OK with the position it was started with, so the caller can tell which entry
 * changed. Any other code, or a network error, shows a toast and keeps the screen open.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.RcodeInfo;

import java.text.DecimalFormat;

import unnamed.ApiUrls;
import unnamed.JsonPostClient;
import unnamed.LoadingDialog;
import com.loopj.android.http.RequestParams;
import unnamed.StringChecker;

public class CommissionSetActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleText, saveText;
	private TextView commissionEdit;
	private Context context;
	private String gid;
	private LoadingDialog loadingDialog;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commission_set_activity);
		context = this;
		initViews();
	}

    private void initViews() {
		// Without extras, gid stays null and position stays 0. With extras, the defaults are an
		// empty gid and a position of -1.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			gid = bundle.getString("gid", "");
			position = bundle.getInt("position", -1);
		}

		findViewById(R.id.head_img_left).setOnClickListener(this);
    	titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText("佣金设置");
		saveText = (TextView) findViewById(R.id.right_tv);
		saveText.setVisibility(View.VISIBLE);
		saveText.setText("保存");
		saveText.setOnClickListener(this);
    	commissionEdit = (TextView) findViewById(R.id.total_commission_et);
    }


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.head_img_left:
				finish();
				break;
			case R.id.right_tv:
				String commission = commissionEdit.getText().toString();
				// Blank input and text that Float.parseFloat rejects both end in the same toast.
				// The break leaves the switch without submitting.
				if (!StringChecker.getInstance().isEmptyString(commission)) {
					try {
						Float.parseFloat(commission);
					} catch (NumberFormatException e) {
						Toast.makeText(context, "请填写正确的佣金比例", Toast.LENGTH_SHORT).show();
						break;
					}
					// percent entered by the user, sent as a fraction with at most two decimals
					DecimalFormat df = new DecimalFormat("#.##");
					// The percentage becomes a fraction with at most two decimals: "150" gives
					// 1.5, and any digits past the second decimal are rounded away.
					String commission_s = df.format(Double.parseDouble(commission)/100);
					submitCommission("1", commission_s, gid);
				}else{
					Toast.makeText(context, "请填写正确的佣金比例", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	private void submitCommission(String status, String scale, String gid){
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
		}else{
			loadingDialog.show();
		}
		RequestParams params = new RequestParams();
		params.put("gid", gid);
		params.put("status", status);
		params.put("commission_rate", scale);

		JsonPostClient<RcodeInfo> agr = new JsonPostClient<RcodeInfo>(context, RcodeInfo.class);
		agr.post(ApiUrls.groundingUrl, params, new JsonPostClient.ResultCallback<RcodeInfo>() {
			@Override
			public void onSuccess(RcodeInfo result) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// 10000 is the success code. The position extra goes back to the caller unchanged,
				// or -1 if none was passed in.
				if (result.getResult().getCode() == 10000) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("position", position);
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}else{
					Toast.makeText(context, result.getResult().getMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(String error) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
