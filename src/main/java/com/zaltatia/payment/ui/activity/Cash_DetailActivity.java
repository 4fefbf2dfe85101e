/*
 * Shows the detail of one cash withdrawal. onCreate looks up the views before loadData reads the
 * order number passed as the "sn" extra and requests the record with request id 69. On success,
 * showDetail fills eight labelled fields. A loading panel is visible while the request runs; a
 * failure hides it and shows the no-data panel instead.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.Cash_detailInfo;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;

import unnamed.ApiUrls;
import unnamed.DateUtils;
import unnamed.RequestManager;

public class Cash_DetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleText;
	private LinearLayout loadingLayout;
	private RelativeLayout noNetworkLayout, noDataLayout;
	private TextView snText,nameText,bankText,priceText,realPriceText,payTypeText,getTypeText,payTimeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cashorder_detail);
		initViews();
		loadData();
	}

	void initViews(){
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText("提现详情");

		loadingLayout = (LinearLayout) findViewById(R.id.load_linear_data);
		noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network);
		noDataLayout = (RelativeLayout) findViewById(R.id.rela_no_data);

		snText = (TextView) findViewById(R.id.order_detail_sn);
		nameText = (TextView) findViewById(R.id.order_detail_name);
		bankText = (TextView) findViewById(R.id.order_detail_bank);
		priceText = (TextView) findViewById(R.id.order_detail_price);
		realPriceText = (TextView) findViewById(R.id.order_detail_real_price);
		payTypeText = (TextView) findViewById(R.id.order_detail_paytype);
		getTypeText = (TextView) findViewById(R.id.order_detail_gettype);
		payTimeText = (TextView) findViewById(R.id.order_detail_paytime);

		findViewById(R.id.head_img_left).setOnClickListener(this);
	}

	void loadData(){
		loadingLayout.setVisibility(View.VISIBLE);

		Order_baseInfo params = new Order_baseInfo();
		// The activity must be started with an extras bundle holding "sn", because getExtras() is
		// used directly.
		params.setSn(getIntent().getExtras().getString("sn"));

		RequestParam param = new RequestParam(ApiUrls.accountInfoUrl, params, this, 69);
		// Both callbacks hide the loading panel, so it stays up only until the request ends.
		RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {
			@Override
			public void onSuccess(Object param) {
				showDetail(param);
				loadingLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String error) {
				loadingLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	void showDetail(Object param){
		// The success result is expected to be a Cash_detailInfo; any other type would throw
		// ClassCastException here.
		Cash_detailInfo info = (Cash_detailInfo) param;

		snText.setText("订单号："+info.getSn());
		nameText.setText("收款人："+info.getName());
		bankText.setText("提现至："+info.getTo_bankno());
		priceText.setText("收款金额："+info.getMoney());
		realPriceText.setText("实得金额："+info.getReal_money());
		payTypeText.setText("结算类型："+info.getPt_name());
		getTypeText.setText("结算方式："+info.getCt_name());
		// addtime is a timestamp that DateUtils turns into display text, while the other values
		// are shown next to their labels as they come back.
		payTimeText.setText("结算时间："+DateUtils.formatTimestamp(info.getAddtime()));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.head_img_left:
				finish();
				break;
		}
	}

}
