/*
 * A purchase screen for one good passed in the intent, at a fixed quantity currentNumber. It shows
 * the good's thumbnail, name and price, and a total of quantity times sale price. A collapsible
 * delivery section collects a delivery count, which is capped at the purchased quantity, and an
 * address chosen through a city picker plus a street field. The "立即进货" action checks the delivery
 * fields only while that section is expanded, clearing them otherwise. It then forwards the good,
 * quantities, address and displayed total to SelectPayMethodActivity.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.util.selectcity.CityPicker;

import java.text.DecimalFormat;

import unnamed.AppConfig;
import unnamed.ImageViewLoader;
import unnamed.LoadingDialog;
import unnamed.LoadingDialog.ConfirmDialogListener;
import unnamed.StringChecker;

public class AgentPurchaseGoodsActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set in onCreate, so it holds the most recently created instance; being public and static, it
	 * is reachable from other classes.
	 */
	public static Activity instance = null ;
	
	private TextView titleText;
	
	private TextView stockText;
	
	private ImageView thumbImage;
	
	private TextView goodNameText;
	
	private TextView salePriceText;
	
	private TextView numberText;
	
	private LinearLayout infoLayout;
	
	private ImageView statusImage;
	
	/**
	 * Toggled by the status image. It decides whether the delivery fields are validated and
	 * forwarded, or replaced by zero and empty strings.
	 */
	private boolean infoExpanded = false;
	
	private TextView provinceText;
	
	private TextView cityText;
	
	private TextView areaText;
	
	private LoadingDialog cityPickerDialog;
	
	private TextView totalText;
	
	private TextView immediateStockText;
	
	private GoodListInfo goodInfo;
	
	private Context context;
	
	private String cityName;
	
	private String areaName;
	
	private String provinceName;
	
	private EditText sendNumberEdit;
	
	private EditText addressEdit;
	
	/**
	 * Read from the extra "currentNumber", which defaults to 50 when an extras bundle exists but
	 * lacks the key, and stays 0 when there are no extras. It caps the delivery count and
	 * multiplies the price for the total.
	 */
	private int currentNumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agent_purchase_goods_activity);
		context = this;
		instance = this ;
		initViews();
	}
	
	private void initViews(){
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			goodInfo= (GoodListInfo) bundle.getSerializable("goodobject");
			currentNumber = bundle.getInt("currentNumber",50);
		
		}		
		findViewById(R.id.head_img_left).setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText("进货");
		
		stockText = (TextView) findViewById(R.id.right_tv);
		stockText.setText("库存");
		stockText.setOnClickListener(this);
		
		thumbImage = (ImageView) findViewById(R.id.thumb_iv);
		goodNameText = (TextView) findViewById(R.id.good_name_tv);
		salePriceText = (TextView) findViewById(R.id.sale_price_tv);
		numberText = (TextView) findViewById(R.id.number_tv);
		statusImage = (ImageView) findViewById(R.id.agent_purchase_status_iv);
		infoLayout = (LinearLayout) findViewById(R.id.agent_purchase_linear_info);
		statusImage.setOnClickListener(this);
		
		findViewById(R.id.province_ll).setOnClickListener(this);
		provinceText = (TextView) findViewById(R.id.province_tv);
		
		findViewById(R.id.city_ll).setOnClickListener(this);
		cityText = (TextView) findViewById(R.id.city_tv);
		
		findViewById(R.id.area_ll).setOnClickListener(this);
		areaText = (TextView) findViewById(R.id.area_tv);
		
		totalText = (TextView) findViewById(R.id.total_tv);
		
		immediateStockText = (TextView) findViewById(R.id.immediate_stock_tv);
		immediateStockText.setOnClickListener(this);
		
		sendNumberEdit = (EditText) findViewById(R.id.send_number_et);
		
		addressEdit = (EditText) findViewById(R.id.address_et);
		
		// Clamps the delivery count as it is typed: entering 60 with currentNumber 50 shows a
		// toast and resets the text to "50". That reset fires onTextChanged again, but 50 is not
		// greater than 50, so it stops there.
		sendNumberEdit.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				  String numbers = s.toString();
				  if(!StringChecker.getInstance().isEmptyString(numbers)){
					  int number = Integer.parseInt(s.toString());
					  if(number > currentNumber){
						  Toast.makeText(context, "配送数量不能大于购买数量", Toast.LENGTH_SHORT).show();
						  sendNumberEdit.setText(""+currentNumber);
					  }
				  }
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
				
		if(goodInfo  != null){
			// The thumbnail URL is AppConfig.baseUrl joined to the good's thumb path, loaded at
			// 50×50.
			ImageViewLoader.getInstance().load(AppConfig.baseUrl+goodInfo.getThumb() , 50,50, thumbImage,  2);
			
			// "#.##" keeps at most two decimals and drops trailing zeros: 3.456 shows as "3.46",
			// 12.5 as "12.5", and 10.0 as "10".
			DecimalFormat df =new DecimalFormat("#.##");
			goodNameText.setText(goodInfo.getName());
			if(StringChecker.getInstance().isEmptyString(goodInfo.getSale_price())){
				salePriceText.setText("0.0");
			}else{
				Double salePrice = Double.parseDouble(goodInfo.getSale_price());
				salePriceText.setText(""+df.format(salePrice));
			}		
			numberText.setText(""+currentNumber);
			// An empty sale price counts as 0, so the total shows "0". Otherwise, for example, 50
			// × 12.5 gives "625".
			Float sale_price = StringChecker.getInstance().isEmptyString(goodInfo.getSale_price()) ? 0f : Float.parseFloat(goodInfo.getSale_price());			
			totalText.setText(""+ df.format(currentNumber * sale_price.floatValue() ));
		}
	}
	
	private void showCityPicker() {
		
		View view = LayoutInflater.from(this).inflate(
				R.layout.citypicker, null);
		
		final CityPicker citypicker = (CityPicker) view.findViewById(R.id.citypicker);

		cityPickerDialog = new LoadingDialog(this,
				"选择地区", 2, new ConfirmDialogListener() {

					@Override
					public void onConfirm() {
						// Only the names are kept from the picker; no province, city or area ids
						// are stored on this screen.
						provinceText.setText(citypicker.getProvinceText());
						cityText.setText(citypicker.getCityText());
						areaText.setText(citypicker.getAreaText());
						provinceName = citypicker.getProvinceText();
						cityName = citypicker.getCityText();
						areaName = citypicker.getAreaText();
						cityPickerDialog.dismiss();						
					}

					@Override
					public void onCancel() {
						cityPickerDialog.dismiss();
					}
				});

		cityPickerDialog.addContent(view);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// Switches the icon and the visibility of the delivery section together, so the icon
			// always matches the section's state.
			case R.id.agent_purchase_status_iv:
				if(infoExpanded){
					infoExpanded = false;
					statusImage.setImageResource(R.drawable.glsp_icon_wdg);
					infoLayout.setVisibility(View.GONE);
				}else{
					infoExpanded = true;
					statusImage.setImageResource(R.drawable.glsp_icon_dg);
					infoLayout.setVisibility(View.VISIBLE);
					
				}
				break;
			case R.id.head_img_left:
				finish();
				break;
			case R.id.right_tv:
				Intent toManageGoodsActivity = new Intent(context, ManageGoodsActivity.class);
				Bundle bundle = new Bundle();
				// Opens ManageGoodsActivity with the integer extra "type" set to 5.
				bundle.putInt("type", 5);
				toManageGoodsActivity.putExtras(bundle);
				startActivity(toManageGoodsActivity);
				break;
			case R.id.province_ll:
			case R.id.city_ll:
			case R.id.area_ll:
				showCityPicker();
				break;
			case R.id.immediate_stock_tv:
				String address = addressEdit.getText().toString();
				String provinces = provinceText.getText().toString();
				String citys = cityText.getText().toString();
				String areas = areaText.getText().toString();
				StringChecker textUtil = StringChecker.getInstance();				
				int sendNumber= 0 ;
				
				// When expanded, the delivery count must be non-empty and nonzero, and all four
				// address parts must be non-empty, or the method returns before navigating. When
				// collapsed, the count, names and address are reset to 0 and empty, so values left
				// from the picker are not sent.
				if(infoExpanded){
					String sendString = sendNumberEdit.getText().toString();
					if(StringChecker.getInstance().isEmptyString(sendString) || Integer.parseInt(sendString)==0){
						ShowToast(this, "请填写配送数量");
						return ;
					}
					
					if(textUtil.isEmptyString(address) || textUtil.isEmptyString(provinces) || textUtil.isEmptyString(citys) || textUtil.isEmptyString(areas)){
						ShowToast(this, "请完善送货地址");
						return;
					}
					sendNumber = Integer.parseInt(sendString);
					provinceName = provinces;
					cityName = citys;
					areaName = areas;
					
				}else{
					sendNumber= 0 ;
					provinceName = "";
					cityName = "";
					areaName = "";
					address = "";
				}
				
				
				Intent toSelectPayMethodActivityIntent = new Intent(context, SelectPayMethodActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("goodobject", goodInfo);
				bundle2.putInt("sendNumber", sendNumber);
				// Names are taken from the text views checked above, which the picker's confirm
				// fills.
				bundle2.putString("province", provinceName);
				bundle2.putString("city", cityName);
				bundle2.putString("area", areaName);
				bundle2.putString("address", address);
				// The total is forwarded as the formatted string on screen, not recomputed from
				// the price.
				bundle2.putString("total", totalText.getText().toString());
				// The purchased quantity is sent alongside sendNumber, so the next screen receives
				// both counts.
				bundle2.putInt("currentNumber", currentNumber);
				
				toSelectPayMethodActivityIntent.putExtras(bundle2);
				startActivity(toSelectPayMethodActivityIntent);				
				break;
			
			default:
				break;
		}
	}

}
