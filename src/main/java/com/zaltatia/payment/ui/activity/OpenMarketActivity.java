/*
 * Lets a merchant turn their personal market on or off and set three commission rates in percent:
 * total, diamond and initial. Start values come from the extras "market_status" and
 * "commission_rate_total", the latter a fraction scaled to percent. On focus loss, the diamond and
 * initial fields reparse all three fields, round them to two decimals and limit diamond to total
 * minus 5 and initial to diamond. The status image toggles marketStatus and whether the fields can
 * be edited. Save posts the rates divided by 100; on code 10000 it writes
 * IndividualMarketActivity.marketStatus and leaves the screen. Level 1 accounts cannot edit or
 * toggle anything.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.RcodeInfo;
import com.zaltatia.payment.ui.info.User_profile;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import unnamed.ApiUrls;
import unnamed.JsonPostClient;
import unnamed.LoadingDialog;
import com.loopj.android.http.RequestParams;
import unnamed.StringChecker;
import unnamed.UserDataStore;

/**
 * 开通个人&设置佣金
 *
 */
public class OpenMarketActivity extends BaseActivity implements
        View.OnClickListener {

    private LoadingDialog progressDialog;
    private EditText totalCommissionEdit; // 总佣金
    private EditText diamondEdit; // 优钻
    private EditText initialEdit; // 初级

    private TextView initialText; // 初级
    private TextView diamondText; // 优钻
    private TextView titleText; // 上方标题
    private TextView saveText; // 保存

    /**
     * Start values before any field is parsed; the focus listeners overwrite them from the field
     * text, and totalRate is replaced by the scaled extra when extras exist.
     */
    private float initialRate = 0.2f; // 初级
    private float diamondRate = 0.25f; // 钻石
    private float totalRate = 0.30f; // 总

    private ImageView statusImage;
    /**
     * 1 means open; it is read on save to decide whether diamond and initial rates are sent.
     */
    private int marketStatus = 0; // 市场状态 0未开通

    private User_profile profile;
    private Bundle extras;
    private StringChecker textUtil;

    /**
     * "#.00" with US symbols always writes '.' as the separator, so its output parses back with
     * Float.parseFloat; e.g. 0.5 formats as ".50" and parses to 0.5.
     */
    private DecimalFormat decimalFormat;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.open_market_activity);
        context = this;
        initView();

    }

    private void initView() {
        extras = getIntent().getExtras();
        textUtil = StringChecker.getInstance();

        decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

        if (extras != null) {
            marketStatus = extras.getInt("market_status", 0);
            // The extra is a fraction: 0.3 becomes 30.000002, is formatted as "30.00" and is
            // stored as 30.0; a missing key falls back to 0.30f with the same result.
            totalRate = (Float.parseFloat(decimalFormat.format(extras
                    .getFloat("commission_rate_total", 0.30f) * 100)));
        }

        statusImage = (ImageView) findViewById(R.id.market_status_iv);
        statusImage.setOnClickListener(this);
        profile = UserDataStore.getInstance(OpenMarketActivity.this)
                .loadUserInfo().getProfile();
        // The ticked image shows only when the market is open and the level is not 1.
        if (marketStatus == 1 && Integer.parseInt(profile.getLevel().getId()) != 1) {
            statusImage.setImageResource(R.drawable.glsp_icon_dg);
        } else {
            statusImage.setImageResource(R.drawable.glsp_icon_wdg);
        }

        totalCommissionEdit = (EditText) findViewById(R.id.total_commission_et);
        diamondEdit = (EditText) findViewById(R.id.diamond_et);
        initialEdit = (EditText) findViewById(R.id.initial_et);

        initialText = (TextView) findViewById(R.id.initail_tv);
        diamondText = (TextView) findViewById(R.id.diamond_tv);

        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText("佣金设置");
        saveText = (TextView) findViewById(R.id.right_tv);
        saveText.setText("保存");
        saveText.setOnClickListener(this);

        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);

        // Level 1 accounts get disabled fields and no save button; onClick also blocks the toggle
        // for them.
        if (Integer.parseInt(profile.getLevel().getId()) == 1) {	// 分销商户无法设置佣金
            totalCommissionEdit.setEnabled(false);
            diamondEdit.setEnabled(false);
            initialEdit.setEnabled(false);
            initialText.setVisibility(View.VISIBLE);
            diamondText.setVisibility(View.GONE);
            saveText.setVisibility(View.GONE);
        } else {
            if(marketStatus == 1) {
                totalCommissionEdit.setEnabled(true);
                diamondEdit.setEnabled(true);
                initialEdit.setEnabled(true);
                // Fills the fields from the current rate values when the market starts out open;
                // otherwise the fields are blank and disabled.
                totalCommissionEdit.setText("" + totalRate);
                diamondEdit.setText("" + diamondRate);
                initialEdit.setText("" + initialRate);
            } else {
                totalCommissionEdit.setEnabled(false);
                diamondEdit.setEnabled(false);
                initialEdit.setEnabled(false);
                totalCommissionEdit.setText("");
                diamondEdit.setText("");
                initialEdit.setText("");
            }

            initialText.setVisibility(View.GONE);
            diamondText.setVisibility(View.VISIBLE);
            saveText.setVisibility(View.VISIBLE);
        }

        // Checks run only when the field loses focus, so out-of-range values stay visible while
        // the user is typing.
        diamondEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) { // 失去焦点
                    try {

                        String total_s = totalCommissionEdit.getText().toString();
                        String diamond_s = diamondEdit.getText().toString();
                        String init_s = initialEdit.getText().toString();

                        // An empty field keeps the rate's previous value, so the checks below
                        // compare it with whatever was parsed last.
                        if (!textUtil.isEmptyString(total_s)) {
                            totalRate = Float.parseFloat(decimalFormat
                                    .format(Float.parseFloat(total_s)));
                        }

                        if (!textUtil.isEmptyString(diamond_s)) {
                            diamondRate = Float.parseFloat(decimalFormat
                                    .format(Float.parseFloat(diamond_s)));
                        }
                        if (!textUtil.isEmptyString(init_s)) {
                            initialRate = Float.parseFloat(decimalFormat
                                    .format(Float.parseFloat(init_s)));
                        }

                        // 钻石佣金要小于总佣金5%
                        if (diamondRate > totalRate - 5) {
                            diamondEdit.setText("" + (totalRate - 5));

                            if (initialRate > diamondRate) {
                                initialRate = diamondRate;
                                initialEdit.setText("" + initialRate);
                            }
                        } else if (diamondRate < 0f) {
                            diamondEdit.setText("0.0");
                            initialEdit.setText("0.0");
                        }

                    } catch (NumberFormatException e) {
                        // A lone "." is no number; the rates stay as they were.
                    }
                }
            }
        });

        initialEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) { // 失去焦点
                    try {

                        String total_s = totalCommissionEdit.getText().toString();
                        String diamond_s = diamondEdit.getText().toString();
                        String init_s = initialEdit.getText().toString();

                        if (!textUtil.isEmptyString(total_s)) {
                            totalRate = Float.parseFloat(decimalFormat
                                    .format(Float.parseFloat(total_s)));
                        }

                        if (!textUtil.isEmptyString(diamond_s)) {
                            diamondRate = Float.parseFloat(decimalFormat
                                    .format(Float.parseFloat(diamond_s)));
                        }
                        if (!textUtil.isEmptyString(init_s)) {
                            initialRate = Float.parseFloat(decimalFormat
                                    .format(Float.parseFloat(init_s)));
                        }

                        // 初级佣金小于钻石佣金
                        if (initialRate > diamondRate) {
                            initialEdit.setText("" + diamondRate);
                        } else if (initialRate < 0f) {
                            initialEdit.setText("0.0");
                        }

                    } catch (NumberFormatException e) {
                        // A lone "." is no number; the rates stay as they were.
                    }
                }
            }
        });

    }

    /**
     * 设置个人佣金
     */
    private void submitMarketSettings(String totalCommission, final int status) {
        // Created on the first submit; later submits call show() on the same dialog.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(
                    context);
        } else {
            progressDialog.show();
        }

        RequestParams params = new RequestParams();
        // Percent becomes a fraction with two decimals: "30" gives 0.3, sent as ".30"; a closed
        // market sends "0", which is sent as ".00".
        params.put("commission_rate_total", decimalFormat.format(Double.parseDouble((totalCommission)) / 100));
        params.put("market_status", status + "");
        // Diamond and initial are sent only when opening; they are parsed straight from the field
        // text, so onClick parses them first to catch bad input.
        if (status == 1) {
            params.put("commission_rate_zj", decimalFormat.format(Double.parseDouble(diamondEdit.getText().toString()) / 100));
            params.put("commission_rate_cj", decimalFormat.format(Double.parseDouble(initialEdit.getText().toString()) / 100));
        }
        JsonPostClient<RcodeInfo> agr = new JsonPostClient<RcodeInfo>(
                context, RcodeInfo.class);

        agr.post(ApiUrls.updateCommissionUrl, params,
                new JsonPostClient.ResultCallback<RcodeInfo>() {

                    @Override
                    public void onSuccess(RcodeInfo result) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // 10000 is the success code; closing only finishes this screen, while
                        // opening also starts IndividualMarketManageActivity, and either way the
                        // shared static status is updated.
                        if (result.getResult().getCode() == 10000) {
                            if (status == 0) {
                                IndividualMarketActivity.marketStatus = 0;
                                finish();
                            } else {
                                IndividualMarketActivity.marketStatus = 1;
                                Intent toIndividualMarketManageActivity = new Intent(
                                        context, IndividualMarketManageActivity.class);
                                startActivity(toIndividualMarketManageActivity);
                                finish();
                            }
                        } else { // 弹出错误信息
                            Toast.makeText(context,
                                    result.getResult().getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context, message,
                                Toast.LENGTH_SHORT).show();
                    }

                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.market_status_iv:
                // Only accounts whose level is not 1 may toggle; level 1 gets a toast instead.
                if (Integer.parseInt(profile.getLevel().getId()) != 1) {
                    // Closing clears and disables all three fields, so a later reopen starts from
                    // the 30/25/20 defaults below.
                    if (marketStatus == 1) { // 取消
                        statusImage.setImageResource(R.drawable.glsp_icon_wdg);
                        totalCommissionEdit.setEnabled(false);
                        diamondEdit.setEnabled(false);
                        initialEdit.setEnabled(false);
                        totalCommissionEdit.setText("");
                        diamondEdit.setText("");
                        initialEdit.setText("");
                        marketStatus = 0;
                    } else {
                        statusImage.setImageResource(R.drawable.glsp_icon_dg);
                        initialEdit.setEnabled(true);
                        diamondEdit.setEnabled(true);
                        totalCommissionEdit.setEnabled(true);

                        String total_s = totalCommissionEdit.getText().toString();
                        String diamond_s = diamondEdit.getText().toString();
                        String init_s = initialEdit.getText().toString();

                        StringChecker checker = StringChecker.getInstance();

                        // Opening fills only empty fields with 30, 25 and 20 and keeps any text
                        // already there.
                        if (checker.isEmptyString(total_s)) {
                            totalCommissionEdit.setText("" + 30.0);
                        }

                        if (checker.isEmptyString(diamond_s)) {
                            diamondEdit.setText("" + 25.0);
                        }

                        if (checker.isEmptyString(init_s)) {
                            initialEdit.setText("" + 20.0);
                        }

                        marketStatus = 1;
                    }
                } else {
                    Toast.makeText(this, "分销商户无法设置佣金", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.head_img_left: // 返回
                finish();
                break;
            case R.id.right_tv: // 保存
                StringChecker textUtil = StringChecker
                        .getInstance();

                // When open, saving needs a non-empty total; an empty total ends the click with no
                // request and no message.
                if (marketStatus == 1) { // 开通
                    if (!textUtil.isEmptyString(totalCommissionEdit
                            .getText().toString())) {

                        try {
                            // All three fields are parsed up front so that submitMarketSettings,
                            // which parses diamond and initial again, never gets text that fails
                            // to parse; on failure the toast shows and break leaves the switch.
                            Float.parseFloat(totalCommissionEdit
                                    .getText().toString());
                            Float.parseFloat(diamondEdit.getText().toString());
                            Float.parseFloat(initialEdit.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(this, "佣金格式不正确", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        submitMarketSettings(totalCommissionEdit.getText()
                                .toString(), marketStatus);
                    }
                } else {
                    // A closed market always submits a total of "0" and sends no diamond or
                    // initial rates.
                    submitMarketSettings("0", marketStatus);
                }

                break;
        }
    }

}
