/*
 * Shows one settlement record passed in through the intent, with no network request. onCreate
 * reads the serialized Account_cashInfo, initViews binds the views and the back button, and then
 * showDetail writes the record's fields into them. showDetail must run after initViews because it
 * writes to the views bound there. The amount actually received is computed from the settled
 * amount and two fee values.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.Account_cashInfo;

import unnamed.DateUtils;

public class Order_CashDetailActivity extends BaseActivity {

    private RelativeLayout noNetworkLayout, noDataLayout;
    private LinearLayout loadLayout;// 数据加载布局
    private ImageView backImage;
    private TextView headTitleText, snText, getTimeText, overTimeText,
            accountPriceText, accountTypeText, accountModeText, priceText,payFeeText, statusText;
    /**
     * Comes from the launching intent and is never reloaded, so the screen shows the record as it
     * was when the screen opened.
     */
    private Account_cashInfo cashInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cashdetail);

        // The intent must carry extras that include a Serializable Account_cashInfo under the key
        // "info".
        cashInfo = (Account_cashInfo) getIntent().getExtras().getSerializable("info");

        initViews();
        showDetail();
    }

    void initViews() {
        loadLayout = (LinearLayout) findViewById(R.id.load_linear_data);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network);
        noDataLayout = (RelativeLayout) findViewById(R.id.rela_no_data);
        backImage = (ImageView) findViewById(R.id.head_img_left);
        headTitleText = (TextView) findViewById(R.id.head_text_title);
        headTitleText.setText("详情");

        snText = (TextView) findViewById(R.id.order_detail_sn);
        priceText = (TextView) findViewById(R.id.order_detail_price);
        accountPriceText = (TextView) findViewById(R.id.order_detail_account_price);
        accountTypeText = (TextView) findViewById(R.id.order_detail_account_type);
        accountModeText = (TextView) findViewById(R.id.order_detail_account_mode);
        payFeeText=(TextView) findViewById(R.id.order_detail_pay_fee);
        statusText = (TextView) findViewById(R.id.order_detail_status);
        getTimeText = (TextView) findViewById(R.id.order_detail_gettime);
        overTimeText = (TextView) findViewById(R.id.order_detail_overtime);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    void showDetail() {
        snText.setText("订单号：" + cashInfo.getSn());
        accountPriceText.setText("结算金额：" + cashInfo.getMoney());

        // amount after the percentage fee and the fixed fee
        Float Realy_money=Float.parseFloat(cashInfo.getMoney())*(1-Float.parseFloat(cashInfo.getFee_rate()))-Float.parseFloat(cashInfo.getFee_static());
        // The fee rate works as a fraction, not a percent. For example, money "100", fee_rate
        // "0.006" and fee_static "2" give 100×0.994−2 = 97.4, which %.2f shows as "97.40".
        priceText.setText("实得金额：" + String.format("%.2f",Realy_money));
        // Only the fixed fee is shown here, not the rate-based part that was also taken off above.
        payFeeText.setText("结算费：" + cashInfo.getFee_static());
        accountTypeText.setText("结算类型：" + cashInfo.getPt_name());
        accountModeText.setText("结算方式：" + cashInfo.getCt_name());

        // A status of "0" means pending, so the settlement time view is hidden. Any other value is
        // shown as success, together with its dispostime.
        if (cashInfo.getStatus().equals("0")) {
            getTimeText.setText("提现时间：" + DateUtils.formatTimestamp(cashInfo.getAddtime()));
            overTimeText.setVisibility(View.GONE);
            statusText.setText("状态：待下发");
        } else {
            getTimeText.setText("提现时间：" + DateUtils.formatTimestamp(cashInfo.getAddtime()));
            overTimeText.setText("结算时间：" + DateUtils.formatTimestamp(cashInfo.getDispostime()));
            statusText.setText("状态：成功");
        }

    }
}
