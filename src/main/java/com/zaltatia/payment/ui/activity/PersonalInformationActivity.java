/*
 * Shows the signed-in user's stored profile for review and completion, and sends the basic profile
 * back to the server. On creation the cached login data is read once, and its bank, region and
 * identity-file values are copied into fields. The views are then filled according to the
 * profile's is_base_check value. The bank card, identity and address rows each open a child
 * activity for a result, and onActivityResult writes the returned values into the same fields and
 * marks that row as done. The submit button checks the text fields and the bank flag, posts
 * everything, and on success replaces the cached profile with the server's copy.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.LoginInfo;
import com.zaltatia.payment.ui.info.User_authInfo;
import com.zaltatia.payment.ui.info.User_profile;

import java.util.HashMap;

import unnamed.ApiUrls;
import unnamed.JsonPostClient;
import unnamed.LoadingDialog;
import unnamed.Logger;
import com.loopj.android.http.RequestParams;
import unnamed.StringChecker;
import unnamed.UserDataStore;

/**
 *
 * 个人信息
 *
 */
public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener{
    private LoadingDialog progressDialog;
    private Context context;
    private HashMap<String, String> cache = new HashMap<String, String>();
    private final int zeroCode = 0x0,oneCode = 0x1,minusOneCode = -0x1,twoCode = 0x2;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult;
     * exampleRequest and identifyRequest results are read the same way, since both return the four
     * identity paths.
     */
    private final int bankCardRequest = 0x3,identifyRequest = 0x4,addressRequest = 0x5,exampleRequest = 0x6;
    /**
     * These flags record which sections have data. bankCardFilled can also be set from stored bank
     * values in refreshVerifyState, while the other two are set only by a returned result, and
     * only bankCardFilled takes part in validateInput.
     */
    private boolean bankCardFilled = false,identifyUploaded = false,addressFilled = false;
    private EditText accountEt,usernameEt,identifyEt;  //账号、姓名、身份证号
    private TextView bankCardTv,identifyTv,addressTv;  //银行卡信息、实名认证、地址
    private TextView headTextTitle,rightTv;   //标题 , 提交按钮
    private TextView hintTv,hintContentTv;  //提示、进度对话框的提示内容
    private ImageView iconIv;
    private User_profile profile;//用户资料对象
    private User_authInfo authInfo;//保存图片路径的对象

    // 银行卡信息数据
    private String bankNo,bank,bankName,bankAddress;
    // 正面图片、背面图片、手持图片、视频图片路径
    private String frontPath,backPath,inhandPath,videoPath;
    // 详细地址、省对应的ID、市对应的ID、区对应的ID
    private String address,provinceId,cityId,areaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_information_activity);
        context = this;
        initViews();
    }

    /** 初始化控件*/
    private void initViews(){
        // The profile and its auth file come from locally stored login data, not from the network.
        // loadBankInfo and loadAuthFiles must run after these assignments because they read
        // profile and authInfo.
        LoginData loginData  = UserDataStore.getInstance(getApplicationContext()).loadUserInfo();
        profile = loginData.getProfile();
        authInfo = profile.getAuth_file();
        loadBankInfo();
        loadAuthFiles();
        findViewById(R.id.head_img_left).setOnClickListener(this);

        accountEt = (EditText) findViewById(R.id.account_et);
        // The account field is disabled in both verification states, so the mobile number shown
        // from the profile can't be edited here.
        accountEt.setEnabled(false);
        usernameEt = (EditText) findViewById(R.id.username_et);
        identifyEt = (EditText) findViewById(R.id.identify_et);
        bankCardTv = (TextView) findViewById(R.id.bank_card_tv);
        identifyTv = (TextView) findViewById(R.id.identify_tv);
        addressTv = (TextView) findViewById(R.id.address_tv);

        headTextTitle = (TextView) findViewById(R.id.head_text_title);
        headTextTitle.setText("我的资料");
        rightTv = (TextView) findViewById(R.id.right_tv);
        rightTv.setOnClickListener(this);

        iconIv = (ImageView) findViewById(R.id.icon_iv);
        hintTv = (TextView) findViewById(R.id.hint_tv);
        findViewById(R.id.bank_card_rl).setOnClickListener(this);
        findViewById(R.id.identify_rl).setOnClickListener(this);
        findViewById(R.id.address_rl).setOnClickListener(this);
        // refreshVerifyState runs last because it writes into the views found above and reads the
        // bank fields loaded by loadBankInfo.
        refreshVerifyState();
    }

    /** 加载银行卡信息*/
    private void loadBankInfo(){
        bankNo = profile.getBank_no();
        bank = profile.getBank();
        bankAddress = profile.getBank_address();
        bankName = profile.getBank_name();
        // The province, city and area ids are shared with the address section. onActivityResult
        // overwrites them from either the bank card result or the address result, so whichever
        // returns last supplies the ids that submitProfile sends.
        provinceId = profile.getProvince_id();
        cityId = profile.getCity_id();
        areaId = profile.getArea_id();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled child activity leaves the fields and row labels
        // as they were.
        if(resultCode == Activity.RESULT_OK){
            Bundle bundle = data.getExtras();
            switch (requestCode){
                case bankCardRequest:
                    bankNo = bundle.getString("bank_cardno");
                    bank = bundle.getString("bank");
                    // A missing subbranch falls back to an empty string and missing region ids
                    // fall back to "0". bank_cardno, bank and account_address have no fallback.
                    bankName = bundle.getString("subbranch", "");
                    bankAddress = bundle.getString("account_address");
                    bankCardTv.setText("已填写");
                    provinceId = bundle.getString("provinceId", "0");
                    cityId = bundle.getString("cityId", "0");
                    areaId = bundle.getString("areaId", "0");
                    bankCardFilled = true;
                    break;
                case identifyRequest:
                    frontPath = bundle.getString("frontPath", "");
                    backPath = bundle.getString("backPath", "");
                    inhandPath = bundle.getString("inhandPath", "");
                    videoPath = bundle.getString("videoPath", "");
                    identifyTv.setText("已上传");
                    identifyUploaded = true;
                    break;
                case addressRequest:
                    address = bundle.getString("address", "");
                    provinceId = bundle.getString("province", "0");
                    cityId = bundle.getString("city", "0");
                    areaId = bundle.getString("area", "0");
                    addressTv.setText("已填写");
                    addressFilled = true;
                    break;
                // Handled like identifyRequest, because ExampleActivity is launched with the
                // identity bundle and returns the same four path keys.
                case exampleRequest:
                    frontPath = bundle.getString("frontPath", "");
                    backPath = bundle.getString("backPath", "");
                    inhandPath = bundle.getString("inhandPath", "");
                    videoPath = bundle.getString("videoPath", "");
                    identifyTv.setText("已上传");
                    identifyUploaded = true;
                    break;
            }
        }
    }

    /** 更新状态信息*/
    private void refreshVerifyState(){
        // An is_base_check of 0 keeps the name and ID number editable and shows the submit button;
        // any other value locks those fields and hides the button.
        if(profile.getIs_base_check() == 0){
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setText("提交");
            accountEt.setText(profile.getMobile());
            usernameEt.setText(profile.getName());
            identifyEt.setText(profile.getCard_no());
            StringChecker textUtil = StringChecker.getInstance();
            // The bank row counts as filled when any of the four bank values is non-empty. For
            // example, a stored bank name with no card number still shows 已填写 and lets validation
            // pass.
            if(textUtil.isEmptyString(bankNo) && textUtil.isEmptyString(bank) && textUtil.isEmptyString(bankAddress) &&textUtil.isEmptyString(bankName)){
                bankCardTv.setText("未填写");
            }else{
                bankCardTv.setText("已填写");
                bankCardFilled = true;
            }
            // The address label always starts as unfilled, even when the profile holds an address,
            // and changes only when AdressActivity returns a result.
            addressTv.setText("未填写");
        }else{
            rightTv.setVisibility(View.GONE);
            accountEt.setText(profile.getMobile());
            accountEt.setEnabled(false);
            usernameEt.setText(profile.getName());
            usernameEt.setEnabled(false);
            identifyEt.setText(profile.getCard_no());
            identifyEt.setEnabled(false);
            bankCardTv.setText("已完善");
        }
    }

    /** 加载授权文件*/
    private void loadAuthFiles(){
        // With no auth file the four paths stay null and are passed to the identity screens that
        // way.
        if(authInfo != null){
            frontPath = authInfo.getCard_front();
            backPath = authInfo.getCard_back();
            inhandPath = authInfo.getCard_hand();
            videoPath = authInfo.getVideo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bank_card_rl://银行卡信息
                Intent toBindTheBankCardActivity = new Intent(this,BindTheBankCardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("bank_cardno", bankNo);
                bundle.putString("bank", bank);
                bundle.putString("bankname", bankName);
                bundle.putString("provinceId", provinceId);
                bundle.putString("cityId", cityId);
                bundle.putString("areaId", areaId);
                // The child receives flag true when the base check is nonzero, the same state in
                // which this screen locks its own fields.
                if(profile.getIs_base_check() == 0){
                    bundle.putBoolean("flag",false);
                }else{
                    bundle.putBoolean("flag",true);
                }
                toBindTheBankCardActivity.putExtras(bundle);
                startActivityForResult(toBindTheBankCardActivity, bankCardRequest);
                break;
            case R.id.identify_rl://实名认证
                Intent toRealNameActivity = new Intent(this,RealNameActivity.class);
                Bundle realNameBundle = new Bundle();
                realNameBundle.putString("frontPath", frontPath);
                realNameBundle.putString("backPath", backPath);
                realNameBundle.putString("inhandPath", inhandPath);
                realNameBundle.putString("vedioPath", videoPath);
                // status is parsed as an integer on each click. A value of 2 routes to
                // ExampleActivity with flag true, and any other value routes to RealNameActivity
                // with flag false.
                if(Integer.parseInt(profile.getStatus()) == 2){
                    realNameBundle.putBoolean("flag",true);
                    // Unless identity files were returned during this session, the stored paths
                    // are blanked, so ExampleActivity starts with no images.
                    if(!identifyUploaded){
                        realNameBundle.putString("frontPath", "");
                        realNameBundle.putString("backPath", "");
                        realNameBundle.putString("inhandPath", "");
                        realNameBundle.putString("vedioPath", "");
                    }
                    Intent toExampleActivity = new Intent(context,ExampleActivity.class);
                    toExampleActivity.putExtras(realNameBundle);
                    startActivityForResult(toExampleActivity, exampleRequest);
                }else{
                    realNameBundle.putBoolean("flag",false);
                    toRealNameActivity.putExtras(realNameBundle);
                    startActivityForResult(toRealNameActivity, identifyRequest);
                }
                break;
            case R.id.address_rl://地址
                Intent toAdressActivity = new Intent(this,AdressActivity.class);
                Bundle adressBundle = new Bundle();
                // For status 2 only the flag is sent. Otherwise the address and region ids from
                // the stored profile are passed, so the form can be prefilled.
                if(Integer.parseInt(profile.getStatus()) == 2){
                    adressBundle.putBoolean("flag",true);
                }else{
                    adressBundle.putBoolean("flag",false);
                    adressBundle.putString("address",profile.getAddress());
                    adressBundle.putString("province",profile.getProvince_id());
                    adressBundle.putString("city",profile.getCity_id());
                    adressBundle.putString("area",profile.getArea_id());
                }
                toAdressActivity.putExtras(adressBundle);
                startActivityForResult(toAdressActivity, addressRequest);
                break;
            case R.id.head_img_left://上一步操作
                finish();
                break;
            case R.id.right_tv://提交
                // The progress dialog is created before validation so that either branch can
                // dismiss it. submitProfile also relies on hintContentTv and progressDialog, which
                // showUploadDialog assigns.
                showUploadDialog();
                if(validateInput()){
                    submitProfile();
                }else{
                    progressDialog.dismiss();
                }
                break;
        }
    }

    /** 验证数据的合法性*/
    private boolean validateInput(){
        boolean flag = true;
        StringChecker textUtil = StringChecker.getInstance();
        // Checks run in screen order and stop at the first failure, so only one toast appears.
        // Identity files and address are not part of this check.
        if(textUtil.isEmptyString(accountEt.getText().toString())){
            flag = false;
            Toast.makeText(this, "请填写您的账号", Toast.LENGTH_SHORT).show();
        } else if( textUtil.isEmptyString(usernameEt.getText().toString())){
            flag = false;
            Toast.makeText(this, "请填写您的姓名", Toast.LENGTH_SHORT).show();
        } else if( textUtil.isEmptyString(identifyEt.getText().toString())){
            flag = false;
            Toast.makeText(this, "请填写您的身份证号", Toast.LENGTH_SHORT).show();
        } else if( !bankCardFilled ){
            flag = false;
            Toast.makeText(this, "请填写您的银行卡信息", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    /** 显示上传对话框*/
    private void showUploadDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress,null);
        hintContentTv = (TextView) view.findViewById(R.id.hint_content_tv);
        hintContentTv.setText("正在上传图片  1/3");
         // LoadingDialog is given the inflated view, and progressDialog is replaced on each submit
         // press.
         progressDialog = new LoadingDialog(this,view);
    }


    /** 提交资料*/
    private void submitProfile(){
        Logger.log("commit");
        hintContentTv.setText("正在提交中...");
        RequestParams params = new RequestParams();
        params.put("name", usernameEt.getText().toString());
        params.put("card_no", identifyEt.getText().toString());
        params.put("bank", bank);
        params.put("bank_name", bankName);
        params.put("bank_no", bankNo);
        params.put("bank_address", bankAddress);
        params.put("province", ""+provinceId);
        params.put("city", ""+cityId);
        params.put("area", ""+areaId);
        // address is set only by an address result, so it is sent as whatever AdressActivity last
        // returned in this session.
        params.put("address", address);
        JsonPostClient<LoginInfo> request = new JsonPostClient<>(context,LoginInfo.class);
        request.post(ApiUrls.userBaseUrl, params, new JsonPostClient.ResultCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                progressDialog.dismiss();
                // Only a result code of 10000 replaces the profile. Any other code shows the
                // server's message and leaves the form unchanged so it can be submitted again.
                if(result.getResult().getCode() == 10000){
                    profile = result.getData().getProfile();
                    // The login data is read again and only its profile is replaced, so other
                    // stored login values are kept when it is saved back.
                    LoginData loginData  = UserDataStore.getInstance(context).loadUserInfo();
                    loginData.setProfile(profile);
                    UserDataStore.getInstance(context).saveUserInfo(loginData);
                    bankCardTv.setText("已完善");
                    rightTv.setVisibility(View.GONE);
                    Toast.makeText(context,"提交成功",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context,result.getResult().getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String message) {
                // On error the submit button stays visible, so the user can press it again.
                progressDialog.dismiss();
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
