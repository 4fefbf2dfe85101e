/*
 * Lets a user pick a higher membership level and starts an upgrade order for it. loadLevels
 * fetches every level and keeps those priced above the user's current level that allow upgrading;
 * showLevels shows them in a single-choice list. Tapping a row stores its fee, deposit and id in
 * fields. Pressing next checks the review status stored in UserDataStore, and only when it is "1"
 * shows a progress dialog and calls submitUpgrade, which sends the chosen id and passes the
 * returned order number to OrderActivity.
 */
package com.zaltatia.payment.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.Level_feeInfo;
import com.zaltatia.payment.ui.info.RegisterInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.leon.commons.widget.MyShengJiListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.RequestManager;
import unnamed.UserDataStore;

public class UpgradeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private TextView titleText;
    private TextView moneyText;
    private MyShengJiListView levelListView;
    private LinearLayout loadingLayout;
    private RelativeLayout noNetworkLayout;
    private RelativeLayout noDataLayout;

    private UserDataStore userManager;
    private ArrayList<Level_feeInfo> allLevels;
    private ArrayList<Level_feeInfo> upgradeLevels;
    /**
     * Filled by showLevels in upgradeLevels order, so a tapped row's position indexes
     * upgradeLevels directly.
     */
    private List<String> levelNameList = new ArrayList<String>();
    private String[] levelNames;
    /**
     * Stays -1 when no level qualifies; otherwise it holds the allLevels index of a kept level,
     * and showLevels only tests it against -1.
     */
    private int selectedIndex = -1;
    /**
     * These three stay null until a row is tapped; selectedFee is shown in moneyText and sent on
     * as the order money, and selectedId is sent as lfid.
     */
    private String selectedFee;
    private String selectedDeposit;
    private String selectedId;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_activity);
        userManager = UserDataStore.getInstance(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(this.getResources().getString(R.string.get_order_sn));
        // Not cancelable, so it stays up until one of submitUpgrade's callbacks dismisses it.
        progressDialog.setCancelable(false);
        initViews();
        loadLevels();
    }

    private void initViews() {
        loadingLayout = (LinearLayout) findViewById(R.id.load_linear_data);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network);
        noDataLayout = (RelativeLayout) findViewById(R.id.rela_no_data);

        backImage = (ImageView) findViewById(R.id.head_img_left);
        backImage.setImageResource(R.drawable.previous);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(this);
        moneyText = (TextView) findViewById(R.id.textView_jine);
        levelListView = (MyShengJiListView) findViewById(R.id.listview_feilv);
        levelListView.setHaveScrollbar(false);

        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.Upgrade_title));
        findViewById(R.id.head_img_left).setOnClickListener(this);

        findViewById(R.id.layou_next).setOnClickListener(this);
        // Tapping the no-data page reruns loadLevels as a retry.
        noDataLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.rela_no_data:
                loadLevels();
                break;
            case R.id.layou_next:
                onNextClick();
                break;
            default:
                break;
        }
    }

    void loadLevels() {
        // Shows the loading view and hides the no-data page; the callbacks hide the loading view
        // again, and failure brings the no-data page back.
        loadingLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        RequestParam param = new RequestParam(ApiUrls.levelFeeItemsUrl, "", this, 30);
        RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {
            @Override
            public void onSuccess(Object info) {
                allLevels = (ArrayList<Level_feeInfo>) info;

                upgradeLevels = new ArrayList<>();
                // The current level's upgrade fee from the stored user profile; a non-numeric
                // value here or in any level throws NumberFormatException.
                Float my_money = Float.parseFloat(userManager.loadUserInfo().getProfile().getLevel().getFee_upgrade());

                // keep the levels that cost more than the current one and can be upgraded to
                for (int i = allLevels.size() - 1; i > 0; i--) {
                    Float money = Float.parseFloat(allLevels.get(i).getFee_upgrade());
                    Logger.debug("level=" + money);
                    // The loop runs from the last index down to index 1. Example: fees 0, 100,
                    // 300, 500 with current fee 100 and is_update 1 on each keep 500 and then 300,
                    // so upgradeLevels runs from the highest index down and selectedIndex ends at
                    // 2.
                    if (my_money < money && allLevels.get(i).getIs_update() == 1) {
                        selectedIndex = i;
                        upgradeLevels.add(allLevels.get(i));
                    }
                }

                showLevels();
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String errMsg) {
                loadingLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    void showLevels() {
        // Any kept level reveals the list, the bottom bar and the hint; otherwise the else branch
        // shows text_no and hides them.
        if (selectedIndex != -1) {
            findViewById(R.id.text_no).setVisibility(View.GONE);
            findViewById(R.id.linear_bottom).setVisibility(View.VISIBLE);
            findViewById(R.id.linear_top).setVisibility(View.VISIBLE);
            findViewById(R.id.textv_shengjitishi).setVisibility(View.VISIBLE);
            for (int i = 0; i < upgradeLevels.size(); i++) {

                levelNameList.add(upgradeLevels.get(i).getName());
            }
            levelNames = levelNameList.toArray(new String[levelNameList.size()]);

            // Single choice mode highlights one row; the chosen level is read from upgradeLevels
            // by position in the click listener, not from the list's checked item.
            levelListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            levelListView.setAdapter(new ArrayAdapter(this, R.layout.update_item, levelNames));
            levelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedFee = upgradeLevels.get(position).getFee_upgrade();
                    selectedDeposit = upgradeLevels.get(position).getDeposit();
                    selectedId = upgradeLevels.get(position).getId();

                    // A deposit of "0" or "0.00" counts as none; otherwise both amounts are shown,
                    // e.g. fee "300" and deposit "50" give "￥300 + ￥50(风险金)".
                    if (selectedDeposit.equals("0") || selectedDeposit.equals("0.00")) {
                        moneyText.setText("￥" + selectedFee);
                    } else {
                        moneyText.setText("￥" + selectedFee + " + " + "￥" + selectedDeposit + "(风险金)");
                    }
                }

            });
        } else {
            findViewById(R.id.text_no).setVisibility(View.VISIBLE);
            findViewById(R.id.linear_bottom).setVisibility(View.GONE);
            findViewById(R.id.linear_top).setVisibility(View.GONE);
            findViewById(R.id.textv_shengjitishi).setVisibility(View.GONE);
        }
    }

    void submitUpgrade() {
        RegisterInfo params = new RegisterInfo();
        params.setLfid(selectedId);
        // The server replies with an order number string, which onSuccess casts from the result
        // Object.
        RequestParam param = new RequestParam(ApiUrls.upgradeUrl, params, this, 6);
        RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {
            @Override
            public void onSuccess(Object info) {
                progressDialog.dismiss();
                String sn = (String) info;
                Bundle bundle = new Bundle();
                bundle.putString("sn", sn);
                // Only the fee is passed on as money, not the deposit, and order_type is fixed to
                // "3".
                bundle.putString("money", selectedFee);
                bundle.putString("type_name", "");
                bundle.putString("order_type", "3");
                startIntentPost(UpgradeActivity.this, OrderActivity.class, bundle);
            }

            @Override
            public void onFailure(String info) {
				// Both callbacks dismiss the progress dialog shown by onNextClick; on failure the
				// returned message is shown as a toast.
				ShowToast(UpgradeActivity.this, info);
                progressDialog.dismiss();
            }
        });
    }

    public void onNextClick() {
        String is_examine = userManager.loadUserInfo().getProfile().getStatus();
        // Status "2" prompts the user to complete their details, and confirming opens
        // BindTheBankCardActivity.
        if (is_examine.equals("2")) {
            LoadingDialog dialogUtil = new LoadingDialog(this, "提示", 1, new LoadingDialog.ConfirmDialogListener() {

                @Override
                public void onConfirm() {
                    Intent toBindTheBankCardActivity = new Intent(UpgradeActivity.this, BindTheBankCardActivity.class);
                    startActivity(toBindTheBankCardActivity);
                }

                @Override
                public void onCancel() {
                }
            });
            TextView content = new TextView(this);
            content.setText("请完善资料");
            dialogUtil.addContent(content);
            return;
        } else if (is_examine.equals("0") || is_examine.equals("3")) {
            LoadingDialog dialogUtil = new LoadingDialog(this, "提示", 1, new LoadingDialog.ConfirmDialogListener() {

                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                }
            });
            TextView content = new TextView(this);
            content.setText("还未审核中，请等待");
            dialogUtil.addContent(content);
            return;
        } else if (is_examine.equals("1")) {
            progressDialog.show();
            submitUpgrade();
        }
    }

}
