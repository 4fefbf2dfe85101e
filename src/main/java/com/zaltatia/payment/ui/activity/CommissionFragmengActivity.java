/*
 * Shows commission records under five tabs: a scrollable row of text tabs above a ViewPager whose
 * pages are CommissionListFragment instances, one per commission type. The header also has a back
 * button and a search field that opens Search_Activity. onCreate computes the tab width, and
 * initViews wires the header and calls setup, which builds the tabs and then the pages. Clicking a
 * tab moves the pager, and the pager's onPageSelected calls selectTab to scroll the row and update
 * which tab is selected.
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

import unnamed.CommissionListFragment;
import unnamed.FragmentListAdapter;
import unnamed.ScreenUtil;

public class CommissionFragmengActivity extends FragmentActivity implements View.OnClickListener {
	private ColumnHorizontalScrollView columnScrollView;
	private ViewPager viewPager;
	LinearLayout columnContainer;
	public ImageView shadeLeft;
	public ImageView shadeRight;
	RelativeLayout columnLayout;

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private String[] titles = new String[] { "全部", "品牌分销佣金", "佣金分润", "集市分销", "推荐佣金" };
	/**
	 * Type codes are not the tab indexes. Tab i sends types[i], so the third tab asks for type 5
	 * and the last for type 9. Titles and types must stay the same length and in the same order.
	 */
	private String[] types = new String[] { "0","4","5","8","9" };
	private int selectedIndex = 0;
	private int screenWidth = 0;
	private int columnWidth = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentactivity_order);
		screenWidth = ScreenUtil.getScreenWidth(this);
		// Tabs are a quarter of the screen while there are five of them. At 1080 px each tab is
		// 270 px, or 280 px with margins, so the row is 1400 px wide and the last tab needs
		// scrolling to come into view.
		columnWidth = screenWidth / 4;
		initViews();
	}

	private void initViews() {
		columnScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		columnContainer = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		columnLayout = (RelativeLayout) findViewById(R.id.rl_column);
		viewPager = (ViewPager) findViewById(R.id.mViewPager);
		shadeLeft = (ImageView) findViewById(R.id.shade_left);
		shadeRight = (ImageView) findViewById(R.id.shade_right);
		TextView text_search = (TextView) findViewById(R.id.edit_search);
		// The search field works as a labelled click target that opens the search screen, not as
		// an input.
		text_search.setText("商户姓名");
		findViewById(R.id.img_left).setOnClickListener(this);
		text_search.setOnClickListener(this);

		setup();
	}

	private void setup() {
		buildTabs();
		setupViewPager();
	}

	private void buildTabs() {
		// Removing the old tabs first keeps a rebuild from onActivityResult from adding a second
		// set.
		columnContainer.removeAllViews();
		final int count = titles.length;
		columnScrollView.bindViews(CommissionFragmengActivity.this, screenWidth, columnContainer,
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
			if (selectedIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finds the clicked tab by identity. Its index becomes the pager's current
					// item, and when that changes the page, onPageSelected calls selectTab to
					// scroll the row.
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
			// With tabs spaced 280 px apart starting at 5 px, the fourth tab has left 845 and
			// width 270. On a 1080 px screen that gives 845 + 135 - 540 = 440.
			int i2 = l + k / 2 - screenWidth / 2;
			columnScrollView.smoothScrollTo(i2, 0);
		}
		// Only the tab at tab_postion keeps the selected state.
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
		// Clearing first means each setup builds a fresh set of five fragments.
		fragments.clear();

		int count = titles.length;
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			data.putString("type", types[i]);
			// Each page is told its type code and to start from page 1.
			data.putInt("page",1);
			CommissionListFragment orderFragment = new CommissionListFragment();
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
		// Only request code 1 with result code 10 triggers a rebuild of tabs and pages; the
		// superclass still gets every result.
		switch (requestCode) {
		case 1:
			if (resultCode == 10) {
				setup();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.img_left:
				finish();
				break;
			case R.id.edit_search:
				Intent intent = new Intent();
				// The search screen is opened with isSplit set to false.
				intent.putExtra("isSplit", false);
				intent.setClass(this, Search_Activity.class);
				startActivity(intent);
				break;
		}
	}

}
