/*
 * Shows a settlement result screen with two amounts from the starting Intent: the requested amount
 * under "getmoney", and the amount actually credited under "money", shown in red through an HTML
 * string.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

public class Tixian2Activity extends Activity implements View.OnClickListener {

	private TextView titleText;

	private TextView moneyText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_tixian2);
		
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText("结算");
		// The header back arrow is hidden, and layout_fanhui is the only view whose click onClick
		// handles; it finishes the activity.
		findViewById(R.id.head_img_left).setVisibility(View.GONE);

		findViewById(R.id.imageView1).setOnClickListener(this);
		findViewById(R.id.layout_fanhui).setOnClickListener(this);
		Intent intent=getIntent();
		String getmoney=intent.getExtras().getString("getmoney");
		TextView money=(TextView) findViewById(R.id.textView4);
		money.setText(getmoney);
		
		moneyText = (TextView) findViewById(R.id.text1_money);
		moneyText.setText(Html.fromHtml("实际到账<font color=#ff0000>"+intent.getExtras().getString("money")+"</font>元"));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fanhui:
			closeActivity();
			break;
		default:
			break;
		}
	}


	private void closeActivity() {
		finish();
	}
}
