/*
 * Shows a short detail view for one order, read either as OrderShopData or as OrderFtfDataInfo
 * depending on the "type" intent extra. loadOrder picks the endpoint from that type, and bindOrder
 * casts the result using the same test, so the two must stay in step. A spinner shows while
 * loading. On failure the no-data view appears, and tapping it calls loadOrder again.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

public class Order_TftDetailActivity extends BaseActivity {
	
	private TextView titleText;
	private TextView snText;
	private TextView priceText;
	private TextView desText;
	private TextView statusText;
	private TextView addTimeText;
	private TextView payTimeText;
	
	private ImageView backButton;

	private LinearLayout loadLayout;
	private RelativeLayout noNetworkLayout;
	private RelativeLayout noDataLayout;

	
	/**
	 * Read once in onCreate; loadOrder uses it to pick the endpoint and bindOrder uses it to pick
	 * the result class.
	 */
	private String orderType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_tftdetail);
		
		// A missing type extra falls back to "2".
		orderType = getIntent().getExtras().getString("type", "2");

		initViews();
		loadOrder();
	}

	void initViews() {
		loadLayout = (LinearLayout) findViewById(R.id.load_linear_data);
		noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network);
		noDataLayout = (RelativeLayout) findViewById(R.id.rela_no_data);
		backButton = (ImageView) findViewById(R.id.head_img_left);
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText("详情");
		
		snText = (TextView) findViewById(R.id.order_detail_sn);
		priceText = (TextView) findViewById(R.id.order_detail_price);
		desText = (TextView) findViewById(R.id.order_detail_des);
		statusText = (TextView) findViewById(R.id.order_detail_status);
		addTimeText = (TextView) findViewById(R.id.order_detail_addtime);
		payTimeText = (TextView) findViewById(R.id.order_detail_paytime);
		
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Tapping the no-data view reruns loadOrder, which hides that view again and shows the
		// spinner.
		noDataLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadOrder();
			}
		});
	}

	void loadOrder() {
		loadLayout.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.GONE);
		
		Order_baseInfo params = new Order_baseInfo();
		params.setSn(getIntent().getExtras().getString("sn"));
		RequestParam param = null;
		// Only "2" and "1" build a request; any other type leaves param null.
		if (orderType.equals("2")) {
			param = new RequestParam(ApiUrls.orderFtfInfoUrl,
					params, this, 14);
		} else if (orderType.equals("1")) {
			param = new RequestParam(ApiUrls.orderShopInfoUrl, params,
					this, 11);
		}
		RequestManager.getInstance().sendRequest(param,
				new RequestManager.ResultListener() {

					@Override
					public void onSuccess(Object result) {
						bindOrder(result);
						loadLayout.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(String message) {
						loadLayout.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.VISIBLE);
					}
				});
	}

	void bindOrder(Object order_info) {

		// Type "1" reads OrderShopData; every other type reads OrderFtfDataInfo, which matches the
		// "2" endpoint.
		if (orderType.equals("1")) {
			OrderShopData info = (OrderShopData) order_info;
			snText.setText("订单号：" + info.getSn());
			priceText.setText("金额：" + info.getMoney());
			desText.setText("类型：网购");
			
			// Shop status "0" counts as unpaid and hides the pay time row; any other status is
			// shown as a finished trade.
			if (info.getStatus().equals("0")) {
				payTimeText.setVisibility(View.GONE);
				statusText.setText("状态：未付款");
			}else{
				statusText.setText("状态：交易完成");
			}
			addTimeText.setText("下单时间："+ DateUtils.formatTimestamp(info.getAddtime()));
			// The pay time text is set even when its row is hidden.
			payTimeText.setText("支付时间：" + DateUtils.formatTimestamp(info.getPaytime()));
			
		}else{
			OrderFtfDataInfo info = (OrderFtfDataInfo) order_info;
			snText.setText("订单号：" + info.getSn());
			priceText.setText("金额：" + info.getMoney());
			desText.setText("描述：" + info.getDesc());
			
			// For OrderFtfDataInfo orders only status "1" counts as paid; any other status hides
			// the pay time row.
			if (info.getStatus().equals("1")) {
				statusText.setText("状态：已付款");
			}else{
				payTimeText.setVisibility(View.GONE);
				statusText.setText("状态：未付款");
			}
			addTimeText.setText("下单时间："+ DateUtils.formatTimestamp(info.getAddtime()));
			payTimeText.setText("支付时间：" + DateUtils.formatTimestamp(info.getPaytime()));
		}
	}

}
