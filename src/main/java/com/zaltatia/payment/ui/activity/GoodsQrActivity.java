/*
 * Shows a product's QR code, generated from the shop URL in the intent, together with the shop
 * name and the product thumbnail. It also offers a bottom share dialog that is built once in
 * initViews and reused. Most share options first call captureScreenshot, which crops the activity
 * window to the area below the header bar. That bitmap is then either saved through ImageDiskCache
 * for QQ, WeChat or Weibo, or written to the album. Other options send the URL in an SMS-style
 * text intent or copy it to the clipboard, and every click from the page or the dialog goes to one
 * onClick that switches on the view id.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;

import unnamed.AppConfig;
import unnamed.Logger;
import unnamed.ImageDiskCache;
import unnamed.ImageFileSaver;
import unnamed.CallbackImageLoader;
import unnamed.QqShareParams;
import unnamed.QrCodeGenerator;
import unnamed.ShareCallback;
import unnamed.ShareError;
import unnamed.StringChecker;
import unnamed.TencentShareApi;
import unnamed.WeChatImageShare;
import unnamed.WeChatShare;
import unnamed.WeiboShare;

/**
 * 商品浏览二维码界面
 *
 */
public class GoodsQrActivity extends BaseActivity implements View.OnClickListener,
        ShareCallback {
    private ImageView qrImage;
    private View headView;
    private TextView titleText, shopNameText;
    private ImageView goodImage;
    /**
     * shopUrl stays null when the intent has no "url"; the names default to empty strings.
     */
    private String goodName, shopUrl, shopName;
    private Context context;
    private TextView shareText;
    private Dialog shareDialog;
    /**
     * One WeChatImageShare instance serves both WeChat branches of onClick; they differ only in
     * the numeric second argument.
     */
    private WeChatImageShare wxShare;
    private TencentShareApi shareHelper;
    private CallbackImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_qr_activity);
        shareHelper = TencentShareApi.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        wxShare = new WeChatImageShare();
        context = this;
        initViews();
    }

    /**
     * 初始化资源
     */
    private void initViews() {
        imageLoader = new CallbackImageLoader();
        Bundle bundle = getIntent().getExtras();
        shopUrl = bundle.getString("url", null);
        shopName = bundle.getString("name", "");
        goodName = bundle.getString("goodname", "");
        String thumb = bundle.getString("thumb", "");
        qrImage = (ImageView) findViewById(R.id.qr_iv);
        // The QR bitmap is generated and shown only when a URL was supplied; otherwise qr_iv keeps
        // its layout content.
        if (shopUrl != null) {
            QrCodeGenerator encoder = new QrCodeGenerator();
            Bitmap bitmap = encoder.createQrBitmap(shopUrl);
            qrImage.setImageBitmap(bitmap);
        }
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText("商品二维码");

        shopNameText = (TextView) findViewById(R.id.shop_name_tv);
        shopNameText.setText(shopName + "微店");

        goodImage = (ImageView) findViewById(R.id.goodImage_iv);
        shareText = (TextView) findViewById(R.id.right_tv);
        shareText.setVisibility(View.VISIBLE);
        shareText.setText("分享");
        shareText.setOnClickListener(this);
        headView = findViewById(R.id.head);
        // goodImage is set from the return value at once, and again from the callback when it
        // delivers a non-null bitmap.
        Bitmap bitmap = imageLoader.loadImageWithCallback(this,
                AppConfig.baseUrl + thumb, new CallbackImageLoader.ImageCallback() {
                    @Override
                    public void onImageLoaded(Bitmap imageDrawable,
                            String imageUrl) {
                        if (imageDrawable != null)
                            goodImage.setImageBitmap(imageDrawable);
                    }
                }, null);
        goodImage.setImageBitmap(bitmap);
        // Built once here; right_tv only shows this same instance, so the listeners wired inside
        // it stay in place across openings.
        createShareDialog();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.right_tv:
                shareDialog.show();
                break;
            case R.id.cancle_iv:
                shareDialog.dismiss();
                break;
            case R.id.qq_share_ll:
                shareDialog.dismiss();
                shareToQq();
                break;
            case R.id.weixin_share_ll:
                shareDialog.dismiss();
                // The dialog has its own window, so the decor-view capture of this activity does
                // not include it whether it is dismissed before or after the capture.
                String imagepath = ImageDiskCache.getInstance().saveBitmap(
                        captureScreenshot(), "goodqr");
                Logger.log("friend path" + imagepath);
                wxShare.shareImage(this, 0, goodName + "二维码", imagepath,
                        goodName + "二维码");
                break;
            case R.id.sina_space_share_ll:
                String sina_img = ImageDiskCache.getInstance().saveBitmap(
                        captureScreenshot(), "goodqr");
                WeiboShare   weiboUtil = new WeiboShare(this);
                weiboUtil.shareImage(this,sina_img);
                shareDialog.dismiss();
                break;
            case R.id.friend_share_ll:
                shareDialog.dismiss();
                String imagepath1 = ImageDiskCache.getInstance().saveBitmap(
                        captureScreenshot(), "goodqr");
                Logger.log("path:" + imagepath1);
                wxShare.shareImage(this, 1, goodName + "二维码", imagepath1,
                        goodName + "二维码");
                break;
            case R.id.phone_share_ll:
                shareDialog.dismiss();
                // Falls back to a fixed shop name when none was passed, then builds the text
                // intent with goodName as its first argument and the shop name, greeting and URL
                // as the message.
                if (StringChecker.getInstance().isEmptyString(shopName)) {
                    shopName = "云商微店";
                }
                startActivityForResult(
                        WeChatShare.getInstance().buildTextIntent(goodName,
                                shopName + ",微店欢迎您" + " " + shopUrl),
                        1002);
                break;
            case R.id.save_qr_ll:
                shareDialog.dismiss();
                // Saves the cropped capture to the album under goodName. The toast is shown right
                // after the call, without checking its outcome.
                ImageFileSaver.getInstance().saveToAlbum(captureScreenshot(), goodName, this, 1,
                        true);
                Toast.makeText(this, "保存成功请到相册中查看", Toast.LENGTH_SHORT).show();
                break;
            case R.id.copy_line_ll:
                shareDialog.dismiss();
                // Copies the raw shop URL as plain text under the label "shop wap".
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("shop wap", shopUrl);
                cmb.setPrimaryClip(clipData);
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Saves the capture under the key "shopqr", unlike the "goodqr" key used by the other
     * branches, and passes this activity as the QQ result callback. The second dismiss is harmless
     * because the dialog is already closed.
     */
    private void shareToQq() {
        String imagepath = ImageDiskCache.getInstance().saveBitmap(
                captureScreenshot(), "shopqr");
        Logger.log("path:" + imagepath);
        QqShareParams myQQShare = new QqShareParams();
        shareHelper.shareToQQ(this, myQQShare.buildParams("云商客", imagepath), this);
        shareDialog.dismiss();
    }

    /**
     * Inflates the share sheet once, points its cancel icon and every share row at this activity's
     * onClick, and anchors it full-width at the bottom of the screen.
     */
    private void createShareDialog() {
        shareDialog = new Dialog(this, R.style.MyDialgoStyle);
        Window window = shareDialog.getWindow();
        View view = LayoutInflater.from(context).inflate(
                R.layout.select_share_dialog, null);
        ImageView cancle_iv = (ImageView) view.findViewById(R.id.cancle_iv);
        cancle_iv.setOnClickListener(this);
        LinearLayout qq_share_ll = (LinearLayout) view
                .findViewById(R.id.qq_share_ll);
        qq_share_ll.setOnClickListener(this);

        LinearLayout weixin_share_ll = (LinearLayout) view
                .findViewById(R.id.weixin_share_ll);
        weixin_share_ll.setOnClickListener(this);

        LinearLayout phone_share_ll = (LinearLayout) view
                .findViewById(R.id.phone_share_ll);
        phone_share_ll.setOnClickListener(this);

        LinearLayout friend_share_ll = (LinearLayout) view
                .findViewById(R.id.friend_share_ll);
        friend_share_ll.setOnClickListener(this);

        LinearLayout qq_space_share_ll = (LinearLayout) view
                .findViewById(R.id.qq_space_share_ll);
        qq_space_share_ll.setOnClickListener(this);

        LinearLayout tencent_weibo_share_ll = (LinearLayout) view
                .findViewById(R.id.tencent_weibo_share_ll);
        tencent_weibo_share_ll.setOnClickListener(this);

        LinearLayout save_qr_ll = (LinearLayout) view
                .findViewById(R.id.save_qr_ll);
        save_qr_ll.setOnClickListener(this);

        LinearLayout copy_line_ll = (LinearLayout) view
                .findViewById(R.id.copy_line_ll);
        copy_line_ll.setOnClickListener(this);

		LinearLayout sina_line_ll = (LinearLayout) view
				.findViewById(R.id.sina_space_share_ll);
		sina_line_ll.setOnClickListener(this);
        window.setContentView(view);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Returns the part of the activity window below the status bar, the title bar and the custom
     * header, cut from the decor view's drawing cache.
     */
    private Bitmap captureScreenshot() {
        Logger.log("view height:" + headView.getHeight());
        View view = getWindow().getDecorView();
        // The drawing cache has to be enabled and built before getDrawingCache returns a bitmap of
        // the current screen.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame's top edge gives the status bar height in pixels.
        int statusBarHeight = frame.top;
        System.out.println(statusBarHeight);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int contenttop = getWindow().findViewById(Window.ID_ANDROID_CONTENT)
                .getTop();
        // The distance from the status bar to the content area gives the title bar height, which
        // is 0 when the theme has none.
        int titleBarHeight = contenttop - statusBarHeight;
        // Example: a status bar of 50, a title bar of 0 and a header of 120 give cutty = 170. On a
        // 1920-pixel display that leaves nheight = 1750.
        int cutty = statusBarHeight + titleBarHeight + headView.getHeight();
        int bheight = b1.getHeight();
        Logger.log("bheight:" + bheight);
        int nheight = height - cutty;
        // Keeps the crop inside the cached bitmap. With the numbers above and a 1800-pixel-high
        // cache, 170 + 1750 > 1800, so nheight becomes 1630.
        if (cutty + nheight > bheight) {
            nheight = bheight - cutty;
        }
        // The crop spans the full display width starting at x = 0.
        Bitmap bitacp = Bitmap.createBitmap(b1, 0, cutty, width, nheight);
        // The cache is torn down after cropping, so the next capture rebuilds it from the current
        // screen.
        view.destroyDrawingCache();
        return bitacp;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object result) {

    }

    @Override
    public void onError(ShareError error) {

    }

}
