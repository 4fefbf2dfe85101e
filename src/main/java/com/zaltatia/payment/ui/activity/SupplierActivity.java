/*
 * Hosts a supplier screen whose horizontal menu comes from a server request, with three fixed
 * entries placed before the server's categories. Tapping an entry marks it alone as selected and
 * calls showTab, which swaps or refreshes the fragment in content_fl. Two fragments are built once
 * and reused: one for the recommend and commission lists, one for category results. currentTab and
 * currentCategory remember what is shown, so that taps on the current entry cause no reload.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.GoodsClassify;
import com.zaltatia.payment.ui.info.GoodsClassifyInfo;
import com.leon.commons.widget.HorizontalListView;

import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.GoodsClassifyAdapter;
import unnamed.JsonPostClient;
import com.loopj.android.http.RequestParams;
import unnamed.SupplierGoodsFragment;
import unnamed.SupplierSearchFragment;

public class SupplierActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private FragmentManager fragmentManager;
	private HorizontalListView categoryList;
	private GoodsClassifyAdapter classifyAdapter;
	/**
	 * Positions 0 to 2 are the fixed home, recommend and commission entries; server categories
	 * start at position 3. Stays null until the menu request succeeds.
	 */
	private ArrayList<GoodsClassify> classifies;
	private SupplierSearchFragment searchFragment;
	private SupplierGoodsFragment goodsFragment;

	private final int TAB_HOME = 0;
	private final int TAB_RECOMMEND = 1;
	private final int TAB_COMMISSION = 2;
	private final int TAB_CATEGORY = 3;
	/**
	 * Position 0 never changes currentTab. currentCategory is the list position last loaded into
	 * the search fragment.
	 */
	private int currentTab = TAB_HOME;
	private int currentCategory = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supplier_activity);
		this.context = this;
		this.fragmentManager = getSupportFragmentManager();
		initViews();
	}

	private void initViews() {
		categoryList = (HorizontalListView) findViewById(R.id.select_hlv);
		// The request is asynchronous, and the adapter is only attached once a response arrives
		// with code 10000, so the list has nothing to tap before that.
		loadClassifies();
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Flags only the tapped entry as selected, then notifyDataSetChanged redraws the
				// list.
				for (int i = 0; i < classifies.size(); i++) {
					GoodsClassify goodsClassify = classifies.get(i);
					if (i == position) {
						goodsClassify.setSelect(true);
					} else {
						goodsClassify.setSelect(false);
					}
				}
				classifyAdapter.notifyDataSetChanged();
				showTab(position);
			}
		});
		findViewById(R.id.supplier_img_left).setOnClickListener(this);
		findViewById(R.id.seach_iv).setOnClickListener(this);
		this.searchFragment = new SupplierSearchFragment();
		this.goodsFragment = new SupplierGoodsFragment();
	}

	private void showTab(int position) {
		switch (position) {
		case 0:
			break;
		case 1:
			if (currentTab == TAB_RECOMMEND) {
				return;
			}
			// Recommend and commission share goodsFragment, so moving between them only calls
			// refreshLoading; from any other tab the fragment is put into content_fl first.
			if (currentTab == TAB_COMMISSION) {
				goodsFragment.refreshLoading();
			} else {
				fragmentManager.beginTransaction()
						.replace(R.id.content_fl, goodsFragment).commit();
			}
			currentTab = TAB_RECOMMEND;
			// Recommend loads with (1, 1); commission below uses (2, 1).
			goodsFragment.loadGoods(1, 1);
			break;
		case 2:
			if (currentTab == TAB_COMMISSION) {
				return;
			}
			if (currentTab == TAB_RECOMMEND) {
				goodsFragment.refreshLoading();
			} else {
				fragmentManager.beginTransaction()
						.replace(R.id.content_fl, goodsFragment).commit();
			}
			currentTab = TAB_COMMISSION;
			goodsFragment.loadGoods(2, 1);
			break;
		default:
			// Entering category mode from another tab resets currentCategory to 0, which forces
			// the load below for any position of 3 or more. Example: from recommend, tapping
			// position 4 replaces the fragment, sets currentCategory to 0, then loads the id at
			// position 4, the second server category.
			if (currentTab != TAB_CATEGORY) {
				searchFragment.setHasMore(false);
				fragmentManager.beginTransaction()
						.replace(R.id.content_fl, searchFragment).commit();
				currentCategory = 0;
				currentTab = TAB_CATEGORY;
			}
			// Tapping the category that is already loaded skips the reload.
			if (currentCategory != position) {
				searchFragment.setHasMore(false);
				searchFragment.updateArrows();
				searchFragment.showLoading();
				searchFragment.loadGoods(classifies.get(position).getId(), 1,
						null, null);
			}
			currentCategory = position;
			break;
		}
	}

	private void loadClassifies() {
		RequestParams params = new RequestParams();
		JsonPostClient<GoodsClassifyInfo> client = new JsonPostClient<GoodsClassifyInfo>(
				context, GoodsClassifyInfo.class);
		client.post(ApiUrls.goodsCategoryMenuUrl, params,
				new JsonPostClient.ResultCallback<GoodsClassifyInfo>() {

					@Override
					public void onSuccess(GoodsClassifyInfo result) {
						// Only code 10000 builds the menu; any other code shows the server's
						// message and leaves the list empty.
						if (result.getResult().getCode() == 10000) {
							classifies = result.getData();
							// A null data list becomes empty, so the three fixed entries still
							// show.
							if (classifies == null) {
								classifies = new ArrayList<GoodsClassify>();
							}
							GoodsClassify goodsClassify = new GoodsClassify();
							goodsClassify.setName("主页");
							goodsClassify.setId("-1");
							goodsClassify.setSelect(true);

							GoodsClassify temp = new GoodsClassify();
							temp.setName("推荐");
							temp.setId("-2");

							GoodsClassify temp1 = new GoodsClassify();
							temp1.setName("佣金");
							temp1.setId("-3");

							// Inserting each at index 0 in reverse order yields home (-1),
							// recommend (-2), commission (-3), then the server entries; home
							// starts selected.
							classifies.add(0, temp1);
							classifies.add(0, temp);
							classifies.add(0, goodsClassify);

							classifyAdapter = new GoodsClassifyAdapter(
									SupplierActivity.this.context, classifies);
							categoryList.setAdapter(classifyAdapter);
						} else {
							Toast.makeText(context,
									result.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(String message) {
						// On error only a toast appears; classifies stays null and the list stays
						// empty.
						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The left image closes the screen; the search icon opens SupplierSearchActivity.
		switch (v.getId()) {
		case R.id.supplier_img_left:
			finish();
			break;
		case R.id.seach_iv:
			Intent toSupplierSearchActivity = new Intent(this,
					SupplierSearchActivity.class);
			startActivity(toSupplierSearchActivity);
			break;
		default:
			break;
		}
	}
}
