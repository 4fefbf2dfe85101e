/*
 * Shows the signed-in user's level and, for a chosen level from 1 to 5, that level's fee rates as
 * swipeable pages, one per payment channel that has rates, with a row of dots marking the current
 * page. onCreate requests the level list, and its callback selects the user's own level. Each
 * later tap on a level row runs selectLevel, which switches the marker image, requests that
 * level's rates to rebuild the pager and recomputes the upgrade button. The level list and
 * selectedIndex are shared with gotoUpgrade. gotoUpgrade either asks for a completed profile or
 * requests an upgrade order and hands its number, with fee plus deposit, to PayActivity.
 */
package com.zaltatia.payment.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.Level_feeInfo;
import com.zaltatia.payment.ui.info.RateData;
import com.zaltatia.payment.ui.info.RegisterInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.fee_rateInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.FeeRateAdapter;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.RequestManager;
import unnamed.UserDataStore;

public class LevelActivity extends BaseActivity implements View.OnClickListener {
	private TextView leve_text_name;
	private TextView leve_text_gotoupdate;
	private TextView no_update;
	private ImageView leve_img_head;
	private TextView head_text_title;
	private LinearLayout level_layout;
	private ImageView cj, zs, dl, qd, sd;
	/**
	 * Rates of the channel last filtered by addPagesForPtid; a new list is built on every call.
	 */
	private ArrayList<fee_rateInfo> rateList;
	/**
	 * Level entries from the server, indexed by level id minus one (level 1 at index 0); stays
	 * null until the level-list request succeeds.
	 */
	private ArrayList<Level_feeInfo> levelList;
	private ProgressDialog mProgressDialog;
	/**
	 * Numeric id of the user's own level, compared with a chosen level to decide locking and
	 * whether the upgrade button shows.
	 */
	private int currentLevel;

	private ViewPager pager;
	private ArrayList<View> pageViews;
	private ImageView imageView;
	/**
	 * One page-indicator dot per pager page, in the same order as pageViews.
	 */
	private ImageView[] imageViews;
	// 包裹滑动图片LinearLayout
	private LinearLayout viewGroup;

