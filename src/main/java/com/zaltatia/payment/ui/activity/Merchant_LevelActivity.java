/*
 * Shows a paged list of child accounts for the "lfid" passed in the launching Intent, fetching
 * pages from ApiUrls.childAccountUrl through RequestManager. loadData builds a new adapter from
 * the first non-empty page, and loadMore appends later pages to the same list when the scroll
 * listener sees the end of the list. pageIndex and canLoadMore are shared by all three: pageIndex
 * is the next page to request, and canLoadMore must be false before scrolling can start another
 * request.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.RegisterInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.User_child_accountInfo;

import java.util.ArrayList;

import unnamed.MerchantLevelAdapter;
import unnamed.ApiUrls;
import unnamed.RequestManager;
import unnamed.RequestManager.ResultListener;

public class Merchant_LevelActivity extends BaseActivity {
	private TextView titleText;// 标题
	private ListView listView;
	private LinearLayout loadLayout;
	private RelativeLayout noDataLayout, noNetworkLayout;
	/**
	 * Starts at 1 and goes up by one after each page that returns at least one item, so the first
	 * loadData sends p=1 and the first loadMore sends p=2.
	 */
	private int pageIndex = 1;
	/**
	 * The list the adapter shows; loadMore appends into this same list, so it must stay the one
	 * given to MerchantLevelAdapter.
	 */
	private ArrayList<User_child_accountInfo> items;
	private MerchantLevelAdapter adapter;
	private LinearLayout footLayout;
	/**
	 * Despite the name, true blocks paging: onScroll returns at once while it is true. It is true
	 * before the first page arrives, while a next-page request runs, and after any empty or failed
	 * response; only a non-empty page sets it to false.
	 */
	private boolean canLoadMore = true;
	private ArrayList<User_child_accountInfo> moreItems; // 加载下一页的数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_level);
		initViews();
		initListeners();
		loadData();
	}

	/**
	 * 控件初始化
	 */
	void initViews() {
		titleText = (TextView) findViewById(R.id.head_text_title);
		// Needs the launching Intent to carry extras with a "title" string; getExtras() returning
		// null would throw here.
		titleText.setText(getIntent().getExtras().getString("title"));
		listView = (ListView) findViewById(R.id.merchant_item_list);
		loadLayout = (LinearLayout) findViewById(R.id.load_linear_data);
		noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network);
		noDataLayout = (RelativeLayout) findViewById(R.id.rela_no_data);
		final View foot = LayoutInflater.from(this).inflate(R.layout.load_foot,
				null);
		footLayout = (LinearLayout) foot.findViewById(R.id.load_foot);
		// The footer holds the loading indicator that loadMore shows and hides around each
		// request.
		listView.addFooterView(foot);
	}

	void initListeners() {
		// 返回
		findViewById(R.id.head_img_left).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// 项点击事件
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

		// 无信息
		noDataLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
		// 无网络
		noNetworkLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});

		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (canLoadMore) {
					return;
				} else if (firstVisibleItem + visibleItemCount >= totalItemCount
						|| visibleItemCount >= totalItemCount) {
					// Set before the request so the scroll callbacks that keep arriving while it
					// runs return early instead of sending duplicate requests.
					canLoadMore = true;
					// With no first page there is no adapter to append to, so paging stays
					// blocked.
					if (items == null || items.size() == 0) {
						canLoadMore = true;
					} else {
						loadMore();
					}
				}
			}
		});

	}

	/**
	 * 加载数据
	 */
	void loadData() {
		RegisterInfo info = new RegisterInfo();
		info.setLfid(getIntent().getExtras().getString("lfid"));
		// Sends the current pageIndex rather than 1, so a retry after later pages have loaded asks
		// for that later page.
		info.setP(pageIndex + "");
		RequestParam param = new RequestParam(ApiUrls.childAccountUrl, info,
				this, 25);
		RequestManager.getInstance().sendRequest(param,
				new ResultListener() {

					@Override
					public void onSuccess(Object result) {
						// Replaces items and builds a fresh adapter, so this path shows its page
						// from scratch; the increment and clearing canLoadMore then let loadMore
						// fetch the next page.
						items = (ArrayList<User_child_accountInfo>) result;
						if (items != null && items.size() > 0) {
							adapter = new MerchantLevelAdapter(
									Merchant_LevelActivity.this, items);
							pageIndex++;
							canLoadMore = false;
							listView.setAdapter(adapter);
							loadLayout.setVisibility(View.GONE);
							noDataLayout.setVisibility(View.GONE);
							noNetworkLayout.setVisibility(View.GONE);
						} else {
							// A null or empty result shows the no-data view, whose click listener
							// calls loadData again.
							loadLayout.setVisibility(View.GONE);
							noDataLayout.setVisibility(View.VISIBLE);
							noNetworkLayout.setVisibility(View.GONE);
							canLoadMore = true;
						}
					}

					@Override
					public void onFailure(String message) {
						loadLayout.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.VISIBLE);
						noNetworkLayout.setVisibility(View.GONE);
						canLoadMore = true;
					}
				});
	}

	/**
	 * 加载更多
	 */
	void loadMore() {
		footLayout.setVisibility(View.VISIBLE);
		RegisterInfo info = new RegisterInfo();
		info.setLfid(getIntent().getExtras().getString("lfid"));
		info.setP(pageIndex + "");
		RequestParam param = new RequestParam(ApiUrls.childAccountUrl, info,
				this, 25);
		RequestManager.getInstance().sendRequest(param,
				new ResultListener() {
					@Override
					public void onSuccess(Object result) {
						moreItems = (ArrayList<User_child_accountInfo>) result;
						if (moreItems != null && moreItems.size() > 0) {
							// Appending to the list the adapter already holds and notifying it
							// keeps the scroll position instead of resetting the list with a new
							// adapter.
							items.addAll(moreItems);
							adapter.notifyDataSetChanged();
							pageIndex++;
							canLoadMore = false;
						} else {
							loadLayout.setVisibility(View.GONE);
							noDataLayout.setVisibility(View.GONE);
							noNetworkLayout.setVisibility(View.GONE);
							canLoadMore = true;
						}
						footLayout.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(String message) {
						footLayout.setVisibility(View.GONE);
						// After a failure paging stays blocked; only a successful loadData clears
						// canLoadMore again.
						canLoadMore = true;
					}
				});
	}
}
