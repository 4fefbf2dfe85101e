/*
 * Shows the order menu: back finishes the screen, and the o2o, shop and supply entries each start
 * their own list activity through startIntent. The supply entry appears only for users whose
 * stored level id is above 1.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

import unnamed.UserDataStore;

public class Order_Select_Activity extends BaseActivity implements View.OnClickListener {

	
	private TextView titleText;

	private RelativeLayout supplyLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_select);
		
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText("我的订单");
		findViewById(R.id.head_img_left).setOnClickListener(this);			
		findViewById(R.id.order_select_o2o).setOnClickListener(this);
		findViewById(R.id.order_select_shop).setOnClickListener(this);
		supplyLayout = (RelativeLayout) findViewById(R.id.order_select_supply);
		// The level id is a string in the stored user profile. "2" or higher shows the supply
		// entry, "1" or lower hides it, and a non-numeric id throws NumberFormatException.
		String leve_id = UserDataStore.getInstance(this).loadUserInfo().getProfile().getLevel().getId();
		if(Integer.parseInt(leve_id)>1){
			supplyLayout.setVisibility(View.VISIBLE);
		}else{
			supplyLayout.setVisibility(View.GONE);
		}
		// The listener is set either way, since a GONE view receives no taps.
		supplyLayout.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			this.finish();
			break;
		case R.id.order_select_o2o:
			startIntent(Order_Select_Activity.this, OrderO2OFragmengActivity.class);
			break;
		case R.id.order_select_shop:
			startIntent(Order_Select_Activity.this, OrderFragmengActivity.class);
			break;
		case R.id.order_select_supply:
			startIntent(Order_Select_Activity.this, SupplyFragmentActivity.class);
			break;
		default:
			break;
		}
	}
}
