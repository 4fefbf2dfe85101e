/*
 * Shows the details of one order, whose sn arrives in the launching Intent's extras. The boolean
 * extra isShop, false by default, decides the title, the API url and flag used for the request,
 * and the type that showData casts the result to. onCreate calls initViews before loadData,
 * because loadData and its callbacks use the layouts that initViews looks up. The loading layout
 * stays visible until the request either succeeds, when the data is shown, or fails, when the
 * no-data layout appears instead.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.OrderFtfDataInfo;
import com.zaltatia.payment.ui.info.OrderShopData;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;

import unnamed.ApiUrls;
import unnamed.DateUtils;
import unnamed.RequestManager;

public class Account_detailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleText, snText, nameText, priceText, typeText,
			addTimeText, payTimeText, serviceText;
	private LinearLayout loadingLayout;
	private RelativeLayout noNetworkLayout, noDataLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_account_detail);

		initViews();
		loadData();
	}

	void initViews() {
		loadingLayout = (LinearLayout) findViewById(R.id.load_linear_data);
		noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network);
		noDataLayout = (RelativeLayout) findViewById(R.id.rela_no_data);

		titleText = (TextView) findViewById(R.id.head_text_title);
		// getExtras() returns null when the Intent carries no extras, so starting this screen
		// without extras throws here.
		if (getIntent().getExtras().getBoolean("isShop", false)) {
			titleText.setText("商品账单详情");
		} else {
			titleText.setText("O2O收银详情");
		}

		snText = (TextView) findViewById(R.id.order_detail_sn);
		nameText = (TextView) findViewById(R.id.order_detail_name);
		priceText = (TextView) findViewById(R.id.order_detail_price);
		typeText = (TextView) findViewById(R.id.order_detail_type);
		addTimeText = (TextView) findViewById(R.id.order_detail_addtime);
		payTimeText = (TextView) findViewById(R.id.order_detail_paytime);
		serviceText = (TextView) findViewById(R.id.order_detail_serven);
		findViewById(R.id.head_img_left).setOnClickListener(this);
	}

	void loadData() {

		loadingLayout.setVisibility(View.VISIBLE);
		Order_baseInfo params = new Order_baseInfo();
		params.setSn(getIntent().getExtras().getString("sn"));
		RequestParam param = null;
		if (getIntent().getExtras().getBoolean("isShop", false)) {
			// Each url goes with its own numeric flag: 11 with the shop url and 14 with the
			// face-to-face url. They are passed to RequestParam together.
			param = new RequestParam(ApiUrls.orderShopInfoUrl, params, this,
					11);
		} else {
			param = new RequestParam(ApiUrls.orderFtfInfoUrl, params, this, 14);
		}
		RequestManager.getInstance().sendRequest(param,
				new RequestManager.ResultListener() {

					@Override
					public void onSuccess(Object result) {
						// showData runs before the layouts are switched, so an exception inside it
						// leaves the loading layout visible.
						showData(result);
						loadingLayout.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(String message) {

						loadingLayout.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * Reads isShop again to pick the cast, so the result type must match the url chosen in
	 * loadData. A shop request answered with any other type would throw ClassCastException.
	 */
	void showData(Object result) {
		if (getIntent().getExtras().getBoolean("isShop", false)) {
			OrderShopData shopinfo = (OrderShopData) result;
			snText.setText("订单号：" + shopinfo.getSn());
			nameText.setText("付款人：" + shopinfo.getName());
			priceText.setText("付款金额：" + shopinfo.getMoney());
			typeText.setText("付款方式：" + shopinfo.getPt_name());
			addTimeText.setText("下单时间："
					+ DateUtils.formatTimestamp(shopinfo.getAddtime()));
			payTimeText.setText("付款时间："
					+ DateUtils.formatTimestamp(shopinfo.getPaytime()));
			// Only the exact string "0" shows 无. Every other value, such as "1" or an empty
			// string, shows 是.
			serviceText.setText("7天担保交易："
					+ (shopinfo.getMai_safe_trade().equals("0") ? "无" : "是"));
		} else {
			OrderFtfDataInfo o2oinfo = (OrderFtfDataInfo) result;
			snText.setText("订单号：" + o2oinfo.getSn());
			// An empty payer name is shown as 好友. The shop branch above prints the name unchanged.
			nameText.setText("付款人："
					+ (o2oinfo.getMai_name().equals("") ? "好友" : o2oinfo
							.getMai_name()));
			priceText.setText("付款金额：" + o2oinfo.getMoney());
			typeText.setText("付款方式：" + o2oinfo.getPt_name());
			addTimeText.setText("下单时间："
					+ DateUtils.formatTimestamp(o2oinfo.getAddtime()));
			payTimeText.setText("付款时间："
					+ DateUtils.formatTimestamp(o2oinfo.getPaytime()));
			serviceText.setText("7天担保交易："
					+ (o2oinfo.getMai_safe_trade().equals("0") ? "无" : "是"));
		}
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
}
