/*
 * Lists trading fee rates read from data already stored in UserDataStore, with no network request.
 * onCreate gets the store, builds the views and then binds the rates to the list through
 * TradingRateAdapter.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.fee_rateInfo;

import java.util.ArrayList;

import unnamed.TradingRateAdapter;
import unnamed.UserDataStore;

public class TradingRateActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView backImage;

	private UserDataStore userManager;
	
	private ListView rateListView;
	private TextView titleText;
	private ArrayList<fee_rateInfo> rateList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trading);
		userManager = UserDataStore.getInstance(this);
		initViews();
		loadRates();
	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.head_img_left);
		backImage.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText(getResources().getString(R.string.trading_rate));
		
		rateListView = (ListView)findViewById(R.id.trading_listview);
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
	
	void loadRates(){
		// loadRate() returns a stored object whose getList() is cast to the rate entry list; the
		// adapter is built over it once, in onCreate.
		rateList =  (ArrayList<fee_rateInfo>) userManager.loadRate().getList();
		rateListView.setAdapter(new TradingRateAdapter(this, rateList));
	}

}
