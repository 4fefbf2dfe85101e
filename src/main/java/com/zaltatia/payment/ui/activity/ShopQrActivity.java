/*
 * Shows the shop's QR card and offers ways to share it. Shop details are fetched through
 * RequestManager; on success the background, logo, owner name and phone are filled in, and a QR
 * code is generated from the shop's wap URL. The share button opens a bottom dialog. Its image
 * options capture the screen below the header with captureShopScreen and write the bitmap to
 * ImageDiskCache under "shopqr". The resulting file path goes to QQ, WeChat or Weibo, or the
 * bitmap is saved to the album. Other options send the link in a text intent or copy it to the
 * clipboard. Activity results are forwarded to the Weibo SSO handler.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ShopInfo;
import com.zaltatia.payment.ui.info.User_profile;
import com.leon.commons.widget.RoundImageView;

import unnamed.ApiUrls;
import unnamed.AppConfig;
import unnamed.ImageDiskCache;
import unnamed.ImageFileSaver;
import unnamed.ImageViewLoader;
import unnamed.Logger;
import unnamed.QqShareParams;
import unnamed.QrCodeGenerator;
import unnamed.RequestManager;
import unnamed.ShareCallback;
import unnamed.ShareError;
import unnamed.TencentShareApi;
import unnamed.UserDataStore;
import unnamed.WeChatImageShare;
import unnamed.WeChatShare;
import unnamed.WeiboShare;

public class ShopQrActivity extends BaseActivity implements View.OnClickListener,
		ShareCallback {
	private Context context;
	private TextView titleText, rightText, usernameText, phoneText,
			goodsCountText;
	private RoundImageView photoImage;
	private ImageView qrImage, backgroundImage;

	private User_profile userProfile;
	/**
	 * Null until loadShopInfo succeeds; the WeChat, text, save and copy options do nothing while
	 * it is null.
	 */
	private ShopInfo shopInfo;
	private TencentShareApi shareApi;
	private WeChatImageShare shareHelper;

	private Dialog shareDialog;

	private View headView;
	/**
	 * From the "count" extra, defaulting to "0", and shown as the goods total.
	 */
	private String goodsCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_qr_activity);
		context = this;
		shareApi = TencentShareApi.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		shareHelper = new WeChatImageShare();
		initViews();
	}

	private void initViews() {
		LoginData loginData = UserDataStore.getInstance(this).loadUserInfo();
		userProfile = loginData.getProfile();
		Bundle bundle = getIntent().getExtras();
		// getExtras() is assumed non-null here.
		goodsCount = bundle.getString("count", "0");

		findViewById(R.id.head_img_left).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText("微店二维码");
		rightText = (TextView) findViewById(R.id.right_tv);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("分享");
		rightText.setOnClickListener(this);

		photoImage = (RoundImageView) findViewById(R.id.photo_riv);
		usernameText = (TextView) findViewById(R.id.username_tv);
		phoneText = (TextView) findViewById(R.id.phone_tv);
		goodsCountText = (TextView) findViewById(R.id.good_numbers_tv);
		qrImage = (ImageView) findViewById(R.id.qr_iv);
		backgroundImage = (ImageView) findViewById(R.id.background_iv);
		headView = findViewById(R.id.head);
		if (goodsCount == null) {
			goodsCountText.setText("共0件商品");
		} else {
			goodsCountText.setText("共" + goodsCount + "件商品");
		}
		initShareDialog();
		loadShopInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.right_tv:
			shareDialog.show();
			break;
		case R.id.qq_share_ll:
			shareDialog.dismiss();
			shareToQq();
			break;
		case R.id.weixin_share_ll:
			shareDialog.dismiss();
			if (shopInfo == null) {
				break;
			}
			// The capture is written to the disk cache and its path is handed to WeChat. The
			// second argument 0 separates this option from friend_share_ll, which passes 1 with
			// the same image and captions.
			String imagepath = ImageDiskCache.getInstance().saveBitmap(
					captureShopScreen(), "shopqr");
            Logger.log("friend path"+imagepath);
			shareHelper.shareImage(this, 0, shopInfo.getName()+"二维码",
					imagepath, shopInfo.getName()+"二维码");
			break;
			case R.id.sina_space_share_ll:
				// Same capture-and-cache step as the WeChat options, with the cached path passed
				// to WeiboShare.
				String sina_img = ImageDiskCache.getInstance().saveBitmap(captureShopScreen(), "shopqr");
				WeiboShare weiboUtil=new WeiboShare(this);
				weiboUtil.shareImage(ShopQrActivity.this, sina_img);
				shareDialog.dismiss();
				break;
		case R.id.friend_share_ll:
			shareDialog.dismiss();
			if (shopInfo == null) {
				break;
			}
			String imagepath1 = ImageDiskCache.getInstance().saveBitmap(
					captureShopScreen(), "shopqr");
			Logger.log("path:" + imagepath1);
			shareHelper.shareImage(this, 1, shopInfo.getName()+"二维码",
					imagepath1, shopInfo.getName()+"二维码");
			break;
		case R.id.phone_share_ll:
			shareDialog.dismiss();
			if (shopInfo == null) {
				break;
			}
			// Sends the shop name plus the shap_shop string and the wap link as text, with request
			// code 1002. That result reaches onActivityResult, which only forwards it to the Weibo
			// handler.
			startActivityForResult(WeChatShare.getInstance().buildTextIntent(shopInfo.getName(), getResources().getString(R.string.shap_shop)+" "+shopInfo.getWap()), 1002);
			break;
		case R.id.save_qr_ll:
			shareDialog.dismiss();
			if (shopInfo == null) {
				break;
			}
			// Saves the capture to the album under the owner name followed by a fixed suffix; the
			// success toast is shown without checking the save's outcome.
			ImageFileSaver.getInstance().saveToAlbum(captureShopScreen(),shopInfo.getUs_name()+"微店" , this, 1, true);
			Toast.makeText(ShopQrActivity.this, "保存成功请到相册中查看", Toast.LENGTH_SHORT).show();
			break;
		case R.id.copy_line_ll:
			shareDialog.dismiss();
			if (shopInfo == null) {
				break;
			}
			 ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		     // The same wap URL that the QR code encodes is copied as plain text labelled "shop
		     // wap".
		     ClipData clipData = ClipData.newPlainText("shop wap", shopInfo.getWap());
			 cmb.setPrimaryClip(clipData);  
			 Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
			break;

		}
	}

	private void loadShopInfo() {
		// The request uses no parameters and code 28. The result is cast to ShopInfo, so that code
		// must make RequestManager return a ShopInfo.
		RequestParam param = new RequestParam(ApiUrls.shopInfoUrl, null, this,
				28);
		RequestManager.getInstance().sendRequest(param,
				new RequestManager.ResultListener() {

					@Override
					public void onSuccess(Object result) {
						shopInfo = (ShopInfo) result;
						// Image paths are relative to AppConfig.baseUrl; the background is loaded
						// at 800x400 and the logo at 200x200.
						ImageViewLoader.getInstance().load(
								AppConfig.baseUrl + shopInfo.getBackground(),
								800, 400, backgroundImage,
								2);
						ImageViewLoader.getInstance().load(
								AppConfig.baseUrl + shopInfo.getLogo(), 200,
								200, photoImage,
								2);
						usernameText
								.setText(shopInfo.getUs_name() + "的微店");
						phoneText.setText(shopInfo.getMobile());
						// The QR bitmap encodes the wap URL, which the text and copy options also
						// use.
						qrImage.setImageBitmap(new QrCodeGenerator()
								.createQrBitmap(shopInfo.getWap()));
					}

					@Override
					public void onFailure(String message) {
						// On failure only a toast is shown, and shopInfo stays null.
						Toast.makeText(context, message, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	public void initShareDialog() {
		// The dialog's window content is replaced by the share layout and docked full width at the
		// bottom; this activity handles every option's click.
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
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
	}

	private void shareToQq() {
		// Captures and caches the screen, then sends the title and image path to QQ; this activity
		// is the callback, and its ShareCallback methods ignore the outcome.
		String imagepath = ImageDiskCache.getInstance().saveBitmap(
				captureShopScreen(), "shopqr");
		QqShareParams myQQShare = new QqShareParams();
		shareApi.shareToQQ(this,
				myQQShare.buildParams("云商客", imagepath), this);
		shareDialog.dismiss();
	}

	// Captures the visible window below the title bar and header view
	private Bitmap captureShopScreen() {
		// Must run after layout, since headView.getHeight() is 0 before the view has been
		// measured.
		Logger.log("view height:" + headView.getHeight());
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b = view.getDrawingCache();
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is taken as the status bar height.
		int statusBarHeight = frame.top;
		System.out.println(statusBarHeight);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		int contentTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getTop();
		// The content view's top minus the status bar gives the title bar height.
		int titleBarHeight = contentTop - statusBarHeight;
		// For example, a 50 px status bar, content top 50 and a 120 px header give a title bar of
		// 0 and cutHeight 170. On a 1920 px screen, nHeight is then 1750.
		int cutHeight = titleBarHeight+statusBarHeight+headView.getHeight();
		int bHeight = b.getHeight();
		Logger.log("bheight:" + bHeight);
		int nHeight = height - cutHeight;
		// Keeps the crop inside the cached bitmap. In the example above, a 1800 px tall drawing
		// cache fails 170 + 1750 <= 1800, so nHeight becomes 1630.
		if (cutHeight + nHeight > bHeight) {
			nHeight = bHeight - cutHeight;
		}
		Bitmap b1 = Bitmap.createBitmap(b, 0, cutHeight, width, nHeight);
		// The decor view's drawing cache is released once the region has been cut out.
		view.destroyDrawingCache();
		return b1;
	}

	/**
	 * QQ share results are ignored: cancel, complete and error do nothing.
	 */
	@Override
	public void onCancel() {

	}

	@Override
	public void onComplete(Object arg0) {

	}

	@Override
	public void onError(ShareError arg0) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, including request 1002, is passed to the Weibo SSO handler whenever
		// WeiboShare holds one.
		if(WeiboShare.ssoHandler!=null){
			WeiboShare.ssoHandler.authorizeCallback(requestCode, resultCode, data);
		}
	}

}
