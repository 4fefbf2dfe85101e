/*
 * Shows a supplier's storefront: a header with banner, logo, name, description, phone button and
 * up to four tabs, above a paged grid of goods, plus a bottom purchase dialog. Intent extras pick
 * one of two endpoints through resource. The chosen loader posts the current page and upId, fills
 * the header, and appends results to goodsList, which it shares with the grid adapter. Reaching
 * the end of the grid while hasMore is set sends a delayed handler message, and the handler reruns
 * the same loader for the next page. showPurchaseDialog must run before a custom quantity result
 * arrives, because onActivityResult writes to the dialog's views.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.entity.ProviderGoodsData;
import com.zaltatia.payment.ui.entity.ShopDirectSupplyTab;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.ProviderGoodsInfo;
import com.zaltatia.payment.ui.info.RcodeInfo;
import com.leon.commons.widget.GridViewWithHeaderAndFooter;

import java.text.DecimalFormat;
import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.AppConfig;
import unnamed.ScreenUtil;
import unnamed.DirectSupplyGoodListAdapter;
import unnamed.ImageDisplayHelper;
import unnamed.ImageViewLoader;
import unnamed.JsonPostClient;
import unnamed.LoadingDialog;
import com.loopj.android.http.RequestParams;
import unnamed.StringChecker;
import unnamed.UserDataStore;

/**
 * Click handling for the fixed views is routed through the single onClick(View) below, dispatched
 * by view id.
 */
public class ShopDirectSupplyActivity extends BaseActivity implements OnClickListener {

	private Context context;

	private DirectSupplyGoodListAdapter adapter;

	private View headerView;

	private View footerView;

	private LoadingDialog loadingDialog;

	private TextView rightTv;

	/**
	 * Phone number from the last successful load; null until then, and the call action does
	 * nothing while it stays null.
	 */
	private String tel;

	private TextView titleTv;

	private TextView shopNameTv;

	private GridViewWithHeaderAndFooter listGrid;

	/**
	 * Number of the next page to request; starts at 1 and rises by one after each load whose
	 * success callback runs.
	 */
	private int page = 1;

	/**
	 * Backing list handed to the adapter at construction; the loaders only append to it and then
	 * call notifyDataSetChanged, so its order matches the grid items after the header.
	 */
	private ArrayList<GoodListInfo> goodsList = new ArrayList<GoodListInfo>();

	private LinearLayout tab1Layout;
	private LinearLayout tab2Layout;
	private LinearLayout tab3Layout;
	private LinearLayout tab4Layout;

	private TextView tab1Tv;
	private TextView tab2Tv;
	private TextView tab3Tv;
	private TextView tab4Tv;

	private ImageView tab1Image;
	private ImageView tab2Image;
	private ImageView tab3Image;
	private ImageView tab4Image;

	private ImageView backgroundIv;
	private ImageView shopIcon;

	/**
	 * Replaced wholesale by each successful load with the server's tab list, which may be null.
	 */
	private ArrayList<ShopDirectSupplyTab> shopTabs = new ArrayList<ShopDirectSupplyTab>();

	private ImageView phoneIcon;

	private TextView shopDescTv;

	private LinearLayout notGoodsLayout;

	/**
	 * Set only when a page returns exactly 20 goods, and cleared when the scroll listener starts
	 * the next load, so one end-of-list reach schedules at most one request.
	 */
	private boolean hasMore = false;

	private String upId;

	private ImageView collectIcon;

	private String wapUrl;

	private LinearLayout floatingLayout;

