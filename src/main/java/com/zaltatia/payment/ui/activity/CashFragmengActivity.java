/*
 * Shows a five-tab screen in which a horizontally scrolling row of text tabs and a ViewPager of
 * SplitListFragment pages stay in step. onCreate sizes the tabs from the screen width, then
 * initViews looks up the views, and setup builds the tabs before the pages. A tab click moves the
 * pager, and the pager's page-change listener then calls selectTab, which scrolls the row and
 * marks that tab selected. selectedIndex remembers the chosen tab, so a rebuild started from
 * onActivityResult marks the same tab again.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.leon.commons.widget.ColumnHorizontalScrollView;

import java.util.ArrayList;

import unnamed.FragmentListAdapter;
import unnamed.ScreenUtil;
import unnamed.SplitListFragment;

public class CashFragmengActivity extends FragmentActivity {

	private ColumnHorizontalScrollView columnScrollView;
	private ViewPager viewPager;
	LinearLayout columnContainer;
	public ImageView shadeLeft;
	public ImageView shadeRight;
	RelativeLayout columnLayout;

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * Tab labels and the type codes sent to each page share an index: the tab at position i loads
	 * the list with types[i], so both arrays must keep the same length and order.
	 */
	private String[] titles = new String[] { "全部", "商户", "升级", "代理", "区域" };
	private String[] types = new String[] { "0", "1", "2", "3", "4" };
	private int selectedIndex = 0;
	private int screenWidth = 0;
	private int columnWidth = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentactivity_order);
		screenWidth = ScreenUtil.getScreenWidth(this);
		// Each tab is a fifth of the screen. At 1080 px that is 216 px, and with the 5 px side
		// margins five tabs take 1130 px, so the row can scroll a little.
		columnWidth = screenWidth / 5;
		initViews();
	}

	private void initViews() {
		columnScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		columnContainer = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		columnLayout = (RelativeLayout) findViewById(R.id.rl_column);
		viewPager = (ViewPager) findViewById(R.id.mViewPager);
		shadeLeft = (ImageView) findViewById(R.id.shade_left);
		shadeRight = (ImageView) findViewById(R.id.shade_right);

		setup();
	}

	private void setup() {
		buildTabs();
		setupViewPager();
	}

	private void buildTabs() {
		// Clearing first lets setup run again from onActivityResult without doubling the tabs.
		columnContainer.removeAllViews();
		final int count = titles.length;
		columnScrollView.bindViews(CashFragmengActivity.this, screenWidth, columnContainer,
				shadeLeft, shadeRight, columnLayout);

		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 5;
			params.rightMargin = 5;

			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this,
					R.style.top_category_scroll_view_item_text);
			columnTextView.setBackgroundResource(R.drawable.top_tab_bg);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 5, 5, 5);
			// The view id equals the tab index, 0 to 4.
			columnTextView.setId(i);
			columnTextView.setText(titles[i]);
			columnTextView.setTextColor(getResources().getColorStateList(
					R.color.top_category_scroll_text_color_day));
			// On a rebuild this marks the tab remembered by selectTab rather than always the
			// first.
			if (selectedIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Matches the clicked view by identity. The index of the match becomes the
					// pager's current item, and when that changes the page, onPageSelected calls
					// selectTab to scroll the row to it.
					for (int i = 0; i < columnContainer.getChildCount(); i++) {
						View localView = columnContainer.getChildAt(i);
						if (localView != v) {
							localView.setSelected(false);
						} else {
							localView.setSelected(true);
							viewPager.setCurrentItem(i);
						}
					}
				}
			});
			columnContainer.addView(columnTextView, i, params);
		}
	}

	private void selectTab(int tab_postion) {
		selectedIndex = tab_postion;
		// scroll so that the selected tab is centered on screen
		for (int i = 0; i < columnContainer.getChildCount(); i++) {
			View checkView = columnContainer.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			// This offset puts the tab's centre at the screen's centre. A tab with left 457 and
			// width 216 on a 1080 px screen gives 457 + 108 - 540 = 25.
			int i2 = l + k / 2 - screenWidth / 2;
			columnScrollView.smoothScrollTo(i2, 0);
		}
		// Exactly one tab, the one at tab_postion, ends up in the selected state; all the others
		// are cleared.
		for (int j = 0; j < columnContainer.getChildCount(); j++) {
			View checkView = columnContainer.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}

	private void setupViewPager() {
		// Starting from an empty list means a second setup creates a fresh set of five pages
		// instead of adding to the old ones.
		fragments.clear();

		int count = titles.length;
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			data.putString("type", types[i]);
			// Every page is told its type code and to start from page 1 of its list.
			data.putInt("page",1);
			SplitListFragment orderFragment = new SplitListFragment();
			orderFragment.setArguments(data);
			fragments.add(orderFragment);
		}

		FragmentListAdapter mAdapetr = new FragmentListAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setOffscreenPageLimit(0);
		viewPager.setAdapter(mAdapetr);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			viewPager.setCurrentItem(position);
			selectTab(position);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 1 with result code 10 rebuilds both the tabs and the pages, so each page
		// gets a new fragment that loads again from page 1. The superclass still receives every
		// result.
		switch (requestCode) {
		case 1:
			if (resultCode == 10) {
				setup();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
