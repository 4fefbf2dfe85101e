/*
 * Shows one supplier's shop: a header with the shop's name, address, logo and sort tabs above a
 * paged list of its goods, plus buttons to favorite the shop, call it and open goods management.
 * Shop details load once from initViews. Goods pages come from loadGoods, reached either from the
 * scroll listener (after a 2-second background wait, then through the handler back on the main
 * thread) or from a sort tab tap that restarts at page 1. currentPage, orderType and orderSort
 * carry paging and sort state between calls, hasMoreGoods gates further scroll loads, and loadSeq
 * lets only the newest request's reply touch the list.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.Provider;
import com.zaltatia.payment.ui.info.ProviderGoodsInfo;
import com.zaltatia.payment.ui.info.ProviderInfo;
import com.zaltatia.payment.ui.info.RcodeInfo;
import com.leon.commons.widget.RoundImageView;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.ApiUrls;
import unnamed.GoodsManageAdapter;
import unnamed.ImageViewLoader;
import unnamed.JsonPostClient;
import unnamed.JsonPostClient.ResultCallback;
import unnamed.LoadingDialog;
import com.loopj.android.http.RequestParams;

/**
 * 供货商店铺首页
 */

public class SupplierShopActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private TextView titleText, rightText;
	private ImageView phoneButton;
	private LinearLayout emptyGoodsView;

	private GoodsManageAdapter goodsAdapter;
	private LoadingDialog loadingDialog;
	private ListView goodsListView;
	private RoundImageView shopLogoView;
	private TextView shopNameText, shopAddressText;
	private TextView goodsCountText;
	private TextView newSortArrow, priceSortArrow, salesSortArrow,
			commissionSortArrow;
	private TextView priceText, salesText, commissionText;

	private View headerView, footerView;
	private RelativeLayout newTab;

	/**
	 * Rows shown by the list, in server order; row i sits at list position i + 1 because the
	 * header takes position 0.
	 */
	private ArrayList<GoodListInfo> goodsList = new ArrayList<GoodListInfo>();

	/**
	 * Supplier id from the launching intent, sent with every request this screen makes.
	 */
	private String upid;
	/**
	 * Null until the shop-info request succeeds with data, so the phone button does nothing before
	 * then.
	 */
	private Provider provider;

	/**
	 * Gate for scroll-triggered loads: cleared as soon as one starts, set again only when a page
	 * comes back with exactly 20 rows.
	 */
	private boolean hasMoreGoods = true;

	private final int TAB_NEW = 0;
	private final int TAB_PRICE = 1;
	private final int TAB_SALES = 2;
	private final int TAB_COMMISSION = 3;
	private final int ORDER_DESC = 4;
	private final int ORDER_ASC = 5;
	/**
	 * Page the next scroll-triggered load asks for; loadGoods sets it to the requested page and
	 * adds one on success, so once page 1 arrives it holds 2.
	 */
	private int currentPage = 1;
	/**
	 * Bumped by every loadGoods call; a reply whose captured number no longer matches is dropped,
	 * so a late page from an older sort can't overwrite a newer one.
	 */
	private int loadSeq = 0;
	private int sortTab = TAB_NEW;
	/**
	 * sortOrder only matters for the price, sales and commission tabs; the 'new' tab sends no
	 * order.
	 */
	private int sortOrder = ORDER_ASC;

	/**
	 * Last order parameters given to loadGoods, reused by the handler so later pages keep the
	 * current sort; null means the parameter is left out of the request.
	 */
	private String orderType, orderSort;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supplier_shop_activity);
		context = this;

		initViews();

	}

	private void initViews() {
		// If the extra is absent, upid becomes an empty string and is still sent as is.
		upid = getIntent().getExtras().getString("upid", "");

		// Footer shown while a further page is being fetched; successful replies detach it again.
		footerView = LayoutInflater.from(context).inflate(
				R.layout.xlistview_footer, null);

		findViewById(R.id.head_img_left).setOnClickListener(this);

		loadingDialog = new LoadingDialog(context);

		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText("店铺详情");

		rightText = (TextView) findViewById(R.id.right_tv);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("收藏");
		rightText.setOnClickListener(this);

		emptyGoodsView = (LinearLayout) findViewById(R.id.not_goods_ll);

		goodsListView = (ListView) findViewById(R.id.supplier_shop_goods_lv);

		goodsListView
				.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						// True when the last item is on screen. No other path loads the first
						// goods page, so the initial load also starts here when the list, holding
						// only the header, ends within the screen.
						if (firstVisibleItem + visibleItemCount == totalItemCount) {
							// 处理上拉刷新
							if (hasMoreGoods) {
								// Cleared before the wait so the many onScroll calls that follow
								// start only one load.
								hasMoreGoods = false;
								goodsListView.addFooterView(footerView);
								new Thread(new Runnable() {

									@Override
									public void run() {

										try {
											// The wait runs off the main thread; the handler then
											// calls loadGoods on the main thread with the stored
											// page and sort.
											Thread.sleep(2000);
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

		goodsListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Position 0 is the header, so it opens nothing, and row p maps to
						// goodsList index p - 1.
						if (position > 0) {
							Intent toGoodsDetailActivity = new Intent(context,
									GoodsDetailActivity.class);

							Bundle bundle = new Bundle();
							bundle.putString("gid", goodsList
									.get(position - 1).getId());
							bundle.putString("n_status", goodsList.get(
									position - 1).getN_status());
							bundle.putString("upid", goodsList.get(
									position - 1).getUpid());
							toGoodsDetailActivity.putExtras(bundle);
							startActivity(toGoodsDetailActivity);
						}
					}
				});

		// Header with shop details and the four sort tabs; it scrolls with the goods and shifts
		// every item position by one.
		headerView = LayoutInflater.from(this).inflate(R.layout.shop_head, null);

		shopLogoView = (RoundImageView) headerView
				.findViewById(R.id.shop_photo_riv);
		shopNameText = (TextView) headerView.findViewById(R.id.shop_name_tv);
		shopAddressText = (TextView) headerView
				.findViewById(R.id.shop_address_tv);
		goodsCountText = (TextView) headerView
				.findViewById(R.id.good_number_tv);

		phoneButton = (ImageView) headerView.findViewById(R.id.phone_iv);
		phoneButton.setOnClickListener(this);

		headerView.findViewById(R.id.new_rl).setOnClickListener(this);
		newSortArrow = (TextView) headerView.findViewById(R.id.update_down_tv);
		newTab = (RelativeLayout) headerView.findViewById(R.id.new_rl);
		newTab.setOnClickListener(this);

		headerView.findViewById(R.id.price_rl).setOnClickListener(this);
		priceSortArrow = (TextView) headerView.findViewById(R.id.price_down_tv);
		priceText = (TextView) headerView.findViewById(R.id.price_tv);

		headerView.findViewById(R.id.sales_volume_rl).setOnClickListener(this);
		salesSortArrow = (TextView) headerView
				.findViewById(R.id.sales_volume_down_tv);
		salesText = (TextView) headerView.findViewById(R.id.sales_volume_tv);

		headerView.findViewById(R.id.commision_rl).setOnClickListener(this);
		commissionSortArrow = (TextView) headerView
				.findViewById(R.id.commision_down_tv);
		commissionText = (TextView) headerView.findViewById(R.id.commision_tv);

		goodsListView.addHeaderView(headerView);

		findViewById(R.id.supplier_shop_linear_foller)
				.setOnClickListener(this);

		// Only the shop details are requested here; goods come from the scroll listener or a sort
		// tab.
		loadShopInfo(upid);

	}

	private void loadShopInfo(String upid) {

		RequestParams params = new RequestParams();
		params.put("upid", upid);

		JsonPostClient<ProviderInfo> request = new JsonPostClient<ProviderInfo>(
				context, ProviderInfo.class);
		request.post(ApiUrls.shopInfoProviderUrl, params,
				new ResultCallback<ProviderInfo>() {

					@Override
					public void onSuccess(ProviderInfo result) {

						// 10000 is the success code both list and shop replies are checked
						// against; any other code shows the server's message instead.
						if (result.getResult().getCode() == 10000) {

							provider = result.getData();
							if (provider != null) {

								shopNameText.setText(provider.getShop_name());
								shopAddressText.setText(provider
										.getComp_add());

								titleText.setText(provider.getShop_name());
								// The server's logo path is appended to AppConfig.baseUrl and
								// loaded into the 50 by 50 view.
								ImageViewLoader.getInstance().load(
										AppConfig.baseUrl
												+ provider.getShop_logo(), 50,
										50, shopLogoView, 2);
							}
						} else {

							Toast.makeText(context,
									result.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onError(String message) {

						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	private void loadGoods(String upid, int page, String order_type,
			String order_sort) {
		RequestParams params = new RequestParams();
		// Set before the request so the reply can tell a first page, which rebuilds the list, from
		// a later one, which appends.
		currentPage = page;
		final int seq = ++loadSeq;

		orderSort = order_sort;
		orderType = order_type;
		params.put("upid", upid);
		params.put("p", "" + page);
		// Null parameters are left out entirely, as the 'new' tab requires.
		if (order_sort != null) {
			params.put("order_sort", order_sort);
		}
		if (order_type != null) {
			params.put("order_type", order_type);
		}

		JsonPostClient<ProviderGoodsInfo> request = new JsonPostClient<ProviderGoodsInfo>(
				this, ProviderGoodsInfo.class);
		request.post(ApiUrls.goodsProviderUrl, params,
				new ResultCallback<ProviderGoodsInfo>() {

					@Override
					public void onSuccess(ProviderGoodsInfo result) {
						// Replies from an older call are ignored entirely, dialog and footer
						// included; e.g. tapping price then sales quickly makes loadSeq 2, so the
						// price reply carrying seq 1 is dropped.
						if (seq != loadSeq)
							return;
						if (loadingDialog.isShowing())
							loadingDialog.dismiss();
						if (result.getResult().getCode() == 10000) {
							goodsCountText.setText("商品："
									+ result.getData().getCount());

							ArrayList<GoodListInfo> list = result.getData()
									.getList();
							// A first page replaces all rows and gets a new adapter; later pages
							// are appended without making a new one.
							if (currentPage == 1) {
								goodsList.clear();

								if (list != null) {
									goodsList.addAll(list);
									goodsAdapter = new GoodsManageAdapter(
											context, goodsList);
									// The footer is attached while setAdapter runs and removed
									// right after, following the older ListView rule that footers
									// be added before setAdapter, so the scroll listener's later
									// addFooterView calls are accepted.
									if (goodsListView.getFooterViewsCount() > 0)
										goodsListView.removeFooterView(footerView);
									goodsListView.addFooterView(footerView);
									goodsListView.setAdapter(goodsAdapter);

									goodsListView.removeFooterView(footerView);
								}

							} else {
								if (list != null) {
									goodsList.addAll(list);
									// After appending, the only adapter call is clearSelection.
									goodsAdapter.clearSelection();
								}
							}

							if (list != null) {

								// A full page is taken to be 20 rows: exactly 20 reopens scroll
								// loading, fewer (say 13) leaves hasMoreGoods false so scrolling
								// stops asking.
								if (list.size() == 20) {
									hasMoreGoods = true;
								}
							}
							if (goodsListView.getFooterViewsCount() > 0)
								goodsListView.removeFooterView(footerView);

							// The empty view follows all rows held, not just this page.
							if (goodsList.size() == 0) {
								emptyGoodsView.setVisibility(View.VISIBLE);
							} else {
								emptyGoodsView.setVisibility(View.GONE);
							}

							// Only a successful reply advances the page; e.g. page 2 arriving
							// leaves currentPage at 3 for the next scroll load.
							currentPage++;

						} else {
							Toast.makeText(context,
									result.getResult().getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(String message) {
						// hasMoreGoods is left as it is here, so scroll loading resumes only after
						// a later successful full page.
						if (seq != loadSeq)
							return;

						if (loadingDialog.isShowing())
							loadingDialog.dismiss();

						if (goodsList.size() == 0) {
							emptyGoodsView.setVisibility(View.VISIBLE);
						}
						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Adds the shop to the user's favorites and shows whatever message the server returns, without
	 * checking its code.
	 */
	private void favoriteShop() {

		if (!loadingDialog.isShowing())
			loadingDialog.show();
		RequestParams params = new RequestParams();
		params.put("upid", upid);

		JsonPostClient<RcodeInfo> request = new JsonPostClient<RcodeInfo>(context,
				RcodeInfo.class);
		request.post(ApiUrls.favAddProviderUrl, params,
				new ResultCallback<RcodeInfo>() {

					@Override
					public void onSuccess(RcodeInfo result) {
						if (loadingDialog.isShowing())
							loadingDialog.dismiss();
						Toast.makeText(context, result.getResult().getMsg(),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(String message) {
						if (loadingDialog.isShowing())
							loadingDialog.dismiss();
						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Runs on the main thread: the handler below is created while the activity is constructed,
	 * binding it to that thread's looper. Returning false lets Handler go on to its own
	 * handleMessage, which does nothing here.
	 */
	private Handler.Callback handlerCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// go on load something
			loadGoods(upid, currentPage, orderType, orderSort);
			return false;
		}
	};

	private Handler handler = new Handler(handlerCallback);

	@Override
	public void onClick(View v) {
		// The three arrows are rebuilt on each click: plain for inactive tabs, up for ascending,
		// down for descending.
		Drawable arrowDrawable = getResources().getDrawable(
				R.drawable.icon_arrow);
		// 必须设置图片大小，否则不显示
		arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(),
				arrowDrawable.getIntrinsicHeight());

		Drawable downArrowDrawable = getResources().getDrawable(
				R.drawable.icon_arrow_down);
		downArrowDrawable.setBounds(0, 0,
				downArrowDrawable.getIntrinsicWidth(),
				downArrowDrawable.getIntrinsicHeight());

		Drawable upArrowDrawable = getResources().getDrawable(
				R.drawable.icon_arrow_up);
		upArrowDrawable.setBounds(0, 0, upArrowDrawable.getIntrinsicWidth(),
				upArrowDrawable.getIntrinsicHeight());
		switch (v.getId()) {

		case R.id.supplier_shop_linear_foller:
			Intent toManageGoodsActivity = new Intent(context, ManageGoodsActivity.class);
			startActivity(toManageGoodsActivity);
			break;
		case R.id.head_img_left:
			finish();
			break;

		case R.id.right_tv:
			favoriteShop();
			break;
		// ACTION_CALL places the call directly, which Android allows only with the CALL_PHONE
		// permission; nothing happens until shop info has loaded.
		case R.id.phone_iv:
			if (provider != null) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ provider.getComp_tel()));
				startActivity(intent);
			}
			break;
		case R.id.new_rl:
			// Tapping the active 'new' tab does nothing; switching to it reloads page 1 with null
			// order parameters, which loadGoods stores so later pages are also requested without
			// them.
			if (sortTab != TAB_NEW) {
				sortTab = TAB_NEW;
				newSortArrow.setVisibility(View.VISIBLE);
				priceSortArrow.setVisibility(View.GONE);
				priceText.setCompoundDrawables(null, null, arrowDrawable, null);
				salesSortArrow.setVisibility(View.GONE);
				salesText.setCompoundDrawables(null, null, arrowDrawable, null);
				commissionSortArrow.setVisibility(View.GONE);
				commissionText.setCompoundDrawables(null, null, arrowDrawable,
						null);
				loadGoods(upid, 1, null, null);
			}
			break;
		case R.id.price_rl:
			// First tap on a sort tab starts ascending; each further tap on the same tab flips the
			// order and reloads page 1, e.g. price, price, price gives asc, desc, asc.
			if (sortTab != TAB_PRICE) {
				sortTab = TAB_PRICE;
				// Reset on every tab switch, so a tab left descending starts ascending when chosen
				// again.
				sortOrder = ORDER_ASC;
				priceSortArrow.setVisibility(View.VISIBLE);
				salesSortArrow.setVisibility(View.GONE);
				commissionSortArrow.setVisibility(View.GONE);
				newSortArrow.setVisibility(View.GONE);
				priceText.setCompoundDrawables(null, null, upArrowDrawable,
						null);
				salesText.setCompoundDrawables(null, null, arrowDrawable, null);
				commissionText.setCompoundDrawables(null, null, arrowDrawable,
						null);
				orderType = "price";
				orderSort = "asc";
				loadGoods(upid, 1, orderType, orderSort);

			} else {
				// sortOrder mirrors the arrow shown on the active tab, keeping the toggle and the
				// icon in step.
				if (sortOrder == ORDER_ASC) {
					sortOrder = ORDER_DESC;
					priceText.setCompoundDrawables(null, null,
							downArrowDrawable, null);

					orderSort = "desc ";
					loadGoods(upid, 1, orderType, orderSort);
				} else {
					sortOrder = ORDER_ASC;
					priceText
							.setCompoundDrawables(null, null, upArrowDrawable,
									null);

					orderSort = "asc";
					loadGoods(upid, 1, orderType, orderSort);
				}
			}
			break;
		case R.id.sales_volume_rl:
			// Same pattern as price, ordering by sale_count.
			if (sortTab != TAB_SALES) {
				sortTab = TAB_SALES;
				sortOrder = ORDER_ASC;
				newSortArrow.setVisibility(View.GONE);
				priceSortArrow.setVisibility(View.GONE);
				salesSortArrow.setVisibility(View.VISIBLE);
				commissionSortArrow.setVisibility(View.GONE);

				priceText.setCompoundDrawables(null, null, arrowDrawable, null);
				salesText.setCompoundDrawables(null, null, upArrowDrawable,
						null);
				commissionText.setCompoundDrawables(null, null, arrowDrawable,
						null);
				orderType = "sale_count";
				orderSort = "asc";
				loadGoods(upid, 1, orderType, orderSort);

			} else {
				if (sortOrder == ORDER_ASC) {
					sortOrder = ORDER_DESC;
					salesText.setCompoundDrawables(null, null,
							downArrowDrawable, null);

					orderSort = "desc ";
					loadGoods(upid, 1, orderType, orderSort);
				} else {
					sortOrder = ORDER_ASC;
					salesText
							.setCompoundDrawables(null, null, upArrowDrawable,
									null);
					orderSort = "asc";
					loadGoods(upid, 1, orderType, orderSort);
				}
			}
			break;
		case R.id.commision_rl:
			// Same pattern as price, ordering by commission_rate; the other tabs fall back to the
			// plain arrow.
			if (sortTab != TAB_COMMISSION) {
				sortTab = TAB_COMMISSION;
				sortOrder = ORDER_ASC;
				newSortArrow.setVisibility(View.GONE);
				priceSortArrow.setVisibility(View.GONE);
				salesSortArrow.setVisibility(View.GONE);
				commissionSortArrow.setVisibility(View.VISIBLE);

				priceText.setCompoundDrawables(null, null, arrowDrawable, null);
				salesText.setCompoundDrawables(null, null, arrowDrawable, null);
				commissionText.setCompoundDrawables(null, null, upArrowDrawable,
						null);
				orderType = "commission_rate";
				orderSort = "asc";
				loadGoods(upid, 1, orderType, orderSort);

			} else {
				if (sortOrder == ORDER_ASC) {
					sortOrder = ORDER_DESC;
					commissionText.setCompoundDrawables(null, null,
							downArrowDrawable, null);

					orderSort = "desc ";
					loadGoods(upid, 1, orderType, orderSort);
				} else {
					sortOrder = ORDER_ASC;
					commissionText.setCompoundDrawables(null, null,
							upArrowDrawable, null);
					orderSort = "asc";
					loadGoods(upid, 1, orderType, orderSort);
				}
			}
			break;

		default:
			break;
		}
	}
}
