/*
 * Builds the upgrade screen from the stored user profile. It shows the current level and, for
 * level "1", fills one layout with the stored level fee rates and asks the server for the lfid 2
 * rates to fill another. The upgrade button does one of three things: asks the user to complete
 * base info, opens ExampleActivity for a result with the ID photo and video paths, or opens
 * PurchaseUpgradeActivity. onActivityResult stores the returned paths and sets pathsSet, so the
 * next upgrade click forwards those paths instead of empty strings. addFeeRateViews groups
 * consecutive rate entries that share a ptid into one inflated card each.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.RateData;
import com.zaltatia.payment.ui.info.RegisterInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.User_authInfo;
import com.zaltatia.payment.ui.info.User_profile;
import com.zaltatia.payment.ui.info.fee_rateInfo;

import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.RequestManager;
import unnamed.UserDataStore;

/**
 * 升级
 *
 */
public class MyUpdateActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Set to the most recently created instance in onCreate, so other classes can reach this
     * screen through the class.
     */
    public static Activity activity;

    private TextView titleText; // 标题

    private TextView weiTipText;

    private TextView hintText;

    private User_profile profile;
    private ProgressDialog progressDialog;
    private ArrayList<fee_rateInfo> rateList; // 费率list
    private ArrayList<fee_rateInfo> levelRateList; // level费率list
    private LinearLayout addLayout;
    private LinearLayout myAddLayout;
    private LinearLayout myLevelLayout;
    private LinearLayout addLevelLayout;
    private TextView levelNameText; // leve 名称

    /**
     * Filled first from the profile's auth file by loadAuthPaths, then overwritten by any paths
     * returned in onActivityResult.
     */
    private String frontPath;

    // 二代证反面照存储路径
    private String backPath;

    // 手持二代证照存储路径
    private String inhandPath;

    // 视频面谈录像存储路径
    private String videoPath;

    private Context context;

    private User_authInfo authInfo;

    /**
     * Becomes true only in onActivityResult; until then startUpgrade sends empty path strings,
     * even when loadAuthPaths found paths in the profile.
     */
    private boolean pathsSet = false; // 是否已返回资料路径

    /**
     * Request code used when starting ExampleActivity; onActivityResult treats it and
     * realNameRequestCode the same way.
     */
    private final int exampleRequestCode = 6;

    private final int realNameRequestCode = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_update_activity);
        context = this;
        activity = this;
        // Not cancellable; loadFeeRates shows it and both request callbacks dismiss it.
        progressDialog = new ProgressDialog(MyUpdateActivity.this);
        progressDialog.setMessage("获取信息,请稍等...");
        progressDialog.setCancelable(false);
        initView();
    }

    private void initView() {

        // initView expects a stored user with a profile and a level; the level id is read several
        // times below.
        profile = UserDataStore.getInstance(MyUpdateActivity.this).loadUserInfo()
                .getProfile();
        authInfo = profile.getAuth_file();
        loadAuthPaths();

        levelRateList = (ArrayList<fee_rateInfo>) UserDataStore.getInstance(MyUpdateActivity.this)
                .loadRate().getList();

        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText("我要升级");

        weiTipText = (TextView) findViewById(R.id.wei_tv);
        hintText = (TextView) findViewById(R.id.hint_tv);

        levelNameText = (TextView) findViewById(R.id.my_u_levename);
        levelNameText.setText("当前等级：" + profile.getLevel().getName());

        addLayout = (LinearLayout) findViewById(R.id.my_u_linear_add);
        myAddLayout = (LinearLayout) findViewById(R.id.my_u_linear_myadd);
        myLevelLayout = (LinearLayout) findViewById(R.id.my_u_linear_myleve);
        addLevelLayout = (LinearLayout) findViewById(R.id.my_u_linear_addleve);

        // Level "1" only: the stored rates are drawn into myAddLayout at once, while the lfid 2
        // rates reach addLayout later, when the request returns.
        if (profile.getLevel().getId().equals("1")) {
            myLevelLayout.setVisibility(View.VISIBLE); // 将titile显示
            addLevelLayout.setVisibility(View.VISIBLE);
            addFeeRateViews(levelRateList, myAddLayout); // 加载level费率
            loadFeeRates(2); // 加载其他费率
        }

        findViewById(R.id.update_rl).setOnClickListener(this);

        // 如果大额支付没有开通，则不显示任何提交资料信息
        if ((profile.getLfid_lock() > 0 && profile.getLevel().getId().equals("2"))
                || (profile.getIs_file_check() == 0 && profile.getLevel()
                .getId().equals("2"))) {
            addLayout.setVisibility(View.GONE);
            myLevelLayout.setVisibility(View.GONE);
            addLevelLayout.setVisibility(View.GONE);

            weiTipText.setVisibility(View.VISIBLE);
            hintText.setText("开通大额支付");

        } else {
            weiTipText.setVisibility(View.GONE);
            // The level id is parsed as an int here, so a non-numeric id throws; level 1 or lower
            // gets the dealer hint, higher levels get no hint.
            if (Integer.parseInt(profile.getLevel().getId()) <= 1) {
                hintText.setText("你可以升级到经销商");
            } else {
                hintText.setVisibility(View.GONE);
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are dropped; for RESULT_OK the returned intent is expected
        // to carry extras.
        if (resultCode != RESULT_OK) {
            return;
        }

        Bundle bundle = data.getExtras();
        switch (requestCode) {
            case exampleRequestCode:
            case realNameRequestCode:
                // Missing keys default to "", so a partial result clears the paths it lacks.
                frontPath = bundle.getString("frontPath", "");
                backPath = bundle.getString("backPath", "");
                inhandPath = bundle.getString("inhandPath", "");
                videoPath = bundle.getString("videoPath", "");
                pathsSet = true;
                break;

            default:
                break;
        }
    }

    /**
     * With no auth file the four paths stay null.
     */
    private void loadAuthPaths() {
        if (authInfo != null) {
            frontPath = authInfo.getCard_front();
            backPath = authInfo.getCard_back();
            inhandPath = authInfo.getCard_hand();
            videoPath = authInfo.getVideo();
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.head_img_left: // 返回
                finish();
                break;
            case R.id.update_rl: // 升级
                startUpgrade();
                break;
        }

    }

    /**
     * 升级
     */
    public void startUpgrade() {

        // is_base_check of 0 means base info is incomplete; confirming the dialog opens
        // PersonalInformationActivity, and cancelling does nothing.
        if (profile.getIs_base_check() == 0) {
            LoadingDialog dialogUtil = new LoadingDialog(
                    MyUpdateActivity.this, "提示", 1,
                    new LoadingDialog.ConfirmDialogListener() {

                        @Override
                        public void onConfirm() {
                            Intent toPersonalInformationActivity = new Intent(
                                    MyUpdateActivity.this,
                                    PersonalInformationActivity.class);

                            startActivity(toPersonalInformationActivity);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

            TextView content = new TextView(MyUpdateActivity.this);
            content.setText("请完善资料");

            dialogUtil.addContent(content);
        } else {
            // Level "2" with is_buy_goods_upgrade of 1 goes to ExampleActivity with flag true; all
            // other cases go to PurchaseUpgradeActivity.
            if (profile.getLevel().getId().equals("2")
                    && profile.getIs_buy_goods_upgrade() == 1) {

                Intent intent = new Intent(MyUpdateActivity.this, RealNameActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("flag", true);
                // Before a result has come back, all four paths are sent as empty strings.
                if (!pathsSet) {
                    bundle.putString("frontPath", "");
                    bundle.putString("backPath", "");
                    bundle.putString("inhandPath", "");
                    bundle.putString("vedioPath", "");
                } else {
                    bundle.putString("frontPath", frontPath);
                    bundle.putString("backPath", backPath);
                    bundle.putString("inhandPath", inhandPath);
                    bundle.putString("vedioPath", videoPath);
                }

                Intent toExampleActivity = new Intent(context,
                        ExampleActivity.class);
                toExampleActivity.putExtras(bundle);
                // The result returns to onActivityResult under exampleRequestCode.
                startActivityForResult(toExampleActivity, exampleRequestCode);
            } else {
                Intent toPurchaseUpgradeActivity = new Intent(context,
                        PurchaseUpgradeActivity.class);

                startActivity(toPurchaseUpgradeActivity);
            }
        }
    }

    /**
     * 加载升级费率方法
     */
    private void loadFeeRates(int lfid) {
        // The dialog is shown before the request and dismissed in whichever callback runs; the
        // lfid goes to the server as a string.
        progressDialog.show();
        RegisterInfo registerInfo = new RegisterInfo();
        registerInfo.setLfid(Integer.toString(lfid));

        RequestParam param = new RequestParam(
                ApiUrls.levelFeeRateUrl, registerInfo,
                MyUpdateActivity.this, 5);

        RequestManager.getInstance().sendRequest(param,
                new RequestManager.ResultListener() {

                    @Override
                    public void onSuccess(Object result) {
                        // On success the result is expected to be a RateData, and its list is
                        // drawn into addLayout.
                        RateData rataData = (RateData) result;

                        rateList = (ArrayList<fee_rateInfo>) rataData.getList();

                        addFeeRateViews(rateList, addLayout);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(String message) {
                        Toast.makeText(MyUpdateActivity.this, message,
                                Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * 加载费率详情数据
     */
    void addFeeRateViews(ArrayList<fee_rateInfo> list,
                         LinearLayout linear_add_fee) {
        // Starts at "-100", so the first entry always opens a new group unless its own ptid is
        // "-100".
        String fee_ptid = "-100"; // 临时的用来判断是否为同一个类费率
        View feeRate = null; // 费率的父布局
        LinearLayout linear_add = null; // ct的列表
        for (int i = 0; i < list.size(); i++) {
            fee_rateInfo f_Info = list.get(i);
            // A change of ptid closes the previous card, which is added only if the previous
            // entry's ptid parses above 0; cards for ptid 0 or below are built but never added.
            // Example with ptids 1, 1, 5: i=0 opens card A; i=1 adds a row to A; i=2 adds A and
            // opens card B; the last-element check then adds B.
            if ((!fee_ptid.equals(f_Info.getPtid()))
                    && i != 0
                    && (Integer.parseInt(list.get(i - 1).getPtid()) > 0)) { // 上一个第三方费率组结束
                linear_add_fee.addView(feeRate);
            }
            if (!fee_ptid.equals(f_Info.getPtid())) { // 不是同一个第三方费率组
                /*** 添加费率布局 ***/
                feeRate = LayoutInflater.from(MyUpdateActivity.this).inflate(
                        R.layout.fee_rate, null);
                ImageView img_logo = (ImageView) feeRate
                        .findViewById(R.id.fee_rate_img_logo);
                // The logo depends on ptid: 1 or 2 share one icon, 5 and 6 each have their own,
                // and any other ptid gets the remaining icon.
                if (f_Info.getPtid().equals("1")
                        || f_Info.getPtid().equals("2")) {
                    img_logo.setBackgroundResource(R.drawable.wysj_icon_tftzf);
                } else {
                    if (f_Info.getPtid().equals("5")) {
                        img_logo.setBackgroundResource(R.drawable.wysj_icon_zfbzf);
                    } else if (f_Info.getPtid().equals("6")) {
                        img_logo.setBackgroundResource(R.drawable.wysj_icon_wxzf);
                    } else {
                        img_logo.setBackgroundResource(R.drawable.wysj_icon_ybzf);
                    }

                }
                TextView text_ptname = (TextView) feeRate
                        .findViewById(R.id.fee_rate_text_ptname);
                linear_add = (LinearLayout) feeRate
                        .findViewById(R.id.fee_fate_linear_add);
                text_ptname.setText(f_Info.getPt_name());
                /*** 添加ct布局 ***/
                View ct_view = LayoutInflater.from(MyUpdateActivity.this)
                        .inflate(R.layout.ct, null);
                TextView text_ctname = (TextView) ct_view
                        .findViewById(R.id.ct_text_ctname);
                TextView text_ctfee = (TextView) ct_view
                        .findViewById(R.id.ct_text_ctfee);
                text_ctname.setText(f_Info.getCt_name());

                // fee_rate is a fraction shown as a percent with two decimals, e.g. "0.0038"
                // becomes 0.38 and is shown as "0.38%"; a non-numeric rate throws.
                text_ctfee
                        .setText("费率："
                                + (String.format(
                                "%.2f",
                                (Float.parseFloat(f_Info.getFee_rate()) * 100)))
                                + "%");
                // The group's first row goes into the new card's list.
                linear_add.addView(ct_view);
            } else {
                // 添加ct布局
                Logger.log("jdoe");
                // Same ptid as the previous entry: the row goes into the list of the card that is
                // still open.
                View ct_view = LayoutInflater.from(MyUpdateActivity.this)
                        .inflate(R.layout.ct, null);
                TextView text_ctname = (TextView) ct_view
                        .findViewById(R.id.ct_text_ctname);
                TextView text_ctfee = (TextView) ct_view
                        .findViewById(R.id.ct_text_ctfee);
                text_ctname.setText(f_Info.getCt_name());

                text_ctfee
                        .setText("费率："
                                + (String.format(
                                "%.2f",
                                (Float.parseFloat(f_Info.getFee_rate()) * 100)))
                                + "%");
                linear_add.addView(ct_view);
            }
            // Remembered so the next entry can tell whether it starts a new group.
            fee_ptid = f_Info.getPtid();
            // No later ptid change will close the final card, so it is added here if its ptid is
            // above 0.
            if (i == list.size() - 1) {// 最后一个元素
                if (Integer.parseInt(f_Info.getPtid()) > 0) {
                    linear_add_fee.addView(feeRate);
                }
            }
        }

    }

}
