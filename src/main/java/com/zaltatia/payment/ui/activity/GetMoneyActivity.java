/*
 * Withdrawal screen: the user enters an amount, picks one of the fee schemes matching the passed
 * ptid, sees the fee and net amount update while typing, and submits. initViews filters the stored
 * rate list into parallel per-scheme lists and builds the single-choice list. The item and text
 * listeners call updateFee, which keeps withdrawAmount and arrivalMoney current. The confirm
 * button shows the progress dialog and calls submit, which checks the amount against 50 and the
 * usable balance and posts to the URL chosen by the type extra. On success it opens
 * Tixian2Activity and closes this screen and the income screen.
 */
package com.zaltatia.payment.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.Account_cashInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.fee_rateInfo;
import com.leon.commons.widget.MyShengJiListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiUrls;
import unnamed.CheckBoxAdapter;
import unnamed.Logger;
import unnamed.RequestManager;
import unnamed.UserDataStore;

/**
 * 提现页面
 */

public class GetMoneyActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleText;
	private EditText moneyInput;// 提现金额
	private TextView moneyText;// 可提现金额
	private TextView feeText;// 手续费
	private TextView realAmountText;// 实际提现金额
	private MyShengJiListView caseList;
	private ImageView confirmButton;
	private ArrayList<fee_rateInfo> feeRates;
	private UserDataStore dataManager;
	/**
	 * Maps a row index to its checked flag for the scheme list; only selectedPosition's entry is
	 * true.
	 */
	private Map<Integer, Boolean> checkedStates;
	private CheckBoxAdapter adapter;
	/**
	 * These seven lists are filled together in initViews, so the same index in each describes one
	 * rate entry, and selectedPosition indexes all of them.
	 */
	private List<String> ctNames = new ArrayList<>();
	private List<String> ctids = new ArrayList<>();
	private List<String> feeRateList = new ArrayList<>();
	private List<String> feeStaticRates = new ArrayList<>();
	private List<String> feeStaticMaxes = new ArrayList<>();
	private List<String> feeStaticMins = new ArrayList<>();
	private List<String> maxAmounts = new ArrayList<>();
	private int selectedPosition = 0;
	private ProgressDialog progressDialog;
	/**
	 * Net amount from the last updateFee call with an amount of at least 50; it is what is shown
	 * after success.
	 */
	private Float arrivalMoney = 0f;// 到账金额
	private String ptid;
	private String type;// 提现类型，决定请求地址
	private Float withdrawAmount = 0f;// 提现金额
	private Float usableAmount = 0f;// 可提现金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash);
		dataManager = UserDataStore.getInstance(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交,请稍候...");
		progressDialog.setCancelable(false);
		initViews();
		bindListeners();
	}

	public void initViews() {
		checkedStates = new HashMap<Integer, Boolean>();
		// getExtras must be non-null and "usable" must parse as a float, or startup throws.
		ptid = getIntent().getExtras().getString("ptid", "0");
		type = getIntent().getExtras().getString("type");
		confirmButton = (ImageView) findViewById(R.id.head_img_right);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setBackgroundResource(R.drawable.ok);
		moneyInput = (EditText) findViewById(R.id.cash_money);
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText(getResources().getString(R.string.getmoney_title));
		caseList = (MyShengJiListView) findViewById(R.id.case_list);
		feeText = (TextView) findViewById(R.id.cash_text_fei);
		moneyText = (TextView) findViewById(R.id.cash_text_money);
		realAmountText = (TextView) findViewById(R.id.cash_text_getmoney);
		usableAmount = Float.parseFloat(getIntent().getStringExtra("usable"));
		moneyText.setText(getIntent().getStringExtra("usable"));
		realAmountText.setText(Html
				.fromHtml("实际到账<font color=#FF6766>0.0</font>元"));
		caseList.setHaveScrollbar(false);
		feeRates = (ArrayList<fee_rateInfo>) dataManager.loadRate().getList();
		if (feeRates != null && feeRates.size() > 0) {
			for (int i = 0; i < feeRates.size(); i++) {
				// Only entries whose ptid matches are kept, in stored order; with no match the
				// lists stay empty and the fee falls back to zero rates.
				if (ptid.equals(feeRates.get(i).getPtid())) {
					ctNames.add(feeRates.get(i).getCt_name());
					ctids.add(feeRates.get(i).getCtid());
					feeRateList.add(feeRates.get(i).getFee_rate());
					feeStaticRates.add(feeRates.get(i).getFee_static_rate());
					feeStaticMaxes.add(feeRates.get(i).getFee_static_max());
					feeStaticMins.add(feeRates.get(i).getFee_static_min());
					maxAmounts.add(feeRates.get(i).getMax());
				}
			}
		}
		for (int i = 0; i < ctNames.size(); i++) {
			if (i == 0) {
				// The first scheme starts checked, matching the initial selectedPosition of 0.
				checkedStates.put(i, true);
			} else {
				checkedStates.put(i, false);
			}

		}
		adapter = new CheckBoxAdapter(this, ctNames, checkedStates);
		caseList.setAdapter(adapter);
		caseList.setChoiceMode(MyShengJiListView.CHOICE_MODE_SINGLE);
	}

	void bindListeners() {
		findViewById(R.id.head_img_left).setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		caseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				selectedPosition = position;
				// updateFee reads selectedPosition, so the labels switch to the tapped scheme's
				// rates.
				for (int i = 0; i < ctNames.size(); i++) {
					if (i == position) {
						checkedStates.put(position, true);
					} else {
						checkedStates.put(i, false);
					}
					adapter.notifyDataSetChanged();

					updateFee(moneyInput.getText().toString().trim());
				}
			}
		});
		moneyInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Recomputes on every keystroke, so the labels follow partial input such as "5" or
				// "50.".
				updateFee(s.toString().trim());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_img_left:
				finish();
				break;
			case R.id.head_img_right:
				progressDialog.show();
				submit();
				break;
		}
	}

	void updateFee(String money) {
		// Empty input or a lone "." resets withdrawAmount to 0, so submit rejects it, but leaves both labels at
		// their last values.
		if (!money.equals("")) {
			try {
				withdrawAmount = Float.parseFloat(money);
			} catch (NumberFormatException e) {
				withdrawAmount = 0f;
				return;
			}
			// Below 50 only the net label is reset to 0.0; feeText and arrivalMoney keep their
			// earlier values.
			if (withdrawAmount != null && withdrawAmount >= 50) {
				// 比例手续费（手续费=金额*fee_static_rate）
				Float fee_s = Float
						.parseFloat(feeStaticRates != null
								&& feeStaticRates.size() > 0 ? feeStaticRates
								.get(selectedPosition) : "0")
						* withdrawAmount;
				// 最小手续费（fee_static_min）
				if (feeStaticMins.size() > 0 && fee_s < Float.parseFloat(feeStaticMins.get(selectedPosition))) {
					fee_s = Float.parseFloat(feeStaticMins.get(selectedPosition));
				}
				// 最大手续费（fee_static_max）
				if (feeStaticMaxes.size() > 0 && fee_s > Float.parseFloat(feeStaticMaxes.get(selectedPosition))) {
					fee_s = Float.parseFloat(feeStaticMaxes.get(selectedPosition));
				}

				feeText.setText(String.format("%.2f", fee_s));
				Logger.log("fee_s=" + fee_s);

				// Continuing the example: fee_rate 0.006 gives 100 × 0.994 − 2 = 97.4, shown as
				// 97.40. Empty lists use rate "0", leaving the amount minus the fee.
				arrivalMoney = withdrawAmount
						* (1 - Float
						.parseFloat(feeRateList != null
								&& feeRateList.size() > 0 ? feeRateList
								.get(selectedPosition) : "0")) - fee_s;
				String my_money = String.format("%.2f", arrivalMoney);// 保留两位小数
				realAmountText.setText(Html.fromHtml("实际到账<font color=#FF6766>"
						+ my_money + "</font>元"));
			} else {
				realAmountText.setText(Html
						.fromHtml("实际到账<font color=#FF6766>0.0</font>元"));
			}
		} else {
			withdrawAmount = 0f;
		}
	}

	/**
	 * 提现
	 */
	void submit() {
		// progressDialog was shown in onClick before this call, so every early return must dismiss
		// it.
		if (withdrawAmount < 50) {
			ShowToast(this, "结算金额必须大于50元");
			progressDialog.dismiss();
			return;
		}
		if (withdrawAmount > usableAmount) {// 最大提现金额
			ShowToast(this, "结算金额超过可结算金额");
			progressDialog.dismiss();
			return;
		}
		Account_cashInfo params = new Account_cashInfo();
		params.setPtid(ptid);
		// Falls back to ctid "1" when no rate matched the ptid.
		params.setCtid(ctids == null || ctids.size() <= 0 ? "1" : ctids
				.get(selectedPosition));
		params.setMoney(withdrawAmount.toString());// 结算金额
		String url = ApiUrls.accountCashUrl;
		// Type "1", or any other non-null value, posts to accountCashUrl; "2" and "3" select the
		// split and commission URLs.
		if (type.equals("1")) {
			url = ApiUrls.accountCashUrl;
		} else if (type.equals("2")) {
			url = ApiUrls.splitCashUrl;
		} else if (type.equals("3")) {
			url = ApiUrls.commissionCashUrl;
		}
		RequestParam param = new RequestParam(url, params, this, 17);
		RequestManager.getInstance().sendRequest(param,
				new RequestManager.ResultListener() {
					@Override
					public void onSuccess(Object result) {
						// "money" is the net amount to two decimals; "getmoney" is the Float's own
						// string, such as "100.0".
						Bundle bundle = new Bundle();
						bundle.putString("money", String.format("%.2f", arrivalMoney));// 到账金额
						bundle.putString("getmoney", withdrawAmount + "");
						startIntentPost(GetMoneyActivity.this,
								Tixian2Activity.class, bundle);
						progressDialog.dismiss();
						finish();
						// Also closes the screen referenced by IncomeActivity.currentActivity.
						IncomeActivity.currentActivity.finish();
					}

					@Override
					public void onFailure(String message) {
						// On failure the screen stays open with its input, so the user can retry.
						ShowToast(GetMoneyActivity.this, message);
						progressDialog.dismiss();
					}

				});
	}
}
