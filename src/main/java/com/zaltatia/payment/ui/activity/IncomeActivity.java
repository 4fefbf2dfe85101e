/*
 * Shows the signed-in user's income summary and, from the same screen, lets the user start a
 * withdrawal or open the detail screens. On creation it starts two independent requests: the
 * account request fills the list header and the per-pay-type list, and the cash request only
 * stores settings in UserDataStore. The account load also records the two usable amounts, which
 * later feed the withdrawal buttons through getMoney2. A failed account load shows the no-data
 * layout, and tapping it repeats both requests.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.Account_Data;
import com.zaltatia.payment.ui.info.Cash_Data;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.User_account_paytypeInfo;

import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.IncomeAdapter;
import unnamed.LoadingDialog;
import unnamed.RequestManager;
import unnamed.UserDataStore;

public class IncomeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView headLeftImage;
	private TextView  titleText, shopTotalText, yuTotalText, caseTotalText,caseNumText,
			balanceText, amountText,rightText, commTotalText, commNumText;
	private ListView incomeList;
	private RelativeLayout noNetworkLayout,noDataLayout;
	private LinearLayout loadingLayout;
	private IncomeAdapter adapter;
	private Account_Data accountData;
	private UserDataStore userInfoManager;
	/**
	 * Static reference to the most recently created instance; getMoney2's confirm callback uses it
	 * as the Intent context.
	 */
	public static Activity currentActivity;
	private LoadingDialog promptDialog;
	/**
	 * Set only by showAccountData, so both stay null until the first successful account load.
	 */
	private String splitUsable, commissionUsable;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income);
		// The store must be assigned before any click can reach getMoney2, which reads the saved
		// profile from it.
		userInfoManager = UserDataStore.getInstance(IncomeActivity.this);
		currentActivity = this;
		initViews();
		loadAccount();
		loadCashData();
	}

	void initViews() {
		headLeftImage = (ImageView) findViewById(R.id.head_img_left);
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText(getResources().getString(R.string.income));
		
		rightText = (TextView)findViewById(R.id.right_tv);
		rightText.setText("账单明细");
		rightText.setVisibility(View.VISIBLE);
		
		incomeList = (ListView) findViewById(R.id.income_list);
		loadingLayout = (LinearLayout) findViewById(R.id.load_linear_data);
		noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network);
		noDataLayout =(RelativeLayout)findViewById(R.id.rela_no_data);
		
		LayoutInflater headerinflater = LayoutInflater
				.from(IncomeActivity.this);
		View headView = headerinflater.inflate(
				R.layout.activity_income_head, null);
		shopTotalText = (TextView) headView
				.findViewById(R.id.money_text_shoptotal_num);
		yuTotalText = (TextView) headView
				.findViewById(R.id.money_text_yutotal_num);
		caseTotalText = (TextView) headView
				.findViewById(R.id.money_text_casetotal_num);
		caseNumText = (TextView) headView
				.findViewById(R.id.money_text_case_num);
		balanceText = (TextView) headView
				.findViewById(R.id.money_text_balance);
		amountText = (TextView) headView
				.findViewById(R.id.money_text_amount);


		commNumText = (TextView) headView
				.findViewById(R.id.money_text_comm_num);
		commTotalText = (TextView) headView
				.findViewById(R.id.money_text_commtotal_num);
		
		
		LayoutInflater footerInflater = LayoutInflater
				.from(IncomeActivity.this);
		final View footView = footerInflater.inflate(R.layout.income_foot, null);
		
		// Header and footer are attached here, before loadAccount's callback calls setAdapter,
		// which older ListView versions require for header and footer views.
		incomeList.addHeaderView(headView);
		incomeList.addFooterView(footView);
		
		
		//list布局结束
		findViewById(R.id.money_text_case_get).setOnClickListener(this);
		findViewById(R.id.money_text_comm_get).setOnClickListener(this);
		
		noDataLayout.setOnClickListener(this);
		headLeftImage.setOnClickListener(this);
		findViewById(R.id.money_rela_cash).setOnClickListener(this);
		findViewById(R.id.money_rela_commissino).setOnClickListener(this);
		rightText.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.money_rela_cash:
			startIntent(this, SplitFragmentActivity.class);
			break;
		case R.id.money_text_case_get:
			// Split withdrawal passes type "2" and ptid "-1"; commission withdrawal below passes
			// "3" and "-2". GetMoneyActivity receives these values as they stand.
			getMoney2(splitUsable, "2", "-1");
			break;
		case R.id.money_rela_commissino:
			startIntent(this, CommissionFragmengActivity.class);
			break;
		case R.id.money_text_comm_get:
			getMoney2(commissionUsable, "3", "-2");
			break;
		case R.id.head_img_left:
			finish();
			break;
		case R.id.right_tv:
			startIntent(this, BillFragmentActivity.class);
			break;
		// Retry path after onFailure has shown this layout: both requests run again.
		case R.id.rela_no_data:
			loadAccount();
			loadCashData();
			break;
		default:
			break;
		}

	}
	/*
	 * 获取账户信息
	 */
	void loadAccount() {
		
		// Hides the retry layout and shows the spinner; whichever callback fires hides the spinner
		// again.
		noDataLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		RequestParam param = new RequestParam(ApiUrls.accountUrl, "",
				IncomeActivity.this, 3);
		RequestManager.getInstance().sendRequest(param,
				new RequestManager.ResultListener() {
					@Override
					public void onSuccess(Object result) {
						// The result is cast unchecked, so the request's type code 3 must make the
						// manager deliver an Account_Data.
						accountData = (Account_Data) result;
						// The header is filled before the adapter is built; both read from the
						// same accountData.
						showAccountData(accountData);
						adapter = new IncomeAdapter(
								IncomeActivity.this,
								(ArrayList<User_account_paytypeInfo>) accountData
										.getPaytype());
						incomeList.setAdapter(adapter);
						loadingLayout.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.GONE);
					}
					@Override
					public void onFailure(String message) {
						ShowToast(IncomeActivity.this, message);
						loadingLayout.setVisibility(View.GONE);
						noDataLayout.setVisibility(View.VISIBLE);
					}
				});
	
	}

	/**
	 * Fills the header texts and derives two sums from the string amounts in info. Each value must
	 * parse as a float, since Float.parseFloat throws on null or non-numeric text inside the
	 * success callback.
	 */
	void showAccountData(Account_Data info) {
		splitUsable=info.getTotal().getSplit_usable();
		commissionUsable= info.getTotal().getCommission_usable();
		
		shopTotalText.setText("￥" + info.getTotal().getShop_total());
		yuTotalText.setText("￥" + info.getTotal().getFtf_total());
		caseTotalText.setText("￥" + info.getTotal().getSplit_total());
		caseNumText.setText("￥" + splitUsable);
		commTotalText.setText("￥" + info.getTotal().getCommission_total());
		commNumText.setText("￥" + commissionUsable);
		
		Float bFloat, aFloat;
        // balanceText shows the sum of the four lifetime totals. For example, shop 10.5, ftf 2,
        // split 3 and commission 0.25 give 15.75, printed as "15.75".
        bFloat = Float.parseFloat(info.getTotal().getShop_total()) + Float.parseFloat(info.getTotal().getFtf_total()) + 
        		Float.parseFloat(info.getTotal().getSplit_total()) + Float.parseFloat(info.getTotal().getCommission_total());
        
        // amountText is the money of every pay-type row plus the split and commission usable
        // amounts. For example, rows 1.2 and 3 with usable 0.5 and 0.3 give 5.00.
        aFloat = 0f;
        ArrayList<User_account_paytypeInfo> pay_list = (ArrayList<User_account_paytypeInfo>) info.getPaytype();
        for (int i = 0; i < pay_list.size(); i++) {
        	aFloat += Float.parseFloat(pay_list.get(i).getMoney());
        }
        aFloat = aFloat + Float.parseFloat(info.getTotal().getSplit_usable()) + Float.parseFloat(info.getTotal().getCommission_usable());
        
       
        // Sums are float, so "%.2f" rounds away float error; the per-field texts above show the
        // raw strings instead.
        balanceText.setText(String.format("%.2f", bFloat));
        amountText.setText(String.format("%.2f", aFloat));
	
	}

	/**
	 * Withdrawal entry point, gated on the stored profile. When is_base_check is 0, it shows a
	 * prompt whose confirm button opens PersonalInformationActivity. Otherwise it forwards usable,
	 * type and ptid in a Bundle to GetMoneyActivity.
	 */
	public void getMoney2(String usable,String type,String ptid) {
		if (userInfoManager.loadUserInfo().getProfile().getIs_base_check() == 0) {
			promptDialog = new LoadingDialog(this, "提示",
					1,
					new LoadingDialog.ConfirmDialogListener() {
						@Override
						public void onConfirm() {
							promptDialog.dismiss();
							Intent toPersonalInformationActivity = new Intent(
									currentActivity,
									PersonalInformationActivity.class);
							startActivity(toPersonalInformationActivity);
						}
						@Override
						public void onCancel() {
							promptDialog.dismiss();
						}
					});
			TextView content = new TextView(this);
			content.setText("请完善资料");
			promptDialog.addContent(content);
		} else {
			Bundle bundle=new android.os.Bundle();
			bundle.putString("type", type);
			bundle.putString("usable", usable);
			bundle.putString("ptid", ptid);
			startIntentPost(this, GetMoneyActivity.class,bundle);
		}
	}
	/*
	 * 判断是否使用结算
	 */
	void loadCashData() {
		// The request uses type code 21 and the success result is cast to Cash_Data. Failure is
		// ignored, so any previously saved cash data remains.
		RequestParam param = new RequestParam(ApiUrls.paySettingCashUrl,
				"", this, 21);
		RequestManager.getInstance().sendRequest(param,
				new RequestManager.ResultListener() {
					@Override
					public void onSuccess(Object result) {
					userInfoManager.saveCashData((Cash_Data) result);
					}
					@Override
					public void onFailure(String message) {
					}
				});

	}
}
