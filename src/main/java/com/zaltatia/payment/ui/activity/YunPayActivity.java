/*
 * Runs a cashier screen that creates a payment order. onCreate builds the views, then loadPayTypes
 * fetches payment types from the server and fills sourceList. payList offers three fixed
 * collection modes whose positions 0, 1 and 2 match cashMode, wechatMode and smsMode. The header's
 * right text calls createOrder, which validates the fields and sends an AddNewOrder built from the
 * chosen type and mode. On success it opens ReceiveInfo_Activity, shares a WeChat web page, or
 * closes after the SMS case. A fresh order number is generated at start, after a failed submit and
 * on restart.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.AddNewOrder;
import com.zaltatia.payment.ui.info.OrderStatusInfo;
import com.zaltatia.payment.ui.info.Pay_typeInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.leon.commons.widget.MyShengJiListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiUrls;
import unnamed.CodecUtil;
import unnamed.Logger;
import unnamed.PayTypeAdapter;
import unnamed.RequestManager;
import unnamed.UserDataStore;
import unnamed.WeChatShare;

public class YunPayActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Set in onCreate to the most recently created instance and never cleared in this class.
	 */
	public static Activity currentActivity;
	private EditText moneyEdit,goodNameEdit;
	private TextView orderNoText,titleText,rightText;
	private EditText telEdit;
	private LinearLayout telSmsLayout;
	private MyShengJiListView sourceList,payList;
	
	/**
	 * Despite the names, sourceNames holds the fixed mode labels shown in payList, and payNames
	 * holds the server type names shown in sourceList.
	 */
	private List<String> sourceNames=new ArrayList<String>();
	private List<String> payNames=new ArrayList<String>();
	 
	private PayTypeAdapter sourceAdapter,payAdapter;
	private String[] payModeNames={"现场收款","微信收款","短信收款"};
	/**
	 * Per-row selection flags for payList, keyed by position; exactly one is true after initViews
	 * and after any click.
	 */
	private Map<Integer, Boolean> payChecked;
	private HashMap<Integer, Boolean> sourceChecked=new HashMap<Integer, Boolean>();
	private int selectedPayIndex=0;
	private int selectedSourceIndex=0;
	
	private ProgressDialog progressDialog;
	private UserDataStore userSession;
	
	private String payTypeId,payApi;
	private ArrayList<Pay_typeInfo> payTypes;
	private ArrayList<Pay_typeInfo> shownTypes=new ArrayList<Pay_typeInfo>();
	
	
	/**
	 * These must equal the positions of the labels in payModeNames, since selectedPayIndex is a
	 * list position compared against them.
	 */
	private int cashMode=0,wechatMode=1,smsMode=2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yunpay);
		currentActivity=this;
		userSession=UserDataStore.getInstance(this);
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("请稍等...");
		progressDialog.setCancelable(false);
		
		initViews();
		bindListeners();
		loadPayTypes();
	}
	void initViews(){
		payChecked=new HashMap<Integer, Boolean>();
		
		titleText=(TextView) findViewById(R.id.head_text_title);
		rightText=(TextView) findViewById(R.id.right_tv);
		titleText.setText("O2O收银台");
		rightText.setText("下一步");
		rightText.setVisibility(View.VISIBLE);
		orderNoText=(TextView) findViewById(R.id.yunpay_text_no);
		moneyEdit=(EditText) findViewById(R.id.yunpay_edit_money);
		goodNameEdit=(EditText) findViewById(R.id.yunpay_edit_no);
		telEdit=(EditText) findViewById(R.id.yunpay_edit_tel);
		
		telSmsLayout=(LinearLayout) findViewById(R.id.yunpay_linear_telsms);
		//订单号
		orderNoText.setText("NO"+CodecUtil.makeOrderNo(userSession.loadUserInfo().getProfile().getMobile()+System.currentTimeMillis()));
		
		//初始化数据源
		sourceList=(MyShengJiListView) findViewById(R.id.yunpay_list_suorce);
		
		//初始化支付选项
		payList=(MyShengJiListView) findViewById(R.id.yunpay_list_pay);
		
		sourceList.setHaveScrollbar(false);
		payList.setHaveScrollbar(false);
		
		
		// Position 0 (cash) starts checked, matching the initial selectedPayIndex of 0.
		for (int i = 0; i < payModeNames.length; i++)
		{
			sourceNames.add(payModeNames[i]);
			if(i==0){
				payChecked.put(i, true);
			}else {
				payChecked.put(i, false);
			}
		}
		//初始化支付选项listview
		payAdapter=new PayTypeAdapter(this, sourceNames, payChecked);
		payList.setAdapter(payAdapter);
	}
	void bindListeners(){
		findViewById(R.id.head_img_left).setOnClickListener(this);
		rightText.setOnClickListener(this);
		//绑定支付选项点击事件
		payList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				selectedPayIndex=position;
				// Position 2 is the SMS mode, the only one that shows the phone field.
				if(position==2){
					telSmsLayout.setVisibility(View.VISIBLE);
				}else {
					telSmsLayout.setVisibility(View.GONE);
				}
				for (int i = 0; i < sourceNames.size(); i++)
				{
					if(i==position){
						payChecked.put(i, true);
					}else {
						payChecked.put(i, false);
					}
				}
				payAdapter.notifyDataSetChanged();
			}
		});
		//绑定数据源点击事件
		sourceList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				selectedSourceIndex=position;
				// Row positions index shownTypes directly because payNames, which backs this
				// adapter, is filled in the same order.
				payApi=shownTypes.get(position).getApi();
				payTypeId=shownTypes.get(position).getId();
				for (int i = 0; i < payNames.size(); i++)
				{
					if(i==position){
						sourceChecked.put(i, true);
					}else {
						sourceChecked.put(i, false);
					}
				}
				sourceAdapter.notifyDataSetChanged();
			}
		});
	}
	private void loadPayTypes(){
		progressDialog.show();
		RequestParam param=new RequestParam(ApiUrls.paySettingUrl, null, this,20);
		RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener()
		{
			@Override
			public void onSuccess(Object result)
			{
				progressDialog.dismiss();
				payTypes=(ArrayList<Pay_typeInfo>)result;
				// Walks the server list backwards and skips id "4", so shownTypes holds the rest
				// in reverse order; for ids 1, 2, 4, 5 it becomes 5, 2, 1 and type 5 is
				// preselected.
				for (int i = payTypes.size()-1; i >= 0; i--)
				{
					if(!payTypes.get(i).getId().equals("4")){
						payNames.add(payTypes.get(i).getName());
						shownTypes.add(payTypes.get(i));
						sourceChecked.put(shownTypes.size()-1, false);
					}
				}
				// Marks row 0 even when nothing was kept; in that case payTypeId and payApi are
				// left unset.
				sourceChecked.put(0, true);
				if(!shownTypes.isEmpty()){
					payTypeId=shownTypes.get(0).getId();
					payApi=shownTypes.get(0).getApi();
				}
				sourceAdapter=new PayTypeAdapter(YunPayActivity.this, payNames, sourceChecked);
				sourceList.setAdapter(sourceAdapter);
			}
			
			@Override
			public void onFailure(String message)
			{
				// Without payment types the screen cannot submit, so a failed fetch closes it.
				ShowToast(YunPayActivity.this, "请求异常，请稍候重试");
				finish();
				progressDialog.dismiss();
			}
		});
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.head_img_left:
			finish();
			break;
		case R.id.right_tv:
			onSubmitClick();
			break;

		default:
			break;
		}
	}
	void onSubmitClick(){
		createOrder();
	}
	void createOrder(){
		// When validation fails nothing is sent and the dialog stays hidden; validateInput has
		// already shown the reason.
		if(validateInput()){
			progressDialog.show();
			AddNewOrder addInfo=new AddNewOrder();
			addInfo.setPtid(payTypeId);
			addInfo.setMoney(moneyEdit.getText().toString().trim());
			addInfo.setC_order_sn(orderNoText.getText().toString());
			// Sent as a 1-based mode: selectedPayIndex+1 is added before the string concatenation,
			// so the SMS row at index 2 sends "3".
			addInfo.setPayment(selectedPayIndex+1+"");
			addInfo.setName(goodNameEdit.getText().toString().trim());
			// The phone is sent for every mode, though validateInput requires it only for SMS.
			addInfo.setSms_mobile(telEdit.getText().toString().trim());
			
			RequestParam param=new RequestParam(ApiUrls.orderFtfAddNewUrl, addInfo, this,61);
			RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener()
			{
				@Override
				public void onSuccess(Object result)
				{
					progressDialog.dismiss();
					OrderStatusInfo statusInfo=(OrderStatusInfo)result;
					// Cash mode hands the server order number, amount, local order number, goods
					// name and payApi to ReceiveInfo_Activity, rereading the amount and name from
					// the fields.
					if(selectedPayIndex==cashMode){
						Bundle b=new Bundle();
						b.putString("sn", statusInfo.getOrder_sn());
						b.putString("money", moneyEdit.getText().toString().trim());
						b.putString("c_no", orderNoText.getText().toString());
						b.putString("goodname", goodNameEdit.getText().toString().trim());
						b.putString("pay_api", payApi);
						Logger.log(payApi);
						startIntentPost(YunPayActivity.this, ReceiveInfo_Activity.class, b);
					}else if(selectedPayIndex==wechatMode){
						WeChatShare.getInstance().shareWebpage(0, statusInfo.getUrl(), "收款金额"+moneyEdit.getText().toString().trim()+"元", 
								"您的好友或店家向你发起一笔收款请求，非本人交易请忽略。", "APP_IMG", YunPayActivity.this);
					}else if(selectedPayIndex==smsMode){
						ShowToast(YunPayActivity.this, "短信已发送");
						finish();
					}
				}
				
				@Override
				public void onFailure(String message)
				{
					progressDialog.dismiss();
					// A new order number replaces the one just tried, so the next submit sends a
					// different c_order_sn.
					orderNoText.setText("NO"+CodecUtil.makeOrderNo(userSession.loadUserInfo().getProfile().getMobile()+System.currentTimeMillis()));
					ShowToast(YunPayActivity.this, message);
				}
			});
		}
	}
	Boolean validateInput()
	{
		Boolean b = false;
		// Checks run in order, and only the first failing one shows a message; the phone is
		// required only when the SMS mode is selected.
		if (moneyEdit.getText().toString().trim().equals("")){
			ShowToast(YunPayActivity.this, "请填写金额"); 
		}
		else if (orderNoText.getText().toString().trim().equals("")){
			ShowToast(YunPayActivity.this, "订单有误，请稍候重试");
		}
		else if(telEdit.getText().toString().trim().equals("") && selectedPayIndex==smsMode){
			ShowToast(YunPayActivity.this, "请填写手机号！");
		}else b = true;
		return b;
	}
	
	/*
	 * 返回页面时重新生成订单号
	 * */
	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Built from the user's mobile number plus the current time in milliseconds, so each
		// restart passes a new input to makeOrderNo.
		orderNoText.setText("NO"+CodecUtil.makeOrderNo(userSession.loadUserInfo().getProfile().getMobile()+System.currentTimeMillis()));
	}
}
