/*
 * Builds two SupplyOrderListFragment instances, each with a "type" value from tabTypes and page 1.
 * It hands them, the tab_content container and tabGroup to FragmentTabSwitcher. onCreate runs
 * bindTitleViews before setupTabs so the RadioGroup is already found when it is passed on.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SupplyOrderListFragment;
import unnamed.FragmentTabSwitcher;

/**
 * Inventory screen with two SupplyOrderListFragment tabs switched through tabGroup. The right title
 * text opens ManageGoodsActivity.
 */
public class SupplyFragmentActivity extends FragmentActivity
		implements View.OnClickListener {
	private RadioGroup tabGroup;

	/**
	 * Index i holds the fragment built from tabTypes[i]; setupTabs fills it.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * One fragment is created per entry, in this order.
	 */
	private String[] tabTypes = { "1", "2" };

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.fragmentactivit_supply);
		bindTitleViews();

		bindClickListeners();
		setupTabs();
	}

	public void bindTitleViews() {
		tabGroup = (RadioGroup) findViewById(R.id.tabs_rg);
		TextView text_title = (TextView) findViewById(R.id.head_text_title);
		TextView text_right = (TextView) findViewById(R.id.right_tv);

		text_right.setVisibility(View.VISIBLE);
		text_right.setText("我的商品");
		text_title.setText("我的库存");
	}

	private void setupTabs() {
		for (int i = 0; i < tabTypes.length; i++) {
			Bundle data = new Bundle();
			data.putString("type", tabTypes[i]);
			data.putInt("page", 1);
			SupplyOrderListFragment orderFragment = new SupplyOrderListFragment(); // 在Java中值传递的实际上是引用的拷贝
			orderFragment.setArguments(data);
			fragments.add(orderFragment);
		}

		// The switcher instance is not kept in a field.
		new FragmentTabSwitcher(this, fragments, R.id.tab_content, tabGroup);
	}

	private void bindClickListeners() {
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.right_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back image closes the screen, the right title opens ManageGoodsActivity, and other
		// ids are ignored.
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.right_tv:
			Intent toSupplierShopActivity6 = new Intent(this,
					ManageGoodsActivity.class);
			startActivity(toSupplierShopActivity6);
			break;

		default:
			break;
		}
	}
}
