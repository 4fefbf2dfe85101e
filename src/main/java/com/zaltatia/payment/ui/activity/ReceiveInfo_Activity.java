/*
 * Collects delivery details for an order before payment. onCreate reads the order's serial number,
 * amount, goods name and c_no from the launching intent, and initViews shows them next to the
 * signed-in user's mobile. The user then enters buyer name, phone and address, picks a fetch type
 * and flips a toggle. Tapping the header's right text calls submitOrder, which posts these values
 * to the order update endpoint; on success the incoming extras plus the entered fields go on to
 * SpotPayActivity. fetchType and safeTrade are shared by the popup, the toggle and submitOrder,
 * which reads them only at submit time.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.UpdateOrderInfo;
import com.zcw.togglebutton.ToggleButton;

import unnamed.ApiUrls;
import unnamed.PopupListWindow;
import unnamed.RequestManager;
import unnamed.UserDataStore;

/**
 * 收货信息
 */

public class ReceiveInfo_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it keeps pointing at the last instance created here until another onCreate
     * reassigns it.
     */
    public static Activity currentActivity;

    private TextView titleText, rightText;
    private TextView moneyText, noText, goodNameText, typeText, infoText;
    private TextView nameText;

    private EditText buyerNameEdit, telEdit, addressEdit;
    private ToggleButton sevenToggle;

    private UserDataStore userManager;

    private ProgressDialog progressDialog;//加载进度对话框

    private PopupWindow popupWindow;
    private PopupListWindow popupAdapter;

    /**
     * Filled from the intent extras in onCreate: serialNumber from "sn", cNo from "c_no", and
     * money and goodName under their own keys.
     */
    private String serialNumber, money, cNo, goodName;
    /**
     * Popup labels. An item's index plus one becomes fetchType, so reordering this array changes
     * the code sent to the server.
     */
    private String[] typeNames = {"到店提货", "送货上门"};

    /**
     * Starts at 1, the code for the first entry of typeNames, so 1 is sent if the popup is never
     * used.
     */
    private int fetchType = 1;
    /**
     * Either 0 or 1, and it is sent as a string with the order. safeTradeOn mirrors it as a
     * boolean, so both must always change together.
     */
    private int safeTrade = 0;
    private boolean safeTradeOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiveinfo);
        currentActivity = this;

        userManager = UserDataStore.getInstance(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍等...");
        progressDialog.setCancelable(false);

        // Each extra is read without a default, so the launching screen must supply sn, money,
        // goodname and c_no; goodName is compared with an empty string right after.
        serialNumber = this.getIntent().getExtras().getString("sn");
        money = this.getIntent().getExtras().getString("money");
        goodName = this.getIntent().getExtras().getString("goodname");
        cNo = this.getIntent().getExtras().getString("c_no");

        initViews();
        initListeners();
    }

    void initViews() {
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText("收货信息");

        rightText = (TextView) findViewById(R.id.right_tv);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("下一步");

        infoText = (TextView) findViewById(R.id.receive_text_info);
        nameText = (TextView) findViewById(R.id.receive_text_name);
        moneyText = (TextView) findViewById(R.id.receive_text_money);
        noText = (TextView) findViewById(R.id.receive_text_no);
        goodNameText = (TextView) findViewById(R.id.receive_text_goodname);
        typeText = (TextView) findViewById(R.id.receive_text_type);

        sevenToggle = (ToggleButton) findViewById(R.id.receive_img_seven);
        // The toggle callback keeps safeTrade, safeTradeOn, the toggle's background and the
        // visibility of infoText in step for both states.
        sevenToggle.setOnToggleChanged(new ToggleButton.a() {
            @Override
            public void a(boolean on) {
                if (!on) {
                    safeTrade = 0;
                    safeTradeOn = false;
                    sevenToggle.setBackgroundResource(R.drawable.select);
                    infoText.setVisibility(View.GONE);
                } else {
                    safeTrade = 1;
                    safeTradeOn = true;
                    sevenToggle.setBackgroundResource(R.drawable.select_up);
                    infoText.setVisibility(View.VISIBLE);
                }
            }
        });

        buyerNameEdit = (EditText) findViewById(R.id.receive_edit_buyername);
        telEdit = (EditText) findViewById(R.id.receive_edit_tel);
        addressEdit = (EditText) findViewById(R.id.receive_edit_address);

        // Shows the mobile number from the stored user profile. After a successful submit the same
        // value is passed on as username.
        nameText.setText(userManager.loadUserInfo().getProfile().getMobile());
        moneyText.setText(money);
        noText.setText(cNo);
        // An empty goods name is shown as a placeholder instead of a blank field. The extras keep
        // the original value.
        if (goodName.equals("")) {
            goodNameText.setText("无");
        } else {
            goodNameText.setText(goodName);
        }
    }

    void initListeners() {
        rightText.setOnClickListener(this);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        typeText.setOnClickListener(this);
    }

    void submitOrder() {
        // Shown before the request and dismissed in both callbacks. It is not cancelable, so the
        // screen stays blocked until one of them runs.
        progressDialog.show();

        UpdateOrderInfo orderInfo = new UpdateOrderInfo();

        orderInfo.setSn(serialNumber);
        // The inputs are trimmed but not otherwise checked here, so empty fields reach the server
        // as empty strings.
        orderInfo.setMai_address(addressEdit.getText().toString().trim());
        orderInfo.setMai_name(buyerNameEdit.getText().toString().trim());
        orderInfo.setMai_mobile(telEdit.getText().toString().trim());
        // The integers become strings by concatenation; for example safeTrade 1 becomes "1".
        orderInfo.setMaia_safe_trade(safeTrade + "");
        orderInfo.setMai_fetch_type(fetchType + "");

        // 62 is the request flag handed to RequestManager along with the endpoint and the payload.
        RequestParam param = new RequestParam(ApiUrls.orderFtfUpdateUrl, orderInfo,
                ReceiveInfo_Activity.this, 62);
        RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {

            @Override
            public void onSuccess(Object result) {
                // Reuses the bundle that launched this screen, so sn, money, goodname and c_no
                // reach SpotPayActivity together with the buyer fields added below. Those fields
                // are read from the inputs again when the response arrives.
                Bundle bundle = getIntent().getExtras();
                bundle.putString("buyername", buyerNameEdit.getText().toString().trim());
                bundle.putString("buyertel", telEdit.getText().toString().trim());
                bundle.putString("buyeraddress", addressEdit.getText().toString().trim());
                bundle.putInt("safe_trade", safeTrade);
                bundle.putInt("fetch_type", fetchType);
                bundle.putString("username", userManager.loadUserInfo().getProfile().getMobile());
                startIntentPost(ReceiveInfo_Activity.this, SpotPayActivity.class, bundle);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(String error) {
                ShowToast(ReceiveInfo_Activity.this, error);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.receive_text_type:
                showTypePopup();
                break;
            // Does the same flip as the toggle callback, choosing the new state from safeTradeOn.
            case R.id.receive_img_seven:
                if (safeTradeOn) {
                    safeTrade = 0;
                    safeTradeOn = false;
                    sevenToggle.setBackgroundResource(R.drawable.select);
                    infoText.setVisibility(View.GONE);
                } else {
                    safeTrade = 1;
                    safeTradeOn = true;
                    sevenToggle.setBackgroundResource(R.drawable.select_up);
                    infoText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.head_img_left:
                finish();
                break;
            case R.id.right_tv:
                submitOrder();
                break;
        }
    }

    void showTypePopup() {
        popupAdapter = new PopupListWindow(this, typeNames, new PopupListWindow.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                typeText.setText(typeNames[position]);
                // Position 0 gives fetchType 1 and position 1 gives 2.
                fetchType = position + 1;
                popupAdapter.dismiss();
            }
        });
        popupWindow = popupAdapter.getPopupWindow();
        popupWindow.setWidth(typeText.getWidth());
        // Height is the text view's height times the item count plus two. With 2 items and a 40 px
        // view this gives 40 × 4 = 160 px.
        popupWindow.setHeight(typeText.getHeight() * (typeNames.length + 2));
        // Opens below the type text, 5 px lower, with the same width as that text.
        popupWindow.showAsDropDown(typeText, 0, 5);
    }
}
