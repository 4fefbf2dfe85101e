/*
 * Shows the direct_supply_purchase_goods layout and keeps itself as context; initViews adds no
 * behaviour beyond inflating that layout.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.os.Bundle;

import com.zaltatia.payment.ui.R;

/**
 * 直供采购商品
 */
public class DirectSupplyPurchaseGoodsActivity extends BaseActivity {
	/**
	 * 上下文
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.direct_supply_purchase_goods);
		context = this;
		initViews();
	}

	private void initViews() {

	}
}
