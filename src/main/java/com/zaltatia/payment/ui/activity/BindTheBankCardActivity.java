/*
 * Collects or displays a bank card binding: bank name, card number entered twice, branch name and
 * a province, city and area. When the "flag" extra is true, the screen is read-only. It shows the
 * passed values and resolves the stored region ids to names from the bundled area.json on a worker
 * thread, posting each name to the main thread through handler. Otherwise it fetches bank names
 * from the server for a popup list and opens a city picker dialog for the region. On save it
 * validates the input and returns everything to the caller through setResult.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.BankDataInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.selectcity.Area;
import com.zaltatia.payment.ui.util.selectcity.City;
import com.zaltatia.payment.ui.util.selectcity.CityPicker;
import com.zaltatia.payment.ui.util.selectcity.FileUtil;
import com.zaltatia.payment.ui.util.selectcity.Info;
import com.zaltatia.payment.ui.util.selectcity.Province;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.Logger;
import unnamed.RequestManager;
import unnamed.LoadingDialog;
import unnamed.PopupListWindow;
import unnamed.StringChecker;

public class BindTheBankCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to the newest instance in onCreate and used as the Context for the progress dialog,
     * toasts, the bank request and asset reading.
     */
    public static Activity activity;
    private TextView titleText;
    private TextView bankText;
    private TextView saveText;
    private TextView subbranchText;
    private TextView provinceText;
    private TextView cityText;
    private TextView areaText;
    private TextView lineText;
    private EditText bankCardEdit;
    private EditText reBankCardEdit;
    private LinearLayout reBankLayout;
    private PopupWindow bankPopup;
    private String[] bankNames;

    private PopupListWindow bankListAdapter;
    private ArrayList<BankDataInfo> bankList;
    private ProgressDialog progressDialog;
    private Bundle intentExtras;
    private String selectedBank = "";

    private LoadingDialog cityPickerDialog;

    /**
     * "0" marks an unset id. loadBankList resolves names only when all three ids are non-"0", and
     * loadAreaNames treats an area id of "0" as having no area.
     */
    private String provinceId = "0";
    private String cityId = "0";
    private String areaId = "0";
    private Info areaInfo;

    /**
     * Message codes are defined by loadAreaNames: 0, 1 and 2 carry a province, city or area name
     * in obj. Code 3 carries nothing and copies the city text into the area field.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    provinceText.setText((String) msg.obj);
                    break;
                case 1:
                    cityText.setText((String) msg.obj);
                    break;
                case 2:
                    areaText.setText((String) msg.obj);
                    break;
                case 3:
                    areaText.setText(cityText.getText().toString());
                    break;
            }
            // Returning false lets the Handler's own handleMessage run afterwards; a plain
            // Handler's version does nothing.
            return false;
        }
    };

    /**
     * A Handler built without a Looper binds to the thread creating the activity, which is the
     * main thread, so the callback above may touch views.
     */
    private Handler handler = new Handler(messageCallback);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_the_bankcard_activity);
        activity = this;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("加载中请稍候...");
        initViews();
    }

    private void initViews() {
        // Null when the activity was started without extras; the branches below check for that.
        intentExtras = getIntent().getExtras();
        bankText = (TextView) findViewById(R.id.bank_tv);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        saveText = (TextView) findViewById(R.id.right_tv);
        saveText.setText("保存");
        saveText.setOnClickListener(this);

        bankCardEdit = (EditText) findViewById(R.id.bank_et);
        reBankCardEdit = (EditText) findViewById(R.id.re_bank_et);
        reBankLayout = (LinearLayout) findViewById(R.id.re_bank_ll);
        lineText = (TextView) findViewById(R.id.line_tv);
        subbranchText = (TextView) findViewById(R.id.son_et);
        findViewById(R.id.province_ll).setOnClickListener(this);
        provinceText = (TextView) findViewById(R.id.province_tv);
        findViewById(R.id.city_ll).setOnClickListener(this);
        cityText = (TextView) findViewById(R.id.city_tv);
        findViewById(R.id.area_ll).setOnClickListener(this);
        areaText = (TextView) findViewById(R.id.area_tv);
        if (intentExtras != null) {
            bankCardEdit.setText(intentExtras.getString("bank_cardno"));
            // The branch is read from the "bankname" extra with an empty default, while
            // saveBankCard returns it under the key "subbranch".
            subbranchText.setText(intentExtras.getString("bankname", ""));
            bankText.setText(intentExtras.getString("bank"));
            selectedBank = intentExtras.getString("bank");
            provinceId = intentExtras.getString("provinceId", "0");
            cityId = intentExtras.getString("cityId", "0");
            areaId = intentExtras.getString("areaId", "0");
        }
        // getBoolean returns false for a missing key, so the editable mode applies both when there
        // are no extras and when "flag" is absent or false.
        if (intentExtras == null || !intentExtras.getBoolean("flag")) {
            saveText.setVisibility(View.VISIBLE);
            bankText.setOnClickListener(this);
            loadBankList();

        } else {
            saveText.setVisibility(View.GONE);
            reBankLayout.setVisibility(View.GONE);
            lineText.setVisibility(View.GONE);
            bankCardEdit.setEnabled(false);
            subbranchText.setEnabled(false);
            // Together with giving bankText no click listener in this branch, clearing its
            // drawables leaves the bank fixed as passed in.
            bankText.setCompoundDrawables(null, null, null, null);
            // No bank list is loaded in read-only mode, so the ids are resolved to names here
            // directly.
            loadAreaNames(provinceId, cityId, areaId);
        }

        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.bind_bank));

    }

    /**
     * Reads and parses the whole asset file on a new thread on every call, then scans every
     * province and city for a matching id. Each match posts its own message, so if an id appears
     * twice, both names are posted and the later one ends up shown. A non-matching id posts
     * nothing and leaves its field unchanged.
     */
    private void loadAreaNames(final String provinceId, final String cityId, final String areaId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String area_str = FileUtil.readAssets(activity, "area.json");
                int i;
                Gson gson = new Gson();
                Type type = new TypeToken<Info>() {
                }.getType();
                // areaInfo is assigned from the worker thread; nothing else in this class reads
                // it.
                areaInfo = gson.fromJson(area_str, type);
                List<Province> provinces = areaInfo.getProvince();
                for (i = 0; i < provinces.size(); i++) {
                    if (provinceId.equals(provinces.get(i).getPid())) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = provinces.get(i).getName();
                        handler.sendMessage(message);
                    }
                }
                List<City> citys = areaInfo.getCity();
                for (i = 0; i < citys.size(); i++) {
                    if (cityId.equals(citys.get(i).getCid())) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = citys.get(i).getName();
                        handler.sendMessage(message);
                    }
                }
                // With area id "0", message 3 makes the area field repeat the city name. For
                // example, a province and city with no area show the city name twice.
                if (!areaId.equals("0")) {
                    List<Area> areas = areaInfo.getArea();
                    for (i = 0; i < areas.size(); i++) {
                        if (areaId.equals(areas.get(i).getAid())) {
                            Message message = new Message();
                            message.what = 2;
                            message.obj = areas.get(i).getName();
                            handler.sendMessage(message);
                        }
                    }
                }else {
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Shows the progress dialog, then requests the bank list with no parameters. On success the
     * result is treated as an ArrayList of BankDataInfo, and bankNames is filled in list order for
     * the popup. On failure the server message is toasted. The dialog is dismissed in both cases.
     */
    private void loadBankList() {
        progressDialog.show();
        RequestParam param = new RequestParam(ApiUrls.bankListUrl, null, activity, 40);
        RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                bankList = (ArrayList<BankDataInfo>) result;
                progressDialog.dismiss();
                if (bankList != null) {
                    bankNames = new String[bankList.size()];
                    for (int i = 0; i < bankList.size(); i++) {
                        bankNames[i] = bankList.get(i).getName();
                    }
                    // With no bank preselected, the first name in the list is shown. A preselected
                    // name is kept as it was passed, whether or not it appears in the fetched
                    // list.
                    if (StringChecker.getInstance().isEmptyString(selectedBank)) {
                        bankText.setText(bankNames[0]);
                    } else {
                        bankText.setText(selectedBank);
                    }
                }
                // This runs only when all three ids came from the extras as non-"0". The read-only
                // branch instead calls loadAreaNames directly.
                if (!provinceId.equals("0") && !cityId.equals("0") && !areaId.equals("0")) {
                    loadAreaNames(provinceId, cityId, areaId);
                }
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bank_tv:
                // bankNames stays null until the bank request succeeds, so taps before that, or
                // after a failed request, do nothing.
                if (bankNames == null) {
                    break;
                }
                // A new popup is built on every tap. Picking an item shows that name and dismisses
                // the popup.
                bankListAdapter = new PopupListWindow(activity, bankNames, new PopupListWindow.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        bankText.setText(bankNames[position]);
                        bankListAdapter.dismiss();
                    }
                });
                bankPopup = bankListAdapter.getPopupWindow();
                bankPopup.setWidth(bankText.getWidth());
                // The height is bankText's height times one less than the number of banks. For
                // example, with 5 banks and a 40-pixel field, the popup is 160 pixels tall.
                bankPopup.setHeight(bankText.getHeight() * (bankNames.length - 1));
                bankPopup.showAsDropDown(bankText, 0, 5);
                break;
            case R.id.province_ll:
            case R.id.city_ll:
            case R.id.area_ll:
                // The region rows open the picker only in editable mode, using the same test as
                // initViews. In read-only mode taps on them are ignored.
                if (intentExtras == null || !intentExtras.getBoolean("flag")) {
                    showCityPicker();
                }
                break;
            case R.id.head_img_left:
                // Back returns result code 100 with no data, unlike saveBankCard, which returns
                // RESULT_OK with a bundle.
                setResult(100);
                this.finish();
                break;
            case R.id.right_tv:
                saveBankCard();
                break;
        }
    }

    private void showCityPicker() {
        View view = LayoutInflater.from(this).inflate(R.layout.citypicker,null);
        final CityPicker citypicker = (CityPicker) view.findViewById(R.id.citypicker);
        // On confirm, the picker's province, city and area texts and ids replace the current ones,
        // so a later save returns the ids chosen here. Cancel only closes the dialog.
        cityPickerDialog = new LoadingDialog(this, "选择地区", 2, new LoadingDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                provinceText.setText(citypicker.getProvinceText());
                cityText.setText(citypicker.getCityText());
                areaText.setText(citypicker.getAreaText());
                provinceId = citypicker.getProvinceId();
                cityId = citypicker.getCityId();
                areaId = citypicker.getAreaId();
                Logger.log("provinceId=" + citypicker.getProvinceId() + "cityId=" + citypicker.getCityId()+ "areaId="+citypicker.getAreaId());
                cityPickerDialog.dismiss();
            }

            @Override
            public void onCancel() {
                cityPickerDialog.dismiss();
            }
        });
        // The inflated picker view becomes the dialog's content.
        cityPickerDialog.addContent(view);
    }

    /**
     * Nothing is returned unless validateInput passes. The result bundle carries bank,
     * bank_cardno, subbranch and the three region ids taken from the current fields.
     */
    private void saveBankCard() {
        if (validateInput()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("bank", bankText.getText().toString());
            bundle.putString("bank_cardno", bankCardEdit.getText().toString());
            bundle.putString("subbranch", subbranchText.getText().toString());
            bundle.putString("provinceId", provinceId);
            bundle.putString("cityId", cityId);
            bundle.putString("areaId", areaId);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    /**
     * The checks run in a fixed order and stop at the first failure, showing one toast for it. The
     * order is bank selected, card number present, confirmation present, the two numbers equal,
     * length 16 to 19, branch present, and all three region fields filled. Only when every check
     * passes does it return true.
     */
    private boolean validateInput() {
        boolean status = false;
        StringChecker textUtil = StringChecker.getInstance();
        if (textUtil.isEmptyString(bankText.getText().toString())) {
            Toast.makeText(activity, getResources().getString(R.string.select_bank), Toast.LENGTH_SHORT).show();
        } else {
            String bank = bankCardEdit.getText().toString();
            String re_bank = reBankCardEdit.getText().toString();
            if (textUtil.isEmptyString(bank)) {
                Toast.makeText(activity, getResources().getString(R.string.bank_number), Toast.LENGTH_SHORT).show();
            } else if (textUtil.isEmptyString(re_bank)) {
                Toast.makeText(activity, "请填写确认银行卡号", Toast.LENGTH_SHORT).show();
            } else if (!bank.equals(re_bank)) {
                Toast.makeText(activity, "两次填写的银行卡号不一致", Toast.LENGTH_SHORT).show();
            } else if(bank.length() < 16 || bank.length() > 19){
                Toast.makeText(activity, getResources().getString(R.string.correct_bank_number), Toast.LENGTH_SHORT).show();
            }else {
                if (textUtil.isEmptyString(subbranchText.getText().toString())) {
                    Toast.makeText(activity, "请输入所属支付,如:湖滨支行", Toast.LENGTH_SHORT).show();
                } else if(textUtil.isEmptyString(provinceText.getText().toString())||textUtil.isEmptyString(cityText.getText().toString())||textUtil.isEmptyString(areaText.getText().toString())){
                    Toast.makeText(activity, "请选择省市区", Toast.LENGTH_SHORT).show();
                }else {
                    status = true;
                }
            }
        }
        return status;
    }
}
