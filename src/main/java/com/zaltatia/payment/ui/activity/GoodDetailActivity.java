/*
 * Shows one product passed in through the intent. A list header holds its name, stock,
 * description, thumbnail and a quantity counter, and the list rows below it are the product's
 * images. Clicks on the header bar, the counter, the buy button and the share dialog all reach the
 * single onClick, which switches on the view id. Buying hands the current count and the product to
 * AgentPurchaseGoodsActivity. Sharing opens a bottom dialog whose QQ and SMS options go out
 * through TencentShareApi and WeChatShare, and QQ results come back through onActivityResult to
 * the ShareCallback methods.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.GoodListInfo;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.Logger;
import unnamed.RequestManager;
import unnamed.ImageUrlAdapter;
import unnamed.ShareCallback;
import unnamed.ShareError;
import unnamed.StringChecker;
import unnamed.TencentShareApi;
import unnamed.WeChatShare;

/**
 * 类描述：商品详情
 */
public class GoodDetailActivity extends BaseActivity implements
        View.OnClickListener,ShareCallback{
    private ImageView headBackView, headRightView;
    private TextView titleText;
    private ListView listView;
    private View headerView;
    private TextView numberText;
    /**
     * Scratch copy of the count. Each +/- click re-reads it from numberText, so the text view, not
     * this field, holds the real quantity.
     */
    private int quantity;
    private ImageView topImage;
    private TextView nameText, stockText, descText;
    private GoodListInfo goodInfo;
    private Context context;
    /**
     * Rebuilt by every showShareDialog call. The QQ and SMS branches of onClick dismiss it, and
     * they can only fire after it exists, because their views live inside the dialog.
     */
    private Dialog shareDialog;
    private TencentShareApi shareHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.good_detail_activity);
        context=this;
        // Created before initViews so that onActivityResult and the QQ branch always find it; it
        // is built on the application context rather than on the activity.
        shareHelper = TencentShareApi.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        initViews();
    }

    /**
     * 方法描述：初始化布局资源
     */
    private void initViews() {
        // Precondition: the launching intent must carry extras with a GoodListInfo under "goods",
        // because every header field below reads from it.
        goodInfo = (GoodListInfo) getIntent().getExtras().get("goods");
        headBackView = (ImageView) findViewById(R.id.head_img_left);
        headBackView.setVisibility(View.VISIBLE);
        headBackView.setImageResource(R.drawable.previous);
        headBackView.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.good_detail));

        headRightView = (ImageView) findViewById(R.id.head_img_right);
        headRightView.setVisibility(View.VISIBLE);
        headRightView.setImageResource(R.drawable.jiantoushang);
        headRightView.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.good_information_list_lv);

        // Inflated without a parent and added as a list header, so it scrolls together with the
        // image rows; its buttons share this activity's click listener.
        headerView = LayoutInflater.from(this).inflate(R.layout.detail_head,
                null);
        headerView.findViewById(R.id.img_subtract).setOnClickListener(this);
        headerView.findViewById(R.id.img_add).setOnClickListener(this);
        headerView.findViewById(R.id.linear_gotoshop).setOnClickListener(this);
        headerView.findViewById(R.id.text_buy).setOnClickListener(this);

        numberText = (TextView) headerView.findViewById(R.id.goods_number_tv);
        // The counter starts at 1. The quantity field stays 0 until the first +/- click re-parses
        // this text.
        numberText.setText("1");
        topImage = (ImageView) headerView.findViewById(R.id.img_top);
        nameText = (TextView) headerView.findViewById(R.id.good_name_tv);
        nameText.setText(goodInfo.getName());
        stockText = (TextView) headerView.findViewById(R.id.stock_tv);
        stockText.setText("库存" + goodInfo.getStock() + "件");
        descText = (TextView) headerView.findViewById(R.id.desc_tv);
        descText.setText(goodInfo.getDesc());
        // The header is added before setAdapter, which is the order older Android releases require
        // for list header views.
        listView.addHeaderView(headerView);
        // The image field is a comma-separated list. For example, "a.jpg,,b.jpg" splits into three
        // parts, the empty middle part is dropped by StringChecker, and the adapter gets two URLs.
        String[] dateStr = goodInfo.getImg().split(",");
        ArrayList<String> date = new ArrayList<String>();
        for (int i = 0; i < dateStr.length; i++) {
            if (!StringChecker.getInstance().isEmptyString(dateStr[i]))
                date.add(dateStr[i]);
        }
        listView.setAdapter(new ImageUrlAdapter(date, this));
        loadThumb(goodInfo.getThumb());
    }

    /**
     * Fetches the thumbnail from AppConfig.baseUrl plus the relative path, then shows it as the
     * header's top image.
     */
    private void loadThumb(String url) {
        Logger.log("thum:"+url);
        RequestManager.getInstance().loadImage(AppConfig.baseUrl+url, this,
                new RequestManager.ResultListener() {

                    @Override
                    public void onSuccess(Object result) {
                        Bitmap bitmap = (Bitmap) result;
                        if (bitmap != null) {
                            Logger.log("img_top"+topImage);
                            // The bitmap is set as the background, so it is stretched to the
                            // view's bounds rather than scaled as an image source.
                            topImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }
                    }

                    // On failure the top image keeps whatever the layout gave it.
                    @Override
                    public void onFailure(String error) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.head_img_right:
                showShareDialog();
                break;
            case R.id.img_subtract:
                quantity = Integer.parseInt(numberText.getText().toString());
                // The decrement stops at zero: 1 becomes 0, but 0 stays 0, so the buy button can
                // send a count of 0.
                if (quantity > 0) {
                    quantity--;
                }
                numberText.setText("" + quantity);
                break;
            case R.id.img_add:
                // Adds one to the displayed value; this branch sets no upper limit.
                quantity = Integer.parseInt(numberText.getText().toString());
                quantity++;
                numberText.setText("" + quantity);
                break;
            case R.id.linear_gotoshop:
                finish();
                break;
            // Opens the purchase screen with the count parsed from the counter text as
            // "currentNumber" and the whole product as the serializable "goodobject".
            case R.id.text_buy:
                Intent toCloseAccountActivity = new Intent(this,
                        AgentPurchaseGoodsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("currentNumber", Integer.parseInt(numberText.getText().toString()));
                bundle.putSerializable("goodobject", goodInfo);
                toCloseAccountActivity.putExtras(bundle);
                startActivity(toCloseAccountActivity);
                break;
            case R.id.qq_share_iv:
                // Reached only from the share dialog's QQ icon. The webpage bundle uses fixed
                // link, image and text values, and the result arrives later through
                // onActivityResult and the callbacks below.
                shareHelper.shareToQQ(this, WeChatShare.getInstance()
                        .buildWebpageBundle("http://connect.qq.com/",
                                "http://img3.cache.netease.com/photo/0005/2013-03-07/8PBKS8G400BV0005.jpg",
                                "我在测试", "测试", "??我在测试"), this);
                shareDialog.dismiss();
                break;
            case R.id.addregistersms:
                //短信分享
                startActivityForResult(
                        WeChatShare.getInstance().buildTextIntent(
                                "云商客","短信分享"),
                        1002);
                shareDialog.dismiss();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to shareHelper, including the one for request code 1002;
        // nothing else is done with results here.
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Builds a fresh bottom-anchored, full-width dialog on every call. It wires the share icons to
     * onClick and hides goods_tv and about_good_ll, which this screen does not use.
     */
    private void showShareDialog() {
        shareDialog = new Dialog(this,R.style.MyDialgoStyle);
        Window window = shareDialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.addpopwindow, null);
        view.findViewById(R.id.qq_share_iv).setOnClickListener(this);
        view.findViewById(R.id.addregistersms).setOnClickListener(this);
        view.findViewById(R.id.yulan).setOnClickListener(this);
        TextView goods_tv=(TextView)view.findViewById(R.id.goods_tv);
        goods_tv.setVisibility(View.GONE);
        LinearLayout about_good_ll=(LinearLayout)view.findViewById(R.id.about_good_ll);
        about_good_ll.setVisibility(View.GONE);
        window.setContentView(view);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }
    @Override
    public void onCancel() {
        Logger.log("分享取消");
        Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(ShareError error) {
        // Logs the error code, message and detail, then shows a short failure toast.
        Logger.log("onError:" + "code:" + error.errorCode + ", msg:"
                + error.errorMessage + ", detail:" + error.errorDetail);
        Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Object result) {
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
    }

}
