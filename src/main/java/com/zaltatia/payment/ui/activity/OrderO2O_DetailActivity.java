/*
 * Loads one order's details from the server and shows them; when launched with the isSend extra,
 * it also lets the merchant ship the order by entering a logistics company and a waybill number.
 * onCreate prepares the progress dialog and binds views and listeners in initViews, then loadOrder
 * requests the order by its sn extra and passes the result to showOrder. showOrder stores orderSn,
 * and the load callback stores orderInfo; the ship action and the phone tap depend on these. Until
 * a load succeeds, validateInput rejects shipping and the phone tap does nothing. submitShipment
 * posts the entered logistics data and closes the screen on success.
 */
package com.zaltatia.payment.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.OrderFtfDataInfo;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.sendInfo;

import unnamed.ApiUrls;
import unnamed.DateUtils;
import unnamed.PopupListWindow;
import unnamed.RequestManager;

public class OrderO2O_DetailActivity extends BaseActivity {

    private LinearLayout loadLayout;// 数据加载布局
    private RelativeLayout noNetworkLayout, noDataLayout;
    private ImageView headLeftImage, contentImage;
    private TextView headTitleText,orderItemText, orderNoText, goodsTitleText, priceText, numText, stateText, shopNameText, telText, addressText, remarkText, payTimeText, overTimeText, logisticsText, rightText, logisticsFeeText, allPriceText;
    private EditText logisticsNoEdit;
    private LinearLayout logisticsLayout, msgLayout;
    private ProgressDialog progressDialog;
    //详情页数据实体类
   OrderFtfDataInfo orderInfo;
    private String emptyText = "";
    private String[] logisticsCompanies;
    /**
     * Filled from the loaded order in showOrder; validateInput refuses to ship while it is null or
     * empty, so shipping needs a completed load.
     */
    private String orderSn;//订单号
    private PopupListWindow logisticsPopup;
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // The dialog cannot be cancelled by the user, so it stays up until one of the
        // submitShipment callbacks dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在发货...");
        progressDialog.setCancelable(false);
        initViews();
        // Runs after initViews because its callbacks write to the views bound there.
        loadOrder();
    }

    void initViews() {
        logisticsLayout = (LinearLayout) findViewById(R.id.order_detail_linear_logistics);
        loadLayout = (LinearLayout) findViewById(R.id.load_linear_data);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network);
        noDataLayout = (RelativeLayout) findViewById(R.id.rela_no_data);
        headLeftImage = (ImageView) findViewById(R.id.head_img_left);
        headTitleText = (TextView) findViewById(R.id.head_text_title);
        rightText = (TextView) findViewById(R.id.right_tv);
        contentImage = (ImageView) findViewById(R.id.order_detail_img_content);
        orderNoText = (TextView) findViewById(R.id.order_detail_no);
        goodsTitleText = (TextView) findViewById(R.id.order_detail_text_title);
        priceText = (TextView) findViewById(R.id.order_detail_text_price);
        allPriceText = (TextView) findViewById(R.id.order_detail_allprice);
        numText = (TextView) findViewById(R.id.order_detail_text_num);
        stateText = (TextView) findViewById(R.id.order_detail_state);
        shopNameText = (TextView) findViewById(R.id.order_detail_shopname);
        logisticsFeeText = (TextView) findViewById(R.id.order_detail_logistics_fee);
        telText = (TextView) findViewById(R.id.order_detail_tel);
        addressText = (TextView) findViewById(R.id.order_detail_address);
        remarkText = (TextView) findViewById(R.id.order_detail_remark);
        payTimeText = (TextView) findViewById(R.id.order_detail_paytime);
        overTimeText = (TextView) findViewById(R.id.order_detail_overtime);
        logisticsText = (TextView) findViewById(R.id.order_detail_text_logistics);
        logisticsNoEdit = (EditText) findViewById(R.id.order_detail_edit_logistics_no);
        msgLayout=(LinearLayout) findViewById(R.id.order_liner_msg);
        msgLayout.setVisibility(View.GONE);
        orderItemText= (TextView) findViewById(R.id.order_item_text_gon);
        orderItemText.setVisibility(View.GONE);
        contentImage.setBackgroundResource(R.drawable.wdsz_icon_tx);

        // The launching intent must carry extras. An isSend value of true shows the logistics
        // inputs and puts the ship action in the header; an absent or false value gives a
        // read-only detail view.
        if (getIntent().getExtras().getBoolean("isSend", false)) {
            logisticsLayout.setVisibility(View.VISIBLE);
            headTitleText.setText("发 货");
            rightText.setText("发 货");
            rightText.setVisibility(View.VISIBLE);
        } else {
            logisticsLayout.setVisibility(View.GONE);
            headTitleText.setText("订单详情");
        }

        headLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateInput toasts the first missing field and returns false, so no request is
                // sent until the order number, company and waybill are all present.
                if (validateInput())
                    submitShipment();
            }
        });

        telText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive before the order has loaded are ignored.
                if (orderInfo == null)
                    return;
                // Dials the order's mobile number directly with the CALL action. The tapped view
                // itself shows the delivery-method text set in showOrder, not the number.
                Intent phoneIntent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + orderInfo.getMobile()));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
            }
        });

        logisticsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap from logisticsCompanies. Picking a row copies
                // that name into logisticsText, which submitShipment later reads as the company.
                logisticsPopup = new PopupListWindow(OrderO2O_DetailActivity.this, logisticsCompanies, new PopupListWindow.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        logisticsText.setText(logisticsCompanies[position]);
                        logisticsPopup.dismiss();
                    }
                });
                popupWindow = logisticsPopup.getPopupWindow();
                // The width matches the field, and the height is one field-height per row, capped
                // at ten rows. For example, 14 companies with a 40px field give 400px, while a
                // null array gives a height of 0.
                popupWindow.setWidth(logisticsText.getWidth());
                // at most 10 rows tall
                popupWindow.setHeight(logisticsText.getHeight()
                        * (logisticsCompanies == null ? 0 : (logisticsCompanies.length > 10 ? 10 : logisticsCompanies.length)));
                popupWindow.showAsDropDown(logisticsText, 0, 5);
            }
        });
    }

    void loadOrder() {
        loadLayout.setVisibility(View.VISIBLE);

        Order_baseInfo baseInfo = new Order_baseInfo();
        // The order number comes from the sn extra, and the success callback casts the response to
        // OrderFtfDataInfo.
        baseInfo.setSn(getIntent().getExtras().getString("sn"));

        RequestParam params = new RequestParam(ApiUrls.orderFtfInfoUrl, baseInfo, this, 14);
        RequestManager.getInstance().sendRequest(params, new RequestManager.ResultListener() {
            @Override
            public void onSuccess(Object object) {
                // The order is kept for the phone tap; showOrder itself works only from its
                // argument.
                orderInfo = (OrderFtfDataInfo) object;
                showOrder(orderInfo);
                loadLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String msg) {
                // On failure the spinner is hidden and the no-data layout is shown. orderSn stays
                // unset, so shipping stays blocked.
                loadLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    void showOrder(OrderFtfDataInfo info) {
        orderSn = info.getSn();
        // Html.fromHtml lets only the number take the highlight color inside the label.
        orderNoText.setText(Html.fromHtml("订单号：<font color=#FF6766>" + orderSn + "</font>"));
        priceText.setText("售价：￥" + info.money);
        // The freight and the quantity are fixed text here and are not read from the order.
        logisticsFeeText.setText("运费：￥"+"0.00");
        numText.setText("规格：x1");
        // An empty name falls back to a price label. For example, a money of "25.00" gives
        // "价格25.00".
        goodsTitleText.setText(info.getName().equals("") ? "价格" + info.getMoney() : info.getName());
        allPriceText.setText(Html.fromHtml("订单金额：<font color=#FF6766>￥" + info.getMoney() + "</font>"));
        // The status arrives as a string and is parsed to an int to pick the state label and
        // decide which timestamps appear.
        int s = Integer.parseInt(info.getStatus());

        switch (s) {
            case -1:
                stateText.setText("付款失败");
                payTimeText.setText("下单时间：" + DateUtils.formatTimestamp(info.getAddtime()));
                overTimeText.setVisibility(View.GONE);
                break;

            case 0:
                stateText.setText("待付款");
                payTimeText.setText("下单时间：" + DateUtils.formatTimestamp(info.getAddtime()));
                overTimeText.setVisibility(View.GONE);
                break;
            // Only the completed state keeps overTimeText visible. There it holds the order time,
            // while payTimeText shows the payment time.
            case 1:
                stateText.setText("已完成");
                payTimeText.setText("付款时间：" + DateUtils.formatTimestamp(info.getPaytime()));
                overTimeText.setText("下单时间：" + DateUtils.formatTimestamp(info.getAddtime()));
                break;
            case -2:
                stateText.setText("已关闭");
                payTimeText.setText("下单时间：" + DateUtils.formatTimestamp(info.getAddtime()));
                overTimeText.setVisibility(View.GONE);
                break;
            // An unrecognized status changes only the state text and leaves both time views as the
            // layout had them.
            default:
                stateText.setText("状态：暂无信息请稍候查询");
                break;
        }

        // Empty fields get placeholders: an empty receiver name shows "好友" and an empty address
        // shows "无". A fetch type of 1 means store pickup, and any other value shows home
        // delivery.
        shopNameText.setText("收货人：" + (info.getMai_name().equals("") ? "好友" : info.getMai_name()));
        telText.setText("收货方式：" + (info.getMai_fetch_type() == 1 ? "到店提货" : "送货上门"));
        addressText.setText("收货地址：" + (info.getMai_address().equals("") ? "无" : info.getMai_address()));
    }

    void submitShipment() {
        // The dialog is shown before the request is sent and is dismissed in both callbacks.
        progressDialog.show();
        sendInfo sendinfo = new sendInfo();
        sendinfo.setSn(orderSn);
        // The inputs are trimmed the same way validateInput checked them, so the values sent match
        // the values that passed.
        sendinfo.setLogistics(logisticsText.getText().toString().trim());
        sendinfo.setLogistics_no(logisticsNoEdit.getText().toString().trim());
        RequestParam params = new RequestParam(ApiUrls.orderShopSendUrl, sendinfo, this, 51);

        RequestManager.getInstance().sendRequest(params, new RequestManager.ResultListener() {
            @Override
            public void onSuccess(Object object) {
                progressDialog.dismiss();
                // The refresh flag on OrderManagementActivity is set before finish() leaves this
                // screen.
                OrderManagementActivity.needRefresh = true;
                ShowToast(OrderO2O_DetailActivity.this, "发货成功!");
                finish();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the screen stays open with the inputs kept, so the user can correct
                // them and submit again.
                ShowToast(OrderO2O_DetailActivity.this, msg);
                progressDialog.dismiss();
            }
        });
    }

    boolean validateInput() {
        boolean rs = false;

        // The checks run in order, and only the first failing check shows its toast.
        if (orderSn == null || orderSn.equals(""))
            ShowToast(this, "订单号不能为空");
        else if (logisticsText.getText().toString().trim().equals(""))
            ShowToast(this, "物流公司不能为空");
        else if (logisticsNoEdit.getText().toString().trim().equals(""))
            ShowToast(this, "运单号不能为空");
        else
            rs = true;

        return rs;
    }
}
