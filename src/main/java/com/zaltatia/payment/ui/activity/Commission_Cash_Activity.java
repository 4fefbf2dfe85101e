/*
 * Shows one commission entry whose name, time, amount and image path all come from the launching
 * intent's extras. onCreate fills the text views, and the time extra goes through
 * DateUtils.formatTimestamp. The image is fetched asynchronously by the private loadImage helper.
 * The header back arrow closes the screen.
 */
package com.zaltatia.payment.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

import unnamed.AppConfig;
import unnamed.DateUtils;
import unnamed.RequestManager;

public class Commission_Cash_Activity extends BaseActivity implements
		OnClickListener {
	private ImageView contentImage;
	private TextView nameText, timeText, moneyText, descText, titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commission_cash);
		contentImage = (ImageView) findViewById(R.id.commission_item_img_content);
		nameText = (TextView) findViewById(R.id.commission_item_text_name);
		timeText = (TextView) findViewById(R.id.commission_item_text_time);
		moneyText = (TextView) findViewById(R.id.commission_item_text_money);
		descText = (TextView) findViewById(R.id.commission_item_text_des);
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText("佣金分润");
		// The name extra is read twice: once for the name line and again, on the next lines, as
		// the prefix of the description sentence.
		nameText.setText(getIntent().getStringExtra("name"));
		timeText.setText(DateUtils.formatTimestamp(getIntent().getStringExtra(
				"time")));
		// A plus sign is put in front of the amount as given. If the money extra is absent, Java
		// string concatenation yields "+null".
		moneyText.setText("+" + getIntent().getStringExtra("money"));
		descText.setText(getIntent().getStringExtra("name") + "品牌分销商品给您带来的分润");
		findViewById(R.id.head_img_left).setOnClickListener(this);
		// The url extra is treated as a relative path and appended to AppConfig.baseUrl inside
		// loadImage.
		loadImage(getIntent().getStringExtra("url"), contentImage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * On success the listener casts the result to Bitmap and shows it. On failure nothing happens,
	 * so the image view keeps whatever the layout gave it.
	 */
	private void loadImage(String url, final ImageView imageView) {
		RequestManager.getInstance().loadImage(AppConfig.baseUrl + url, this,
				new RequestManager.ResultListener() {
					@Override
					public void onSuccess(Object result) {
						Bitmap bitmap = (Bitmap) result;
						imageView.setImageBitmap(bitmap);
					}

					@Override
					public void onFailure(String message) {

					}
				});
	}
}
