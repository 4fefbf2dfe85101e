/*
 * Lets the user pick a purchase quantity and a delivery address, shows a running total of quantity
 * times unit price, and creates an order on the server. Goods id, price, stock and a starting
 * quantity come from the launching intent. A text watcher on the quantity field recomputes money
 * and caps the quantity at stock. The city picker's confirm handler fills province, city and area.
 * Submit runs validateInput, and only if it passes does submitOrder post the order; on success it
 * opens SpotPayActivity with the returned order number and the last computed total.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.AddOrderInfo;
import com.zaltatia.payment.ui.util.selectcity.CityPicker;

import java.text.DecimalFormat;

import unnamed.ApiUrls;
import unnamed.JsonPostClient;
import unnamed.LoadingDialog;
import unnamed.Logger;
import com.loopj.android.http.RequestParams;
import unnamed.StringChecker;

/**
 * 创建订单
 */
public class PurchaseUpgradeOrderActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText purchaseNumberEdit, addressEdit;
	private Context mContext;
	private TextView submitText, moneyText, provinceText, cityText, areaText;
	private String goodsId;
	private float price;
	private int stock;
	/**
	 * money holds the formatted total last computed by the quantity watcher, and submitOrder
	 * forwards this same string. province, city and area stay null until the picker is confirmed.
	 */
	private String money = "0", province, city, area;
	public static Activity currentActivity;
	private ProgressDialog progressDialog;
	private LoadingDialog cityPickerDialog;
	/**
	 * Starting quantity written into the field at the end of initViews; it is 1 unless the intent
	 * supplies pf_num.
	 */
	private int defaultCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_upgrade_order);
		mContext = this;
		currentActivity = this;
		initViews();
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在生成订单...");
	}

	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			goodsId = bundle.getString("id", "");
			// With no extras at all, price and stock both stay 0.
			price = Float.parseFloat(bundle.getString("price", "0.00"));
			stock = bundle.getInt("stock", 0);
			defaultCount = bundle.getInt("pf_num", 1);
		}
		TextView text_title = (TextView) findViewById(R.id.head_text_title);
		text_title.setText("送货地址");
		findViewById(R.id.head_img_left).setOnClickListener(this);
		submitText = (TextView) findViewById(R.id.right_tv);
		submitText.setText("提交");
		submitText.setVisibility(View.VISIBLE);
		submitText.setOnClickListener(this);
		purchaseNumberEdit = (EditText) findViewById(R.id.purchase_number_et);
		moneyText = (TextView) findViewById(R.id.moeny_tv);
		purchaseNumberEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				String ss = s.toString();
				if (!StringChecker.getInstance().isEmptyString(ss)) {
					int number = Integer.parseInt(ss);
					DecimalFormat df = new DecimalFormat("#.##");
					// The "#.##" pattern keeps at most two decimals and drops trailing zeros. For
					// example, 3 at a price of 12.5 gives "37.5".
					money = df.format(number * price).toString();
					if (number <= stock) {
						moneyText.setText("￥ " + money);
					} else {
						Toast.makeText(mContext,
								"库存为" + stock + ",最多只能购买"
										+ stock, Toast.LENGTH_SHORT).show();
						// Setting the text re-enters this watcher with the stock value, which
						// recomputes money before control returns here. The next line therefore
						// shows the capped total: with stock 5 and input 8, money ends as 5 times
						// the price.
						purchaseNumberEdit.setText("" + stock);
						moneyText.setText("￥ " + money);
					}
				} else {
					moneyText.setText("￥ 0.00");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		findViewById(R.id.province_rl).setOnClickListener(this);
		findViewById(R.id.city_rl).setOnClickListener(this);
		findViewById(R.id.area_rl).setOnClickListener(this);
		provinceText = (TextView) findViewById(R.id.province_tv);
		cityText = (TextView) findViewById(R.id.city_tv);
		areaText = (TextView) findViewById(R.id.area_tv);
		addressEdit = (EditText) findViewById(R.id.address_et);

		// This runs after the watcher is attached, so the total fills in at once. With no extras,
		// 1 exceeds stock 0, so a toast appears and the field is reset to 0.
		purchaseNumberEdit.setText("" + defaultCount);
	}

	private void showCityPicker() {
		final View view = LayoutInflater.from(this).inflate(
				R.layout.citypicker, null);
		final CityPicker citypicker = (CityPicker) view
				.findViewById(R.id.citypicker);
		// The dialog is built once. Its confirm handler copies the picker's names into both the
		// text views and the fields that submitOrder sends, and both buttons only dismiss it so it
		// can be shown again.
		cityPickerDialog = new LoadingDialog(this, "选择地区",
				2, new LoadingDialog.ConfirmDialogListener() {

			@Override
			public void onConfirm() {

				provinceText.setText(citypicker.getProvinceText());
				cityText
						.setText(citypicker.getCityText());
				areaText
						.setText(citypicker.getAreaText());
				province = citypicker.getProvinceText();
				city = citypicker.getCityText();
				area = citypicker.getAreaText();
				Logger.log("provinceId=" + citypicker.getProvinceId() + "cityId=" + citypicker.getCityId() + "areaId="
						+ citypicker.getAreaId());
				cityPickerDialog.dismiss();

			}

			@Override
			public void onCancel() {
				cityPickerDialog.dismiss();

			}
		});
		cityPickerDialog.addContent(view);
	}

	/**
	 * Returns true only for a non-empty, non-zero quantity, a picked region and a non-empty
	 * address, with a toast for the first check that fails. The region check fails only while all
	 * three of province, city and area are null.
	 */
	private boolean validateInput() {
		boolean result = false;
		StringChecker textUtil = StringChecker.getInstance();
		if (textUtil.isEmptyString(purchaseNumberEdit.getText().toString())) {
			Toast.makeText(mContext, "请填写购买数量", Toast.LENGTH_SHORT)
					.show();

		} else {

			int num = Integer.parseInt(purchaseNumberEdit.getText().toString());
			if (num == 0) {
				Toast.makeText(mContext, "请填写购买数量", Toast.LENGTH_SHORT).show();
			} else if (province == null && city == null && area == null) {
				Toast.makeText(mContext, "请填写省市区", Toast.LENGTH_SHORT).show();
			} else if (textUtil.isEmptyString(addressEdit.getText().toString())) {
				Toast.makeText(mContext, "请填写详细地址", Toast.LENGTH_SHORT).show();
			} else {
				result = true;
			}

		}

		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_img_left:
				finish();
				break;
			case R.id.right_tv:
				// 提交
				if (validateInput()) {
					submitOrder();
				}
				break;
			case R.id.province_rl:
			case R.id.city_rl:
			case R.id.area_rl:
				// The first tap on any region row builds the picker; later taps reuse it, so the
				// last selection stays in place.
				if (cityPickerDialog == null) {
					showCityPicker();
				} else {
					cityPickerDialog.show();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 提交订单
	 */
	public void submitOrder() {
		progressDialog.show();
		RequestParams params = new RequestParams();
		params.put("gsid", goodsId);
		params.put("num", purchaseNumberEdit.getText().toString());
		params.put("province", province);
		params.put("city", city);
		params.put("area", area);
		params.put("address", addressEdit.getText().toString());
		JsonPostClient<AddOrderInfo> request = new JsonPostClient<AddOrderInfo>(this,
				AddOrderInfo.class);
		request.post(ApiUrls.upgradeGoodsUrl, params,
				new JsonPostClient.ResultCallback<AddOrderInfo>() {

					@Override
					public void onSuccess(AddOrderInfo result) {
						progressDialog.dismiss();
						// Only result code 10000 counts as a created order; any other code shows
						// the server's message and keeps this screen open.
						if (result.getResult().getCode() == 10000) {
							// 订单生成成功
							String sn = result.getData().getSn();
							Bundle bundle = new Bundle();
							bundle.putString("sn", sn);
							// The amount passed on is the money field from the quantity watcher,
							// not a value returned by the server.
							bundle.putString("money", money);
							bundle.putBoolean("isShowTop", false);
							bundle.putString("order_type", "6");
							bundle.putString("pay_api", "tftpay::spot");
							startIntentPost(PurchaseUpgradeOrderActivity.this,
									SpotPayActivity.class, bundle);
						} else {
							ShowToast(PurchaseUpgradeOrderActivity.this,
									result.getResult().getMsg());
						}
					}

					@Override
					public void onError(String message) {
						progressDialog.dismiss();
						ShowToast(PurchaseUpgradeOrderActivity.this, message);

					}

				});

	}
}
