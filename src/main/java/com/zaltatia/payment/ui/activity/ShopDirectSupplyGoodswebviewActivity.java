/*
 * Shows one product's details: a WebView page loaded from the "url" extra, plus native controls
 * chosen by the "resource" extra. The purchase panel's stock button opens a bottom dialog for
 * users whose level id is above 1. In that dialog the user picks one of three quantities, or a
 * custom one returned by PurchaseNumberActivity, and the total is recomputed as sale price times
 * quantity. In mode 3 a status icon imports, lists or delists the product through network calls.
 * nStatus, goodInfo and the icon are updated together in each success callback. onActivityResult
 * relies on the dialog's views having been bound by showPurchaseDialog.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.RcodeInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.leon.commons.widget.ProgressWebView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.AppConfig;
import unnamed.JsonPostClient;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.RequestManager;
import com.loopj.android.http.RequestParams;
import unnamed.StringChecker;
import unnamed.UserDataStore;
import unnamed.ImageViewLoader;

/**
 * One onClick serves the header, purchase-panel and status-panel views and branches on the view
 * id. The dialog's own buttons use separate anonymous listeners.
 */
public class ShopDirectSupplyGoodswebviewActivity extends BaseActivity
		implements OnClickListener {

	private TextView snapTextView;
	private TextView salePriceTextView;
	private TextView rightTextView;
	private TextView purchasePriceTextView;
	/**
	 * These four, together with totalTextView and purchasePriceTextView, are bound only inside
	 * showPurchaseDialog, so they stay null until the dialog has been built once.
	 */
	private TextView number500TextView;
	private TextView number700TextView;
	private TextView number1000TextView;
	private TextView userDefinedTextView;
	private TextView totalTextView;
	private RelativeLayout purchaseGoodsLayout;
	private LinearLayout goodsDetailLayout;
	private ProgressWebView webView;
	private Intent intent;
	private final int initialFlag = 0;
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static Activity currentActivity;
	private Context context;
	private ImageView statusImageView;
	/**
	 * Listing state: null or "0" selects the first-time import path, "1" and "2" select the two
	 * other icons, and each successful request writes the new value back into goodInfo as well.
	 */
	private String nStatus;
	private LoadingDialog alertDialog;
	/**
	 * Entry mode from the "resource" extra, 0 when absent: 0 and 1 show the purchase panel, 4 also
	 * relabels the header action, 3 swaps in the status panel, and any other value hides the
	 * purchase panel.
	 */
	private int resource;
	private TextView titleTextView;

	private GoodListInfo goodInfo;
	private String goodId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_direct_supply_goodswebview_activity);
		context = this;
		currentActivity = this;

		initViews();
	}

	/**
	 * The extras must carry a "goodobject" GoodListInfo, because goodInfo is dereferenced below
	 * whether or not the bundle was present.
	 */
	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			goodInfo = (GoodListInfo) bundle.getSerializable("goodobject");
			resource = bundle.getInt("resource", 0);
			goodId = goodInfo.getId();
			nStatus = goodInfo.getN_status();
		}

		rightTextView = (TextView) findViewById(R.id.right_tv);
		rightTextView.setText("购买");
		rightTextView.setOnClickListener(this);

		goodsDetailLayout = (LinearLayout) findViewById(R.id.goods_detail_linear);

		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleTextView = (TextView) findViewById(R.id.head_text_title);
		titleTextView.setText("商品详情");
		purchaseGoodsLayout = (RelativeLayout) findViewById(R.id.purchase_goods_rl);

		if (resource == 1 || resource == 0) {
			purchaseGoodsLayout.setVisibility(View.VISIBLE);
		} else if (resource == 4) {
			purchaseGoodsLayout.setVisibility(View.VISIBLE);

			rightTextView.setText("进入店铺");
			rightTextView.setVisibility(View.VISIBLE);
		} else if (resource == 3) {
			purchaseGoodsLayout.setVisibility(View.GONE);
			goodsDetailLayout.setVisibility(View.VISIBLE);

			rightTextView.setText("进入店铺");
			rightTextView.setVisibility(View.VISIBLE);

			statusImageView = (ImageView) findViewById(R.id.goods_detail_img_xj);

			findViewById(R.id.goods_detail_img_wdsp).setOnClickListener(this);
			statusImageView.setOnClickListener(this);

			// Null or "0" shows the import icon, "1" and "2" show their own icons, and any other
			// non-null value leaves the background unset.
			if (nStatus != null && !nStatus.equals("0")) {
				if (nStatus.equals("1")) {
					statusImageView
							.setBackgroundResource(R.drawable.gysxq_icon_xj);
				} else if (nStatus.equals("2")) {
					statusImageView
							.setBackgroundResource(R.drawable.gysxq_icon_sj);
				}
			} else {
				statusImageView
						.setBackgroundResource(R.drawable.gysxq_icon_wrk);
			}

		} else {
			purchaseGoodsLayout.setVisibility(View.GONE);
			rightTextView.setVisibility(View.VISIBLE);
		}

		snapTextView = (TextView) findViewById(R.id.snap_tv);
		// sale_rate is read as a fraction and shown times ten. For example "0.75" gives 7.5 and
		// "0.8" gives 8, while an empty or zero rate shows the fixed fallback text; non-numeric
		// text makes parseFloat throw.
		String snap = goodInfo.getSale_rate();
		if (StringChecker.getInstance().isEmptyString(snap)) {
			snapTextView.setText("无货");
		} else {
			float snap_int = Float.parseFloat(snap);
			if (snap_int == 0) {
				snapTextView.setText("无货");
			} else {
				// "#.##" keeps at most two decimals and drops trailing zeros, so 8.0 prints as
				// "8".
				DecimalFormat df = new DecimalFormat("#.##");
				snapTextView.setText("进货 " + df.format(snap_int * 10) + " 折");
			}
		}

		salePriceTextView = (TextView) findViewById(R.id.sale_price_tv);
		salePriceTextView.setText(goodInfo.getSale_price());

		findViewById(R.id.immediate_stock_tv).setOnClickListener(this);

		webView = (ProgressWebView) findViewById(R.id.mywebview);
		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true); // 启用js脚本
		webSettings.setSavePassword(false);// 不保存密码
		webSettings.setSupportZoom(false); // 不支持缩放
		webSettings.setBuiltInZoomControls(false); // 不启用内置缩放装置
		webSettings.setDomStorageEnabled(true);
		// No caching, so every load fetches the page from the network again.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Exposes this activity to page scripts under that name. On API 17 and above, only methods
		// annotated with @JavascriptInterface are reachable from scripts.
		webView.addJavascriptInterface(this, "WebViewJavascriptBridge");

		// Gives the WebView focus on every touch. Returning false leaves the event to the
		// WebView's normal handling.
		webView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				webView.requestFocus();
				return false;
			}
		});

		webView.setWebViewClient(new GoodsWebViewClient());

		intent = this.getIntent();
		if (!intent.equals(null)) {
			Bundle b = intent.getExtras();
			// The page loads only when a "url" extra exists; otherwise the WebView keeps its
			// layout state.
			if (b != null && b.containsKey("url")) {
				String url = b.getString("url");
				Logger.log("webview url:" + url);
				webView.setVisibility(View.VISIBLE);
				webView.clearView();
				webView.loadUrl(url);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one the custom-quantity launcher uses. The returned "number"
		// defaults to 50, and the custom button becomes the highlighted choice.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				Bundle bundle = data.getExtras();
				selectedNumber = bundle.getInt("number", 50);

				number500TextView
						.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				number700TextView
						.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				number1000TextView
						.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				userDefinedTextView
						.setBackgroundResource(R.drawable.wszg_icon_sl_on);

				number500TextView.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				number700TextView.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				number1000TextView.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				userDefinedTextView.setTextColor(getResources().getColor(
						R.color.purchase_color));

				// The price is parsed back from the dialog's text, which showPurchaseDialog
				// formatted from the sale price. For example, "12.5" with number 80 gives a total
				// of "1000".
				Float purchase_price = Float.parseFloat(purchasePriceTextView
						.getText().toString());

				userDefinedTextView.setText(selectedNumber + "");
				DecimalFormat df = new DecimalFormat("#.##");
				totalTextView.setText(df.format(purchase_price
						* selectedNumber)
						+ "");

				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back first walks the WebView history and only falls through to the default behaviour,
		// which finishes the activity, when no earlier page exists.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Starts at 500 but is overwritten with the first option every time the dialog is built.
	 */
	private int selectedNumber = 500;
	/**
	 * Filled by showPurchaseDialog; indices 0 to 2 back the three preset quantity buttons.
	 */
	private ArrayList<Integer> numberOptions = new ArrayList<Integer>();

	public void showPurchaseDialog(final GoodListInfo goodListInfo) {

		purchaseDialog = new Dialog(context, R.style.MyDialgoStyle);
		Window window = purchaseDialog.getWindow();

		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.purchase_goods, null);

		ImageView goods_photo_iv = (ImageView) contentView
				.findViewById(R.id.goods_photo_iv);
		TextView goods_name_tv = (TextView) contentView
				.findViewById(R.id.goods_name_tv);
		TextView price_tv = (TextView) contentView.findViewById(R.id.price_tv);
		TextView market_price_tv = (TextView) contentView
				.findViewById(R.id.market_price_tv);

		number500TextView = (TextView) contentView
				.findViewById(R.id.number_500_tv);
		number700TextView = (TextView) contentView
				.findViewById(R.id.number_700_tv);
		number1000TextView = (TextView) contentView
				.findViewById(R.id.number_1000_tv);
		userDefinedTextView = (TextView) contentView
				.findViewById(R.id.user_defined_tv);

		totalTextView = (TextView) contentView.findViewById(R.id.total_tv);
		purchasePriceTextView = (TextView) contentView
				.findViewById(R.id.purchase_price_tv);
		TextView snap_tv = (TextView) contentView.findViewById(R.id.snap_tv);

		TextView immediate_stock_tv = (TextView) contentView
				.findViewById(R.id.immediate_stock_tv);
		// The comma list yields three options. Empty gives 500, 700, 1000; one value n gives n,
		// n+200, n+500 (for example "300" gives 300, 500, 800); two values give both plus the
		// larger plus 200 (for example "100,400" gives 100, 400, 600); three or more keep the
		// first three.
		String numberString = goodListInfo.getPf_num_optional();
		if (StringChecker.getInstance().isEmptyString(numberString)) {
			numberOptions.add(500);
			numberOptions.add(700);
			numberOptions.add(1000);
		} else {
			String[] numbers = numberString.split(",");
			switch (numbers.length) {
			// Reached for a string made only of commas, such as ",", which split turns into an
			// empty array.
			case 0:
				numberOptions.add(500);
				numberOptions.add(700);
				numberOptions.add(1000);
				break;
			case 1:
				// A non-numeric entry makes parseInt throw NumberFormatException out of this
				// method.
				int one = Integer.parseInt(numbers[0]);
				numberOptions.add(one);
				numberOptions.add(one + 200);
				numberOptions.add(one + 500);
				break;
			case 2:
				int one_1 = Integer.parseInt(numbers[0]);
				int two = Integer.parseInt(numbers[1]);
				int number = Math.max(one_1, two);
				numberOptions.add(one_1);
				numberOptions.add(two);
				numberOptions.add(number + 200);
				break;
			default:
				for (int i = 0; i < 3; i++) {
					numberOptions.add(Integer.parseInt(numbers[i]));
				}
				break;
			}
		}

		selectedNumber = numberOptions.get(0);
		number500TextView.setText(numberOptions.get(0) + "");
		number700TextView.setText(numberOptions.get(1) + "");
		number1000TextView.setText(numberOptions.get(2) + "");

		ImageViewLoader.getInstance().load(
				AppConfig.baseUrl + goodListInfo.getThumb(), 70, 70,
				goods_photo_iv, 2);
		goods_name_tv.setText(goodListInfo.getName());

		price_tv.setText(goodListInfo.getPrice());

		market_price_tv.setText("市场价: ￥" + goodListInfo.getMarket_price());
		market_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		DecimalFormat df = new DecimalFormat("#.##");
		// Parsed once and captured by every quantity listener, so all totals use this value.
		final float salePrice = Float.parseFloat(goodListInfo.getSale_price());
		purchasePriceTextView.setText(df.format(salePrice));

		String zheString = goodListInfo.getSale_rate();
		if (StringChecker.getInstance().isEmptyString(zheString)) {
			snap_tv.setText("无货");
		} else {
			float zhe = Float.parseFloat(zheString);
			if (zhe == 0) {
				snap_tv.setText("无货");
			} else {
				snap_tv.setText("进货 " + df.format(zhe * 10) + " 折");
			}
		}

		// For example, sale price 2.5 with a first option of 500 shows "1250".
		totalTextView.setText(df.format(salePrice * selectedNumber) + "");

		// Each preset button stores its option, recomputes the total, highlights itself, dims the
		// others, and resets the custom button's label.
		number500TextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedNumber = numberOptions.get(0);
				totalTextView.setText(df.format(salePrice * selectedNumber)
						+ "");
				number500TextView
						.setBackgroundResource(R.drawable.wszg_icon_sl_on);
				number700TextView
						.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				number1000TextView
						.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				userDefinedTextView
						.setBackgroundResource(R.drawable.wszg_icon_sl_off);

				number500TextView.setTextColor(getResources().getColor(
						R.color.purchase_color));
				number700TextView.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				number1000TextView.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				userDefinedTextView.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				userDefinedTextView.setText("自定义");
			}
		});

		number700TextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedNumber = numberOptions.get(1);
				totalTextView.setText(df.format(salePrice * selectedNumber)
						+ "");
				number500TextView
						.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				number700TextView
						.setBackgroundResource(R.drawable.wszg_icon_sl_on);
				number1000TextView
						.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				userDefinedTextView
						.setBackgroundResource(R.drawable.wszg_icon_sl_off);

				number500TextView.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				number700TextView.setTextColor(getResources().getColor(
						R.color.purchase_color));
				number1000TextView.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				userDefinedTextView.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				userDefinedTextView.setText("自定义");
			}
		});

		number1000TextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedNumber = numberOptions.get(2);
				totalTextView.setText(df.format(salePrice * selectedNumber)
						+ "");
				number500TextView
						.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				number700TextView
						.setBackgroundResource(R.drawable.wszg_icon_sl_off);
				number1000TextView
						.setBackgroundResource(R.drawable.wszg_icon_sl_on);
				userDefinedTextView
						.setBackgroundResource(R.drawable.wszg_icon_sl_off);

				number500TextView.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				number700TextView.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				number1000TextView.setTextColor(getResources().getColor(
						R.color.purchase_color));
				userDefinedTextView.setTextColor(getResources().getColor(
						R.color.no_purchase_color));
				userDefinedTextView.setText("自定义");
			}
		});

		// Passes pf_num as a string, "50" when empty. The chosen number comes back through
		// onActivityResult with request code 0.
		userDefinedTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent toPurchaseNumberActivityIntent = new Intent(context,
						PurchaseNumberActivity.class);
				Bundle bundle = new Bundle();
				String pf_num = goodListInfo.getPf_num();
				if (StringChecker.getInstance().isEmptyString(pf_num)) {
					bundle.putString("pf_num", "50");
				} else {
					bundle.putString("pf_num", pf_num);
				}
				toPurchaseNumberActivityIntent.putExtras(bundle);
				startActivityForResult(toPurchaseNumberActivityIntent, 0);
			}
		});

		// Closes the dialog and hands the goods object and the current quantity, as
		// "currentNumber", to the purchase screen.
		immediate_stock_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (purchaseDialog.isShowing()) {
					purchaseDialog.dismiss();
				}
				Intent toAgentPurchaseGoodsActivity = new Intent(context,
						AgentPurchaseGoodsActivity.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("goodobject", goodListInfo);
				bundle.putInt("currentNumber", selectedNumber);
				toAgentPurchaseGoodsActivity.putExtras(bundle);
				startActivity(toAgentPurchaseGoodsActivity);

			}
		});

		window.setContentView(contentView);
		purchaseDialog.setCanceledOnTouchOutside(true);
		window.setGravity(Gravity.BOTTOM);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the screen width and
		// sits at the bottom.
		window.setLayout(-1, -2);
		purchaseDialog.show();
	}

	private Dialog purchaseDialog;

	/**
	 * An empty stock counts as 0 and only shows a toast. A positive stock opens the order screen
	 * with id, price, stock and pf_num, where pf_num is an int defaulting to 1. Non-numeric stock
	 * or pf_num makes parseInt throw.
	 */
	private void goToUpgradeOrder() {
		String stock = goodInfo.getStock();
		Logger.log("stock=" + stock);
		if (StringChecker.getInstance().isEmptyString(stock)) {
			stock = "0";
		}
		int stock_i = Integer.parseInt(stock);
		if (stock_i > 0) {
			Intent toPurchaseUpgradeOrderActivityIntent = new Intent(context,
					PurchaseUpgradeOrderActivity.class);

			Bundle bundle = new Bundle();
			bundle.putString("id", goodInfo.getId());
			bundle.putString("price", goodInfo.getPrice());
			bundle.putInt("stock", stock_i);
			String pf_num = goodInfo.getPf_num();
			if (StringChecker.getInstance().isEmptyString(pf_num)) {
				bundle.putInt("pf_num", 1);
			} else {
				bundle.putInt("pf_num", Integer.parseInt(pf_num));
			}
			toPurchaseUpgradeOrderActivityIntent.putExtras(bundle);

			context.startActivity(toPurchaseUpgradeOrderActivityIntent);
		} else {
			Toast.makeText(context, "库存不足无法购买", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.right_tv:
			// When opened with "comefromshop", the header action just closes this screen instead
			// of opening the shop again; getExtras must be non-null here.
			if (getIntent().getExtras().getBoolean("comefromshop", false)) {
				finish();
			} else {
				// Modes 3 and 4 open the shop with the same mode and "upid". Every other mode goes
				// to the stock check in goToUpgradeOrder.
				if (resource == 4 || resource == 3) {
					Intent toShopDirectSupplyActivityIntent = new Intent(this,
							ShopDirectSupplyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("resource", resource);
					bundle.putString("upid", getIntent().getExtras().getString(
							"upid"));
					toShopDirectSupplyActivityIntent.putExtras(bundle);
					startActivity(toShopDirectSupplyActivityIntent);
				} else {
					goToUpgradeOrder();
				}
			}
			break;
		case R.id.immediate_stock_tv:
			// The profile level id is parsed as an integer, and only values above 1 may open the
			// purchase dialog.
			if (Integer.parseInt(UserDataStore.getInstance(context)
					.loadUserInfo().getProfile().getLevel().getId()) > 1) {
				showPurchaseDialog(goodInfo);
			} else {
				Toast.makeText(context, "请升级后方可进货", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.goods_detail_img_wdsp:
			startIntent(this, ManageGoodsActivity.class);
			break;
		case R.id.goods_detail_img_xj:
			toggleListingStatus();
			break;
		default:
			break;
		}

	}

	/**
	 * Null or "0" starts the import. "2" requests status "1" directly. Any other value, including
	 * "1", asks for confirmation before requesting status "0".
	 */
	private void toggleListingStatus() {
		if (nStatus != null && !nStatus.equals("0")) {
			if (nStatus.equals("2")) {
				changeListingStatus("1");
			} else {
				showOffShelfConfirm();
			}
		} else {
			stockIn();
		}

	}

	/**
	 * Shows a non-cancelable progress dialog, then sends only the id and the requested status. On
	 * success, request "0" stores nStatus "2" and any other request stores "1", each with its
	 * matching icon. On failure the message is shown and the progress dialog dismissed.
	 */
	private void changeListingStatus(final String status) {
		final ProgressDialog pbDialog = new ProgressDialog(this);
		if (status.equals("0"))
			pbDialog.setMessage("下架中...");
		else
			pbDialog.setMessage("上架中...");
		pbDialog.setCancelable(false);
		pbDialog.show();

		GoodListInfo goodListInfo = new GoodListInfo();
		goodListInfo.setStatus(status);
		goodListInfo.setId(goodId);

		RequestParam param = new RequestParam(ApiUrls.goodsUpDownUrl,
				goodListInfo, this, 0x46);
		RequestManager.getInstance().sendRequest(param,
				new RequestManager.ResultListener() {

					@Override
					public void onSuccess(Object t) {
						pbDialog.dismiss();

						String message;
						if (status.equals("0")) {
							message = "下架成功";
							nStatus = "2";
							goodInfo.setN_status(nStatus);
							statusImageView
									.setBackgroundResource(R.drawable.gysxq_icon_sj);
						} else {
							message = "上架成功";
							statusImageView
									.setBackgroundResource(R.drawable.gysxq_icon_xj);
							nStatus = "1";
							goodInfo.setN_status(nStatus);
						}

						ShowToast(ShopDirectSupplyGoodswebviewActivity.this,
								message);
					}

					@Override
					public void onFailure(String message) {
						ShowToast(ShopDirectSupplyGoodswebviewActivity.this,
								message);
						pbDialog.dismiss();
					}
				});
	}

	/**
	 * Confirm dismisses the dialog and requests status "0"; cancel only dismisses it.
	 */
	public void showOffShelfConfirm() {
		alertDialog = new LoadingDialog(context, "警告", 2,
				new LoadingDialog.ConfirmDialogListener() {
					@Override
					public void onConfirm() {
						alertDialog.dismiss();
						changeListingStatus("0");
					}

					@Override
					public void onCancel() {
						alertDialog.dismiss();
					}
				});

		TextView content = new TextView(this);
		content.setText("您确定要下架该商品吗？");

		alertDialog.addContent(content);
	}

	/**
	 * Posts the goods id as "gid". A result code of 10000 counts as success and moves the product
	 * to state "1". Any other code shows the server's message, and a transport error shows its
	 * error text.
	 */
	private void stockIn() {
		RequestParams params = new RequestParams();
		params.put("gid", goodId);

		JsonPostClient<RcodeInfo> client = new JsonPostClient<RcodeInfo>(
				context, RcodeInfo.class);
		String url = ApiUrls.goodsImportProviderUrl;

		client.post(url, params, new JsonPostClient.ResultCallback<RcodeInfo>() {
			@Override
			public void onSuccess(RcodeInfo t) {
				if (t.getResult().getCode() == 10000) {
					statusImageView.setBackgroundResource(R.drawable.gysxq_icon_xj);
					nStatus = "1";
					goodInfo.setN_status(nStatus);
					Toast.makeText(context, "商品入库成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, t.getResult().getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(String errStr) {
				Toast.makeText(context, errStr, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Loads every non-null link in this same WebView and returns true, so navigation never leaves
	 * the app. The remaining overrides only delegate to the base class.
	 */
	class GoodsWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null) {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view,
				android.webkit.SslErrorHandler handler,
				android.net.http.SslError error) {
			// the default implementation cancels the load on certificate errors
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public void onLoadResource(WebView view, String url) {

			super.onLoadResource(view, url);
		}
	}
}
