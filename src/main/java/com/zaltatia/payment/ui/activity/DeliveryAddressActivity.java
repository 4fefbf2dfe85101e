/*
 * Edits a delivery address made of province, city, district and detail lines. Fields are prefilled
 * from the intent extras when present. Save returns all four to the caller through setResult, and
 * the back arrow finishes without setting a result.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;

import unnamed.StringChecker;

public class DeliveryAddressActivity extends BaseActivity implements
		OnClickListener {
	/** 标题栏名称文本控件 */
	private TextView titleText;
	/** 标题栏保存文本控件 */
	private TextView saveText;
	/** 省编辑框 */
	private EditText provinceEdit;
	/** 市编辑框 */
	private EditText cityEdit;
	/** 区编辑框 */
	private EditText areaEdit;
	/** 详细地址 */
	private EditText addressEdit;

	private Bundle addressBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_address);
		initViews();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		// The extras bundle is kept so that saving writes back into it. Any other keys the caller
		// passed are returned unchanged along with the edited address.
		addressBundle = getIntent().getExtras();
		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText("收货地址");
		saveText = (TextView) findViewById(R.id.right_tv);
		saveText.setVisibility(View.VISIBLE);
		saveText.setText("保存");
		saveText.setOnClickListener(this);
		provinceEdit = (EditText) findViewById(R.id.province_et);
		cityEdit = (EditText) findViewById(R.id.city_et);
		areaEdit = (EditText) findViewById(R.id.area_et);
		addressEdit = (EditText) findViewById(R.id.adress_et);
		if (addressBundle != null) {
			// The "" defaults keep a bundle that lacks some keys from setting null text.
			provinceEdit.setText(addressBundle.getString("province", ""));
			cityEdit.setText(addressBundle.getString("city", ""));
			areaEdit.setText(addressBundle.getString("area", ""));
			addressEdit.setText(addressBundle.getString("address", ""));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.right_tv:
			StringChecker textUtil = StringChecker.getInstance();
			String province = provinceEdit.getText().toString();
			String city = cityEdit.getText().toString();
			String area = areaEdit.getText().toString();
			String address = addressEdit.getText().toString();
			// All four fields must be non-empty, as judged by StringChecker, before anything is
			// returned. One missing field shows a toast and keeps the screen open.
			if (textUtil.isEmptyString(province)
					|| textUtil.isEmptyString(city)
					|| textUtil.isEmptyString(area)
					|| textUtil.isEmptyString(address)) {
				Toast.makeText(this, "请填写完整收货地址", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				// 启动时未携带参数则新建
				if (addressBundle == null) {
					addressBundle = new Bundle();
				}
				addressBundle.putString("province", province);
				addressBundle.putString("city", city);
				addressBundle.putString("area", area);
				addressBundle.putString("address", address);
				// The caller receives RESULT_OK with province, city, area and address keys.
				// Leaving through the back arrow gives no such data.
				intent.putExtras(addressBundle);
				setResult(RESULT_OK, intent);
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		default:
			break;
		}
	}
}
