/*
 * Shows one product's details. It reads an index and flags from the launching Intent and takes the
 * product from a static list held by one of two supplier screens. It fills a ListView header with
 * the product's text, loads a top image sized to the screen width, requests the supplier's name,
 * address and logo, and lists the product images through an adapter. onCreate must call initViews
 * before loading the top image, binding clicks or setting text, because those steps use the views
 * it looks up. One listener class, keyed by a view id, handles clicks on the header, the supplier
 * panel and the share popup.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.Provider;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.goodInfo;

import java.util.ArrayList;

import unnamed.ImageDetailAdapter;
import unnamed.AppConfig;
import unnamed.ApiUrls;
import unnamed.RequestManager;
import unnamed.Logger;
import unnamed.CallbackImageLoader;
import unnamed.ImageViewHelper;

public class PDetailActivity extends Activity {

	private ImageView headLeftImage; // 左边的图
	private ImageView headRightImage; // 右边的图
	private ListView listView;
	private ImageView topImage; // img_top
	private ImageView addImage; // img_add
	private ImageView shareQqImage; // img_share_qq
	private ImageView shareWxImage; // img_share_wx
	private ImageView shareMsgImage; // img_share_msg
	private ImageView shareWxfImage; // img_share_wxf
	private ImageView logoImage; // shoplogo
	private TextView nameText;
	private TextView contentText;
	private TextView priceText; // 新价格
	private TextView sellText; // 已售
	private TextView stockText;
	private TextView titleText; // 详情
	private TextView brokerageText; // 佣金
	private TextView providerNameText; // 供应商名称
	private TextView addressText; // 供应商地址
	private LinearLayout popupLayout; // myshoppopwinlinear
	private RelativeLayout gotoShopLayout; // linear_gotoshop

	private CallbackImageLoader imageLoader;

	private String desc; // 描述
	private String price; // 售价
	private String stock; // 库存
	private String goodName; // 名称
	private String saleCount; // 销售量
	private String upid; // 供应商编号
	private String brokerage; // 佣金

	private int page = 1;

	private ImageDetailAdapter imageAdapter;
	private LayoutInflater inflater;
	private PopupWindow sharePopup; // 弹出窗体
	private View sharePopupView;
	/**
	 * Filled in onCreate from the product's comma-separated image string, one entry per path.
	 */
	String[] imageUrls; // 图片地址
	String topImageUrl; // img 顶部

	private int position;
	private goodInfo good;
	private boolean isUpid; // 是否从供应商分享的商品详情

	private Context context;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		context = this;
		imageLoader = new CallbackImageLoader();
		Intent i = getIntent();
		position = i.getIntExtra("p", 0);
		isUpid = i.getBooleanExtra("is_upid", false);
		// "from_upid": opened from Supplier_Upid, whose list is its own
		ArrayList<goodInfo> goodList = i.getBooleanExtra("from_upid", false) ? Supplier_Upid.goodList : Supplier1.goodList;
		// Returning right after finish keeps the rest of onCreate from running against a missing
		// list.
		if (goodList == null) {
			finish();
			return;
		}
		// "p" is an index into that list and defaults to 0.
		good = goodList.get(position);
		desc = good.getDesc();
		price = good.getPrice();
		stock = good.getStock();
		goodName = good.getName();
		saleCount = good.getSale_count();
		upid = good.getUpid();
		brokerage = good.getBrokerage();
		String pics = good.getImg();
		// For example, "/a.jpg,/b.jpg" gives two entries. A string with no comma becomes a
		// one-element array, so an empty string gives [""].
		if (pics.contains(",")) {
			imageUrls = pics.split(",");
		} else {
			imageUrls = new String[] { pics };
		}
		// Must come before the text and top-image steps below, since the view fields are null
		// until it runs.
		initViews();
		// Only the first path is used for the top image. substring(1) drops its first character,
		// so "/a.jpg" becomes baseUrl + "a.jpg". An empty pics skips this and leaves topImageUrl
		// null.
		if (pics.length() > 0) {
			topImageUrl = AppConfig.baseUrl + imageUrls[0].substring(1);
			loadTopImage(topImageUrl);
		}
		initSharePopup();
		bindClicks(); // 绑定监听
		sellText.setText("已销售:" + saleCount + "件");
		nameText.setText(goodName);
		contentText.setText(desc);
		priceText.setText("售价：￥" + price);
		brokerageText.setText("佣金：￥" + brokerage);
		stockText.setText("库存：" + stock + "件");
		// The adapter receives every image path, the product id and the list itself, so the first
		// image also appears in the list below the header.
		imageAdapter = new ImageDetailAdapter(this, imageUrls, good.getId(), listView);
		listView.setAdapter(imageAdapter);
	};

	void initViews() {
		headLeftImage = (ImageView) findViewById(R.id.head_img_left);
		headRightImage = (ImageView) findViewById(R.id.head_img_right);
		// Hidden, yet bindClicks still gives it the listener that opens the share popup.
		headRightImage.setVisibility(android.view.View.GONE);
		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setText("商品详情");
		listView = (ListView) findViewById(R.id.listview);
		// Inflated with no parent and added as a list header, so the product info scrolls together
		// with the images.
		View head = LayoutInflater.from(this).inflate(R.layout.p_detail_head,
				null);
		topImage = (ImageView) head.findViewById(R.id.img_top);
		addImage = (ImageView) head.findViewById(R.id.img_add);
		nameText = (TextView) head.findViewById(R.id.text_shop_name);
		contentText = (TextView) head.findViewById(R.id.text_content);
		priceText = (TextView) head.findViewById(R.id.text_new_price);
		sellText = (TextView) head.findViewById(R.id.text_sell);
		stockText = (TextView) head.findViewById(R.id.text_stock);
		brokerageText = (TextView) head.findViewById(R.id.text_brokerage);
		gotoShopLayout = (RelativeLayout) head.findViewById(R.id.linear_gotoshop);
		providerNameText = (TextView) head.findViewById(R.id.shop_name_tv);
		addressText = (TextView) head.findViewById(R.id.address_tv);
		logoImage = (ImageView) head.findViewById(R.id.logo_iv);
		// Added here in onCreate, before setAdapter is called, which older ListView versions
		// require for header views.
		listView.addHeaderView(head);
		// Depends on the upid field, which onCreate sets before calling initViews.
		loadProvider();
	}

	private void loadProvider() {
		// The request carries the provider info URL, the supplier number and this activity, plus a
		// fixed code of 47.
		RequestParam reqParamShopinfo = new RequestParam(
				ApiUrls.shopInfoProviderUrl, upid, this, 47);

		RequestManager.getInstance().sendRequest(reqParamShopinfo,
				new RequestManager.ResultListener() {

					@Override
					public void onSuccess(Object result) {
						// The result is cast to Provider; a null result leaves the name, address
						// and logo views unchanged.
						Provider bean = (Provider) result;
						if (bean != null) {
							providerNameText.setText(bean.getShop_name());
							addressText.setText(bean.getComp_add());
							loadShopLogo(bean.getShop_logo());
						}
					}

					@Override
					public void onFailure(String msg) {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void loadShopLogo(String logo_img) {
		// The logo path is appended to baseUrl as is, unlike the top image path, which loses its
		// first character.
		ImageViewHelper.displayImage(context, AppConfig.baseUrl + logo_img, logoImage);
	}

	void bindClicks() {
		headLeftImage.setOnClickListener(new ButtonClickListener(R.id.head_img_left));
		headRightImage.setOnClickListener(new ButtonClickListener(R.id.head_img_right));
		gotoShopLayout.setOnClickListener(new ButtonClickListener(R.id.linear_gotoshop));
	}

	void loadTopImage(String url) {
		// If the loader returns a bitmap at once, it is shown and sized below. Otherwise the
		// default image stays until the callback, if it fires with a non-null bitmap, replaces and
		// sizes it.
		Bitmap icon = imageLoader.loadImageWithCallback(this, url,
				new CallbackImageLoader.ImageCallback() {
					@Override
					public void onImageLoaded(Bitmap bitmap, String url) {
						if (bitmap != null) {
							topImage.setImageBitmap(bitmap);// 加载到imageView
							Drawable d = topImage.getDrawable();
							BitmapDrawable bd = (BitmapDrawable) d;
							Bitmap bm = bd.getBitmap();
							int bheight = bm.getHeight();
							int bwidth = bm.getWidth();
							// Height over width. A 600x800 bitmap gives 1.333, so on a
							// 1080-pixel-wide screen the view becomes 1080x1440.
							double picScale = ((double) bheight) / bwidth;
							WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
							Display dis = windowManager.getDefaultDisplay();
							int swidth = dis.getWidth();
							double height = swidth * picScale;
							// Replaces the header image's layout params so it spans the full
							// screen width and keeps the bitmap's aspect ratio.
							topImage.setLayoutParams(new LinearLayout.LayoutParams(swidth,
									(int) height));
						}
					}
				}, null);
		if (icon != null) {
			topImage.setImageBitmap(icon);
			Drawable d = topImage.getDrawable();
			Bitmap bm = ((BitmapDrawable) d).getBitmap();
			int bheight = bm.getHeight();
			int bwidth = bm.getWidth();
			double picScale = ((double) bheight) / bwidth;
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display dis = windowManager.getDefaultDisplay();
			int swidth = dis.getWidth();
			double height = swidth * picScale;
			// Same sizing as the callback path, applied to a bitmap returned at once.
			topImage.setLayoutParams(new LinearLayout.LayoutParams(swidth, (int) height));
		} else {
			// Shown when no bitmap came back at once.
			topImage.setImageResource(R.drawable.default_image);
		}
	}

	void initSharePopup() {
		// 分享弹出窗体
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sharePopupView = inflater.inflate(R.layout.sharepopwindow, null);
		shareQqImage = (ImageView) sharePopupView.findViewById(R.id.img_share_qq);
		shareWxImage = (ImageView) sharePopupView.findViewById(R.id.img_share_wx);
		shareMsgImage = (ImageView) sharePopupView.findViewById(R.id.img_share_msg);
		shareWxfImage = (ImageView) sharePopupView.findViewById(R.id.img_share_wxf);
		// The popup fills its parent. A tap on its backdrop layout is wired below to dismiss it.
		sharePopup = new PopupWindow(sharePopupView, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		popupLayout = (LinearLayout) sharePopupView.findViewById(R.id.myshoppopwinlinear);

		shareQqImage.setOnClickListener(new ButtonClickListener(R.id.img_share_qq));
		shareWxImage.setOnClickListener(new ButtonClickListener(R.id.img_share_wx));
		shareMsgImage.setOnClickListener(new ButtonClickListener(R.id.img_share_msg));
		shareWxfImage.setOnClickListener(new ButtonClickListener(R.id.img_share_wxf));
		popupLayout.setOnClickListener(new ButtonClickListener(R.id.myshoppopwinlinear));
	}

	/**
	 * Each instance keeps the id it was built with and switches on that id rather than on the
	 * clicked view's id.
	 */
	class ButtonClickListener implements View.OnClickListener {
		private int viewId;

		public ButtonClickListener(int id) {
			this.viewId = id;
		}

		@Override
		public void onClick(View v) {
			switch (viewId) {
			case R.id.linear_gotoshop:
				// 跳转到供应商 展示该供应商的所有商品
				Logger.log("upid:" + isUpid);
				// Opened without "is_upid", so the supplier panel just closes this screen.
				if (!isUpid) { // 不是供应商分享的 返回上一页
					finish();
					return;
				}
				Intent i = new Intent();
				i.setClass(PDetailActivity.this, Supplier1.class);
				// Opens the supplier screen with this product's supplier number so it can show
				// that supplier's goods.
				i.putExtra("upid", upid);
				startActivity(i);
				break;
			case R.id.head_img_left:
				finish();
				break;
			case R.id.head_img_right:
				if (sharePopup != null) {
					// Drops the popup down from the clicked header view with no offset.
					sharePopup.showAsDropDown(v, 0, 0);
				}
				break;
			case R.id.myshoppopwinlinear:
				if (sharePopup != null) {
					sharePopup.dismiss();
				}
				break;
			case R.id.img_share_qq:
				// Each share icon only dismisses the popup; no sharing happens in this code.
				if (sharePopup != null) {
					sharePopup.dismiss();
				}
				break;
			case R.id.img_share_wx:
				if (sharePopup != null) {
					sharePopup.dismiss();
				}
				break;
			case R.id.img_share_msg:
				if (sharePopup != null) {
					sharePopup.dismiss();
				}
				break;
			case R.id.img_share_wxf:
				if (sharePopup != null) {
					sharePopup.dismiss();
				}
				break;
			}
		}
	}

}
