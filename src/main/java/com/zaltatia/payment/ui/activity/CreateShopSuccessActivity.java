/*
 * Confirms that a shop was created. The header back arrow is hidden, so the screen's one action is
 * the button that opens AddGoodActivity with type 0 and finishes this activity so Back cannot
 * return here.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

public class CreateShopSuccessActivity extends BaseActivity implements
		OnClickListener {
	/** 标题栏名称 */
	private TextView titleText;
	/** 标题栏返回键 */
	private ImageView backImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_shop_sucess_activity);
		initViews();
	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.head_img_left);
		backImage.setVisibility(View.GONE);
		findViewById(R.id.back_main_tv).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText(getResources().getString(R.string.create_success));
		titleText.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_main_tv:
			/** 进入添加店铺商品界面 */
			Intent intent = new Intent(this, AddGoodActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}
}
