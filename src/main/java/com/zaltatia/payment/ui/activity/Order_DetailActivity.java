/*
 * Shows one shop order, fetched by the "sn" intent extra, and when the "isSend" extra is true lets
 * the seller ship it. onCreate looks up the views and then starts two requests. loadOrder stores
 * its result in orderInfo, and bindOrder fills the screen and sets orderSn; loadLogistics fills
 * logisticsNames for the carrier drop-down. The ship button runs validateInput and then
 * submitDelivery, which posts orderSn, the chosen carrier and the tracking number. bindOrder shows
 * deleteLayout only for a closed order; the action view opens showDeleteConfirm, and deleteOrder
 * sends the request after confirmation.
 */
package com.zaltatia.payment.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.LogistcsList;
import com.zaltatia.payment.ui.info.OrderShopData;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.sendInfo;

import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.AppConfig;
import unnamed.DateUtils;
import unnamed.ImageViewHelper;
import unnamed.LoadingDialog;
import unnamed.PopupListWindow;
import unnamed.RequestManager;
import unnamed.StringChecker;

public class Order_DetailActivity extends BaseActivity {

	private ImageView backButton;
	private TextView rightButton;
	private TextView titleText;

	private RelativeLayout noNetworkLayout;
	private RelativeLayout noDataLayout;
	private LinearLayout loadLayout;
	private LinearLayout logisticsLayout;
	private ImageView goodsImage;
	private TextView snText;
	private TextView nameText;
	private TextView priceText;
	private TextView totalPriceText;
	private TextView numText;
	private TextView statusText;
	private TextView shopNameText;
	private TextView logisticsFeeText;
	private TextView telText;
	private TextView addressText;
	private TextView remarkText;
	private TextView payTimeText;
	private TextView overTimeText;
	private TextView logisticsText;
	private EditText logisticsNoEdit;
	private TextView supportText;
	private RelativeLayout deleteLayout;

	/**
	 * Set by bindOrder from the loaded order and null before that; validateInput, submitDelivery
	 * and the delete confirmation all read it.
	 */
	private String orderSn;
	/**
	 * Last order returned by loadOrder; the phone tap handler reads its mobile number from here.
	 */
	OrderShopData orderInfo;

	private PopupWindow logisticsPopup;
	private PopupListWindow logisticsPicker;
	/**
	 * Carrier names in the same order as logisticsList, filled by loadLogistics and null until
	 * that request succeeds; the picker shows these entries.
	 */
	private String[] logisticsNames;
	/**
	 * When non-empty, loadLogistics shows this name in the carrier field instead of the first name
	 * in the list.
	 */
	private String savedLogistics = "";

	private ArrayList<LogistcsList> logisticsList;
	/**
	 * Non-cancelable progress dialog shared by shipping and deleting; both callbacks of each
	 * request dismiss it.
	 */
	private ProgressDialog loadingDialog;
	private LoadingDialog deleteDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("正在发货...");
		loadingDialog.setCancelable(false); // cannot use "BACK" key to cancel
											// it.

