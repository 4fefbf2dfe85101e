/*
 * Builds a face-to-face payment order: the user enters an amount and a product name, picks a pay
 * channel and a category in bottom dialogs, and on submit the order is posted and PayActivity is
 * started with its details. Pay channels come from a request fired in onCreate and are shown in
 * reverse server order, so displayed position p always stands for list_types[size - 1 - p]. The
 * current choice lives in pay_id, pay_api and Net_which, which submitOrder reads. A second path,
 * shown only when the profile lock value is positive, requests a deposit order and opens
 * PayActivity for it.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.AddOrderFTFData;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.Pay_typeInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.depositInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.SharedState;
import unnamed.RequestManager;
import unnamed.CheckBoxAdapter;
import unnamed.StringChecker;
import unnamed.UserDataStore;

public class FaceToPayActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title, tv_right, deposit_no, tv_net;
	/**
	 * Raw server list of pay channels, kept so that a dialog position can be mapped back to its id
	 * and api.
	 */
	private ArrayList<Pay_typeInfo> list_types;
	private List<String> typelist = new ArrayList<String>();
	/**
	 * Channel names in reverse server order, exactly as they are listed in the pay dialog.
	 */
	private List<String> backlist = new ArrayList<String>();
	/**
	 * Checked state per dialog row, keyed by displayed position; after each selection exactly one
	 * entry is true.
	 */
	private HashMap<Integer, Boolean> mapItem_pay = new HashMap<Integer, Boolean>();
	private HashMap<Integer, Boolean> mapItem_net = new HashMap<Integer, Boolean>();

	/**
	 * Selected category, defaulting to the first entry of SharedState.payCategories to match
	 * mapItem_net index 0, which init checks.
	 */
	private String Net_which = SharedState.payCategories[0];
	/**
	 * Holds whichever selection dialog was built last, so the shared cancel handler in onClick
	 * dismisses that one.
	 */
	private Dialog dialog;

	private String pay_id, pay_api;
	private UserDataStore spUtils;

	private EditText edit_money, edit_name;

	private RelativeLayout face_rela_pay;

	private ProgressDialog spDialog;

	/**
	 * Holds the most recently created instance in a static field, so it can be reached without a
	 * reference to this screen.
	 */
	public static Activity mactivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facetopay);

		spUtils = UserDataStore.getInstance(this);

		mactivity = this;

		spDialog = new ProgressDialog(this);

		spDialog.setMessage("正在提交订单...");

		init();

		getPayTypes();
	}

	void init() {
		tv_title = (TextView) findViewById(R.id.head_text_title);
		tv_title.setText(getResources().getString(R.string.face_title));

		tv_net = (TextView) findViewById(R.id.facetopay_text_type);

		deposit_no = (TextView) findViewById(R.id.facetopay_text_pay);
		tv_right = (TextView) findViewById(R.id.right_tv);

		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("下一步");

		face_rela_pay = (RelativeLayout) findViewById(R.id.face_rela_pay);

		// Only a positive lock value reveals the row that starts the deposit flow in payDeposit.
		int lock = spUtils.loadUserInfo().getProfile().getLfid_lock();

		if (lock > 0)
			face_rela_pay.setVisibility(View.VISIBLE);
		else
			face_rela_pay.setVisibility(View.GONE);

		face_rela_pay.setOnClickListener(this);

		edit_money = (EditText) findViewById(R.id.facepay_edit_money);
		edit_name = (EditText) findViewById(R.id.facepay_edit_name);

		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.right_tv).setOnClickListener(this);

		findViewById(R.id.facetopay_rela_pay).setOnClickListener(this);
		findViewById(R.id.facetopay_rela_type).setOnClickListener(this);

		// Every category starts unchecked, and index 0 is then checked below to match the default
		// Net_which.
		for (int i = 0; i < SharedState.payCategories.length; i++) {
			mapItem_net.put(i, false);
			typelist.add(SharedState.payCategories[i]);
		}
		tv_net.setText(Net_which);
		mapItem_net.put(0, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.facetopay_rela_pay:
			showPayDialog();
			break;

		case R.id.facetopay_rela_type:
			showNetDialog();
			break;
		case R.id.face_rela_pay:
			spDialog.show();
			payDeposit();
			break;
		case R.id.head_img_left:
			finish();
			break;
		case R.id.right_tv:

			String money, name, msg;
			msg = "";
			money = edit_money.getText().toString().trim();
			name = edit_name.getText().toString();
			// The progress dialog is shown before validation, so every rejecting branch of
			// validateInput has to dismiss it.
			spDialog.show();

			submitOrder(money, msg, name);

			break;
		case R.id.dialog_cancle:
			dialog.dismiss();
			break;
		default:
		}

	}

	private void getPayTypes() {

		RequestParam params = new RequestParam(ApiUrls.paySettingUrl, null,
				this, 20);
		RequestManager.getInstance().sendRequest(params,
				new RequestManager.ResultListener() {
					@Override
					public void onSuccess(Object result) {
						// The listener hands over the parsed reply as an Object, which is cast to
						// the pay type list.
						list_types = (ArrayList<Pay_typeInfo>) result;
						// pay types are shown in reverse order of the server list
						for (int i = list_types.size() - 1; i >= 0; i--) {
							backlist.add(list_types.get(i).getName());
							// The row position counts up while i counts down; for example, with 3
							// types, i = 2 gives row 0 and i = 0 gives row 2.
							mapItem_pay.put(list_types.size() - 1 - i, false);
						}
						// The first displayed row, which is the last server entry, becomes the
						// default and supplies pay_id and pay_api.
						mapItem_pay.put(0, true);
						deposit_no.setText(list_types.get(
								list_types.size() - 1).getName());
						pay_id = list_types.get(list_types.size() - 1).getId();
						pay_api = list_types.get(list_types.size() - 1)
								.getApi();
					}

					@Override
					public void onFailure(String msg) {
						// Without pay types the screen cannot build an order, so it closes.
						FaceToPayActivity.this.finish();
					}
				});
	}

	private void submitOrder(String money, String msg, String name) {
		if (validateInput(money, name)) {
			Order_baseInfo info_params = new Order_baseInfo();
			info_params.setMoney(money);
			info_params.setMessage(msg);
			info_params.setName(name);
			// pay_id is the channel set by default in getPayTypes or chosen later in the pay
			// dialog.
			info_params.setPtid(pay_id);

			RequestParam param = new RequestParam(ApiUrls.orderFtfAddUrl,
					info_params, this, 12);
			RequestManager.getInstance().sendRequest(param,
					new RequestManager.ResultListener() {
						@Override
						public void onSuccess(Object result) {
							AddOrderFTFData info = (AddOrderFTFData) result;
							Bundle bundle = new Bundle();
							bundle.putString("no", info.getSn());
							bundle.putString("title", deposit_no.getText()
									.toString());
							bundle.putString("money", money);
							bundle.putString("type_name", Net_which);
							bundle.putString("pay_type", pay_api);
							// Face-to-face orders use order type "2", while the deposit order in
							// payDeposit uses "4".
							bundle.putString("order_type", "2");
							// The payment page URL is chosen from the channel api string; an api
							// that matches none of the four leaves pay_url out of the bundle.
							if (pay_api.equals("yeepay::air"))
								bundle.putString("pay_url", ApiUrls.yeepayAirUrl);
							else if (pay_api.equals("yeepay::ftf"))
								bundle.putString("pay_url", ApiUrls.yeepayFtfWapUrl);
							else if(pay_api.equals("tftpay::spot"))
								bundle.putString("pay_url", ApiUrls.tftpaySpotWapUrl);
							else if(pay_api.equals("tftpay::ftf"))
								bundle.putString("pay_url", ApiUrls.tftpayFtfWapUrl);
							startIntentPost(FaceToPayActivity.this,
									PayActivity.class, bundle);
							spDialog.dismiss();
						}

						@Override
						public void onFailure(String msg) {
							// The progress dialog is dismissed on both outcomes, so it does not
							// stay up after the reply.
							ShowToast(FaceToPayActivity.this, msg);
							spDialog.dismiss();
						}
					});
		}
	}

	/**
	 * Requests an upgrade deposit order and sends the user to PayActivity with its serial number
	 * and amount, always through the tftpay::spot channel whatever pay type is selected.
	 */
	private void payDeposit() {

		RequestParam requestParam = new RequestParam(
				ApiUrls.upgradeDepositUrl, "", this, 48);
		RequestManager.getInstance().sendRequest(requestParam,
				new RequestManager.ResultListener() {

					@Override
					public void onSuccess(Object result) {

						depositInfo d_Info = (depositInfo) result;
						String deposit_sn = d_Info.getSn();
						String deposit_money = d_Info.getDeposit();
						Bundle bundle = new Bundle();
						bundle.putString("no", deposit_sn);
						bundle.putString("title", "开通大额支付");
						bundle.putString("money", deposit_money);
						bundle.putString("type_name", "网购");
						bundle.putString("pay_type", "tftpay::spot");
						bundle.putString("order_type", "4");
						bundle.putString("pay_url", ApiUrls.tftpaySpotWapUrl);
						startIntentPost(FaceToPayActivity.this,
								PayActivity.class, bundle);
						spDialog.dismiss();
					}

					@Override
					public void onFailure(String msg) {
						// A failure only closes the progress dialog; no message is shown.
						spDialog.dismiss();
					}

				});
	}

	/**
	 * Checks the order input in this order: empty amount, empty name, then an amount that
	 * Float.parseFloat cannot read (for example "12a"). Each rejection shows a toast and closes
	 * the progress dialog that onClick opened.
	 */
	private Boolean validateInput(String money, String name) {
		boolean isCorrect = true;

		if (money == null || money.trim().equals("")) {
			ShowToast(FaceToPayActivity.this, "请输入金额");
			spDialog.dismiss();
			return false;
		}

		if (name == null || name.trim().equals("")) {
			ShowToast(FaceToPayActivity.this, "请输入品名");
			spDialog.dismiss();
			return false;
		}

		StringChecker textUtil = StringChecker.getInstance();
		try {
			// The parsed value is not kept; only whether the text parses matters.
			Float.parseFloat(money);
		} catch (NumberFormatException e) {
			ShowToast(FaceToPayActivity.this,
					getResources().getString(R.string.money_no));
			spDialog.dismiss();
			return false;
		}
		spUtils.loadRate();
		if (textUtil.isEmptyString(money)) {
			isCorrect = false;
			ShowToast(FaceToPayActivity.this,
					getResources().getString(R.string.money_no));
			spDialog.dismiss();
		}
		return isCorrect;
	}

	/**
	 * Each opening builds a new dialog over the shared backlist and mapItem_pay, so the checked
	 * row carries over between openings.
	 */
	private void showPayDialog() {
		dialog = new Dialog(FaceToPayActivity.this, R.style.MyDialgoStyle);

		Window window = dialog.getWindow();
		View view = LayoutInflater.from((FaceToPayActivity.this)).inflate(
				R.layout.ysk_dialog, null);
		ListView dialog_listview = (ListView) view
				.findViewById(R.id.dialog_listview);
		view.findViewById(R.id.dialog_cancle).setOnClickListener(this);

		CheckBoxAdapter adapter = new CheckBoxAdapter(FaceToPayActivity.this,
				backlist, mapItem_pay);
		dialog_listview.setAdapter(adapter);
		dialog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Clears every row before checking the tapped one, which keeps a single selection.
				for (int i = 0; i < mapItem_pay.size(); i++) {
					mapItem_pay.put(i, false);
				}
				deposit_no.setText(backlist.get(position));
				mapItem_pay.put(position, true);

				// Converts the displayed position back to the server index; for example, with 4
				// types, position 1 reads list_types[2].
				pay_id = list_types.get(list_types.size() - 1 - position).getId();
				pay_api = list_types.get(list_types.size() - 1 - position).getApi();

				adapter.notifyDataSetChanged();

				dialog.dismiss();

			}
		});
		window.setContentView(view);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		dialog.show();

	}

	/**
	 * Works the same way as showPayDialog but for the category list; the chosen text is stored in
	 * Net_which and sent as type_name by submitOrder.
	 */
	private void showNetDialog() {
		dialog = new Dialog(FaceToPayActivity.this, R.style.MyDialgoStyle);

		Window window = dialog.getWindow();
		View view = LayoutInflater.from((FaceToPayActivity.this)).inflate(
				R.layout.ysk_dialog, null);
		ListView dialog_listview = (ListView) view
				.findViewById(R.id.dialog_listview);
		view.findViewById(R.id.dialog_cancle).setOnClickListener(this);

		CheckBoxAdapter adapter = new CheckBoxAdapter(FaceToPayActivity.this,
				typelist, mapItem_net);
		dialog_listview.setAdapter(adapter);
		dialog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Clears all category rows; the loop bound matches typelist, which init filled
				// from the same array.
				for (int i = 0; i < SharedState.payCategories.length; i++) {
					mapItem_net.put(i, false);
				}


				Net_which = typelist.get(position);

				tv_net.setText(typelist.get(position));

				mapItem_net.put(position, true);
				adapter.notifyDataSetChanged();
				dialog.dismiss();

			}
		});
		window.setContentView(view);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		dialog.show();

	}

}
