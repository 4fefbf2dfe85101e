/*
 * Home screen: a grid of tiles that each open another screen, an ad gallery, and an unread-message
 * dot. A broadcast receiver registered in onCreate and unregistered in onDestroy reacts to four
 * SharedState actions by showing or hiding the dot and changing tile backgrounds. onResume sets
 * the dot again from the store's read state. Ads come from one request, and clicking an ad opens
 * its URL in a viewer. The back key is routed to ExitApplication instead of closing this screen.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.AD_DataInfo;
import com.zaltatia.payment.ui.info.Level_feeInfo;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.RequestParam;
import com.leon.commons.widget.MyAdGallery;

import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.Logger;
import unnamed.RequestManager;
import unnamed.SharedState;
import unnamed.UserDataStore;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	private UserDataStore loginManager;

	private RelativeLayout incomeLayout, reserveLayout, privateLayout;
	private TextView titleText, leftText, rightText;
	private ImageView leftImage, headImage, dotImage;
	private Level_feeInfo level;
	private MyAdGallery adGallery;
	private LinearLayout adLayout;
	private ImageView defaultTopImage;

	/**
	 * Set to this instance in onCreate so other classes can reach the home screen.
	 */
	public static Activity currentActivity;
	/**
	 * Null until loadAds succeeds; the gallery click handler indexes into it with the clicked
	 * position.
	 */
	ArrayList<AD_DataInfo> adList;

	/**
	 * Every matched action first shows the dot. cancelDotKey then hides it again, income and
	 * order-manage actions also swap their tile's background, and otherKey only shows the dot.
	 */
	private BroadcastReceiver notifyReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Logger.log("action=" + action);
			dotImage.setVisibility(View.VISIBLE);
			if (SharedState.incomeKey.equals(action)) {
				incomeLayout.setBackgroundResource(R.drawable.my_income);
			} else if (SharedState.orderManageKey.equals(action)) {
				reserveLayout.setBackgroundResource(R.drawable.order_manage);
			} else if (SharedState.otherKey.equals(action)) {

			} else if (SharedState.cancelDotKey.equals(action)) {
				dotImage.setVisibility(View.GONE);
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
		setContentView(R.layout.activity_main);
		loginManager = UserDataStore.getInstance(this);

		// Same four actions the receiver handles; registration here pairs with the unregister in
		// onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction(SharedState.incomeKey);
		filter.addAction(SharedState.orderManageKey);
		filter.addAction(SharedState.otherKey);
		filter.addAction(SharedState.cancelDotKey);
		registerReceiver(notifyReceiver, filter);

		initViews();
		loadAds();
		checkVersion(this, false);
	}

	@Override
	protected void onResume() {
		// Runs on each return to this screen and overrides any dot state a broadcast set, using
		// the stored read state.
		super.onResume();
		if (!UserDataStore.getInstance(getApplicationContext())
				.isAllRead()) {
			dotImage.setVisibility(View.VISIBLE);
		} else {
			dotImage.setVisibility(View.GONE);
		}

	}

	private void initViews() {
		// Needs stored login data with a profile and level, or this line throws before any view is
		// wired.
		level = loginManager.loadUserInfo().getProfile().getLevel();
		findViewById(R.id.main_rela_shop).setOnClickListener(this);
		incomeLayout = (RelativeLayout) findViewById(R.id.main_rela_income);
		incomeLayout.setOnClickListener(this);
		findViewById(R.id.main_rela_supplier).setOnClickListener(this);
		findViewById(R.id.main_rela_branch).setOnClickListener(this);
		findViewById(R.id.main_rela_ba).setOnClickListener(this);
		reserveLayout = (RelativeLayout) findViewById(R.id.main_rela_reserve);
		reserveLayout.setOnClickListener(this);
		findViewById(R.id.main_rela_newshop).setOnClickListener(this);
		findViewById(R.id.main_rela_travel).setOnClickListener(this);
		findViewById(R.id.main_rela_finance).setOnClickListener(this);
		findViewById(R.id.main_rela_upgrade).setOnClickListener(this);
		privateLayout = (RelativeLayout) findViewById(R.id.main_rela_private);
		privateLayout.setOnClickListener(this);
		findViewById(R.id.direct_supply_rl).setOnClickListener(this);

		int level_type = Integer.parseInt(level.getId());

		// The shared header is switched to home mode: back arrow and title are hidden, and the
		// message text, logo and personal-center text are shown.
		leftImage = (ImageView) findViewById(R.id.head_img_left);
		leftImage.setVisibility(View.GONE);

		leftText = (TextView) findViewById(R.id.left_tv);
		leftText.setVisibility(View.VISIBLE);
		leftText.setText("消息");
		leftText.setOnClickListener(this);

		dotImage = (ImageView) findViewById(R.id.dot_iv);

		titleText = (TextView) findViewById(R.id.head_text_title);
		titleText.setVisibility(View.GONE);
		headImage = (ImageView) findViewById(R.id.head_iv);
		headImage.setVisibility(View.VISIBLE);
		headImage.setImageResource(R.drawable.nav_icon);
		rightText = (TextView) findViewById(R.id.right_tv);
		rightText.setText("个人中心");
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);

		String levelStr = loginManager.loadUserInfo().getProfile()
				.getLevel().getName();

		adLayout = (LinearLayout) findViewById(R.id.linear_ad);
		adGallery = (MyAdGallery) findViewById(R.id.gallery_ad);
		defaultTopImage = (ImageView) findViewById(R.id.img_top_default);
		adGallery.setMyOnItemClickListener(new MyAdGallery.ItemClickCallback() {
			@Override
			public void onItemClicked(int curIndex) {
				String url = adList.get(curIndex).getUrl().trim();
				if (!url.startsWith("http")) {
					url = "http://"+url;
				}
				Uri uri = Uri.parse(url);
				Intent intent = new Intent();
				intent.setData(uri);
				intent.setAction("android.intent.action.VIEW");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_rela_shop:
			openShop();
			break;
		case R.id.main_rela_branch:
			startIntent(MainActivity.this, MyBranchOfficeActivity.class);
			break;
		case R.id.main_rela_income:
			// Switches the tile to its pressed background; an incomeKey broadcast sets it back to
			// the normal image.
			incomeLayout.setBackgroundResource(R.drawable.in_press);
			startIntent(MainActivity.this, IncomeActivity.class);
			break;
		// 订单管理
		case R.id.main_rela_reserve:
			reserveLayout.setBackgroundResource(R.drawable.re_press);
			startIntent(MainActivity.this, Order_Select_Activity.class);
			break;
		// 招商赚钱
		case R.id.main_rela_newshop:
			Intent toAddBusicessActivity = new Intent(MainActivity.this, AddBusicessPhoneActivity.class);
			startActivity(toAddBusicessActivity);
			break;
		// 快速升级
		case R.id.main_rela_upgrade:
			startIntent(MainActivity.this, BillFragmentActivity.class);
			break;
		// 品牌集市
		case R.id.main_rela_private:
			startIntent(MainActivity.this, IndividualMarketActivity.class);
			break;
		// 微商货源
		case R.id.main_rela_supplier:
			startIntent(MainActivity.this, SupplierMainActivity.class);
			break;
		//微商直供
		case R.id.direct_supply_rl:
			Intent toShopDirectSupplyListActivityIntent = new Intent(MainActivity.this, ShopDirectSupplyListActivity.class);
			Bundle bundle2 = new Bundle();
			// The direct-supply list receives the int extra "resource" set to 4.
			bundle2.putInt("resource", 4);
			toShopDirectSupplyListActivityIntent.putExtras(bundle2);
			startActivity(toShopDirectSupplyListActivityIntent);
			break;
		// 旅游
		case R.id.main_rela_travel:
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://www.taiwangou.com/index.php/wap/");
			bundle.putString("title", "境外购");
			// The travel tile hands a fixed URL and page title to the web view screen in a bundle.
			startIntentPost(MainActivity.this, MyWeiViewActivity.class, bundle);
			break;
		case R.id.main_rela_ba:
			startIntent(MainActivity.this, YSLActivity.class);
			break;
		case R.id.main_rela_finance:
			startIntent(MainActivity.this, YSJRActivity.class);
			break;
		case R.id.left_tv:
			// The dot is hidden before the message center opens, and onResume sets it again from
			// the read state on return.
			dotImage.setVisibility(View.GONE);
			Intent toMessageCenterActivity = new Intent(MainActivity.this, MessageCenterActivity.class);
			startActivity(toMessageCenterActivity);
			break;
		case R.id.right_tv:
			Intent toSettingActivity = new Intent(MainActivity.this, SettingActivity.class);
			startActivity(toSettingActivity);
			break;
		}
	}

	private void openShop() {
		LoginData loginData = UserDataStore.getInstance(getApplicationContext())
				.loadUserInfo();
		Logger.log("loging:"+loginData.getProfile().getName()+","+loginData.getProfile().getStatus_shop());

		// Only a status_shop of exactly "1" opens the existing shop; any other value, including
		// null, leads to shop creation.
		if(!"1".equals(loginData.getProfile().getStatus_shop())){ //创建店铺
			Intent toCreateShopActivity = new Intent(MainActivity.this, CreateShopActivity.class);
			startActivity(toCreateShopActivity);
		}else{
			Intent toMyShopActivity = new Intent(MainActivity.this, MyShopActivity.class);
			startActivity(toMyShopActivity);
		}
	
	}

	/**
	 * 加载广告
	 */
	void loadAds() {
		// Sends an empty string as parameters with code 39; the success path casts the result to a
		// list of ads.
		RequestParam param = new RequestParam(ApiUrls.adListUrl, "",
				MainActivity.this, 39);
		RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {

			@Override
			public void onSuccess(Object result) {
				adList = (ArrayList<AD_DataInfo>) result;
				// Starts the gallery with the ads, the value 3000, the indicator container and
				// on/off indicator images, then hides the placeholder top image; on failure the
				// placeholder stays.
				adGallery.setup(MainActivity.this, adList, 3000, adLayout,
						R.drawable.ad_gallery_on, R.drawable.ad_gallery_off);
				defaultTopImage.setVisibility(View.GONE);

			}

			@Override
			public void onFailure(String message) {
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default handling never runs and
		// ExitApplication decides what happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitApplication(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate so the receiver is not kept registered after
		// this screen is destroyed.
		unregisterReceiver(notifyReceiver);
	}
}
