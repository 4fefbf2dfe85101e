/*
 * Collects a province/city/area choice plus a street address and returns them to the caller as ids
 * in a RESULT_OK intent. When the launch extra "flag" is false, it instead shows a stored address
 * read-only, turning the ids passed in into names. It does this with lookup tables parsed from the
 * assets file area.json. In edit mode, the ids come only from the city picker's confirm, and
 * saving checks both text fields before finishing.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.util.selectcity.Area;
import com.zaltatia.payment.ui.util.selectcity.City;
import com.zaltatia.payment.ui.util.selectcity.CityPicker;
import com.zaltatia.payment.ui.util.selectcity.CitycodeUtil;
import com.zaltatia.payment.ui.util.selectcity.FileUtil;
import com.zaltatia.payment.ui.util.selectcity.Info;
import com.zaltatia.payment.ui.util.selectcity.Province;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.LoadingDialog;
import unnamed.LoadingDialog.ConfirmDialogListener;
import unnamed.Logger;
import unnamed.StringChecker;

public class AdressActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleText;
	
	private TextView saveText;
	
	private RelativeLayout areaLayout;
	
	private TextView areaText;
	
	private EditText addressEdit;
	
	private CitycodeUtil cityCodeUtil;
	
	/**
	 * Gson parses area.json into separate province, city and area lists, which are matched against
	 * ids in read-only mode.
	 */
	private Info areaInfo;
	
	private String provinceId;
	
	private String cityId;
	
	private String areaId;
	
	/**
	 * Taken from the extra "flag", which defaults to false; false means view-only.
	 */
	private boolean editable;
	
	private Bundle extras ;
	
	private LoadingDialog cityPickerDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adress_activity);
		initViews();
	}
	
	private void initViews(){
		
		cityCodeUtil = CitycodeUtil.getSingleton();
		
		String area_str = FileUtil.readAssets(this, "area.json");
		
		Gson gson = new Gson();		
		Type type = new TypeToken<Info>() { }.getType();
		
		areaInfo = gson.fromJson(area_str, type);
		
		extras = getIntent().getExtras();
		
		editable = extras.getBoolean("flag", false);
		
		findViewById(R.id.head_img_left).setOnClickListener(this);
		
		areaLayout = (RelativeLayout) findViewById(R.id.area_rl);
		areaLayout.setOnClickListener(this);
		
		saveText = (TextView) findViewById(R.id.right_tv);
		saveText.setText("保存");
		saveText.setOnClickListener(this);
		saveText.setVisibility(View.VISIBLE);
		
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText("所在地址");
		
		areaText = (TextView) findViewById(R.id.area_tv);
		addressEdit = (EditText) findViewById(R.id.address_et);
		
		// In view-only mode, any missing id defaults to "0", and the names are joined with no
		// separators in province, city, area order. The province loop stops at its first match,
		// but the city and area loops append every match, so a repeated id adds its name twice.
		if(!editable){
			areaLayout.setClickable(false);
			saveText.setVisibility(View.GONE);
			addressEdit.setEnabled(false);
			addressEdit.setText(extras.getString("address","") );	
			
			provinceId = extras.getString("province","0");
			cityId = extras.getString("city","0");
			areaId = extras.getString("area","0");
			
			StringBuffer stringBuffer = new StringBuffer();
			
			List<Province> provincelist = areaInfo.getProvince();
			
			for(int i=0;i<provincelist.size();i++){
				Province province  = provincelist.get(i);
				if(province.getPid().equals(provinceId)){
					stringBuffer.append(province.getName());
					break;
				}
			}
			
			List<City> citylist = areaInfo.getCity();
			for(int i=0;i<citylist.size();i++){
				City city = citylist.get(i);
				if(city.getCid().equals(cityId)){
					stringBuffer.append(city.getName());
				}
			}
			
			List<Area> arealist = areaInfo.getArea();
			for(int i=0;i<arealist.size();i++){
				Area area = arealist.get(i);
				if(area.getAid().equals(areaId)){
					stringBuffer.append(area.getName());
				}
			}
			
			areaText.setText(stringBuffer.toString());	
		}
		
	}

	@Override
	public void onClick(View v) {

		
		switch (v.getId()) {
		case R.id.area_rl:
			showCityPicker();
			break;
		case R.id.head_img_left:
			finish();
			break;
		// The result keys are the same ones read in view-only mode, so a caller can pass a saved
		// result straight back in.
		case R.id.right_tv:
			if(checkInput()){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("province", provinceId);
				bundle.putString("city", cityId);
				bundle.putString("area", areaId);
				bundle.putString("address", addressEdit.getText().toString());
				intent.putExtras(bundle);
				Logger.log("provinceId="+provinceId+"cityId="+cityId+"areaId="+areaId);
				setResult(Activity.RESULT_OK, intent);
				finish();				
			}
			break;
		default:
			break;

		}
	}
	
	/**
	 * The area is validated through its displayed text rather than the ids. In edit mode that text
	 * is set only by the picker's confirm.
	 */
	private boolean checkInput(){
		StringChecker textUtil = StringChecker.getInstance();		
		if(textUtil.isEmptyString(areaText.getText().toString())){
			Toast.makeText(this, "请选择所在地区", Toast.LENGTH_SHORT).show();
			return false;
		}else if(textUtil.isEmptyString(addressEdit.getText().toString())){
			Toast.makeText(this, "请填写街道地址", Toast.LENGTH_SHORT).show();
			return false;	
		}else{
			return true;			
		}

	}
	
	/**
	 * The picker is inflated fresh each time. Confirm overwrites the displayed text and all three
	 * ids together, while cancel keeps the previous choice.
	 */
	private void showCityPicker() {
		
		View view = LayoutInflater.from(this).inflate(
				R.layout.citypicker, null);
		
		final CityPicker citypicker = (CityPicker) view.findViewById(R.id.citypicker);

		cityPickerDialog = new LoadingDialog(this,
				"选择地区", 2, new ConfirmDialogListener() {

					@Override
					public void onConfirm() {
						areaText.setText(citypicker.getCity_string());
						provinceId = citypicker.getProvinceId();
						cityId = citypicker.getCityId();
						areaId = citypicker.getAreaId();
						Logger.log("provinceId="+citypicker.getProvinceId()+"cityId="+citypicker.getCityId()+"areaId="+citypicker.getAreaId());
						cityPickerDialog.dismiss();
						
					}

					@Override
					public void onCancel() {
						cityPickerDialog.dismiss();
						
					}
				});

		cityPickerDialog.addContent(view);

	}

}
