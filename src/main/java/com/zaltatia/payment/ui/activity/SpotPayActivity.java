/*
 * Drives an on-site card payment screen: it picks which card fields to show from the pay_api and
 * order_type extras, checks the form, asks the server for an SMS code and then submits the
 * payment. Typing in the bank card field checks the first six digits against a list of special
 * card prefixes and shows or hides the name and ID rows. That list starts as a built-in array and
 * is replaced once an asynchronous request returns. Sending the SMS code starts a 180-second
 * countdown: a Timer thread posts a message each second to a Handler, which updates the button
 * text. On a successful submit the screen closes other open activities through their static
 * references, and order types 5 and 6 take extra steps after that.
 */
package com.zaltatia.payment.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.BankName;
import com.zaltatia.payment.ui.info.PayParams;
import com.zaltatia.payment.ui.info.PaySmsInfo;
import com.zaltatia.payment.ui.info.RequestParam;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ApiUrls;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.RequestManager;
import unnamed.UserDataStore;

public class SpotPayActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Shown for the whole submit request and dismissed on every path: failed validation, request
	 * success and request failure.
	 */
	ProgressDialog progressDialog;
	/**
	 * Holds whichever info dialog was created last. Both close icons dismiss this field when
	 * clicked, so each one closes the most recent dialog.
	 */
	LoadingDialog dialog;
	private UserDataStore configManager;
    //现场付款信息

	private String payApi;
	/**
	 * Read from the extras in initViews with a default of "1". Values "3" and "4" force every
	 * field to show and require name and ID to match the registered profile. Values "5" and "6"
	 * change request URLs, flags and the steps after success.
	 */
	private String orderType;
	/**
	 * Trimmed text of the bank field, written only by the TextWatcher. Validation checks that the
	 * bank field is not empty before this is used, and a non-empty field can only come from an
	 * edit that ran the watcher.
	 */
	private String creditNo;

    //特殊BIN(本地默认列表)
    private String[] specialBinPrefixes = {"622155", "622157","622156", "528020", "526855","531659", "627067", "356868", "356869","622525"};

    //特殊BIN(服务器下发列表)

    private   ArrayList<BankName> list =new ArrayList<BankName>();

	/**
	 * Seconds left before another code can be requested. Each tick takes one off, and the value
	 * goes back to 180 when it reaches zero.
	 */
	private  int countdown = 180;
	/**
	 * Stops a second SMS request while one is pending or the countdown is running. It is cleared
	 * when the countdown ends, when the send fails or when validation fails.
	 */
	private  Boolean codeSending = false;
	private  Boolean showTop = true;
	//验证码倒计时，每秒刷新一次按钮文字
	private Handler.Callback countdownCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Runs on the thread that built the Handler, which is the UI thread because fields are
			// set up when the Activity is constructed. That is why it can set the button text even
			// though the Timer posts from a background thread.
			countdown--;
			codeButton.setText("短信验证(" + countdown +"s)");
			// Example: the first tick fires at once and shows 179s, and the 180th tick reaches 0.
			// That tick stops the timer, puts the original label back and allows a new request.
			if (countdown == 0) {
				stopCountdown();
				codeButton.setText("获取验证码");
				countdown = 180;
				codeSending = false;
			}
			return false;
		}
	};
	private Handler timerHandler = new Handler(countdownCallback);
	private Timer timer;
	private TimerTask timerTask;

    private TextView titleText, rightText, payInfoText, codeButton;
	private EditText bankEdit, nameEdit, idCardEdit,timeEdit, cvvEdit,
			telEdit,confirmationEdit;
	private RelativeLayout bankLayout, nameLayout,idCardLayout,timeLayout, cvvLayout, telLayout,msgLayout;
	private LinearLayout topLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spotpay);
        configManager = UserDataStore.getInstance(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交，请稍等...");
        progressDialog.setCancelable(false);

        // Starts first so the server's prefix list has the best chance of arriving before card
        // input. Until it arrives, isSpecialBank uses the built-in array.
        loadBankList();
        initViews();
        bindListeners();
    }

    void initViews(){
    	// When the extra is missing, the top block and the on-site title are shown.
    	showTop = getIntent().getExtras().getBoolean("isShowTop", true);
    	topLayout = (LinearLayout)findViewById(R.id.spotpay_linear_top);
    	titleText = (TextView) findViewById(R.id.head_text_title);

		//显示顶部信息时标题为现场收款
		if (showTop) {
			titleText.setText("现场收款");
			topLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			titleText.setText("支付信息");
			topLayout.setVisibility(View.GONE);
		}

		rightText = (TextView) findViewById(R.id.right_tv);
    	rightText.setText("提交");
    	rightText.setVisibility(View.VISIBLE);

    	codeButton = (TextView)findViewById(R.id.confirmation_code_tv);
    	codeButton.setOnClickListener(this);

		payInfoText = (TextView)findViewById(R.id.pay_text_info);
    	bankEdit = (EditText)findViewById(R.id.pay_edit_bank);
    	nameEdit = (EditText)findViewById(R.id.pay_edit_name);
    	idCardEdit = (EditText)findViewById(R.id.pay_edit_idcart);
    	timeEdit = (EditText)findViewById(R.id.pay_edit_time);
    	cvvEdit = (EditText)findViewById(R.id.pay_edit_cvv);
    	telEdit = (EditText)findViewById(R.id.pay_edit_tel);
    	confirmationEdit = (EditText)findViewById(R.id.confirmation_et);
    	bankLayout = (RelativeLayout)findViewById(R.id.pay_rela_bank);
    	nameLayout = (RelativeLayout)findViewById(R.id.pay_rela_name);
    	idCardLayout = (RelativeLayout)findViewById(R.id.pay_rela_idcart);
    	timeLayout = (RelativeLayout)findViewById(R.id.pay_rela_time);
    	cvvLayout = (RelativeLayout)findViewById(R.id.pay_rela_cvv);
    	telLayout = (RelativeLayout)findViewById(R.id.pay_rela_tel);
    	msgLayout = (RelativeLayout)findViewById(R.id.rela_msg);





    	payApi = getIntent().getExtras().getString("pay_api");
		Logger.log("pay_api=" + payApi);

		// Each pay_api value sets its own mix of rows. The "::air" mode keeps only the phone row.
		// The two modes that show every row are the same ones that always require name and ID in
		// bindListeners, validateForm and submitPayment.
		if (payApi.equals("yeepay::air")) {
			bankLayout.setVisibility(View.GONE);
			nameLayout.setVisibility(View.GONE);
			idCardLayout.setVisibility(View.GONE);
			timeLayout.setVisibility(View.GONE);
			cvvLayout.setVisibility(View.GONE);
			telLayout.setVisibility(View.VISIBLE);
			msgLayout.setVisibility(View.GONE);
		}else if(payApi.equals("yeepay::ftf")){
            bankLayout.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.GONE);
			idCardLayout.setVisibility(View.GONE);
			timeLayout.setVisibility(View.VISIBLE);
			cvvLayout.setVisibility(View.VISIBLE);
			telLayout.setVisibility(View.VISIBLE);
			msgLayout.setVisibility(View.VISIBLE);

		} else if (payApi.equals("tftpay::ftf")){
            bankLayout.setVisibility(View.VISIBLE);
			nameLayout.setVisibility(View.VISIBLE);
			idCardLayout.setVisibility(View.VISIBLE);
			timeLayout.setVisibility(View.VISIBLE);
			cvvLayout.setVisibility(View.VISIBLE);
			telLayout.setVisibility(View.VISIBLE);
			msgLayout.setVisibility(View.VISIBLE);

		}else if (payApi.equals("tftpay::spot")){
            bankLayout.setVisibility(View.VISIBLE);
    		nameLayout.setVisibility(View.VISIBLE);
			idCardLayout.setVisibility(View.VISIBLE);
    		timeLayout.setVisibility(View.VISIBLE);
    		cvvLayout.setVisibility(View.VISIBLE);
    		telLayout.setVisibility(View.VISIBLE);
			msgLayout.setVisibility(View.VISIBLE);

		}
    	
    	orderType = getIntent().getExtras().getString("order_type", "1");

		// Runs after the pay_api branch, so order types 3 and 4 override whatever rows it hid and
		// also swap the info text.
		if (orderType.equals("3") || orderType.equals("4")) {
			//订单类型3、4显示所有信息
			bankLayout.setVisibility(View.VISIBLE);
			nameLayout.setVisibility(View.VISIBLE);
			idCardLayout.setVisibility(View.VISIBLE);
			timeLayout.setVisibility(View.VISIBLE);
			cvvLayout.setVisibility(View.VISIBLE);
			telLayout.setVisibility(View.VISIBLE);

			msgLayout.setVisibility(View.VISIBLE);
			payInfoText.setText(getResources().getString(R.string.order_pay_update_text));
		}

    }
    
    void bindListeners(){
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.spotpay_rela_orderinfo).setOnClickListener(this);
		findViewById(R.id.spotpay_rela_buyerinfo).setOnClickListener(this);
		rightText.setOnClickListener(this);

		 //BankEdit增加实时监听
		bankEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
               //实时获取输入信息
				creditNo = s.toString().trim();
				// With fewer than six characters nothing changes, so the rows keep their last
				// visibility.
				if (creditNo.length() >= 6) {
					String bank_sub = creditNo.substring(0, 6);
					//判断是否是特殊卡（短信验证不全）
					if ((!isSpecialBank(bank_sub) && !payApi.equals("tftpay::ftf") && !payApi.equals("tftpay::spot")
							|| configManager.isBankAccountExist(creditNo))
							&& !orderType.equals("4") && !orderType.equals("3")){
                             nameLayout.setVisibility(View.GONE);
                             idCardLayout.setVisibility(View.GONE);
					}else {
						nameLayout.setVisibility(View.VISIBLE);
						idCardLayout.setVisibility(View.VISIBLE);
					}
					}

				}

		});
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirmation_code_tv:{
			// Guard against repeated taps. sendSmsCode clears the flag if validation or the
			// request fails.
			if (!codeSending) {
				codeSending = true;
				sendSmsCode();
			}
		}
		break;

		case R.id.spotpay_rela_orderinfo:
			showOrderDialog();
			break;

		case R.id.spotpay_rela_buyerinfo:
			showBuyerDialog();
			break;


		case R.id.head_img_left:
				finish();
			break;

		case R.id.right_tv:
            // The "::air" mode goes to its own submit method. Every other mode goes through
            // validateForm and the shared submit.
            if (payApi.equals("yeepay::air")) {
                //空铁
                submitAir();
            }else {
				submitPayment();
			}
			break;
			default:
				break;
		}
	}

    void submitAir(){

    }

	//提交订单
	private void submitPayment() {
		// Shown before validation so that all three outcomes can dismiss it the same way.
		progressDialog.show();
		if (validateForm(true)) {
			PayParams info_params = new PayParams();
			info_params.setOrder_sn(getIntent().getExtras().getString("sn"));
			// Order type "2" is always sent here, whatever the order_type extra says. The extra
			// only affects the URL, the flag and the steps after success.
			info_params.setOrder_type("2");
			info_params.setCredit_no(creditNo);
			info_params.setCredit_year(timeEdit.getText().toString().trim());
			info_params.setCredit_cvv(cvvEdit.getText().toString().trim());
			info_params.setMobile(telEdit.getText().toString().trim());
			info_params.setCode(confirmationEdit.getText().toString().trim());
			// Name and ID go into the request only for a special-prefix card or for the two modes
			// that always need them, which matches the visibility rules in the watcher.
			if (isSpecialBank(creditNo) || payApi.equals("tftpay::spot") || payApi.equals("tftpay::ftf")) {
				info_params.setCard_no(idCardEdit.getText().toString().trim());
				info_params.setCard_name(nameEdit.getText().toString().trim());
			}

			//请求地址
			String url = "";
			// The endpoint depends on pay_api and then on order type. For example, "yeepay::ftf"
			// with order type "5" uses the WAP endpoint, and any other order type uses the plain
			// submit endpoint.
			if (payApi.equals("tftpay::spot")) {
				if (orderType.equals("5") || orderType.equals("6")) {
					url = ApiUrls.tftpaySpotWapUrl;
				} else {
					url = ApiUrls.tftpayFtfToneUrl;
				}
			} else {
				if (payApi.equals("tftpay::ftf")) {
					url = ApiUrls.tftpayFtfTzeroUrl;
				} else if (payApi.equals("yeepay::ftf")) {
					if (orderType.equals("5")) {
						url = ApiUrls.yeepayFtfWapUrl;
					} else {
						url = ApiUrls.yeepaySubmitUrl;
					}

				}
			}
			int c_type;
			// Order types 5 and 6 share one request flag, and every other type uses the other one.
			if (orderType.equals("5") || orderType.equals("6")) {
				c_type = 19;
			} else {
				c_type = 63;
			}
			//发送请求
			RequestParam param = new RequestParam(url, info_params, this,
					c_type);
			RequestManager.getInstance().sendRequest(param,
					new RequestManager.ResultListener() {
						@Override
						public void onSuccess(Object result) {
							String status=result.toString();
							// A result of "1" means the code was sent and the buyer must confirm
							// through the SMS link. Any other result is shown as a finished order.
							ShowToast(SpotPayActivity.this,status.equals("1")?"验证已提交，等待买家点击短信链接确认订单付款！":"订单已完成");
							progressDialog.dismiss();
							// Closes the activities that opened this screen, through their static
							// references, and finishes this screen with them.
							if (YunPayActivity.currentActivity != null) {
								YunPayActivity.currentActivity.finish();
								finish();
							}
							if (ReceiveInfo_Activity.currentActivity != null) {
								ReceiveInfo_Activity.currentActivity.finish();
								finish();
							}

							//订单类型5提交完成后返回直供页面
							if (orderType.equals("5")) {

								Intent intent = new Intent();
								intent.setClass(SpotPayActivity.this,
										SupplyFragmentActivity.class);
								startActivity(intent);

								if (ShopDirectSupplyActivity.instance != null) {
									ShopDirectSupplyActivity.instance.finish();
								}
								if (ShopDirectSupplyGoodswebviewActivity.currentActivity != null) {
									ShopDirectSupplyGoodswebviewActivity.currentActivity
											.finish();
								}
								if (AgentPurchaseGoodsActivity.instance != null) {
									AgentPurchaseGoodsActivity.instance.finish();

								}
								if (SelectPayMethodActivity.currentActivity != null) {
									SelectPayMethodActivity.currentActivity
											.finish();
								}
								finish();
							}

							//订单类型6提交后退出账号
							if (orderType.equals("6")) {
								// For order type 6, the account exit dialog follows the success
								// toast.
								ExitAccountDialog();
							}
						}

						@Override
						public void onFailure(String message) {
							ShowToast(SpotPayActivity.this, message);
							progressDialog.dismiss();
						}
					});
		}else {
			progressDialog.dismiss();

		}
	}

	//字段校验
	private Boolean validateForm(Boolean isCode) {
		// Checks stop at the first failure, so the user sees one toast at a time. The order is:
		// profile match for types 3 and 4, then card, name, ID, phone, expiry, CVV, code and
		// finally network.
		Boolean b = true;
		UserDataStore spConfig = UserDataStore.getInstance(this);
		// Order types 3 and 4 compare the entered name and ID with the stored profile exactly,
		// after trimming only the input.
		if(orderType.equals("4") || orderType.equals("3")){
			if (!spConfig.loadUserInfo().getProfile().getName().equals(nameEdit.getText().toString().trim())) {
				b=false;
				ShowToast(this, "姓名与注册姓名不符");
				return b;
			}
		}

		if(orderType.equals("4") || orderType.equals("3")){
			if (!spConfig.loadUserInfo().getProfile().getCard_no().equals(idCardEdit.getText().toString().trim())) {
				b=false;
				ShowToast(this, "身份证号与注册身份证不符");
				return b;
			}
		}
		if(bankEdit.getText().toString().trim().equals("")){
			b=false;
			ShowToast(this, "请输入正确银行卡号");
			return b;
    	}
		// Name is required only when a special prefix or one of the two always-required modes
		// applies and no saved account exists for the card. The ID check below follows the same
		// rule.
		if ((isSpecialBank(creditNo) || payApi.equals("tftpay::ftf") || payApi.equals("tftpay::spot")) && 
    			nameEdit.getText().toString().trim().equals("")
    			&& !spConfig.isBankAccountExist(creditNo)) {
    		b = false;
    		ShowToast(this, "请输入正确姓名");
    		return b;
    	}
		if((isSpecialBank(creditNo) || payApi.equals("tftpay::ftf") || payApi.equals("tftpay::spot")) && 
    			idCardEdit.getText().toString().trim().equals("")
    			&& !spConfig.isBankAccountExist(creditNo)){
    		 b=false;ShowToast(this, "请输入正确身份证号");
    		return b;
    	}
		if (telEdit.getText().toString().trim().equals("")) {
			b = false;
			ShowToast(this, "请输入正确手机号");
			return b;
		} 

    	// The expiry must be exactly four characters. Its content is not checked.
    	if (timeEdit.getText().toString().trim().equals("") || timeEdit.getText().toString().trim().length() != 4) {
    		b = false;
    		ShowToast(this, "请输入正确有效期");
    		return b;
    	}
    	if (cvvEdit.getText().toString().trim().equals("")) {
    		b = false;
    		ShowToast(this, "请输入正确CVV2码");
    		return b;
    	}
		// isCode is false when requesting an SMS, because no code exists yet at that point.
		// Submitting passes true.
		if (isCode && confirmationEdit.getText().toString().trim().equals("")) {
			b = false;
			ShowToast(this, "请输入验证码");
			return b;
		}
    	if(!NetworkUtil.isNetworkAvailable(this)){
    		b = false;
			ShowToast(this, "网络没有连接");
			return b;
    	}
		return b;
	}
	
	void loadBankList(){
		// A successful reply replaces the prefix list. A failure keeps the empty list, so
		// isSpecialBank keeps using the built-in array.
		RequestParam param = new RequestParam(ApiUrls.bankNumListUrl, null, this, 57);
    	RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {
			@Override
			public void onSuccess(Object result) {
				 list = (ArrayList<BankName>) result;
			}

			@Override
			public void onFailure(String message) {
			}
		});
	}
    //判断卡号前6位是否为特殊BIN
    private Boolean isSpecialBank(String bank_no){
    	Boolean is = false;
    	// Uses the server list when it has any entries and the built-in array otherwise; the two
    	// are never combined. Both compare against the first six characters, so the full card
    	// number and a bare prefix give the same answer. Input shorter than six characters returns
    	// false.
    	int leg=list.size();
    	if(bank_no.length()>=6){
			String bank_sub=bank_no.substring(0,6);
    		if(leg==0)
    		{
    			for(int i=0;i<specialBinPrefixes.length;i++){
    				if(bank_sub.equals(specialBinPrefixes[i])){
    					is=true;
    					break;
    				}
    			}
    		}
    		else
    		{
    			for(int i=0;i<leg;i++){
    				if(bank_sub.equals(list.get(i).getName())){
    					is=true;
    					break;
    				}
    			}
    		}
    	}
		return is;
	}

	private void sendSmsCode() {
		String phone = telEdit.getText().toString();
		// Runs the submit checks without the code field. On failure, codeSending is reset so the
		// button can be tapped again.
		if (validateForm(false)) {
		// Shows the full count at once. The first timer tick, which fires without delay, then
		// shows one second less.
		codeButton.setText("短信验证(" + countdown +"s)");
		Toast.makeText(this, getResources().getString(R.string.send_hint),
					Toast.LENGTH_SHORT).show();
			startCountdown();
			PaySmsInfo sms_info = new PaySmsInfo();
			sms_info.setCredit_no(creditNo);
			sms_info.setOrder_sn(getIntent().getExtras().getString("sn"));
			sms_info.setMoney(getIntent().getExtras().getString("money"));
			sms_info.setMobile(phone);
			sms_info.setOrder_type("2");
			sms_info.setCredit_tiem(timeEdit.getText().toString().trim());
			sms_info.setCredit_cvv(cvvEdit.getText().toString().trim());
			// Name and ID are always sent with the code request, even when their rows are hidden.
			sms_info.setCard_no(idCardEdit.getText().toString().trim());
			sms_info.setName(nameEdit.getText().toString().trim());
			RequestParam param = new RequestParam();
			param.setParams(sms_info);
			param.setContext(this);
			if (payApi.equals("tftpay::spot")) {
				if (orderType.equals("5") || orderType.equals("6")) {
					param.setUrl(ApiUrls.tftpayYunSmsUrl);
				} else {
					param.setUrl(ApiUrls.tftpayTftSmsOneUrl);
				}
			} else {
				if (payApi.equals("tftpay::ftf")) {
					param.setUrl(ApiUrls.tftpayTftSmsUrl);
				} else if (payApi.equals("yeepay::ftf")) {
					if (orderType.equals("5")) {
						param.setUrl(ApiUrls.yeepayFtfSmsUrl);
					} else {
						param.setUrl(ApiUrls.yeepaySmsUrl);
					}

				}
			}
			// Unlike the submit request, the code request uses one fixed flag for every mode.
			param.setFlag(64);
			RequestManager.getInstance().sendRequest(param,
					new RequestManager.ResultListener() {

						@Override
						public void onSuccess(Object result) {
						}

						@Override
						public void onFailure(String message) {
							Toast.makeText(SpotPayActivity.this, message,
									Toast.LENGTH_SHORT).show();
							codeButton.setText("获取验证码");
							codeSending = false;
							stopCountdown();
						}
					});
		} else {
			codeSending = false;
		}
	}

	private void startCountdown() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
            	timerHandler.sendEmptyMessage(0);
    	    }
        };
        // Fires immediately and then every second. Each tick only posts a message, and the Handler
        // does the work.
        timer.schedule(timerTask, 0, 1000);
	}
	
	private void stopCountdown() {
		// Safe to call more than once, because the references are set to null after cancelling.
		if (timer != null) {
			timer.cancel();
			timer = null;
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
		}
	}

	void showOrderDialog(){
		View root = LayoutInflater.from(this).inflate(R.layout.orderdialog, null);
		TextView text_name = (TextView)root.findViewById(R.id.orderdialog_name);
		TextView text_money = (TextView)root.findViewById(R.id.orderdialog_money);
		TextView text_no = (TextView)root.findViewById(R.id.orderdialog_no);
		TextView text_goodname = (TextView)root.findViewById(R.id.orderdialog_goodname);
		ImageView img_colse = (ImageView)root.findViewById(R.id.orderdialog_cancle);

		//显示收款信息：店家名，商品名，支付金额等
		text_name.setText("店家名称  " + getIntent().getExtras().getString("username"));
		text_money.setText("收款金额  " + getIntent().getExtras().getString("money"));
		text_no.setText("订单号  " + getIntent().getExtras().getString("c_no"));
		// An empty product name is shown as "无" (none). The buyer dialog uses the same placeholder
		// for each empty text field.
		if(getIntent().getExtras().getString("goodname").equals("")){
			text_goodname.setText("商品名称  " + "无");
		}else{
			text_goodname.setText("商品名称  " + getIntent().getExtras().getString("goodname"));
		}
		dialog = new LoadingDialog(this, root);
		img_colse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	
	}
	
	void showBuyerDialog(){
		View root = LayoutInflater.from(this).inflate(R.layout.buyerdialog, null);
		TextView text_name = (TextView)root.findViewById(R.id.buyerdialog_name);
		TextView text_tel = (TextView)root.findViewById(R.id.buyerdialog_tel);
		TextView text_address = (TextView)root.findViewById(R.id.buyerdialog_address);
		TextView text_type = (TextView)root.findViewById(R.id.buyerdialog_type);
		TextView text_seven = (TextView)root.findViewById(R.id.buyerdialog_seven);
		ImageView img_colse = (ImageView)root.findViewById(R.id.buyerdialog_cancle);

		//买方信息
		//买方姓名
		if(getIntent().getExtras().getString("buyername").equals("")){
			text_name.setText("姓名  " + "无");
		}else{
			text_name.setText("姓名  " + getIntent().getExtras().getString("buyername"));
		}
        //买方手机
		if(getIntent().getExtras().getString("buyertel").equals("")){
			text_tel.setText("手机  " + "无");
		}else{
			text_tel.setText("手机  " + getIntent().getExtras().getString("buyertel"));
		}
        //买方地址
		if(getIntent().getExtras().getString("buyeraddress").equals("")){
			text_address.setText("收货地址  " + "无");
		}else{
			text_address.setText("收货地址  " + getIntent().getExtras().getString("buyeraddress"));
		}
        //送货方式
		if(getIntent().getExtras().getInt("fetch_type") == 1){
			text_type.setText("收货方式  " + "到店提货");
		}else{
			text_type.setText("收货方式  " + "送货上门");
		}

		//担保交易
		if(getIntent().getExtras().getInt("safe_trade") == 0){
			text_seven.setText("支付7天担保交易 " + "无");
		}else{
			text_seven.setText("支付7天担保交易");
		}
		dialog = new LoadingDialog(this, root);
		img_colse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	
	}
}