	/**
	 * Selects the endpoint: 3 (also the default when the extra is missing) uses the provider goods
	 * URL, any other value uses the direct-supply URL.
	 */
	private int resource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.goods_direct_supply_activity);
		this.context = this;
		instance = (Activity) this;
		initViews();
	}

	private void initViews() {

		// Extras are read before any view setup because resource is needed for the adapter and the
		// first load; without extras, resource stays 0 and upId and wapUrl stay null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			resource = bundle.getInt("resource", 3);
			upId = bundle.getString("upid", "");
			wapUrl = bundle.getString("wap", "");
		}

		findViewById(R.id.head_img_left).setOnClickListener(this);// 返回
		titleTv = (TextView) findViewById(R.id.head_text_title);
		rightTv = (TextView) findViewById(R.id.right_tv);
		rightTv.setText("企业简介");
		rightTv.setOnClickListener(this);

		// Header and footer are inflated without a parent, so they are attached only through the
		// grid's addHeaderView/addFooterView calls.
		headerView = LayoutInflater.from(context).inflate(R.layout.shop_direct_supply_header, null);
		footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);

		notGoodsLayout = (LinearLayout) findViewById(R.id.not_goods_ll);
		floatingLayout = (LinearLayout) findViewById(R.id.floating_ll);
		floatingLayout.setOnClickListener(this);

		backgroundIv = (ImageView) headerView.findViewById(R.id.background_iv);
		shopIcon = (ImageView) headerView.findViewById(R.id.imgv_shop_icon);
		LayoutParams params = shopIcon.getLayoutParams();
		// The logo is a square 20% of the screen width, so a 1080-pixel-wide screen gives a 216 by
		// 216 icon; the loader requests the same size.
		params.width = (int) (ScreenUtil.getScreenWidth(this) * 0.2);
		params.height = (int) (ScreenUtil.getScreenWidth(this) * 0.2);
		shopIcon.setLayoutParams(params);

		shopNameTv = (TextView) headerView.findViewById(R.id.shop_name_tv);
		phoneIcon = (ImageView) headerView.findViewById(R.id.phone_icon_iv);
		phoneIcon.setOnClickListener(this);
		collectIcon = (ImageView) headerView.findViewById(R.id.imgv_collect);
		collectIcon.setOnClickListener(this);
		shopDescTv = (TextView) headerView.findViewById(R.id.tv_shop_desc);

		tab1Layout = (LinearLayout) headerView.findViewById(R.id.ll_tab1);
		tab1Image = (ImageView) headerView.findViewById(R.id.img_shop_direct_supply_tab1);
		tab1Tv = (TextView) headerView.findViewById(R.id.tv_shop_direct_supply_tab1);

		tab2Layout = (LinearLayout) headerView.findViewById(R.id.ll_tab2);
		tab2Image = (ImageView) headerView.findViewById(R.id.img_shop_direct_supply_tab2);
		tab2Tv = (TextView) headerView.findViewById(R.id.tv_shop_direct_supply_tab2);

		tab3Layout = (LinearLayout) headerView.findViewById(R.id.ll_tab3);
		tab3Image = (ImageView) headerView.findViewById(R.id.img_shop_direct_supply_tab3);
		tab3Tv = (TextView) headerView.findViewById(R.id.tv_shop_direct_supply_tab3);

		tab4Layout = (LinearLayout) headerView.findViewById(R.id.ll_tab4);
		tab4Image = (ImageView) headerView.findViewById(R.id.img_shop_direct_supply_tab4);
		tab4Tv = (TextView) headerView.findViewById(R.id.tv_shop_direct_supply_tab4);

		listGrid = (GridViewWithHeaderAndFooter) findViewById(R.id.direct_supply_list_gv);
		listGrid.addHeaderView(headerView);

		adapter = new DirectSupplyGoodListAdapter(resource, this, goodsList);
		
		// The footer is attached before setAdapter and removed right after, leaving the grid with
		// no footer until a paging load adds it back as a loading row.
		listGrid.addFooterView(footerView);
		listGrid.setAdapter(adapter);
		listGrid.removeFooterView(footerView);

		listGrid.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last item is visible; totalItemCount > 0 keeps an empty grid from
				// triggering a load, and hasMore must be true from the previous page.
				if (firstVisibleItem + visibleItemCount == totalItemCount && hasMore && totalItemCount > 0) {
					// Cleared at once so repeated onScroll calls during the one-second wait do not
					// start more threads; the footer added next is removed again in either loader
					// callback.
					hasMore = false;
					listGrid.addFooterView(footerView);
					// Waits one second off the main thread, then posts message 0. The handler
					// callback runs the matching goods load on the thread that created the handler.
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								Thread.sleep(1000);
								handler.sendEmptyMessage(state);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}
		});

		listGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header and is ignored. Subtracting two maps the click to
				// goodsList, so position 2 opens the first item.
				if (position > 0) {
					Intent sss = new Intent(context, ShopDirectSupplyGoodswebviewActivity.class);
					Bundle bundle = new Bundle();
					Log.e("data.size()", goodsList.size() + "+" + position);
					bundle.putSerializable("goodobject", goodsList.get((position - 2)));
					bundle.putString("url", goodsList.get(position - 2).getWap_new());
					bundle.putString("title", "商品详情");
					bundle.putInt("resource", resource);
					bundle.putBoolean("comefromshop", true);
					sss.putExtras(bundle);
					startActivity(sss);
				}

			}
		});

		// The first page is requested here; only the non-provider path shows the right-hand text
		// button, which opens wapUrl.
		if (resource == 3) {
			loadProviderGoods();
		} else {
			loadShopGoods();
			rightTv.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches the custom-quantity launch in showPurchaseDialog; any other code
		// or a cancelled result changes nothing.
		if (resultCode == Activity.RESULT_OK && requestCode == 0) {
			Bundle extras = data.getExtras();

			// The returned quantity defaults to 50 when the extra is absent, and it becomes the
			// value later passed to the agent purchase screen.
			purchaseNumber = extras.getInt("number", 50);

			number500Tv.setBackgroundResource(R.drawable.wszg_icon_sl_off);
			number700Tv.setBackgroundResource(R.drawable.wszg_icon_sl_off);
			number1000Tv.setBackgroundResource(R.drawable.wszg_icon_sl_off);
			userDefinedTv.setBackgroundResource(R.drawable.wszg_icon_sl_on);

			number500Tv.setTextColor(getResources().getColor(R.color.no_purchase_color));
			number700Tv.setTextColor(getResources().getColor(R.color.no_purchase_color));
			number1000Tv.setTextColor(getResources().getColor(R.color.no_purchase_color));
			userDefinedTv.setTextColor(getResources().getColor(R.color.purchase_color));

			// The total uses the displayed, already rounded sale price: a sale price of 1.234
			// shows as 1.23, so 100 units give 123.
			Float purchase_price = Float.parseFloat(purchasePriceTv.getText().toString());
			userDefinedTv.setText("" + purchaseNumber);

			DecimalFormat df = new DecimalFormat("#.##");
			totalTv.setText("" + df.format(purchaseNumber * purchase_price));
		}
	}

	private void loadProviderGoods() {

		// The dialog is created lazily here and shared with collectShop, which can only be reached
		// after initViews has run one of the loaders.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
		}

		// Both loaders send the same two fields: p is the page number as a string and upid is the
		// supplier id from the intent.
		RequestParams params = new RequestParams();
		params.put("p", page + "");
		params.put("upid", upId);

		JsonPostClient<ProviderGoodsInfo> client = new JsonPostClient<ProviderGoodsInfo>(context,
				ProviderGoodsInfo.class);
		client.post(ApiUrls.goodsProviderUrl, params, new JsonPostClient.ResultCallback<ProviderGoodsInfo>() {

			@Override
			public void onSuccess(ProviderGoodsInfo result) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				// Any footer present at this point is the loading row added by the scroll
				// listener, so it is removed before the new items are shown.
				if (listGrid.getFooterViewCount() > 0) {
					listGrid.removeFooterView(footerView);
				}

				// Unlike loadShopGoods, this path does not check the result code before reading
				// the data.
				ProviderGoodsData goodsdata = result.getData();
				if (goodsdata != null) {
					wapUrl = goodsdata.getWap();
					titleTv.setText(goodsdata.getName());
					shopNameTv.setText(goodsdata.getName());

					tel = goodsdata.getTel();
					ImageViewLoader.getInstance().load(AppConfig.baseUrl + goodsdata.getShop_big_logo(),
							ScreenUtil.getScreenWidth(context), 120, backgroundIv, 2);
					ImageViewLoader.getInstance().load(AppConfig.baseUrl + goodsdata.getShop_logo(),
							(int) (ScreenUtil.getScreenWidth(context) * 0.2),
							(int) (ScreenUtil.getScreenWidth(context) * 0.2), shopIcon, 2);

					ArrayList<GoodListInfo> list = goodsdata.getList();

					shopTabs = goodsdata.getShop_tab();

					// The HTML phrase is flattened to plain text here, whereas loadShopGoods keeps
					// the styled Spanned.
					if (goodsdata.getShop_phrase() != null) {
						Spanned sp = Html.fromHtml(goodsdata.getShop_phrase());
						shopDescTv.setText(sp.toString());
					}

					if (shopTabs != null && shopTabs.size() > 0) {
						showShopTabs();
					}

					// A page of exactly 20 is taken as a sign that more pages exist; 19 or 21
					// leaves hasMore false and stops paging.
					if (list != null) {
						if (list.size() == 20) {
							hasMore = true;
						}
						goodsList.addAll(list);
						adapter.notifyDataSetChanged();
					}

					// The empty view appears only when nothing has been loaded across all pages,
					// not when a later page is empty.
					if (goodsList.size() == 0) {
						notGoodsLayout.setVisibility(View.VISIBLE);
					}
				}

				// Incremented even when data is null, so the next request asks for the following
				// page.
				page++;
			}

			@Override
			public void onError(String message) {
				if (loadingDialog != null) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}

				// Failures do not advance page or set hasMore, so paging stops after a failed
				// request until the screen is reopened.
				if (listGrid.getFooterViewCount() > 0) {
					listGrid.removeFooterView(footerView);
				}

				if (goodsList.size() == 0) {
					notGoodsLayout.setVisibility(View.VISIBLE);
				}

				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void loadShopGoods() {

		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
		}

		RequestParams params = new RequestParams();
		params.put("p", page + "");
		params.put("upid", upId);

		JsonPostClient<ProviderGoodsInfo> client = new JsonPostClient<ProviderGoodsInfo>(context,
				ProviderGoodsInfo.class);
		client.post(ApiUrls.providerDirectUrl, params, new JsonPostClient.ResultCallback<ProviderGoodsInfo>() {

			@Override
			public void onSuccess(ProviderGoodsInfo result) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				if (listGrid.getFooterViewCount() > 0) {
					listGrid.removeFooterView(footerView);
				}

				// Only code 10000 counts as success; any other code shows the server message, and
				// page still advances.
				if (result.getResult().getCode() == 10000) {

					ProviderGoodsData goodsdata = result.getData();
					if (goodsdata != null) {
						wapUrl = goodsdata.getWap();

						titleTv.setText(goodsdata.getName());
						shopNameTv.setText(goodsdata.getName());

						tel = goodsdata.getTel();
						ImageDisplayHelper.displayImage(AppConfig.baseUrl + goodsdata.getShop_big_logo(),
								backgroundIv, ImageDisplayHelper.FLAG_PLAIN);
						ImageDisplayHelper.displayImage(AppConfig.baseUrl + goodsdata.getShop_logo(), shopIcon,
								ImageDisplayHelper.FLAG_PLAIN);

						ArrayList<GoodListInfo> list = result.getData().getList();

						shopTabs = result.getData().getShop_tab();

						// The description keeps the HTML formatting as a Spanned.
						if (result.getData().getShop_phrase() != null) {
							Spanned sp = Html.fromHtml(result.getData().getShop_phrase());
							shopDescTv.setText(sp);
						}

						if (shopTabs != null && shopTabs.size() > 0) {
							showShopTabs();
						}

						if (list != null) {
							if (list.size() == 20) {
								hasMore = true;
							}
							goodsList.addAll(list);
							adapter.notifyDataSetChanged();
						}

						if (goodsList.size() == 0) {
							notGoodsLayout.setVisibility(View.VISIBLE);
						}
					}
				} else {
					Toast.makeText(context, result.getResult().getMsg(), Toast.LENGTH_SHORT).show();
				}

				page++;
			}

			@Override
			public void onError(String message) {
				if (loadingDialog != null) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}

				if (listGrid.getFooterViewCount() > 0) {
					listGrid.removeFooterView(footerView);
				}

				if (goodsList.size() == 0) {
					notGoodsLayout.setVisibility(View.VISIBLE);
				}

				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Shows one tab slot per entry up to four, filling the slots in order; entries past the fourth
	 * are ignored, and slots are only ever made visible here.
	 */
	private void showShopTabs() {
		if (shopTabs.size() > 0) {
			tab1Layout.setVisibility(View.VISIBLE);
			tab1Tv.setText(shopTabs.get(0).getName());
			ImageDisplayHelper.displayImage(AppConfig.baseUrl + shopTabs.get(0).getImg(), tab1Image,
					ImageDisplayHelper.FLAG_PLAIN);
			if (shopTabs.size() > 1) {
				tab2Layout.setVisibility(View.VISIBLE);
				tab2Tv.setText(shopTabs.get(1).getName());
				ImageDisplayHelper.displayImage(AppConfig.baseUrl + shopTabs.get(1).getImg(), tab2Image,
						ImageDisplayHelper.FLAG_PLAIN);

				if (shopTabs.size() > 2) {
					tab3Layout.setVisibility(View.VISIBLE);
					tab3Tv.setText(shopTabs.get(2).getName());
					ImageDisplayHelper.displayImage(AppConfig.baseUrl + shopTabs.get(2).getImg(), tab3Image,
							ImageDisplayHelper.FLAG_PLAIN);

					if (shopTabs.size() > 3) {
						tab4Layout.setVisibility(View.VISIBLE);
						tab4Tv.setText(shopTabs.get(3).getName());
						ImageDisplayHelper.displayImage(AppConfig.baseUrl + shopTabs.get(3).getImg(), tab4Image,
								ImageDisplayHelper.FLAG_PLAIN);
					}
				}
			}
		}
	}

	/**
	 * Ignores the message content and reruns whichever loader matches resource, so each message
	 * fetches the page currently held in page.
	 */
	private Callback messageCallback = new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (resource == 3) {
				loadProviderGoods();
			} else {
				loadShopGoods();
			}
			// Returning false lets the Handler also call its own handleMessage, which has no
			// effect on a plain Handler.
			return false;
		}
	};

	/**
	 * Field initializers run in declaration order, so messageCallback is already set when this
	 * Handler is built; the Handler binds to the thread that creates the activity.
	 */
	private Handler handler = new Handler(messageCallback);

	/**
	 * The only message type the handler receives. Every message triggers a goods load for the
	 * current resource.
	 */
	private final int state = 0x0;
	/**
	 * Quantity currently selected in the purchase dialog; replaced by the first option each time
	 * the dialog opens.
	 */
	private int purchaseNumber = 500;

	private Dialog purchaseDialog;
	private TextView number500Tv;
	private TextView number700Tv;
	private TextView number1000Tv;
	private TextView userDefinedTv;
	/**
	 * The three quantity options for the dialog, refilled on every showPurchaseDialog call; the
	 * three option buttons show its entries 0, 1 and 2 whatever their values.
	 */
	private ArrayList<Integer> numberOptions = new ArrayList<Integer>();
	private TextView totalTv;
	private TextView purchasePriceTv;

	public void showPurchaseDialog(final GoodListInfo goodListInfo) {
		// Builds a new dialog on each call and stores it and its views in fields, so
		// onActivityResult and the click listeners act on the most recent dialog.
		purchaseDialog = new Dialog(context, R.style.MyDialgoStyle);
		Window window = purchaseDialog.getWindow();

		final View contentView = LayoutInflater.from(context).inflate(R.layout.purchase_goods, null);

		final ImageView goods_photo_iv = (ImageView) contentView.findViewById(R.id.goods_photo_iv);
		final TextView goods_name_tv = (TextView) contentView.findViewById(R.id.goods_name_tv);
		final TextView price_tv = (TextView) contentView.findViewById(R.id.price_tv);
		final TextView market_price_tv = (TextView) contentView.findViewById(R.id.market_price_tv);
		number500Tv = (TextView) contentView.findViewById(R.id.number_500_tv);
		number700Tv = (TextView) contentView.findViewById(R.id.number_700_tv);
		number1000Tv = (TextView) contentView.findViewById(R.id.number_1000_tv);
		userDefinedTv = (TextView) contentView.findViewById(R.id.user_defined_tv);
		totalTv = (TextView) contentView.findViewById(R.id.total_tv);
		purchasePriceTv = (TextView) contentView.findViewById(R.id.purchase_price_tv);
		TextView snap_tv = (TextView) contentView.findViewById(R.id.snap_tv);
		TextView immediate_stock_tv = (TextView) contentView.findViewById(R.id.immediate_stock_tv);

		String numberString = goodListInfo.getPf_num_optional();

		// options of a previously shown goods must not be reused
		numberOptions.clear();

		// With no optional quantities the options fall back to 500, 700 and 1000.
		if (StringChecker.getInstance().isEmptyString(numberString)) {
			numberOptions.add(500);
			numberOptions.add(700);
			numberOptions.add(1000);

		} else {
			// Entries must be integers; a non-numeric entry makes Integer.parseInt throw
			// NumberFormatException.
			String[] numbers = numberString.split(",");
			int one = 0;
			switch (numbers.length) {
			// split drops trailing empty strings, so a string of only commas such as "," yields
			// zero entries and the defaults.
			case 0: {
				numberOptions.add(500);
				numberOptions.add(700);
				numberOptions.add(1000);
				break;
			}
			// One entry is extended by fixed steps: "300" gives 300, 500 and 800.
			case 1: {
				one = Integer.parseInt(numbers[0]);
				numberOptions.add(one);
				numberOptions.add(one + 200);
				numberOptions.add(one + 500);
				break;
			}
			// Two entries are kept, and the third is 200 above the larger: "300,600" gives 300,
			// 600 and 800.
			case 2: {
				one = Integer.parseInt(numbers[0]);
				int two = Integer.parseInt(numbers[1]);
				int number = Math.max(one, two);
				numberOptions.add(one);
				numberOptions.add(two);
				numberOptions.add(number + 200);
				break;
			}

			// Three or more entries use the first three as given; later entries are ignored.
			default: {
				for (int i = 0; i < 3; i++) {
					numberOptions.add(Integer.parseInt(numbers[i]));
				}
				break;
			}
			}
		}

		// The first option starts selected, matching the initial total computed below.
		purchaseNumber = numberOptions.get(0);
		number500Tv.setText("" + numberOptions.get(0));
		number700Tv.setText("" + numberOptions.get(1));
		number1000Tv.setText("" + numberOptions.get(2));

		ImageViewLoader.getInstance().load(AppConfig.baseUrl + goodListInfo.getThumb(), 70, 70, goods_photo_iv, 2);
		goods_name_tv.setText(goodListInfo.getName());
		price_tv.setText(goodListInfo.getPrice());
		market_price_tv.setText("市场价: ￥" + goodListInfo.getMarket_price());
		market_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// The sale price must parse as a float; it drives every total in the dialog and is
		// captured by the option listeners.
		final float salePrice = Float.parseFloat(goodListInfo.getSale_price());
		final DecimalFormat df = new DecimalFormat("#.##");
		purchasePriceTv.setText(df.format(salePrice));

		// An empty rate or a rate of 0 shows "无货"; otherwise the rate is multiplied by ten, so
		// 0.85 shows as 8.5.
		String zheString = goodListInfo.getSale_rate();

		if (StringChecker.getInstance().isEmptyString(zheString)) {
			snap_tv.setText("无货");
		} else {
			float zhe = Float.parseFloat(zheString);
			if (zhe == 0) {
				snap_tv.setText("无货");
			} else {
				snap_tv.setText("进货 " + df.format(zhe * 10.0f) + " 折");
			}

		}

		// DecimalFormat "#.##" drops trailing zeros and keeps at most two decimals: 500 units at
		// 1.5 show "750".
		totalTv.setText("" + df.format(purchaseNumber * salePrice));

		// Each option listener sets purchaseNumber from its index, recomputes the total,
		// highlights only itself, and resets the custom view's label.
		number500Tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				purchaseNumber = numberOptions.get(0);

				totalTv.setText("" + df.format(salePrice * purchaseNumber));

				number500Tv.setBackgroundResource(R.drawable.wszg_icon_sl_on);
				number700Tv.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				number1000Tv.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				userDefinedTv.setBackgroundResource(R.drawable.wszg_icon_sl_off);

				number500Tv.setTextColor(getResources().getColor(R.color.purchase_color));
				number700Tv.setTextColor(getResources().getColor(R.color.no_purchase_color));
				number1000Tv.setTextColor(getResources().getColor(R.color.no_purchase_color));
				userDefinedTv.setTextColor(getResources().getColor(R.color.no_purchase_color));
				userDefinedTv.setText("自定义");
			}
		});

		number700Tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				purchaseNumber = numberOptions.get(1);

				totalTv.setText("" + df.format(salePrice * purchaseNumber));

				number500Tv.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				number700Tv.setBackgroundResource(R.drawable.wszg_icon_sl_on);
				number1000Tv.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				userDefinedTv.setBackgroundResource(R.drawable.wszg_icon_sl_off);

				number500Tv.setTextColor(getResources().getColor(R.color.no_purchase_color));
				number700Tv.setTextColor(getResources().getColor(R.color.purchase_color));
				number1000Tv.setTextColor(getResources().getColor(R.color.no_purchase_color));
				userDefinedTv.setTextColor(getResources().getColor(R.color.no_purchase_color));
				userDefinedTv.setText("自定义");
			}
		});

		number1000Tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				purchaseNumber = numberOptions.get(2);
				totalTv.setText("" + df.format(salePrice * purchaseNumber));

				number500Tv.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				number700Tv.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				number1000Tv.setBackgroundResource(R.drawable.wszg_icon_sl_on);
				userDefinedTv.setBackgroundResource(R.drawable.wszg_icon_sl_off);

				number500Tv.setTextColor(getResources().getColor(R.color.no_purchase_color));
				number700Tv.setTextColor(getResources().getColor(R.color.no_purchase_color));
				number1000Tv.setTextColor(getResources().getColor(R.color.purchase_color));
				userDefinedTv.setTextColor(getResources().getColor(R.color.no_purchase_color));
				userDefinedTv.setText("自定义");
			}
		});

		// Opens the quantity picker with request code 0; the result comes back through
		// onActivityResult.
		userDefinedTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent toPurchaseNumberActivityIntent = new Intent(context, PurchaseNumberActivity.class);
				Bundle bundle = new Bundle();
				String pf_num = goodListInfo.getPf_num();
				// An empty minimum quantity is sent to the picker as "50".
				if (StringChecker.getInstance().isEmptyString(pf_num)) {
					bundle.putString("pf_num", "50");
				} else {
					bundle.putString("pf_num", pf_num);
				}
				toPurchaseNumberActivityIntent.putExtras(bundle);
				startActivityForResult(toPurchaseNumberActivityIntent, 0);
			}
		});

		immediate_stock_tv.setOnClickListener(new OnClickListener() {// 立即进货

					@Override
					public void onClick(View v) {
						// The dialog is dismissed before the level check, so it closes whether or
						// not the purchase screen opens.
						if (purchaseDialog.isShowing()) {
							purchaseDialog.dismiss();
						}
						
						// The level id must parse as an integer; only levels above 2 reach the
						// agent purchase screen, which receives the goods and the selected
						// quantity.
						String level_id = UserDataStore.getInstance(context).loadUserInfo().getProfile().getLevel().getId();
						if(Integer.parseInt(level_id) > 2){
							Intent toAgentPurchaseGoodsActivity = new Intent(context,AgentPurchaseGoodsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("goodobject",  goodListInfo);
							bundle.putInt("currentNumber", purchaseNumber);
							toAgentPurchaseGoodsActivity.putExtras(bundle);
							startActivity(toAgentPurchaseGoodsActivity);
						} else {
							Toast.makeText(context, "请升级代理后方可进货", Toast.LENGTH_SHORT).show();
						}

					}
				});

		// The content is set on the window and laid out full width at the bottom, so the dialog
		// opens as a bottom panel.
		window.setContentView(contentView);
		purchaseDialog.setCanceledOnTouchOutside(true);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		purchaseDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks for the back button, the right-hand text, the phone icon, the collect
		// icon and the floating layout.
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;

		case R.id.right_tv:

			Bundle b = new Bundle();
			b.putString("url", wapUrl);
			b.putString("title", "企业简介");
			Intent sss = new Intent();
			sss.putExtras(b);
			sss.setClass(this, GoodsWeiViewActivity.class);
			startActivity(sss);
			break;

		// ACTION_CALL places the call directly rather than opening the dialer, which on Android
		// needs the CALL_PHONE permission.
		case R.id.phone_icon_iv:
			Log.e("mobile", tel + "");
			if (tel != null) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel.toString()));
				startActivity(intent);
			}
			break;

		case R.id.imgv_collect:
			collectShop();
			break;

		case R.id.floating_ll:
			Intent manageGoodsIntent = new Intent(context, ManageGoodsActivity.class);
			startActivity(manageGoodsIntent);
			break;

		default:
			break;
		}
	}

	private void collectShop() {
		// The dialog is shown only for this request; the goods loaders dismiss it but never show
		// it.
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		RequestParams params = new RequestParams();
		// Only the supplier id is sent; the server's message is shown as a toast on success.
		params.put("upid", upId);

		JsonPostClient<RcodeInfo> client = new JsonPostClient<RcodeInfo>(context, RcodeInfo.class);
		client.post(ApiUrls.favAddProviderUrl, params, new JsonPostClient.ResultCallback<RcodeInfo>() {

			@Override
			public void onSuccess(RcodeInfo result) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				Toast.makeText(context, result.getResult().getMsg(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(String message) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Set to this activity in onCreate, so it holds the most recently created instance and stays
	 * set after that instance finishes.
	 */
	public static Activity instance;

}