	/**
	 * Ids sent for each level row; they double as 1-based positions in levelList.
	 */
	private int levelCj = 1, levelZs = 2, levelDl = 3, levelQd = 4, levelSd = 5;
	private UserDataStore userManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activit_level);

		userManager = UserDataStore.getInstance(this);

		initViews();
		// The success callback of this request reads currentLevel and mProgressDialog, which are
		// only assigned at the end of this method.
		loadLevelList();
		bindListeners();
		showCurrentLevel();

		String str_level = userManager.loadUserInfo().getProfile().getLevel()
				.getId();
		currentLevel = Integer.parseInt(str_level);

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("获取信息,请稍等...");
	}

	void initViews() {
		leve_img_head = (ImageView) findViewById(R.id.leve_img_head);
		head_text_title = (TextView) findViewById(R.id.head_text_title);
		leve_text_name = (TextView) findViewById(R.id.leve_text_leve_name);
		level_layout = (LinearLayout) findViewById(R.id.level_linear_level);
		leve_text_gotoupdate = (TextView) findViewById(R.id.leve_text_gotoupdate);
		no_update = (TextView) findViewById(R.id.leve_text_noupdate);

		cj = (ImageView) findViewById(R.id.level_img_cj);
		zs = (ImageView) findViewById(R.id.level_img_zs);
		sd = (ImageView) findViewById(R.id.level_img_sd);
		dl = (ImageView) findViewById(R.id.level_img_dl);
		qd = (ImageView) findViewById(R.id.level_img_qd);
		pager = (ViewPager) findViewById(R.id.pager);
		viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
		
		// The caller must supply extras with a title; isShow, false when absent, decides whether
		// the upgrade button and the strip of level rows appear at all.
		head_text_title.setText(getIntent().getExtras().getString("title"));
		if (getIntent().getExtras().getBoolean("isShow", false)) {
			leve_text_gotoupdate.setVisibility(View.VISIBLE);
			level_layout.setVisibility(View.VISIBLE);
		}else {
			leve_text_gotoupdate.setVisibility(View.GONE);
			level_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches all level entries with an empty body. On success it selects the user's current
	 * level; on failure levelList stays null, which keeps the upgrade button hidden and makes
	 * startUpgradePay return early.
	 */
	void loadLevelList() {
		RequestParam param = new RequestParam(ApiUrls.levelFeeItemsUrl, "",
				this, 30);
		RequestManager.getInstance().sendRequest(param,
				new RequestManager.ResultListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object result) {
						levelList = (ArrayList<Level_feeInfo>) result;
						selectLevel(currentLevel);
					}

					@Override
					public void onFailure(String message) {

					}
				});
	}

	void bindListeners() {
		findViewById(R.id.head_img_left).setOnClickListener(this);
		findViewById(R.id.level_rela_cj).setOnClickListener(this);
		findViewById(R.id.level_rela_zs).setOnClickListener(this);
		findViewById(R.id.level_rela_dl).setOnClickListener(this);
		findViewById(R.id.level_rela_qd).setOnClickListener(this);
		findViewById(R.id.level_rela_sd).setOnClickListener(this);

		leve_text_gotoupdate.setOnClickListener(this);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 当滑动状态改变时调用
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			// 当前页面被滑动时调用
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// 当新的页面被选中时调用
			@Override
			public void onPageSelected(int arg0) {// arg0被选中的页面的位置编号
				// 回环改变图片效果
				for (int i = 0; i < imageViews.length; i++) {
					// Each pass re-marks the selected dot and greys every other one, so after the
					// loop only the selected page's dot is highlighted.
					imageViews[arg0].setBackgroundResource(R.drawable.point_sel_bull);
					if (arg0 != i) {
						imageViews[i].setBackgroundResource(R.drawable.point_nor_grey);
					}
				}
			}
		});
	}

	/**
	 * Shows the stored level name and picks the header icon by level id; an id outside 1 to 5
	 * leaves the icon as it was.
	 */
	void showCurrentLevel() {
		leve_text_name.setText(userManager.loadUserInfo().getProfile()
				.getLevel().getName());
		String level_id = userManager.loadUserInfo().getProfile().getLevel()
				.getId();
		switch (Integer.parseInt(level_id)) {
		case 1:
			leve_img_head.setBackgroundResource(R.drawable.icon_state_cj);
			break;
		case 2:
			leve_img_head.setBackgroundResource(R.drawable.icon_state_zs);
			break;
		case 3:
			leve_img_head.setBackgroundResource(R.drawable.icon_state_dl);
			break;
		case 4:
			leve_img_head.setBackgroundResource(R.drawable.icon_state_qd);
			break;
		case 5:
			leve_img_head.setBackgroundResource(R.drawable.icon_state_sd);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据费率设置
	 * @param mylevel_list
	 */
	void setupPager(ArrayList<fee_rateInfo> mylevel_list, boolean isShow) {
		// Builds one page per channel id "1" to "4" that has rates, so rates only for channels 1
		// and 3 give two pages and two dots; other channel ids get no page. A fresh adapter
		// replaces the previous one, and the pager returns to the first page.
		pageViews = new ArrayList<View>();
		// 一个通道就加入一个视图
		for (int i = 1; i < 5; i++) {
			addPagesForPtid(mylevel_list, i + "", isShow);
		}
		imageViews = new ImageView[pageViews.size()];
		// 清除点
		viewGroup.removeAllViews();
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(this);
			// Each dot is 10 by 10 pixels with 5-pixel side gaps; only the first starts
			// highlighted, matching setCurrentItem(0).
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10,
					10);
			params.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(params);
			// 装入小点数组
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i]
						.setBackgroundResource(R.drawable.point_sel_bull);
			} else {
				imageViews[i]
						.setBackgroundResource(R.drawable.point_nor_grey);
			}
			// 将小点装入控件中
			viewGroup.addView(imageViews[i]);
		}
		PageAdapter mAdapter = new PageAdapter(pageViews);
		pager.setAdapter(mAdapter);
		pager.setCurrentItem(0);
	}
	
	/**
	 * Filters the list by exact string match on ptid and adds a page only when at least one rate
	 * matches, which keeps the get(0) in createPageView in range.
	 */
	void addPagesForPtid(ArrayList<fee_rateInfo> list, String ptid, Boolean isShow) {
		rateList = new ArrayList<fee_rateInfo>();
		Logger.debug("ptid="+ptid+"...");
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getPtid().equals(ptid)){
				rateList.add(list.get(i));
			}
		}
		if(rateList!=null && rateList.size()>0){
			pageViews.add(createPageView(rateList, isShow));
		}
	}

	/**
	 * Inflates a list page whose header shows the channel name of the first rate; isShow reaches
	 * FeeRateAdapter and carries the result of isLevelLocked.
	 */
	private View createPageView(ArrayList<fee_rateInfo> list, Boolean isShow) {
		View pageView = LayoutInflater.from(this).inflate(R.layout.level_listview, null);
		View header = LayoutInflater.from(this).inflate(R.layout.level_pay_head, null);
		ListView listview=(ListView) pageView.findViewById(R.id.listview);
		TextView level_pay_name = (TextView) header.findViewById(R.id.level_pay_name);
		level_pay_name.setText(list.get(0).getPt_name());
		listview.addHeaderView(header);
		FeeRateAdapter adapter=new FeeRateAdapter(this, list, isShow);
		listview.setAdapter(adapter);
		return pageView;
	}
	
	/**
	 * Hides all five level markers, then shows the one for id; any other id leaves all of them
	 * hidden.
	 */
	private void updateLevelImages(int id) {
		cj.setVisibility(View.GONE);
		zs.setVisibility(View.GONE);
		dl.setVisibility(View.GONE);
		qd.setVisibility(View.GONE);
		sd.setVisibility(View.GONE);
		switch (id) {
		case 1:
			cj.setVisibility(View.VISIBLE);
			break;
		case 2:
			zs.setVisibility(View.VISIBLE);
			break;
		case 3:
			dl.setVisibility(View.VISIBLE);
			break;
		case 4:
			qd.setVisibility(View.VISIBLE);
			break;
		case 5:
			sd.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the upgrade button only when the level is above the user's, the level list has loaded
	 * and that entry's is_update is 1; otherwise it shows the no-upgrade text. A level at or below
	 * the user's hides both. With currentLevel 2, choosing 4 with is_update 1 shows the button,
	 * while choosing 2 shows neither. Level minus one must be a valid levelList index.
	 */
	private void updateUpgradeButton(int level) {
		if (currentLevel < level && levelList != null && levelList.get(level - 1).getIs_update() == 1) {
			leve_text_gotoupdate.setVisibility(View.VISIBLE);
			no_update.setVisibility(View.GONE);
		} else {
			leve_text_gotoupdate.setVisibility(View.GONE);
			no_update.setVisibility(View.VISIBLE);
		}
		if (currentLevel >= level) {
			leve_text_gotoupdate.setVisibility(View.GONE);
			no_update.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.level_rela_cj:
			selectLevel(levelCj);
			break;
		case R.id.level_rela_zs:
			selectLevel(levelZs);
			break;
		case R.id.level_rela_dl:
			selectLevel(levelDl);
			break;
		case R.id.level_rela_qd:
			selectLevel(levelQd);
			break;
		case R.id.level_rela_sd:
			selectLevel(levelSd);
			break;
		case R.id.leve_text_gotoupdate:
			gotoUpgrade();
			break;
		case R.id.head_img_left:
			this.finish();
			break;
		}
	}

	/*** 是否是锁定等级 ***/
	public boolean isLevelLocked(int uid) {
		// Locked means the user is below level 3 and the target is 3 or higher: currentLevel 2
		// with uid 3 gives true, while currentLevel 3 or above never locks.
		if (currentLevel < 3 && uid >= 3) {
			return true;
		}
		return false;
	}

	/**
	 * Zero-based levelList index of the last selected level; selectLevel sets it and gotoUpgrade
	 * reads it.
	 */
	private int selectedIndex;

	/**
	 * Runs in this order: marker image, then the asynchronous rate request, then the upgrade
	 * button, then the index used by a later upgrade tap.
	 */
	void selectLevel(int ID) {
		updateLevelImages(ID);
		loadRates(ID);
		updateUpgradeButton(ID);
		selectedIndex = ID - 1;
	}

	/**
	 * Shows the progress dialog and asks for the rates of level lfid, then rebuilds the pager with
	 * that level's lock state. On failure it toasts the message and hides the upgrade button; both
	 * paths dismiss the dialog.
	 */
	private void loadRates(final int lfid) {
		mProgressDialog.show();
		RegisterInfo registerInfo = new RegisterInfo();
		registerInfo.setLfid(lfid + "");
		RequestParam mParam = new RequestParam(ApiUrls.levelFeeRateUrl, registerInfo, this, 5);
		RequestManager.getInstance().sendRequest(mParam, new RequestManager.ResultListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object result) {
				RateData rataData = (RateData) result;
				setupPager((ArrayList<fee_rateInfo>) rataData.getList(),
						isLevelLocked(lfid));
				mProgressDialog.dismiss();
			}

			@Override
			public void onFailure(String message) {
				Toast.makeText(LevelActivity.this, message, Toast.LENGTH_SHORT)
						.show();
				leve_text_gotoupdate.setVisibility(View.GONE);
				mProgressDialog.dismiss();
			}
		});
	}

	void startUpgradePay(int index) {
		// gotoUpgrade opened the progress dialog, so it is closed here when there are no level
		// entries to pay for.
		if (levelList == null) {
			mProgressDialog.dismiss();
			return;
		}
		RegisterInfo params = new RegisterInfo();
		String lfid = levelList.get(index).getId();// 要升级到的lfid
		float upgradeFee = Float.parseFloat(levelList.get(index).getFee_upgrade());// 升级费
		float deposit = Float.parseFloat(levelList.get(index).getDeposit());// 押金
		// The amount passed on is upgrade fee plus deposit, as float text: fee "100" and deposit
		// "50" give "150.0".
		float total = upgradeFee + deposit;
		final String money = total + "";
		params.setLfid(lfid);
		RequestParam mParam = new RequestParam(ApiUrls.upgradeUrl, params, this, 6);
		// The success result is the order number, which PayActivity receives along with the amount
		// and fixed values for payment type, URL and order type.
		RequestManager.getInstance().sendRequest(mParam, new RequestManager.ResultListener() {
					@Override
					public void onSuccess(Object result) {
						String sn=(String) result;
						Bundle b=new Bundle();
						b.putString("no", sn);
						b.putString("title", "腾付通支付");
						b.putString("money", money);
						b.putString("type_name", "升级");
						b.putString("pay_type", "tftpay::spot");
						b.putString("pay_url", ApiUrls.tftpaySpotWapUrl);
						b.putString("order_type", "3");
						startIntentPost(LevelActivity.this, PayActivity.class, b);
						mProgressDialog.dismiss();
					}

					@Override
					public void onFailure(String message) {
						ShowToast(LevelActivity.this, message);
						mProgressDialog.dismiss();
					}
				});
	}

	public void gotoUpgrade() {
		String is_examine = userManager.loadUserInfo().getProfile().getStatus();
		Logger.debug("is_examine="+is_examine);						
			// Status "2", listed as incomplete information in LoginActivity's status names, gets a
			// prompt whose confirm opens PersonalInformationActivity. Any other status goes
			// straight to the upgrade request for the last selected level.
			if (is_examine.equals("2")) {
				LoadingDialog dialogUtil = new LoadingDialog(this, "提示", 1,
						new LoadingDialog.ConfirmDialogListener() {
					
							@Override
							public void onConfirm() {
								Intent intent = new Intent(LevelActivity.this,
										PersonalInformationActivity.class);
								startActivity(intent);
							}
				
							@Override
							public void onCancel() {
							}
						});
				TextView tv = new TextView(this);
				tv.setText("请完善资料");
				dialogUtil.addContent(tv);
		} else {
			mProgressDialog.show();
			startUpgradePay(selectedIndex);
		}
	}

	/**
	 * Pager adapter over a fixed list of prebuilt pages. A page is added to the container when
	 * instantiated and serves as its own key, so isViewFromObject compares by identity. saveState
	 * returns null, so no pager state is kept.
	 */
	class PageAdapter extends PagerAdapter {
		private List<View> pageViews;

		public PageAdapter(List<View> list) {
			pageViews = list;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			if (pageViews != null && pageViews.size() > 0) {
				((ViewPager) container).removeView(pageViews.get(position));
			}
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void restoreState(Parcelable p, ClassLoader c) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View view) {
		}
	}

}
