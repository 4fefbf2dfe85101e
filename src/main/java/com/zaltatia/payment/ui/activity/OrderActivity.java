/*
 * Shows an order summary built from the launching intent's extras, computes the displayed total as
 * unit amount times quantity, and lets the user choose a payment method before handing the order
 * to a payment screen. initViews binds the views, fills the text according to the order type,
 * selects Tft by default and then calls toggleMorePay to collapse the extra methods. onClick sends
 * row taps to selectPayType, which stores payType and updates the check images. It sends the pay
 * button to startPayment, which packs the order fields into a Bundle and starts MSGActivity or
 * PayActivity with a URL from ApiUrls.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;

import unnamed.ApiUrls;

public class OrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Assigned the newest instance in onCreate before the views are built; nothing in this class
	 * resets it, so it keeps pointing at the last OrderActivity created.
	 */
	public  static Activity currentActivity;

	/**
	 * Codes stored in payType and switched on by selectPayType and startPayment. Taps can only
	 * select Tft, Msg and Yb. startPayment has cases for Tft, Msg, Yb and Face, so payTypeOther
	 * would fall to its default and start nothing.
	 */
	final int payTypeTft = 0;// 现场支付穿透付
	final int payTypeMsg = 1;// 手机转账
	final int payTypeYb = 2;// 现场支付易宝
	final int payTypeFace = 3;// 现场支付面对面
	final int payTypeOther = 4;// 现场支付其他

	/**
	 * Starts true so that the toggleMorePay call at the end of initViews takes the collapse
	 * branch. The screen therefore opens with the extra methods hidden and the label reading
	 * 更多支付方式.
	 */
	boolean moreExpanded = true;

	private TextView headTitle, orderIdText, nameText, priceText, numText;// 标题
	/**
	 * Unit amount times quantity, computed once in initViews and used only for display;
	 * startPayment forwards orderMoney, not this total.
	 */
	private Float totalPrice;// 总价
	/**
	 * The Msg default is replaced by payTypeTft in initViews before any click can read it.
	 */
	private int payType = payTypeMsg;// 当前支付方式
	private String orderSn, orderMoney, orderType;// 订单号、订单金额、订单类型，键值来自intent的extras
	private View

	payLineT,// 穿透付分割线
			payLineOffline,// 面对面支付分割线
			payLineT0,// 易宝分割线
			payLineS;// 手机转账分割线

	private RelativeLayout

	msgRelate,// 手机转账布局
			ybRelate,// 易宝布局
			tftRelate,// 穿透布局
			offlineRelate,// 面对面布局
			tftMdmRelate,// 穿透付布局
			textRelate;// 用以隐藏

	private ImageView

	selectMsgImg,// 手机转账选择框
			selectYbImg,// 易宝选择框
			selectTftMdmImg,// 穿透付选择框
			selectOfflineImg,// 面对面支付
			selectTftImg;// 穿透支付

	private TextView

	toPayText,// 去支付按钮
			countPriceText,// 总计价格
			morePayText;// 更多支付方式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		currentActivity = this;
		initViews();
	}

	/**
	 * 初始化界面
	 */
	void initViews() {
		headTitle = (TextView) findViewById(R.id.head_text_title);
		headTitle.setText(getResources().getString(R.string.order_title));

		orderIdText = (TextView) findViewById(R.id.text_orderid);// 订单编号
		nameText = (TextView) findViewById(R.id.text_name);// 名称
		priceText = (TextView) findViewById(R.id.text_price);// 单价
		numText = (TextView) findViewById(R.id.text_num);// 数量

		toPayText = (TextView) findViewById(R.id.text_to_pay);// 去支付按钮
		countPriceText = (TextView) findViewById(R.id.text_count_price);// 总计价格
		morePayText = (TextView) findViewById(R.id.order_text_morepay);// 更多支付方式

		selectMsgImg = (ImageView) findViewById(R.id.order_img_select_msg);
		selectYbImg = (ImageView) findViewById(R.id.order_img_select_yb);
		selectTftMdmImg = (ImageView) findViewById(R.id.order_img_select_tft_mdm);
		selectTftImg = (ImageView) findViewById(R.id.order_img_select_tft);
		selectOfflineImg = (ImageView) findViewById(R.id.order_img_select_offline);

		msgRelate = (RelativeLayout) findViewById(R.id.order_relate_msg);
		ybRelate = (RelativeLayout) findViewById(R.id.order_relate_yb);
		tftRelate = (RelativeLayout) findViewById(R.id.order_relate_tft);
		tftMdmRelate = (RelativeLayout) findViewById(R.id.order_relate_tft_mdm);
		offlineRelate = (RelativeLayout) findViewById(R.id.order_relate_offline);
		textRelate = (RelativeLayout) findViewById(R.id.order_rela_text);

		payLineT = findViewById(R.id.view_line_pay_t);
		payLineT0 = findViewById(R.id.view_line_pay_t0);
		payLineOffline = findViewById(R.id.view_line_pay_offline);
		payLineS = findViewById(R.id.view_line_pay_s);

		// getExtras() returns null when the launching intent carries no extras, so these calls
		// need the caller to put at least one extra. Missing keys fall back to an empty order
		// number and type and a unit amount of 1.
		orderSn = getIntent().getExtras().getString("sn", "");
		orderMoney = getIntent().getExtras().getString("money", "1");
		orderType = getIntent().getExtras().getString("order_type", "");
		orderIdText.setText("订单号：" + orderSn);

		// Type 1 labels the name as a product name and type 2 as a consumption type, both using 网购
		// when no name extra exists. Type 3 fixes the label to a merchant upgrade and hides the
		// Msg, Yb, TftMdm and Offline rows plus the more-methods toggle, leaving the Tft row as
		// the only choice. Any other type keeps the layout's visibility.
		if (orderType.equals("2")) {
			textRelate.setVisibility(View.VISIBLE);
			nameText.setText("消费类型："
					+ getIntent().getExtras().getString("name", "网购"));
		} else if (orderType.equals("1")) {
			textRelate.setVisibility(View.VISIBLE);
			nameText.setText("商品名称："
					+ getIntent().getExtras().getString("name", "网购"));
		} else if (orderType.equals("3")) {
			textRelate.setVisibility(View.GONE);
			nameText.setText("消费类型：商户升级");

			msgRelate.setVisibility(View.GONE);
			ybRelate.setVisibility(View.GONE);
			payLineOffline.setVisibility(View.VISIBLE);
			payLineT0.setVisibility(View.GONE);
			tftMdmRelate.setVisibility(View.GONE);
			offlineRelate.setVisibility(View.GONE);
			textRelate.setVisibility(View.GONE);
			morePayText.setVisibility(View.GONE);
		}

		String num = getIntent().getExtras().getString("num", "1");

		priceText.setText(orderMoney);
		// Compared as text, so only the exact string 1 hides the multiplier; any other string,
		// including 01, shows one.
		if (!num.equals("1"))
			numText.setText(" X " + num);

		// Both strings must parse, or a NumberFormatException escapes onCreate. Example: money
		// 12.5 and num 3 give 37.5, shown as ￥ 37.5; with neither extra present, 1 × 1 gives 1.0.
		totalPrice = Float.parseFloat(orderMoney) * Integer.parseInt(num);
		countPriceText.setText("￥ " + totalPrice);

		toPayText.setOnClickListener(this);
		morePayText.setOnClickListener(this);

		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.order_relate_tft).setOnClickListener(this);
		findViewById(R.id.order_relate_msg).setOnClickListener(this);
		findViewById(R.id.order_relate_yb).setOnClickListener(this);
		findViewById(R.id.order_relate_tft_mdm).setOnClickListener(this);
		findViewById(R.id.order_relate_offline).setOnClickListener(this);

		// Tft is marked and stored directly instead of through selectPayType, so the Msg and Yb
		// images keep whatever background the layout gives them.
		selectTftImg.setBackgroundResource(R.drawable.select_up);
		payType = payTypeTft;

		toggleMorePay();

	}

	/**
	 * 弹出提示框
	 */
	void showUnopenDialog() {
		// The positive button's listener is empty, so pressing it only closes the dialog. It is
		// reached from the TftMdm and Offline rows, which therefore never change payType.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("此功能尚未开放")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();

	}

	@Override
	public void onClick(View v) {
		// The Tft, Msg and Yb rows change the selection. The pay button submits whatever payType
		// holds, and the header back image closes the screen. Ids not listed here do nothing.
		switch (v.getId()) {
		case R.id.order_relate_tft:
			selectPayType(payTypeTft);
			break;
		case R.id.order_relate_msg:
			selectPayType(payTypeMsg);
			break;
		case R.id.order_relate_tft_mdm:
			showUnopenDialog();
			break;
		case R.id.order_relate_yb:
			selectPayType(payTypeYb);
			break;
		case R.id.order_relate_offline:
			showUnopenDialog();
			break;
		case R.id.order_text_morepay:
			toggleMorePay();
			break;
		case R.id.text_to_pay:
			startPayment(payType);
			break;
		case R.id.head_img_left:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 展开、收起非默认支付方式
	 */
	void toggleMorePay() {
		// 默认收起
		if (!moreExpanded) {
			// Expanding shows the Offline, Yb and TftMdm rows with their divider lines. The Msg
			// and Tft rows are not touched in either branch.
			offlineRelate.setVisibility(View.VISIBLE);
			ybRelate.setVisibility(View.VISIBLE);
			payLineS.setVisibility(View.VISIBLE);
			tftMdmRelate.setVisibility(View.VISIBLE);
			payLineT0.setVisibility(View.VISIBLE);
			moreExpanded = true;
			morePayText.setText("默认支付方式");

		} else {
			// Collapsing only hides rows and does not reset payType, so a Yb choice made while
			// expanded is still what the pay button submits.
			tftMdmRelate.setVisibility(View.GONE);
			offlineRelate.setVisibility(View.GONE);
			payLineT0.setVisibility(View.GONE);

			ybRelate.setVisibility(View.GONE);
			payLineS.setVisibility(View.GONE);

			moreExpanded = false;
			morePayText.setText("更多支付方式");
		}
	}

	/**
	 * 开始支付
	 * 
	 * @param pay
	 *            0 穿透付 ；1 手机转账；2 易宝 ;3 面对面
	 */
	void startPayment(int pay) {
		// Every case forwards the same three order fields. The receiving screen therefore gets the
		// unit amount in money, not totalPrice, and no quantity.
		Bundle bundle = new Bundle();
		bundle.putString("sn", orderSn);
		bundle.putString("money", orderMoney);
		bundle.putString("order_type", orderType);
		// Msg goes to MSGActivity with no URL. Face, Yb and Tft go to PayActivity with a title and
		// a pay_url from ApiUrls, and only Tft adds is_tft = true. A value with no case, such as
		// payTypeOther, starts nothing.
		switch (pay) {
		case payTypeMsg:
			startIntentPost(this, MSGActivity.class, bundle);
			break;
		case payTypeFace:
			bundle.putString("title", "面对面支付");
			bundle.putString("pay_url", ApiUrls.tftpayFtfWapUrl);
			startIntentPost(this, PayActivity.class, bundle);
			break;

		case payTypeYb:
			bundle.putString("title", "现场支付");
			bundle.putString("pay_url", ApiUrls.yeepayFtfWapUrl);
			startIntentPost(this, PayActivity.class, bundle);
			
			break;

		case payTypeTft:
			bundle.putString("title", "现场支付");
			bundle.putBoolean("is_tft", true);
			bundle.putString("pay_url", ApiUrls.tftpaySpotWapUrl);
			startIntentPost(this, PayActivity.class, bundle);

			break;

		default:
			break;
		}
	}

	/**
	 * 选择支付方式
	 * 
	 * @param pay
	 *            0 穿透付 ；1 手机转账；2 易宝 ;3 面对面
	 */
	void selectPayType(int pay) {
		// Every value is stored. The Tft, Msg and Yb images are reset and the chosen one is marked.
		payType = pay;
		// The TftMdm and Offline images are left out because their rows never call this method.
		// Passing payTypeFace or payTypeOther reaches the default case, which leaves all three
		// images unmarked while payType still holds the new code.
		ImageView[] imgs = { selectTftImg, selectMsgImg, selectYbImg };
		for (ImageView img : imgs)
			img.setBackgroundResource(R.drawable.select);
		switch (pay) {
		case payTypeTft:
			selectTftImg.setBackgroundResource(R.drawable.select_up);
			break;
		case payTypeMsg:
			selectMsgImg.setBackgroundResource(R.drawable.select_up);
			break;
		case payTypeYb:
			selectYbImg.setBackgroundResource(R.drawable.select_up);
			break;

		default:
			break;
		}

	}
}