		initViews();
		// Both requests start only after initViews, because their callbacks write into the view
		// fields it looks up; each callback updates the screen on its own.
		loadOrder();
		loadLogistics();
	}

	void initViews() {
		logisticsLayout = (LinearLayout) findViewById(R.id.order_detail_linear_logistics);
		loadLayout = (LinearLayout) findViewById(R.id.load_linear_data);
		noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network);
		noDataLayout = (RelativeLayout) findViewById(R.id.rela_no_data);
		backButton = (ImageView) findViewById(R.id.head_img_left);
		titleText = (TextView) findViewById(R.id.head_text_title);
		rightButton = (TextView) findViewById(R.id.right_tv);
		goodsImage = (ImageView) findViewById(R.id.order_detail_img_content);
		snText = (TextView) findViewById(R.id.order_detail_no);
		nameText = (TextView) findViewById(R.id.order_detail_text_title);
		priceText = (TextView) findViewById(R.id.order_detail_text_price);
		totalPriceText = (TextView) findViewById(R.id.order_detail_allprice);
		numText = (TextView) findViewById(R.id.order_detail_text_num);
		statusText = (TextView) findViewById(R.id.order_detail_state);
		shopNameText = (TextView) findViewById(R.id.order_detail_shopname);
		logisticsFeeText = (TextView) findViewById(R.id.order_detail_logistics_fee);
		telText = (TextView) findViewById(R.id.order_detail_tel);
		addressText = (TextView) findViewById(R.id.order_detail_address);
		remarkText = (TextView) findViewById(R.id.order_detail_remark);
		payTimeText = (TextView) findViewById(R.id.order_detail_paytime);
		overTimeText = (TextView) findViewById(R.id.order_detail_overtime);
		logisticsText = (TextView) findViewById(R.id.order_detail_text_logistics);
		logisticsNoEdit = (EditText) findViewById(R.id.order_detail_edit_logistics_no);
		supportText = (TextView) findViewById(R.id.order_item_text_gon);
		deleteLayout = (RelativeLayout) findViewById(R.id.order_detail_rela_delete);

		// A true isSend turns the screen into the shipping form, with the logistics section and a
		// ship button on the right. Otherwise only the logistics section is hidden, and the right
		// button keeps whatever visibility the layout gives it.
		if (getIntent().getExtras().getBoolean("isSend", false)) {
			logisticsLayout.setVisibility(View.VISIBLE);
			titleText.setText("发 货");
			rightButton.setText("发 货");
			rightButton.setVisibility(View.VISIBLE);
		} else {
			logisticsLayout.setVisibility(View.GONE);
			titleText.setText("订单详情");
		}

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// validateInput shows its own toast, so a failed check just skips the request.
				if (validateInput()) {
					submitDelivery();
				}
			}
		});

		telText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL dials at once and needs the CALL_PHONE permission. orderInfo stays
				// null until loadOrder succeeds, and a tap before that does nothing.
				if (orderInfo == null)
					return;
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ orderInfo.getMobile()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		logisticsText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new picker is built on each tap from the current logisticsNames; picking a row
				// copies that name into logisticsText, which submitDelivery later reads.
				logisticsPicker = new PopupListWindow(Order_DetailActivity.this, logisticsNames, new PopupListWindow.ItemSelectListener() {
							@Override
							public void onItemSelected(int position) {
								logisticsText.setText(logisticsNames[position]);
								logisticsPicker.dismiss();
							}
						});

				logisticsPopup = logisticsPicker.getPopupWindow();
				// Width matches the carrier field and height is one field height per name, capped
				// at 10. For example, 4 names with a 40 px field give 160 px, 15 names give 400 px
				// and a null list gives 0.
				logisticsPopup.setWidth(logisticsText.getWidth());
				// show at most 10 rows
				logisticsPopup.setHeight(logisticsText.getHeight() * (logisticsNames == null ? 0 : (logisticsNames.length <= 10 ? logisticsNames.length : 10)));
				// Drops the list 5 px below the carrier field.
				logisticsPopup.showAsDropDown(logisticsText, 0, 5);
			}
		});

		findViewById(R.id.order_detail_text_action).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passes orderSn as it stands at tap time, as set by bindOrder.
						Order_DetailActivity.this.showDeleteConfirm(orderSn);
					}
				});
	}

	void loadOrder() {
		loadLayout.setVisibility(View.VISIBLE);
		Order_baseInfo params = new Order_baseInfo();
		// The sn extra selects the order, and a successful result is cast to OrderShopData.
		params.setSn(getIntent().getExtras().getString("sn"));
		RequestParam param = new RequestParam(ApiUrls.orderShopInfoUrl, params,
				this, 11);
		RequestManager.getInstance().sendRequest(param,
				new RequestManager.ResultListener() {

					@Override
					public void onSuccess(Object result) {
						// orderInfo is stored before binding, so the phone tap works as soon as
						// the screen is filled.
						orderInfo = (OrderShopData) result;
						bindOrder(orderInfo);
						loadLayout.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(String message) {
						// On failure the spinner is hidden and the no-data view replaces the
						// content.
						loadLayout.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.VISIBLE);
					}
				});

	}

	void loadLogistics() {
		RequestParam param = new RequestParam(ApiUrls.expressListsUrl, null,
				this, 49);
		RequestManager.getInstance().sendRequest(param,
				new RequestManager.ResultListener() {

					@Override
					public void onSuccess(Object result) {
						// The result is cast unchecked to a list of LogistcsList, and each entry's
						// name is copied into logisticsNames so the picker can show plain strings.
						logisticsList = (ArrayList<LogistcsList>) result;
						logisticsNames = new String[logisticsList.size()];
						for (int i = 0; i < logisticsList.size(); i++) {
							logisticsNames[i] = logisticsList.get(i).getName();
						}

						// The default carrier is savedLogistics if it is non-empty, else the first
						// name; an empty list leaves the field's text as it was.
						if (StringChecker.getInstance().isEmptyString(
								savedLogistics)) {
							if (logisticsNames.length > 0) {
								logisticsText.setText(logisticsNames[0]);
							}
						} else {
							logisticsText.setText(savedLogistics);
						}
					}

					@Override
					public void onFailure(String message) {
						// A failed carrier list also shows the no-data view, even when the order
						// itself has loaded.
						loadLayout.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.VISIBLE);
					}
				});
	}

	void bindOrder(OrderShopData info) {
		// The image URL is AppConfig.baseUrl followed by the first goods item's thumb path. The
		// header, price and size also come from goods index 0, so the goods list must hold at
		// least one item.
		String thumb =
			new StringBuilder(String.valueOf(AppConfig.baseUrl)).append(info.getGoods().get(0).getThumb()).toString();
		ImageViewHelper.displayImage(this, thumb, goodsImage);

		orderSn = info.getSn();
		snText.setText(Html.fromHtml("订单号：<font color=#FF6766>" + orderSn
				+ "</font>"));
		priceText.setText("售价：￥" + info.getGoods().get(0).getPrice());
		logisticsFeeText.setText("运费：" + info.getLogistics_fee());

		// With several items the name is the first item's name plus the multi-item suffix, and num
		// sums every item's num string. Items A (num "2") and B (num "3") give "A等多件商品" and, with
		// size name S, "规格：Sx5". A non-numeric num throws NumberFormatException.
		String name;
		int num = 0;
		int good_size = info.getGoods().size();
		if (good_size > 1) {
			name = info.getGoods().get(0).getName() + "等多件商品";
		} else {
			name = info.getGoods().get(0).getName();
		}
		for (int i = 0; i < good_size; i++) {
			num += Integer.parseInt(info.getGoods().get(i).getNum());
		}
		// If the first item has no size, numText keeps its layout text and the summed count is not
		// shown.
		if (info.getGoods().get(0).getSize() != null) {
			numText.setText("规格："
					+ info.getGoods().get(0).getSize().getName() + "x" + num);
		}
		nameText.setText(name);
		totalPriceText.setText(Html.fromHtml("订单金额：<font color=#FF6766>￥"
				+ info.getMoney() + "</font>"));

		// Status codes 0 to 5 pick the label, which timestamp goes in the first time row, and
		// whether the send time and delete area appear. Only 5 (closed) shows deleteLayout. Codes
		// 0, 1 and 5 hide the send time, and 0 and 5 show the order time instead of the pay time.
		// Any other code changes only the label, and a non-numeric status throws
		// NumberFormatException.
		int state = Integer.parseInt(info.getStatus());
		switch (state) {
		case 0:
			statusText.setText("待付款");
			payTimeText.setText("下单时间："
					+ DateUtils.formatTimestamp(info.getAddtime()));
			overTimeText.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.GONE);
			break;
		case 1:
			statusText.setText("待发货");
			payTimeText.setText("付款时间："
					+ DateUtils.formatTimestamp(info.getPaytime()));
			overTimeText.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.GONE);
			break;
		case 2:
			statusText.setText("待收货");
			payTimeText.setText("付款时间："
					+ DateUtils.formatTimestamp(info.getPaytime()));
			overTimeText.setText("发货时间："
					+ DateUtils.formatTimestamp(info.getSendtime()));
			deleteLayout.setVisibility(View.GONE);
			break;
		case 3:
			statusText.setText("已完成");
			payTimeText.setText("付款时间："
					+ DateUtils.formatTimestamp(info.getPaytime()));
			overTimeText.setText("发货时间："
					+ DateUtils.formatTimestamp(info.getSendtime()));
			deleteLayout.setVisibility(View.GONE);
			break;
		case 4:
			statusText.setText("待退货");
			payTimeText.setText("付款时间："
					+ DateUtils.formatTimestamp(info.getPaytime()));
			overTimeText.setText("发货时间："
					+ DateUtils.formatTimestamp(info.getSendtime()));
			deleteLayout.setVisibility(View.GONE);
			break;
		case 5:
			statusText.setText("已关闭");
			payTimeText.setText("下单时间："
					+ DateUtils.formatTimestamp(info.getAddtime()));
			overTimeText.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.VISIBLE);
			break;
		default:
			statusText.setText("状态：暂无信息请稍候查询");
			break;
		}

		// Types 0 to 3 set the source badge text and background, with 2 and 3 sharing the market
		// drawable; any other value leaves the badge as the layout set it.
		int type = Integer.parseInt(info.getType());
		switch (type) {
		case 0:
			supportText.setText("自营商品");
			supportText.setBackgroundResource(R.drawable.self_support);
			break;
		case 1:
			supportText.setText("品牌分销");
			supportText.setBackgroundResource(R.drawable.supplier);
			break;
		case 2:
			supportText.setText("集市商品");
			supportText.setBackgroundResource(R.drawable.market);
			break;
		case 3:
			supportText.setText("微商直供");
			supportText.setBackgroundResource(R.drawable.market);
			break;
		default:
			break;
		}
		shopNameText.setText("收货人：" + info.getName());
		telText.setText("手机号码：" + info.getMobile());
		addressText.setText("收货地址：" + info.getProvince() + " "
				+ info.getCity() + " " + info.getArea() + " "
				+ info.getAddress());
		// An empty message is shown as "无" instead of a blank remark.
		remarkText.setText(info.getMessage().equals("") ? "无" : info
				.getMessage());
	}

	void submitDelivery() {
		// The dialog blocks input until one of the request callbacks dismisses it.
		loadingDialog.show();

		sendInfo params = new sendInfo();
		params.setSn(orderSn);
		// Carrier name and tracking number are trimmed the same way validateInput trimmed them
		// when it checked them.
		params.setLogistics(logisticsText.getText().toString().trim());
		params.setLogistics_no(logisticsNoEdit.getText().toString().trim());
		RequestParam param = new RequestParam(ApiUrls.orderShopSendUrl, params,
				this, 51);
		RequestManager.getInstance().sendRequest(param,
				new RequestManager.ResultListener() {

					@Override
					public void onSuccess(Object result) {
						loadingDialog.dismiss();
						// Raises the static needRefresh flag on OrderManagementActivity before
						// this screen finishes.
						OrderManagementActivity.needRefresh = true;
						Order_DetailActivity.ShowToast(
								Order_DetailActivity.this, "发货成功!");
						finish();
					}

					@Override
					public void onFailure(String message) {
						// On failure the screen stays open with the server message, and the form
						// keeps its input for another try.
						Order_DetailActivity.ShowToast(
								Order_DetailActivity.this, message);
						loadingDialog.dismiss();
					}
				});
	}

	boolean validateInput() {
		boolean flag = false;

		// Checks run in order and only the first failing one shows a message. orderSn comes from
		// bindOrder and stays null until the order has loaded.
		if (orderSn == null || orderSn.equals("")) {
			ShowToast(this, "订单号不能为空");
		} else if (logisticsText.getText().toString().trim().equals("")) {
			ShowToast(this, "物流公司不能为空");
		} else if (logisticsNoEdit.getText().toString().trim().equals("")) {
			ShowToast(this, "运单号不能为空");
		} else {
			flag = true;
		}

		return flag;
	}



	/**
	 * 显示删除订单确认
	 * 
	 * @param sn 该订单的sn码
	 */
	private void showDeleteConfirm(final String sn) {
		// The confirm callback dismisses this dialog and then calls deleteOrder with the sn
		// captured when the dialog was built; cancel only dismisses.
		deleteDialog = new LoadingDialog(this, "警告",
				2,
				new LoadingDialog.ConfirmDialogListener() {

					@Override
					public void onConfirm() {
						deleteDialog.dismiss();
						deleteOrder(sn);
					}

					@Override
					public void onCancel() {
						deleteDialog.dismiss();
					}
				});

		// The question is added as a plain TextView body.
		TextView content = new TextView(this);
		content.setText("您确定要删除该订单？");
		deleteDialog.addContent(content);

	}

	/**
	 * 删除订单
	 * @param sn 该订单的sn码
	 */
	public void deleteOrder(String sn) {
		// Reuses loadingDialog, so the shipping message set in onCreate is also shown during the
		// delete.
		loadingDialog.show();
		Order_baseInfo params = new Order_baseInfo();
		params.setSn(sn);
		RequestParam param = new RequestParam(ApiUrls.orderShopDeleteUrl, params,
				this, 65);
		RequestManager.getInstance().sendRequest(param,
				new RequestManager.ResultListener() {

					@Override
					public void onSuccess(Object result) {
						loadingDialog.dismiss();
						// Success closes the screen with no toast; failure keeps it open and shows
						// the server message.
						Order_DetailActivity.this.finish();
					}

					@Override
					public void onFailure(String message) {
						loadingDialog.dismiss();
						Order_DetailActivity.ShowToast(
								Order_DetailActivity.this, message);
					}
				});
	}
}
