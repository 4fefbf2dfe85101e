/*
 * Lists shop orders in a ViewPager that holds one ShopOrderListFragment per status tab, with a
 * horizontal tab strip kept in step with the pager. reloadTabs rebuilds the strip's TextViews and
 * then the fragments and adapter. Tab taps move the pager, and page changes call selectTab to
 * scroll the strip, mark the matching tab and update selectedTab, which a rebuild also reads. The
 * filter popup writes a static value on ShopOrderListFragment before notifying the adapter. Search
 * opens Search_OrderShopActivity with isShop true, and result code 10 for request 1 triggers a
 * full rebuild.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.leon.commons.widget.ColumnHorizontalScrollView;

import java.util.ArrayList;

import unnamed.FragmentListAdapter;
import unnamed.PopupListWindow;
import unnamed.ScreenUtil;
import unnamed.ShopOrderListFragment;

/**
 * 
 * @description 订单主页面
 */
public class OrderFragmengActivity extends FragmentActivity implements
		android.view.View.OnClickListener {
	/**
	 * 横滑标签控件
	 */
	private ColumnHorizontalScrollView columnScrollView;

	/**
	 * Fragment适配器
	 */
	private FragmentListAdapter pagerAdapter;
	/**
	 * ViewPager
	 */
	private ViewPager viewPager;

	public ImageView shadeLeft;
	public ImageView shadeRight;

	RelativeLayout columnLayout;
	LinearLayout columnContent;
	RelativeLayout topLayout;
	private PopupListWindow screeningPopup;
	private PopupWindow popupWindow;

	/**
	 * 标题
	 */
	private String[] tabTitles = { "待付款", "待发货", "待收货", "待退单", "已完成", "已关闭" };
	/**
	 * Status code sent to the fragment at the same index as tabTitles. The codes are not in tab
	 * order: the fourth tab (待退单) sends 4 and the fifth (已完成) sends 3.
	 */
	private String[] tabStatus = { "0", "1", "2", "4", "3", "5" };

	/**
	 * 当前选中的标签
	 */
	private int selectedTab = 0;

	private int screenWidth = 0;
	/**
	 * 标签宽度
	 */
	private int columnWidth = 0;

	/**
	 * Fragment列表
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * The chosen position minus one becomes the filter, so 全部订单 yields -1, 自营商品订单 yields 0 and
	 * 微商直供订单 yields 3.
	 */
	private String[] screeningOptions = { "全部订单", "自营商品订单", "品牌分销订单",
			"集市商品订单",
			"微商直供订单" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentactivity_order);

		screenWidth = ScreenUtil.getScreenWidth(this);
		// Integer division sized for five tabs. On a 1080 px screen each tab is 216 px, and the
		// six tabs plus 5 px margins on both sides take 1356 px, so the strip is wider than the
		// screen.
		columnWidth = screenWidth / 5;

		initViews();
		bindListeners();
	}

	private void initViews() {
		columnScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		columnContent = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		columnLayout = (RelativeLayout) findViewById(R.id.rl_column);
		viewPager = (ViewPager) findViewById(R.id.mViewPager);

		shadeLeft = (ImageView) findViewById(R.id.shade_left);
		shadeRight = (ImageView) findViewById(R.id.shade_right);
		topLayout = (RelativeLayout) findViewById(R.id.order_top_rela);

		// Made visible before the tabs are built; bindListeners later gives it the click that
		// opens the filter popup.
		findViewById(R.id.text_screening).setVisibility(View.VISIBLE);
		reloadTabs();

	}

	/**
	 * 监听器绑定
	 */
	private void bindListeners() {
		findViewById(R.id.img_left).setOnClickListener(this);
		findViewById(R.id.text_screening).setOnClickListener(this);
		findViewById(R.id.edit_search).setOnClickListener(this);
	}

	/**
	 * 重新加载标签和Fragment
	 */
	private void reloadTabs() {
		// 添加标签
		buildColumnTabs();
		// 添加Fragment
		buildFragments();
	}

	// 标签创建
	private void buildColumnTabs() {
		// Cleared first so that a rebuild from onActivityResult replaces the tabs instead of
		// appending a second set.
		columnContent.removeAllViews();
		int count = tabTitles.length;
		columnScrollView.bindViews(this, screenWidth, columnContent,
				shadeLeft, shadeRight, columnLayout);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 5;
			params.rightMargin = 5;

			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this,
					R.style.top_category_scroll_view_item_text);
			columnTextView.setBackgroundResource(R.drawable.top_tab_bg);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 5, 5, 5);
			// Each tab's id is its index, 0 to 5.
			columnTextView.setId(i);
			columnTextView.setText(tabTitles[i]);
			columnTextView.setTextColor(getResources().getColorStateList(
					R.color.top_category_scroll_text_color_day));
			// Keeps the highlight on selectedTab when the strip is rebuilt.
			if (selectedTab == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Finds the tapped view's index by identity and uses it as the pager page.
					// When the page changes, the pager reports it through onPageSelected, which
					// scrolls the strip via selectTab.
					for (int i = 0; i < columnContent.getChildCount(); i++) {
						View localView = columnContent.getChildAt(i);
						if (localView != v)
							localView.setSelected(false);
						else {
							localView.setSelected(true);
							// Fragment 选择
							viewPager.setCurrentItem(i);
						}
					}
				}
			});
			columnContent.addView(columnTextView, i, params);
		}
	}

	/**
	 * 当前标签选择
	 * 
	 * @param tab_postion
	 *            位置
	 */
	private void selectTab(int tab_postion) {
		selectedTab = tab_postion;
		// Every pass of this loop reads the same child at tab_postion, so each pass requests the
		// same scroll.
		for (int i = 0; i < columnContent.getChildCount(); i++) {
			View checkView = columnContent.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			// Centres the tab on the screen. Example: a tab with left 452 and measured width 216
			// on a 1080 px screen gives 452 + 108 − 540 = 20.
			int i2 = l + k / 2 - screenWidth / 2;
			columnScrollView.smoothScrollTo(i2, 0);
		}
		// 判断是否选中
		for (int j = 0; j < columnContent.getChildCount(); j++) {
			View checkView = columnContent.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}

	/**
	 * Registered on the pager in buildFragments. Only onPageSelected acts: it sets the already
	 * current item again and then syncs the strip through selectTab.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			viewPager.setCurrentItem(arg0);
			selectTab(arg0);
		}
	};

	/**
	 * 创建Fragments
	 */
	private void buildFragments() {
		// Discards the old list and builds fresh fragments, each given its tab's status and page
		// 1, then installs a new adapter over them.
		fragments.clear();
		int count = tabTitles.length;
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			data.putString("status", tabStatus[i]);
			data.putInt("page", 1);
			ShopOrderListFragment orderFragment = new ShopOrderListFragment();
			orderFragment.setArguments(data);
			fragments.add(orderFragment);
		}
		pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(),
				fragments);
		// ViewPager raises a limit below 1 to 1, so neighbouring pages are still kept.
		viewPager.setOffscreenPageLimit(0);
		viewPager.setAdapter(pagerAdapter);
		// Reopens the pager at selectedTab so that a reload lands on the tab the strip highlights.
		viewPager.setCurrentItem(selectedTab);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with result code 10 rebuilds the tabs and fragments; every result
		// still reaches the superclass.
		switch (requestCode) {
		case 1:
			if (resultCode == 10) {
				reloadTabs();
			}
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_left:
			finish();
			break;
		case R.id.edit_search:
			Intent intent = new Intent();
			intent.putExtra("isShop", true);
			intent.setClass(this, Search_OrderShopActivity.class);
			startActivity(intent);
			break;
		case R.id.text_screening:
			// A new popup is built on every tap. Picking an item closes it, writes position − 1 as
			// text into the static ShopOrderListFragment.orderType, which all such fragments
			// share, and then notifies the adapter.
			screeningPopup = new PopupListWindow(this, screeningOptions,
					new PopupListWindow.ItemSelectListener() {

						@Override
						public void onItemSelected(int position) {
							screeningPopup.dismiss();
							ShopOrderListFragment.orderType = position - 1 + "";
							pagerAdapter.notifyDataSetChanged();
						}
					});

			popupWindow = screeningPopup.getPopupWindow();
			popupWindow.setWidth(ScreenUtil.getScreenWidth(this));
			popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			// Anchored 5 px below the top bar, at full screen width.
			popupWindow.showAsDropDown(topLayout, 0, 5);
			break;
		}
	}

}
