/*
 * Shows the logged-in user's profile and sends each settings row to another screen. initViews
 * reads the stored login data once and fills the header with the branch count, phone, name, level
 * name and app version. It then decides whether the upgrade row is visible, makes this activity
 * the click listener for every row and starts loading the shop logo into the round avatar. onClick
 * maps each view id to a destination, either with a plain Intent or a BaseActivity helper,
 * building extras from the same cached profile. onCreate also stores the instance in the static
 * currentActivity.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.User_profile;
import com.leon.commons.widget.RoundImageView;

import unnamed.AppConfig;
import unnamed.AppInfo;
import unnamed.ImageViewLoader;
import unnamed.UserDataStore;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * title
	 */
	private TextView titleView;
	/**
	 * 返回
	 */
	private ImageView backIcon;
	/**
	 * 头像
	 */
	private com.leon.commons.widget.RoundImageView photoView;
	/**
	 * 当前等级
	 */
	private TextView currentLevelView;
	/**
	 * 手机号码
	 */
	private TextView phoneView;
	/**
	 * 用户名
	 */
	private TextView nameView;
	/**
	 * 等级
	 */
	private TextView levelView;
	/**
	 * 分支商家
	 */
	private TextView branchCountView;

	/**
	 * 当前用户数据
	 */
	private User_profile profile;
	/**
	 * 分支商家数量显示
	 */
	private TextView branchOfficeNumberView;
	/**
	 * 版本号
	 */
	private TextView versionView;

	/**
	 * 我的区域
	 */
	private RelativeLayout areaLayout;
	/**
	 * 我的代理
	 */
	private RelativeLayout agentLayout;
	/**
	 * 升级
	 */
	private RelativeLayout updateLayout;

	private int pendingFlag = 0;

	/**
	 * Replaced with each new instance in onCreate; nothing in this class clears it.
	 */
	public static Activity currentActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		currentActivity = this;
		initViews();
	}

	/**
	 * 
	 * 作用: 初始化View 参数: 无 返回值: void
	 */
	private void initViews() {

		// The profile is read only here and reused by onClick for extras, so changes made after
		// creation are not seen until the activity is created again.
		LoginData data = UserDataStore.getInstance(getApplicationContext())
				.loadUserInfo();
		profile = data.getProfile();
		branchOfficeNumberView = (TextView) findViewById(R.id.branch_office_numbet_tv);
		// The branch count is shown with the 家 suffix, e.g. a child count of 3 displays as 3家.
		branchOfficeNumberView.setText(profile.getChild_count() + "家");
		photoView = (RoundImageView) findViewById(R.id.photo_iv);
		phoneView = (TextView) findViewById(R.id.phone_tv);
		phoneView.setText(profile.getMobile());
		nameView = (TextView) findViewById(R.id.name_tv);
		nameView.setText(profile.getName());
		levelView = (TextView) findViewById(R.id.level_tv);
		levelView.setText(profile.getLevel().getName());
		currentLevelView = (TextView) findViewById(R.id.current_level_tv);
		currentLevelView.setText(profile.getLevel().getName());
		// 返回键
		backIcon = (ImageView) findViewById(R.id.head_img_left);
		backIcon.setVisibility(View.VISIBLE);
		backIcon.setImageResource(R.drawable.previous);
		backIcon.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.head_text_title);
		titleView.setText(getResources().getString(R.string.setactivity));
		versionView = (TextView) findViewById(R.id.version_tv);
		// Prefixes the version name with V, e.g. a version name of 1.2.0 shows as V1.2.0.
		versionView.setText("V" + AppInfo.getVersionName(this));
		agentLayout = (RelativeLayout) findViewById(R.id.agent_rl);
		agentLayout.setOnClickListener(this);
		areaLayout = (RelativeLayout) findViewById(R.id.area_rl);
		areaLayout.setOnClickListener(this);
		updateLayout = (RelativeLayout) findViewById(R.id.update_Rl);

		// The upgrade row appears only when the level id, parsed as an integer, is 2 or less and
		// at least one of the base check, goods-upgrade purchase or file check flags is still 0.
		// Level 2 with lfid_lock 0 hides it again. Examples: level 1 with is_file_check 0 shows
		// it; level 2 with is_base_check 0 and lfid_lock 0 hides it; level 3 never shows it.
		if (Integer.parseInt(profile.getLevel().getId()) <= 2
				&& (profile.getIs_base_check() == 0
						|| profile.getIs_buy_goods_upgrade() == 0 || profile
							.getIs_file_check() == 0)) {
			updateLayout.setVisibility(View.VISIBLE);
			if (Integer.parseInt(profile.getLevel().getId()) == 2
					&& profile.getLfid_lock() == 0) {
				updateLayout.setVisibility(View.GONE);
			}
		} else {
			updateLayout.setVisibility(View.GONE);
		}

		branchCountView = (TextView) findViewById(R.id.branch_office_numbet_tv);
		branchCountView.setText(profile.getChild_count() + "家");
		// The listener is attached whether or not the row is visible; while it is GONE it gets no
		// clicks.
		updateLayout.setOnClickListener(this);
		findViewById(R.id.setting_rela_mylevel).setOnClickListener(this);
		findViewById(R.id.personal_data_Rl).setOnClickListener(this);
		findViewById(R.id.my_shop_Rl).setOnClickListener(this);
		findViewById(R.id.request_rl).setOnClickListener(this);
		findViewById(R.id.cusstom_rl).setOnClickListener(this);
		findViewById(R.id.my_collection_rl).setOnClickListener(this);
		findViewById(R.id.correctpassword_rl).setOnClickListener(this);
		findViewById(R.id.exict_ll).setOnClickListener(this);// 退出登录
		findViewById(R.id.version_update_rl).setOnClickListener(this);
		findViewById(R.id.about_me_rl).setOnClickListener(this);
		findViewById(R.id.lock_up_operate_rl).setOnClickListener(this);
		// 下载头像
		ImageViewLoader loader2 = ImageViewLoader.getInstance();
		// The logo path from the profile is relative and is appended to AppConfig.baseUrl, with
		// the image requested at 60 by 60.
		loader2.load(AppConfig.baseUrl + profile.getShop_logo(), 60, 60,
				photoView, 2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exict_ll:
			ExitDialog();
			break;
		case R.id.head_img_left:
			finish();
			break;
		case R.id.setting_rela_mylevel:
			startIntent(this, PersonalInformationActivity.class);
			break;
		case R.id.update_Rl:// 升级
			// Upgrade, branch office, customer and about rows all open their screens without
			// extras.
			Intent toMyUpdateActivity = new Intent(SettingActivity.this,
					com.zaltatia.payment.ui.activity.MyUpdateActivity.class);
			startActivity(toMyUpdateActivity);
			break;
		case R.id.personal_data_Rl:
			startIntent(this, MyGradeActivity.class);
			break;
		case R.id.my_shop_Rl:
			Intent toMyBranchOfficeActivity = new Intent(SettingActivity.this,
					com.zaltatia.payment.ui.activity.MyBranchOfficeActivity.class);
			startActivity(toMyBranchOfficeActivity);
			break;
		// The invite link passed to QRImageActivity ends with the user's own mobile number, so
		// each user gets a different registration link.
		case R.id.request_rl:
			// 二维码邀请注册
			Bundle b1 = new Bundle();
			b1.putString("url", AppConfig.baseUrl
					+ "wap.php/reg/index/invite_mobile/" + profile.getMobile());
			b1.putString("title", "二维码邀请注册");
			b1.putInt("source", 1);
			startIntentPost(this, QRImageActivity.class, b1);
			break;
		case R.id.cusstom_rl:
			Intent toMyCustomerActivity = new Intent(SettingActivity.this,
					com.zaltatia.payment.ui.activity.MyCustomerActivity.class);
			startActivity(toMyCustomerActivity);
			break;
		// The agent and area rows both open MerchantActivity with uid and level; they differ in
		// flag (54 against 55) and type ("2" against "3"), and only the area row adds the city and
		// area ids.
		case R.id.agent_rl:// 我的代理
			Intent toAgents = new Intent(SettingActivity.this, MerchantActivity.class);
			Bundle agentExtras = new Bundle();
			agentExtras.putString("uid", profile.getId());
			agentExtras.putString("level", profile.getLevel().getId());
			agentExtras.putInt("flag", 54);
			agentExtras.putString("title", "我的代理");
			agentExtras.putString("type", "2");
			toAgents.putExtras(agentExtras);
			startActivity(toAgents);

			break;
		case R.id.area_rl:// 我的区域
			Intent m = new Intent(SettingActivity.this, MerchantActivity.class);
			Bundle b = new Bundle();
			b.putString("uid", profile.getId());
			b.putString("level", profile.getLevel().getId());
			b.putString("cid", profile.getCity_id());
			b.putString("aid", profile.getArea_id());
			b.putInt("flag", 55);
			b.putString("title", "我的区域");
			b.putString("type", "3");
			m.putExtras(b);
			startActivity(m);
			break;
		case R.id.my_collection_rl:
			startIntent(this, CollectActivity.class);
			break;
		// Changing the password reuses RegisterActivity; the only extra that sets it apart is
		// register with the value 2.
		case R.id.correctpassword_rl:// 修改密码
			Intent toRegisterActivity1 = new Intent(SettingActivity.this,
					com.zaltatia.payment.ui.activity.RegisterActivity.class);
			Bundle b2 = new Bundle();
			b2.putInt("register", 2);
			toRegisterActivity1.putExtras(b2);
			startActivity(toRegisterActivity1);
			break;
		case R.id.version_update_rl:
			checkVersion(this, true);
			break;
		case R.id.lock_up_operate_rl:// 点击查看操作说明
			Bundle bundle_operate = new Bundle();
			// Unlike the invite link, this help page is a fixed URL, not one built from
			// AppConfig.baseUrl.
			bundle_operate.putString("url", "http://help.example/help/");
			bundle_operate.putString("title", "操作说明");
			startIntentPost(this, MyWeiViewActivity.class, bundle_operate);
			break;
		case R.id.about_me_rl:// 关于我们
			Intent toAboutMeActivity = new Intent(SettingActivity.this,
					com.zaltatia.payment.ui.activity.AboutMeActivity.class);
			startActivity(toAboutMeActivity);
			break;
		}
	}

}
