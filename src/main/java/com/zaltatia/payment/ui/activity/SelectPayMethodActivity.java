/*
 * Lets the user pick one of two payment channels for a goods order whose details arrive in the
 * launching intent's extras, then submits the order and passes it on to the payment screen.
 * initViews copies the extras into fields and wires the click targets. onClick either switches
 * selectedPayType together with the two check icons, or calls submitOrder from the next-step
 * button. submitOrder posts the stored fields to the order-add endpoint behind a progress dialog.
 * On success it sends the returned order number, the total and a pay_api chosen from
 * selectedPayType to SpotPayActivity.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.AddOrderInfo;
import com.zaltatia.payment.ui.info.GoodListInfo;

import unnamed.ApiUrls;
import unnamed.JsonPostClient;
import com.loopj.android.http.RequestParams;

/**
 * 选择支付方式
 * 
 */
public class SelectPayMethodActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 提交立即购买订单
	 */
	private ProgressDialog progressDialog;
	/**
	 * 操作标题
	 */
	private TextView titleView;
	/**
	 * 下一步
	 */
	private TextView rightTextView;
	/**
	 * 商品信息
	 */
	private GoodListInfo goodInfo;
	/**
	 * 配送数量
	 */
	private int sendNumber;
	/**
	 * 当前购买数量
	 */
	private int currentNumber;
	/**
	 * 总价
	 */
	private String total;
	/**
	 * 省
	 */
	private String province;
	/**
	 * 市
	 */
	private String city;
	/**
	 * 区
	 */
	private String area;
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 天付通支付
	 */
	private final int tentType = 0;
	/**
	 * 易宝支付
	 */
	private final int yibaoType = 1;
	/**
	 * 当前选中支付类型
	 */
	private int selectedPayType = tentType;

	/**
	 * Public and static, overwritten with each new instance in onCreate; nothing in this class
	 * resets it.
	 */
	public static Activity currentActivity = null;
	/**
	 * 天付通选中标识
	 */
	private ImageView tentCheckIcon;
	/**
	 * 易宝支付选中标识
	 */
	private ImageView yibaoCheckIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pay_method);
		this.context = this;
		currentActivity = this;
		initViews();
		// Created after initViews and before any click can reach submitOrder, which shows it;
		// being non-cancelable, it stays up until one of the post callbacks dismisses it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在生成订单...");
	}

	/**
	 * 作用: 初始化View 参数: 无 返回值: void
	 */
	private void initViews() {
		// Without extras every field keeps its Java default: goodInfo null, strings null and both
		// counts 0, since the fallback of 50 below applies only when a bundle exists.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			goodInfo = (GoodListInfo) bundle.getSerializable("goodobject");
			sendNumber = bundle.getInt("sendNumber", 0);
			province = bundle.getString("province", "");
			city = bundle.getString("city", "");
			area = bundle.getString("area", "");
			address = bundle.getString("address", "");
			// total is forwarded unchanged as the payment amount; nothing here computes it from
			// price and quantity.
			total = bundle.getString("total", "0");
			currentNumber = bundle.getInt("currentNumber", 50);
		}

		// 返回键
		findViewById(R.id.head_img_left).setOnClickListener(this);
		// 操作标题
		titleView = (TextView) findViewById(R.id.head_text_title);
		titleView.setText("选择付款方式");
		rightTextView = (TextView) findViewById(R.id.right_tv);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText("下一步");
		rightTextView.setOnClickListener(this);
		findViewById(R.id.tent_rl).setOnClickListener(this);
		tentCheckIcon = (ImageView) findViewById(R.id.tents_tv);
		findViewById(R.id.yibao_rl).setOnClickListener(this);
		yibaoCheckIcon = (ImageView) findViewById(R.id.yibaos_iv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Picking the channel that is already selected does nothing; otherwise the field and both
		// icons change together, so the checked icon follows selectedPayType.
		case R.id.tent_rl:// 天付通当面付
			if (selectedPayType != tentType) {
				selectedPayType = tentType;
				tentCheckIcon.setImageResource(R.drawable.glsp_icon_dg);
				yibaoCheckIcon.setImageResource(R.drawable.glsp_icon_wdg);
			}
			break;
		case R.id.yibao_rl:// 易宝当面付
			if (selectedPayType != yibaoType) {
				selectedPayType = yibaoType;
				tentCheckIcon.setImageResource(R.drawable.glsp_icon_wdg);
				yibaoCheckIcon.setImageResource(R.drawable.glsp_icon_dg);
			}
			break;
		case R.id.head_img_left:// 返回键
			finish();
			break;
		case R.id.right_tv:// 下一步
			submitOrder();
			break;
		}
	}

	/**
	 * 作用: 提交订单 参数: 无 返回值: void
	 */
	private void submitOrder() {
		progressDialog.show();
		RequestParams params = new RequestParams();
		params.put("gsid", goodInfo.getId());
		// Both counts are sent as strings: num carries the purchase quantity and ps_num the
		// delivery quantity.
		params.put("num", currentNumber + "");
		params.put("ps_num", sendNumber + "");
		params.put("province", province);
		params.put("city", city);
		params.put("area", area);
		params.put("address", address);
		JsonPostClient<AddOrderInfo> client = new JsonPostClient<AddOrderInfo>(
				this, AddOrderInfo.class);
		client.post(ApiUrls.orderPfAddUrl, params,
				new JsonPostClient.ResultCallback<AddOrderInfo>() {
					@Override
					public void onSuccess(AddOrderInfo result) {
						progressDialog.dismiss();
						// Only result code 10000 counts as success; any other code dismisses the
						// dialog, shows the server's message and leaves the user here to try
						// again.
						if (result.getResult().getCode() == 10000) {
							String sn = result.getData().getSn();
							Bundle b = new Bundle();
							b.putString("sn", sn);
							b.putString("money", total);
							b.putBoolean("isShowTop", false);
							b.putString("order_type", "5");
							// tentType maps to tftpay::spot, and any other value, which here can
							// only be yibaoType, maps to yeepay::ftf.
							if (selectedPayType == tentType) {
								b.putString("pay_api", "tftpay::spot");
							} else {
								b.putString("pay_api", "yeepay::ftf");
							}
							startIntentPost(
									SelectPayMethodActivity.this,
									com.zaltatia.payment.ui.activity.SpotPayActivity.class,
									b);
						} else
							ShowToast(SelectPayMethodActivity.this, result
									.getResult().getMsg());
					}

					@Override
					public void onError(String message) {
						// On failure the dialog is dismissed and the message shown; no order
						// number exists yet, so pressing next again posts a fresh request.
						progressDialog.dismiss();
						ShowToast(SelectPayMethodActivity.this, message);
					}
				});

	}
}
