/*
 * Screen for editing a shop's settings. It fetches the shop record, fills the form from it, and
 * lets the user change the logo, background, address, order-close time and commission through
 * dialogs and child screens whose results arrive in onActivityResult. Edits go into the shared
 * shopInfo object, with flags recording which images were newly picked. Saving runs a fixed chain:
 * the logo bitmap on screen is saved to a file and uploaded; then the background is uploaded,
 * either from the locally picked path or by downloading the current remote image and re-uploading
 * it; only the background upload's success posts the update request. The progress dialog built
 * when saving starts is dismissed on the final result or on any failure along the chain.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.RcodeInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ResultUrl;
import com.zaltatia.payment.ui.info.Shop;
import com.zaltatia.payment.ui.info.ShopInfo;
import com.zaltatia.payment.ui.info.UploadFile;
import com.zaltatia.payment.ui.util.selectcity.ScrollerNumberPicker;
import com.leon.commons.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.ApiUrls;
import unnamed.BitmapUtils;
import unnamed.CameraHelper;
import unnamed.GsonRequest;
import unnamed.ImageFileSaver;
import unnamed.ImageViewLoader;
import unnamed.JsonPostClient;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.RequestManager;
import com.loopj.android.http.RequestParams;
import unnamed.StringChecker;
import unnamed.UserDataStore;

/*
 * 微店设置
 */
public class ShopSettingActivity extends BaseActivity implements View.OnClickListener {


