/*
 * Shows a paged list of direct-supply shops, fetched from providerDirectListUrl with the page
 * number sent as "p". When the list is scrolled to the bottom and more pages may exist, a footer
 * is shown and hasMore is cleared. A worker thread then waits one second and signals the handler,
 * which calls loadSupplies on the main thread. Each successful page is appended to supplyList and
 * shown through ShopListAdapter; hasMore is set again only when a full page of 20 arrives. The
 * "resource" extra chooses the title and whether a stock button opening ManageGoodsActivity is
 * shown. Tapping an item opens that entry's wap page.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.entity.ShopDirectSupply;
import com.zaltatia.payment.ui.info.ShopDirectSupplyListInfo;

import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.JsonPostClient;
import unnamed.LoadingDialog;
import com.loopj.android.http.RequestParams;
import unnamed.ShopListAdapter;

public class ShopDirectSupplyListActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleText, rightText;
	private Activity activity;
	private LoadingDialog loadingDialog;
	private ListView listView;
	private ArrayList<ShopDirectSupply> supplyList = new ArrayList<ShopDirectSupply>();
	private ShopListAdapter adapter;
	private View footerView;
	private LinearLayout emptyView;

	/**
	 * From the "resource" extra, defaulting to 0. Zero shows the add title and the stock button;
	 * the value is also handed to ShopListAdapter.
	 */
	private int resourceType;

	/**
	 * Acts as a one-shot guard: it is cleared as soon as a load is triggered, so repeated onScroll
	 * calls at the bottom start only one request.
	 */
	private boolean hasMore = true;
	/**
	 * One-based page number sent as "p". It advances after every onSuccess, including responses
	 * whose code is not 10000.
	 */
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_direct_supply_activity);
		activity = this;
		initViews();
	}

	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			resourceType = bundle.getInt("resource", 0);
		}
		footerView = LayoutInflater.from(activity).inflate(
				R.layout.xlistview_footer, null);
		emptyView = (LinearLayout) findViewById(R.id.not_goods_ll);
		listView = (ListView) findViewById(R.id.direct_supply_list_lv);
		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.head_text_title);
		rightText = (TextView) findViewById(R.id.right_tv);
		if (resourceType == 0) {
			footerView = LayoutInflater.from(activity).inflate(
					R.layout.xlistview_footer, null);
			emptyView = (LinearLayout) findViewById(R.id.not_goods_ll);
			listView = (ListView) findViewById(R.id.direct_supply_list_lv);
			findViewById(R.id.head_img_left).setOnClickListener(this);
		}
		titleText = (TextView) findViewById(R.id.head_text_title);
		rightText = (TextView) findViewById(R.id.right_tv);

		if (resourceType == 0) {
			titleText.setText("添加微商直供商品");
			rightText.setVisibility(View.VISIBLE);
			rightText.setText("库存");
			rightText.setOnClickListener(this);
		} else {
			titleText.setText("微商直供");
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or beyond the data size belong to the footer view and are ignored.
				if (position >= supplyList.size()) {
					return;
				}
				ShopDirectSupply shopDirectSupply = supplyList.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("url", shopDirectSupply.getWap());
				bundle.putString("title", "企业简介");
				Intent GoodsWeiViewActivity = new Intent();
				GoodsWeiViewActivity.putExtras(bundle);
				GoodsWeiViewActivity.setClass(ShopDirectSupplyListActivity.this, GoodsWeiViewActivity.class);
				startActivity(GoodsWeiViewActivity);

			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The bottom is reached when the visible range ends at the last item. For example,
				// first 15 plus visible 5 equals total 20, so this fires; totalItemCount includes
				// the footer while it is attached.
				if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
					if (hasMore && totalItemCount > 0) {
						listView.addFooterView(footerView);
						hasMore = false;
						// The sleep runs off the main thread. The handler was created on the main
						// thread, so loadSupplies runs there and can touch the views.
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									Thread.sleep(1000);
									handler.sendEmptyMessage(0);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

							}
						}).start();

					}

				}
			}
		});

		adapter = new ShopListAdapter(this, resourceType, supplyList, listView);
		// Adding a footer before setAdapter makes ListView wrap the adapter so footers can be
		// added later on older platform versions. It is removed straight away so the first page
		// shows without it.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.removeFooterView(footerView);

		loadSupplies();

	}

	private Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			loadSupplies();
			// Returning false lets Handler also call its own handleMessage, which does nothing by
			// default.
			return false;
		}
	};

	private Handler handler = new Handler(callback);

	private void loadSupplies() {
		// The dialog is created once and reused; both callbacks dismiss it only if it is showing.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity);
		}
		JsonPostClient<ShopDirectSupplyListInfo> jsonClient = new JsonPostClient<ShopDirectSupplyListInfo>(
				activity, ShopDirectSupplyListInfo.class);
		RequestParams requestParams = new RequestParams();
		requestParams.put("p", pageIndex+"");
		jsonClient.post(ApiUrls.providerDirectListUrl, requestParams,
				new JsonPostClient.ResultCallback<ShopDirectSupplyListInfo>() {

					@Override
					public void onSuccess(ShopDirectSupplyListInfo result) {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// Removes the loading footer added in onScroll before the new rows are
						// shown.
						if (listView.getFooterViewsCount() > 0) {
							listView.removeFooterView(footerView);
						}
						// A code of 10000 is treated as success; any other code shows the server's
						// message and appends nothing.
						if (result.getResult().getCode() == 10000) {
							ArrayList<ShopDirectSupply> list = result.getData()
									.getList();
							if (list != null) {
								// Only a full page of 20 re-enables scrolling loads, so a shorter
								// or empty page ends paging for this screen.
								if (list.size() == 20) {
									hasMore = true;
								}
								supplyList.addAll(list);
								adapter.notifyDataSetChanged();
							}
							// The empty view is shown only when nothing has been loaded across all
							// pages.
							if (supplyList.size() == 0) {
								emptyView.setVisibility(View.VISIBLE);
							}
						} else {
							Toast.makeText(activity,
									result.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();
						}
						pageIndex += 1;
					}

					@Override
					public void onError(String message) {
						// onError leaves pageIndex and hasMore unchanged, so after a failed load
						// the scroll listener does not request again.
						if (loadingDialog != null) {
							if (loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
						}
						if (listView.getFooterViewsCount() > 0) {
							listView.removeFooterView(footerView);
						}
						if (supplyList.size() == 0) {
							emptyView.setVisibility(View.VISIBLE);
						}
						Toast.makeText(activity, message, Toast.LENGTH_SHORT)
								.show();
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.right_tv:
			Intent toManageGoodsActivity = new Intent(activity,
					ManageGoodsActivity.class);
			Bundle bundle = new Bundle();
			// Opens ManageGoodsActivity with "type" 5.
			bundle.putInt("type", 5);
			toManageGoodsActivity.putExtras(bundle);
			startActivity(toManageGoodsActivity);
			break;
		}

	}
}