    private Context context;
    /**
     * selectImageDialog is built once in initSelectImageDialog; timerDialog is replaced by a fresh
     * dialog on every showTimerPicker call.
     */
    private Dialog selectImageDialog,
            timerDialog;
    /**
     * Request codes tell onActivityResult which child screen a result came from, so they must stay
     * distinct. REQUEST_BACKGROUND and REQUEST_UPLOAD also serve as the type argument of
     * uploadImage, which separates background uploads from logo uploads.
     */
    private final int REQUEST_CAMERA = 0;
    private final int REQUEST_GALLERY = 1;
    private final int REQUEST_CROP = 6;
    private final int REQUEST_ADDRESS = 2;
    private final int REQUEST_BACKGROUND = 3;
    private final int REQUEST_COMMISSION = 4;
    private final int REQUEST_UPLOAD = 5;
    /**
     * Path returned by CameraHelper.takePhoto. When the camera result comes back, it is passed to
     * the crop screen.
     */
    private String takePhotoPath;
    private TextView titleText,
            saveText,
            takeOverTimeText,
            closeText,
            addressHintText,
            commissionHintText,
            backgroundHintText;
    private TextView shopNameText,
            weixinText,
            hintContentText;
    private RoundImageView logoImage;
    /**
     * Server URL returned by the logo upload; it is copied into shopInfo before the background
     * step starts.
     */
    private String logoUrl;
    private RelativeLayout gotoShopLayout;
    private LoadingDialog progressDialog;
    private RequestQueue requestQueue;
    private LoginData loginData;
    /**
     * Stays null until the loadShopInfo response arrives. The address, background, commission and
     * save handlers and the close-time picker all read it, so they depend on that response.
     */
    private ShopInfo shopInfo = null;
    /**
     * backgroundPath is the local file picked on the background screen and is uploaded only when
     * backgroundChanged is true. backgroundUrl holds the URL that upload returns.
     */
    private String backgroundPath;
    private String backgroundUrl;
    /**
     * backgroundChanged and logoChanged let checkInput accept an empty server value once a new
     * image is picked. backgroundChanged also decides whether saving uploads the local pick or
     * re-uploads the remote background.
     */
    private boolean backgroundChanged = false;
    private boolean logoChanged = false;
    private boolean addressChanged = false;
    /**
     * Order close time in whole hours, e.g. 7200 seconds from the server gives 2. It is also the
     * picker row index plus one.
     */
    private int closeHour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_set_activity);
        context = this;
        // The queue is created before initViews because initViews ends in loadShopInfo, which adds
        // a request to it.
        requestQueue = Volley.newRequestQueue(context);
        initViews();
    }

    private void initViews() {
        // Loaded first because loadShopInfo's getParams reads the access token and profile id from
        // it.
        loginData = UserDataStore.getInstance(this).loadUserInfo();
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText("微店设置");
        saveText = (TextView) findViewById(R.id.right_tv);
        saveText.setText("保存");
        saveText.setOnClickListener(this);
        saveText.setVisibility(View.VISIBLE);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        logoImage = (RoundImageView) findViewById(R.id.logo_iv);
        shopNameText = (TextView) findViewById(R.id.shop_name_et);
        weixinText = (TextView) findViewById(R.id.weixing_et);
        gotoShopLayout = (RelativeLayout) findViewById(R.id.linear_gotoshop);
        gotoShopLayout.setOnClickListener(this);
        findViewById(R.id.address_rl).setOnClickListener(this);
        findViewById(R.id.take_over_rl).setOnClickListener(this);
        findViewById(R.id.close_rl).setOnClickListener(this);
        findViewById(R.id.warrant_rl).setOnClickListener(this);
        findViewById(R.id.shop_background_rl).setOnClickListener(this);
        findViewById(R.id.commission_rl).setOnClickListener(this);
        takeOverTimeText = (TextView) findViewById(R.id.take_over_time_tv);
        closeText = (TextView) findViewById(R.id.close_tv);
        addressHintText = (TextView) findViewById(R.id.address_hint_tv);
        commissionHintText = (TextView) findViewById(R.id.commission_hint_tv);
        backgroundHintText = (TextView) findViewById(R.id.background_hint_tv);

        // loadShopInfo runs last so every view it fills on response has already been looked up.
        initSelectImageDialog();
        loadShopInfo();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera writes to takePhotoPath; kept so that the photo is found if the screen is made anew
        // while the camera is open.
        outState.putString("path", takePhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera path so a REQUEST_CAMERA result after recreation can still hand the
        // photo to the crop screen.
        takePhotoPath = savedInstanceState.getString("path");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored, so a cancelled child screen changes no state.
        if (Activity.RESULT_OK == resultCode) {
            Bundle bundle = null;
            if (data != null)
                bundle = data.getExtras();

            switch (requestCode) {
                case REQUEST_CAMERA:
                    // The raw photo goes to the crop screen; only the REQUEST_CROP result sets the
                    // logo.
                    Intent intent_camera = new Intent(this, PhotoCutActivity.class);
                    intent_camera.putExtra("takephoto", takePhotoPath);
                    startActivityForResult(intent_camera, REQUEST_CROP);
                    break;
                case REQUEST_GALLERY:
                    // The gallery screen was asked for one image ("number" 1 in
                    // openGalleryPicker), so only the first path is used.
                    ArrayList<String> urls = bundle.getStringArrayList("data");
                    Intent intent1 = new Intent(this, PhotoCutActivity.class);
                    intent1.putExtra("takephoto", urls.get(0));
                    startActivityForResult(intent1, REQUEST_CROP);
                    break;
                case REQUEST_CROP: {
                    // The logo changes and is marked changed only if the cropped file decodes to a
                    // bitmap. On save, the bitmap is read back from logoImage, not from this path.
                    String path = data.getStringExtra("photocutpath");
                    Bitmap bitmap_save = BitmapUtils.loadBitmap(path);
                    if (bitmap_save != null) {
                        logoImage.setImageBitmap(bitmap_save);
                        logoChanged = true;
                    }
                }
                break;
                case REQUEST_ADDRESS:
                    // A missing key becomes an empty string. Editing the address also sets the
                    // hint to filled, without the four-part check that loadShopInfo applies.
                    shopInfo.setProvince(bundle.getString("province", ""));
                    shopInfo.setCity(bundle.getString("city", ""));
                    shopInfo.setArea(bundle.getString("area", ""));
                    shopInfo.setAddress(bundle.getString("address", ""));
                    addressChanged = true;
                    addressHintText.setText("已填写");
                    break;
                case REQUEST_BACKGROUND:
                    // Only the local path is kept here; the upload waits until save.
                    backgroundPath = bundle.getString("background", "");
                    backgroundChanged = true;
                    break;
                case REQUEST_COMMISSION:
                    // Defaults are a rate of 30.0 and status 0 when a key is missing. Status 0
                    // shows the not-set hint and any other value shows set.
                    shopInfo.setCommission_rate_total(bundle.getFloat("commission_rate_total", 30.0f));
                    int market_status = bundle.getInt("market_status", 0);
                    shopInfo.setMarket_status(market_status);
                    if (market_status == 0)
                        commissionHintText.setText("未设置");
                    else
                        commissionHintText.setText("已设置");
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // One listener serves the header, the setting rows and the select-image dialog buttons,
        // because initSelectImageDialog registers this activity on the dialog's views.
        switch (v.getId()) {
            case R.id.linear_gotoshop:
                selectImageDialog.show();
                break;
            case R.id.cancle_tv:
                selectImageDialog.dismiss();
                break;
            case R.id.registertakephoto:
                selectImageDialog.dismiss();
                // The returned path is stored before the camera opens so the REQUEST_CAMERA result
                // can find the photo.
                takePhotoPath = CameraHelper.takePhoto(this, REQUEST_CAMERA);
                break;
            case R.id.registerfromphone:
                selectImageDialog.dismiss();
                openGalleryPicker(REQUEST_GALLERY);
                break;
            case R.id.head_img_left:
                finish();
                break;
            case R.id.right_tv:
                // Once the checks pass, saving uploads whatever bitmap logoImage holds, even when
                // logoChanged is false. The cast expects a BitmapDrawable there. The rest of the
                // chain continues in uploadImage's onSuccess, starting with type REQUEST_UPLOAD.
                if (checkInput()) {
                    showProgressDialog();
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) logoImage.getDrawable();
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    final File file = ImageFileSaver.getInstance().saveBitmap("photo", bitmap);
                    uploadImage(file.getAbsolutePath(), ShopSettingActivity.this, REQUEST_UPLOAD);
                }
                break;
            case R.id.address_rl: {
                // The current address parts are passed in so the address screen opens with them;
                // the edited parts come back under REQUEST_ADDRESS.
                Intent toDeliveryAddressActivity = new Intent(this, DeliveryAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("province", shopInfo.getProvince());
                bundle.putString("city", shopInfo.getCity());
                bundle.putString("area", shopInfo.getArea());
                bundle.putString("address", shopInfo.getAddress());
                toDeliveryAddressActivity.putExtras(bundle);
                startActivityForResult(toDeliveryAddressActivity, REQUEST_ADDRESS);
            }
            break;
            case R.id.shop_background_rl: {
                Intent toShopBackgroundActivity = new Intent(context, ShopBackgroundActivity.class);
                Bundle bundle = new Bundle();
                // Sends both the server background and any pending local pick, with its flag, so
                // that screen can show whichever applies.
                bundle.putString("background", shopInfo.getBackground());
                bundle.putBoolean("ischange", backgroundChanged);
                bundle.putString("backgroundPath", backgroundPath);
                toShopBackgroundActivity.putExtras(bundle);
                startActivityForResult(toShopBackgroundActivity, REQUEST_BACKGROUND);
            }
            break;
            case R.id.take_over_rl:
                // Flag 0 builds day choices for the take-over time and flag 1 builds hour choices
                // for the close time. The dialog is rebuilt by that call and then shown.
                showTimerPicker(0);
                timerDialog.show();
                break;
            case R.id.close_rl:
                showTimerPicker(1);
                timerDialog.show();
                break;
            case R.id.commission_rl: {
                // The commission screen gets the current rate and market status; both come back
                // under REQUEST_COMMISSION.
                Intent toCommissionSetActivity = new Intent(context, OpenMarketActivity.class);
                Bundle bundle = new Bundle();
                bundle.putFloat("commission_rate_total", shopInfo.getCommission_rate_total());
                bundle.putInt("market_status", shopInfo.getMarket_status());
                toCommissionSetActivity.putExtras(bundle);
                startActivityForResult(toCommissionSetActivity, REQUEST_COMMISSION);
            }

            break;
            case R.id.warrant_rl: {
                Intent toWarrantActivity = new Intent(context, WarrantActivity.class);
                startActivity(toWarrantActivity);
            }
            break;
        }
    }

    /**
     * Checks logo, then background, then shop name, and shows a toast only for the first that
     * fails. An image passes if the server already has one or a new one was picked: an empty
     * server logo with logoChanged true moves on to the background check.
     */
    private boolean checkInput() {
        boolean ischeck = false;
        StringChecker textUtil = StringChecker.getInstance();
        if (textUtil.isEmptyString(shopInfo.getLogo()) && !logoChanged)
            Toast.makeText(context, "请店铺上传头像", Toast.LENGTH_SHORT).show();
        else if (textUtil.isEmptyString(shopInfo.getBackground()) && !backgroundChanged)
            Toast.makeText(context, "请店铺上传背景", Toast.LENGTH_SHORT).show();
        else if (textUtil.isEmptyString(shopNameText.getText().toString()))
            Toast.makeText(context, "请填写店铺名称", Toast.LENGTH_SHORT).show();
        else
            ischeck = true;
        return ischeck;
    }

    /**
     * Builds a new bottom dialog on every call. The confirm listener captures flag to decide which
     * label, and whether shopInfo, it updates.
     */
    private void showTimerPicker(final int flag) {
        timerDialog = new Dialog(context, R.style.MyDialgoStyle);
        View view = LayoutInflater.from(context).inflate(
                R.layout.single_select_dialog, null);
        TextView confirm_tv = (TextView) view.findViewById(R.id.confirm_tv);
        final ScrollerNumberPicker scrollerNumberPicker1 = (ScrollerNumberPicker) view
                .findViewById(R.id.scrollerNumberPicker1);
        confirm_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                timerDialog.dismiss();
                if (flag == 0) {
                    // The take-over choice only changes the label; nothing in shopInfo or in
                    // submitShopSettings carries it.
                    takeOverTimeText.setText(scrollerNumberPicker1.getSelectedText());
                } else {
                    closeText.setText(scrollerNumberPicker1.getSelectedText());
                    // Row index 0 to 4 maps to 1 to 5 hours. For example, index 2 gives 3 hours,
                    // stored as the string "10800" and later sent as order_close_time.
                    closeHour = scrollerNumberPicker1.getSelected() + 1;
                    shopInfo.setOrder_close_time(hoursToSeconds(closeHour) + "");
                }


            }
        });

        ArrayList<String> timers = new ArrayList<String>();
        if (flag == 0) {
            timers.add("3天");
            timers.add("5天");
            timers.add("7天");
            timers.add("15天");
            timers.add("20天");
        } else {
            timers.add("1小时");
            timers.add("2小时");
            timers.add("3小时");
            timers.add("4小时");
            timers.add("5小时");
        }
        scrollerNumberPicker1.setData(timers);
        // Preselects row closeHour - 1; a 3 hour close time selects the third row.
        scrollerNumberPicker1.setDefault(closeHour - 1);
        Window window = timerDialog.getWindow();
        window.setContentView(view);
        // Shows as a full-width sheet at the bottom of the screen, like the select-image dialog.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /*
     * 获取店铺信息
     */
    private void loadShopInfo() {
        // Requests the shop record with the credentials from getParams. On success it replaces
        // shopInfo and fills the form; on failure it closes the screen.
        GsonRequest<Shop> shopRequest = new GsonRequest<Shop>(
                1,
                AppConfig.baseUrl + "api.php?m=shop&a=info",
                Shop.class,
                new Response.Listener<Shop>() {
                    @Override
                    public void onResponse(Shop response) {
                        shopInfo = response.getData();
                        shopNameText.setText(shopInfo.getName());
                        weixinText.setText(shopInfo.getWeixin());
                        // The hint shows filled only when province, city, area and address are all
                        // non-empty.
                        if (isAddressFilled(shopInfo.getProvince(), shopInfo.getCity(), shopInfo.getArea(), shopInfo.getAddress())) {
                            addressHintText.setText("已填写");
                        } else {
                            addressHintText.setText("未填写");
                        }
                        // The server sends the close time as a string of seconds. Integer division
                        // truncates, so "5400" shows as 1 hour. parseInt throws if the string is
                        // null or not numeric.
                        closeHour = secondsToHours(Integer.parseInt(shopInfo.getOrder_close_time()));
                        closeText.setText(closeHour + "小时");
                        if (shopInfo.getMarket_status() == 1) {
                            commissionHintText.setText("已设置");
                        } else {
                            commissionHintText.setText("未设置");
                        }
                        // Only a null background shows as not uploaded; an empty string still
                        // counts as uploaded.
                        if (shopInfo.getBackground() != null) {
                            backgroundHintText.setText("已上传");
                        } else {
                            backgroundHintText.setText("未上传");
                        }
                        // The logo path is relative and is joined to AppConfig.baseUrl before
                        // loading into the 60 by 60 view.
                        ImageViewLoader.getInstance().load(AppConfig.baseUrl + shopInfo.getLogo(),
                                60,
                                60,
                                logoImage,
                                2);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error("店铺信息 error:" + error.getMessage());
                        // The form cannot be edited or saved without the shop info, so the screen closes.
                        Toast.makeText(context, "获取店铺信息失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("access_token", loginData.getAccess_token());
                map.put("usid", loginData.getProfile().getId());
                return map;
            }
        };
        requestQueue.add(shopRequest);
    }


    //----------------------------------------------------------------------
    // select head image relevant
    //----------------------------------------------------------------------

    //build select image dialog
    private void initSelectImageDialog() {
        // Built once from initViews. Its three buttons route to this activity's onClick by view
        // id.
        selectImageDialog = new Dialog(context, R.style.MyDialgoStyle);
        View view = LayoutInflater.from(context).inflate(
                R.layout.select_image, null);
        view.findViewById(R.id.registertakephoto).setOnClickListener(this);
        view.findViewById(R.id.registerfromphone).setOnClickListener(this);
        view.findViewById(R.id.cancle_tv).setOnClickListener(this);
        Window window = selectImageDialog.getWindow();
        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    //open Gallery photo
    private void openGalleryPicker(int request) {
        Intent toGetImageFromPhoneActivity = new Intent(this, GetImageFromPhoneActivity.class);
        Bundle bundle = new Bundle();
        // Limits the gallery picker to one image; the chosen paths come back as the "data" string
        // list under the given request code.
        bundle.putInt("number", 1);
        toGetImageFromPhoneActivity.putExtras(bundle);
        startActivityForResult(toGetImageFromPhoneActivity, request);
    }

    /*
     * 检测地址填写完整性
     *
     */
    private boolean isAddressFilled(String province, String city, String area, String address) {
        // StringChecker decides emptiness; all four parts must pass for a true result.
        boolean isFilled = false;
        StringChecker textUtil = StringChecker.getInstance();
        if (!textUtil.isEmptyString(province)
                && !textUtil.isEmptyString(city)
                && !textUtil.isEmptyString(area)
                && !textUtil.isEmptyString(address)) {
            isFilled = true;
        }
        return isFilled;
    }

    /*
     * 文件上传
     * type:3背景 5头像
     */
    private void uploadImage(String localPath, final Context context, final int type) {
        UploadFile uploadFile = new UploadFile();
        uploadFile.setType("image");
        File file = new File(localPath);
        uploadFile.setFile(file);
        RequestParam param = new RequestParam(ApiUrls.fileUploadUrl, uploadFile, context, 23);
        RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        ResultUrl resultUrl = ((ResultUrl) result);
                        if (type == REQUEST_BACKGROUND) {
                            // Switches the progress text to the background stage.
                            hintContentText.setText("上传背景");
                            backgroundUrl = resultUrl.getUrl();
                            shopInfo.setBackground(backgroundUrl);
                            submitShopSettings();
                        } else if (type == REQUEST_UPLOAD) {
                            logoUrl = resultUrl.getUrl();
                            shopInfo.setLogo(logoUrl);

                            // A newly picked background is uploaded from its local path. Otherwise
                            // the current remote background is downloaded and re-uploaded, so
                            // either way the chain reaches the REQUEST_BACKGROUND branch, which
                            // submits.
                            if (backgroundChanged)
                                uploadImage(backgroundPath, context, REQUEST_BACKGROUND);
                            else
                                loadBackgroundImage(AppConfig.baseUrl + shopInfo.getBackground());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failure at any upload stops the chain before submitShopSettings. A
                        // logo URL already copied into shopInfo stays there for the next attempt.
                        progressDialog.dismiss();
                        Toast.makeText(ShopSettingActivity.this.context, error, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /*
     * 更新店铺设置
     */
    private void submitShopSettings() {
        // The name and weixin values are read from the form fields as shown. All other values come
        // from shopInfo, which by now holds the URLs returned by the uploads. Commission values
        // are not part of this request.
        hintContentText.setText("提交设置");
        RequestParams params = new RequestParams();
        params.put("name", shopNameText.getText().toString());
        params.put("weixin", weixinText.getText().toString());
        params.put("logo", shopInfo.getLogo());
        params.put("background", shopInfo.getBackground());
        params.put("province", shopInfo.getProvince());
        params.put("city", shopInfo.getCity());
        params.put("area", shopInfo.getArea());
        params.put("address", shopInfo.getAddress());
        params.put("order_close_time", shopInfo.getOrder_close_time());

        JsonPostClient<RcodeInfo> postClient = new JsonPostClient<RcodeInfo>(context, RcodeInfo.class);
        postClient.post(ApiUrls.shopUpdateUrl, params, new JsonPostClient.ResultCallback<RcodeInfo>() {
            @Override
            public void onSuccess(RcodeInfo result) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // Shows the server's message, then closes the screen. On error the screen stays
                // open so the user can save again.
                Toast.makeText(context, result.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(String msg) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
     * 读取网络背景图片
     */
    private void loadBackgroundImage(final String netPath) {
        // Volley scales the download to fit within 800 by 400. The bitmap is saved under the name
        // "background" and uploaded as REQUEST_BACKGROUND, which then submits the settings.
        ImageRequest bitmapRequest = new ImageRequest(netPath,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        File file = ImageFileSaver.getInstance().saveBitmap("background", response);
                        uploadImage(file.getAbsolutePath(), context, REQUEST_BACKGROUND);
                    }
                },
                800,
                400,
                Bitmap.Config.ARGB_8888,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.debug("加载背景:" + error.getMessage());
                        // A failed download ends the save chain, so the dialog is dismissed here.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        Toast.makeText(context, "加载背景失败", Toast.LENGTH_SHORT).show();
                    }
                });
        requestQueue.add(bitmapRequest);
    }

    /*
     * 显示上传LOGO对话框
     */
    private void showProgressDialog() {
        // Runs at the start of each save and assigns hintContentText, which uploadImage and
        // submitShopSettings update later in the chain.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
        hintContentText = (TextView) view.findViewById(R.id.hint_content_tv);
        hintContentText.setText("正在上传头像");
        progressDialog = new LoadingDialog(context, view);
    }


    private int secondsToHours(int second) {
        // Integer division truncates: 5400 seconds gives 1 and 3599 gives 0.
        return second / 60 / 60;
    }

    private int hoursToSeconds(int hour) {
        // For example, 3 hours gives 10800 seconds.
        return hour * 60 * 60;
    }

}
