/*
 * Shows a paged list of child branches that the user can narrow by a status tab, by a level picked
 * from a popup menu, or by a keyword search, plus totals taken from the first response. Every load
 * goes through loadChildBranches, which sends the filters and page number to the child-user
 * endpoint. Its callback refills or extends childBranches, rebuilds the level menu from the
 * returned counts and advances currentPage. Scrolling to the end of the list starts a short
 * background delay, whose message brings the next-page request back to the main thread through
 * handler. A request sequence number lets only the newest response touch the list.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.ChildBranch;
import com.zaltatia.payment.ui.info.MyBranchOfficeData;
import com.zaltatia.payment.ui.info.MyBranchOfficeParam;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.UserChildLevel;
import com.zaltatia.payment.ui.info.User_profile;

import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.BranchOfficeAdapter;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.RequestManager;
import unnamed.StringArrayAdapter;
import unnamed.UserDataStore;

/**
 * 下级代理列表
 */
public class MyBranchOfficeActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private User_profile profile;

	private EditText searchEdit;
	private TextView filterTv, allTv, allDownTv, improveTv, improveDownTv, checkTv, checkDownTv, passTv, passDownTv;
	private TextView jTotalTv, zTotalTv, zjTotalTv;
	private LinearLayout headLayout;
	private ListView customerList;
	private View footerView;

	/**
	 * Number of rows in the level menu (3, 4 or 5), set by updateLevelCounts and used to size the
	 * popup; it stays 0 until a response arrives.
	 */
	private int filterLevel = 0;
	/**
	 * Status code for each tab, sent to the server as text by loadChildBranches.
	 */
	private final int typeAll = -1, typeImprove = 2, typeCheck = 0, typePass = 1;
	/**
	 * Active filters and the next page to request; scroll paging reuses them, so each new query
	 * must reset them before loading.
	 */
	private int statusFilter = -1, currentPage = 1, lfidFilter = -1;
	/**
	 * pageTypeAppend and pageTypeLoad are markers: 3 means append the next page (scroll
	 * paging), and 4 means a fresh load that rebuilds the adapter.
	 */
	private int pageTypeAppend = 3, pageTypeLoad = 4;

	private PopupWindow filterPopup;
	/**
	 * Maps a row of the level menu to the lfid sent: row 0 sends -1, and rows 1 to 4 send levels 1
	 * to 4.
	 */
	private int[] lfidValues = {-1, 1, 2, 3, 4};

	private MyBranchOfficeData branchData;
	private ArrayList<ChildBranch> childBranches;
	private BranchOfficeAdapter childBranchAdapter;
	/**
	 * hasMore gates scroll paging; firstLoad lets the totals be filled from one response only.
	 */
	private boolean hasMore = true, firstLoad = true;
	/**
	 * Keyword of the latest request, kept so that scroll paging repeats it; tab and menu loads set
	 * it to empty.
	 */
	private String keywordFilter = "";
	/**
	 * Raised by each request; a callback whose captured number no longer matches is dropped as
	 * stale.
	 */
	private int requestSeq = 0;

	private LoadingDialog loadingDialog;
	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_branch_office_activity);
		context = this;
		initViews();
	}

	private void initViews() {
		// The profile level later decides which level menu updateLevelCounts builds.
		profile = UserDataStore.getInstance(this).loadUserInfo().getProfile();
		findViewById(R.id.head_img_left).setOnClickListener(this);

		headLayout = (LinearLayout) findViewById(R.id.head);
		searchEdit = (EditText) findViewById(R.id.search_et);
		filterTv = (TextView) findViewById(R.id.filter_tv);
		filterTv.setOnClickListener(this);
		findViewById(R.id.all_rl).setOnClickListener(this);
		allTv = (TextView) findViewById(R.id.all_tv);
		allDownTv = (TextView) findViewById(R.id.all_down_tv);
		findViewById(R.id.improve_rl).setOnClickListener(this);
		improveTv = (TextView) findViewById(R.id.improve_tv);
		improveDownTv = (TextView) findViewById(R.id.improve_down_tv);
		findViewById(R.id.check_rl).setOnClickListener(this);
		checkTv = (TextView) findViewById(R.id.check_tv);
		checkDownTv = (TextView) findViewById(R.id.check_down_tv);
		findViewById(R.id.pass_rl).setOnClickListener(this);
		passTv = (TextView) findViewById(R.id.pass_tv);
		passDownTv = (TextView) findViewById(R.id.pass_down_tv);

		customerList = (ListView) findViewById(R.id.customer_lv);
		footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);

		childBranches = new ArrayList<>();
		childBranchAdapter = new BranchOfficeAdapter(context, childBranches);
		// The footer is added before setAdapter and removed right after so the list wraps the
		// adapter, which lets the footer be added and removed again during paging.
		customerList.addFooterView(footerView);
		customerList.setAdapter(childBranchAdapter);
		customerList.removeFooterView(footerView);
		customerList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
			                     int totalItemCount) {
				// End check example: first visible 10 plus 8 visible equals a total of 18. An
				// empty list also passes (0 + 0 == 0), so it can start the first page.
				int totalNumber = firstVisibleItem + visibleItemCount;
				if (totalItemCount == totalNumber) {
					if (hasMore) {
						// Cleared before the request so that further scroll events at the end do
						// not start more loads; the callbacks decide whether it turns true again.
						hasMore = false;
						customerList.addFooterView(footerView);
					} else {
						return;
					}
					// The background thread only waits 800 ms while the footer shows, then posts
					// message 0, so the request itself starts on the main thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(800);
								handler.sendEmptyMessage(0);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}
		});

		jTotalTv = (TextView) findViewById(R.id.totla_tv);
		zTotalTv = (TextView) findViewById(R.id.cash_tv);
		zjTotalTv = (TextView) findViewById(R.id.total_tv);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A search resets the tab highlight to All, clears the status and level filters
				// and restarts at page 1 with the typed keyword.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					allTv.setTextColor(getResources().getColor(R.color.text_color_press));
					allDownTv.setVisibility(View.VISIBLE);
					improveTv.setTextColor(getResources().getColor(R.color.text_color_normal));
					improveDownTv.setVisibility(View.GONE);
					checkTv.setTextColor(getResources().getColor(R.color.text_color_normal));
					checkDownTv.setVisibility(View.GONE);
					passTv.setTextColor(getResources().getColor(R.color.text_color_normal));
					passDownTv.setVisibility(View.GONE);
					loadingDialog.show();
					currentPage = 1;
					statusFilter = typeAll;
					lfidFilter = -1;
					loadChildBranches(typeAll, -1, searchEdit.getText().toString(), currentPage, pageTypeLoad);
				}
				// Returning false leaves the editor's default handling of the action in place.
				return false;
			}
		});

		// Created last, which is safe here because the search listener and the callbacks only use
		// it after a later user action or response.
		loadingDialog = new LoadingDialog(this);
	}

	/**
	 * Builds a new popup of level rows for each call; picking a row keeps the current status tab
	 * but loads page 1 with no keyword.
	 */
	private void showFilterMenu(String[] filterDate) {
		filterPopup = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.listview, null);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		StringArrayAdapter adapter = new StringArrayAdapter(MyBranchOfficeActivity.this, filterDate);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				filterPopup.dismiss();
				loadingDialog.show();
				currentPage = 1;
				lfidFilter = lfidValues[position];
				loadChildBranches(statusFilter, lfidFilter, "", currentPage, pageTypeLoad);
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// First height is one header height per row; onClick sets it again from filterLevel before
		// showing.
		filterPopup.setHeight(headLayout.getHeight() * filterDate.length);
		filterPopup.setWidth(dm.widthPixels);
		filterPopup.setFocusable(true);
		filterPopup.setTouchable(true);
		filterPopup.setOutsideTouchable(true);
		filterPopup.setBackgroundDrawable(new ColorDrawable(Color.rgb(255, 255, 255)));
		filterPopup.setContentView(view);
	}

	/**
	 * Reads the per-level counts from the response (lfid 1 to 4; other values are ignored and
	 * missing ones stay 0) and shows a menu sized to the user's profile level.
	 */
	private void updateLevelCounts(MyBranchOfficeData data) {
		int all = data.getTotal(), jxs = 0, sxs = 0, jly = 0, qd = 0;
		ArrayList<UserChildLevel> lf_total = data.getLf_total();
		if (lf_total != null) {
			for (int i = 0; i < lf_total.size(); i++) {
				UserChildLevel level = lf_total.get(i);
				// lfid arrives as text; a non-numeric value makes parseInt throw
				// NumberFormatException.
				switch (Integer.parseInt(level.getLfid())) {
				case 1:
					jxs = level.getCount();
					break;
				case 2:
					sxs = level.getCount();
					break;
				case 3:
					jly = level.getCount();
					break;
				case 4:
					qd = level.getCount();
					break;
				}
			}
		}

		// Profile level 1 gets no menu and the filter button is hidden; levels 2, 3 or 4, and 5
		// get 3, 4 and 5 rows.
		switch (Integer.parseInt(profile.getLevel().getId())) {
		case 1:
			filterTv.setVisibility(View.GONE);
			break;
		case 2:
			showFilterMenu(new String[]{"全部(" + all + ")", "分销商(" + jxs + ")", "商销商(" + sxs + ")"});
			filterLevel = 3;
			break;
		case 3:
		case 4:
			showFilterMenu(new String[]{"全部(" + all + ")", "分销商(" + jxs + ")", "经销商(" + sxs + ")", "代理(" + jly
					+ ")"});
			filterLevel = 4;
			break;
		case 5:
			showFilterMenu(new String[]{"全部(" + all + ")", "分销商(" + jxs + ")", "经销商(" + sxs + ")", "代理(" + jly
					+ ")", "区代(" + qd + ")"});
			filterLevel = 5;
			break;
		}
	}

	/**
	 * Stores the keyword for later paging, sends one request, and in the callback either resets
	 * the list (page 1) or appends to it. pageType chooses between notifying the adapter and
	 * rebuilding it.
	 */
	private void loadChildBranches(int status, int lfid, String keywords, int page, int pageType) {
		keywordFilter = keywords;
		final int seq = ++requestSeq;
		MyBranchOfficeParam param = new MyBranchOfficeParam();
		param.setStatus(status + "");
		param.setLfid(lfid + "");
		param.setP(page);
		param.setKeywords(keywords);

		RequestParam requestParam = new RequestParam(ApiUrls.childUserUrl, param, this, 71);
		RequestManager.getInstance().sendRequest(requestParam, new RequestManager.ResultListener() {
			@Override
			public void onSuccess(Object result) {
				// A newer request has been sent since this one, so this response is ignored and
				// leaves the list and dialog to the newer one.
				if (seq != requestSeq) {
					return;
				}
				loadingDialog.dismiss();
				// Takes away the paging footer if scroll paging added it.
				if (customerList.getFooterViewsCount() > 0) {
					customerList.removeFooterView(footerView);
				}
				branchData = (MyBranchOfficeData) result;
				updateLevelCounts(branchData);
				ArrayList<ChildBranch> list = branchData.getList();

				// Page 1 means a new query, so rows from the previous filters are discarded before
				// adding.
				if (page == 1) {
					childBranches.clear();
				}
				if (list != null) {
					// A full page of exactly 20 rows allows more paging. A shorter non-null page
					// leaves hasMore as it was, which after a scroll-started load is false.
					if (list.size() == 20) {
						hasMore = true;
					}
					Logger.log("number:" + list.size());
					childBranches.addAll(list);
				} else {
					hasMore = false;
					Toast.makeText(context, "没有更多内容了", Toast.LENGTH_SHORT).show();
				}
				// Append loads only notify the existing adapter. Fresh loads build a new adapter,
				// with the same footer step as in initViews.
				if (pageType == pageTypeAppend) {
					childBranchAdapter.notifyDataSetChanged();
				} else {
					childBranchAdapter = new BranchOfficeAdapter(context, childBranches); // 更新适配器
					customerList.addFooterView(footerView);
					customerList.setAdapter(childBranchAdapter);
					customerList.removeFooterView(footerView);
				}
				// currentPage becomes the next page to ask for: a fresh load sets it to 1, and
				// success makes it 2 for the next scroll.
				incrementPage();
				// The three totals are taken from the first successful response only; later
				// filtered loads do not change them.
				if (firstLoad) {
					firstLoad = false;
					zjTotalTv.setText(branchData.getChild_z_j_total() + "");
					zTotalTv.setText(branchData.getChild_z_total() + "");
					jTotalTv.setText(branchData.getChild_j_total() + "");
				}
			}

			@Override
			public void onFailure(String errorMessage) {
				if (seq != requestSeq) {
					return;
				}
				loadingDialog.dismiss();
				if (customerList.getFooterViewsCount() > 0) {
					customerList.removeFooterView(footerView);
				}
				// A failed append gives hasMore back so that scrolling to the end can retry the
				// same page, because currentPage was not advanced.
				if (pageType == pageTypeAppend) {
					hasMore = true;
				}
				// A failed first page empties the list instead of leaving rows from the previous
				// query.
				if (page == 1) {
					childBranches.clear();
					childBranchAdapter.notifyDataSetChanged();
				}
				Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void incrementPage() {
		currentPage++;
	}

	// Loads the next page once the list has been scrolled to its end
	private Handler.Callback messageCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			loadChildBranches(statusFilter, lfidFilter, keywordFilter, currentPage, pageTypeAppend);
			return false;
		}
	};

	/**
	 * Built while the activity is created on the main thread, so messages from the paging thread
	 * are handled there.
	 */
	private Handler handler = new Handler(messageCallback);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img_left:
			finish();
			break;
		case R.id.filter_tv:
			if (filterPopup != null) {
				// Example: with a 120 px header and filterLevel 4, the popup is 120 × 4 − 20 = 460
				// px tall. Before the first response filterPopup is null and the button does
				// nothing.
				filterPopup.setHeight(headLayout.getHeight() * filterLevel - 20);
				filterPopup.showAsDropDown(headLayout, 0, 0);
			}
			break;
		case R.id.all_rl:
			// Tapping the active tab again does nothing; a new tab keeps the level filter, clears
			// the keyword and reloads from page 1.
			if (statusFilter != typeAll) {
				statusFilter = typeAll;
				allTv.setTextColor(getResources().getColor(R.color.text_color_press));
				allDownTv.setVisibility(View.VISIBLE);
				improveTv.setTextColor(getResources().getColor(R.color.text_color_normal));
				improveDownTv.setVisibility(View.GONE);
				checkTv.setTextColor(getResources().getColor(R.color.text_color_normal));
				checkDownTv.setVisibility(View.GONE);
				passTv.setTextColor(getResources().getColor(R.color.text_color_normal));
				passDownTv.setVisibility(View.GONE);
				loadingDialog.show();
				currentPage = 1;
				loadChildBranches(statusFilter, lfidFilter, "", currentPage, pageTypeLoad);
			}
			break;
		case R.id.improve_rl:
			if (statusFilter != typeImprove) {
				statusFilter = typeImprove;
				allTv.setTextColor(getResources().getColor(R.color.text_color_normal));
				allDownTv.setVisibility(View.GONE);
				improveTv.setTextColor(getResources().getColor(R.color.text_color_press));
				improveDownTv.setVisibility(View.VISIBLE);
				checkTv.setTextColor(getResources().getColor(R.color.text_color_normal));
				checkDownTv.setVisibility(View.GONE);
				passTv.setTextColor(getResources().getColor(R.color.text_color_normal));
				passDownTv.setVisibility(View.GONE);
				loadingDialog.show();
				currentPage = 1;
				loadChildBranches(statusFilter, lfidFilter, "", currentPage, pageTypeLoad);
			}
			break;
		case R.id.check_rl:
			if (statusFilter != typeCheck) {
				statusFilter = typeCheck;
				allTv.setTextColor(getResources().getColor(R.color.text_color_normal));
				allDownTv.setVisibility(View.GONE);
				improveTv.setTextColor(getResources().getColor(R.color.text_color_normal));
				improveDownTv.setVisibility(View.GONE);
				checkTv.setTextColor(getResources().getColor(R.color.text_color_press));
				checkDownTv.setVisibility(View.VISIBLE);
				passTv.setTextColor(getResources().getColor(R.color.text_color_normal));
				passDownTv.setVisibility(View.GONE);
				loadingDialog.show();
				currentPage = 1;
				loadChildBranches(statusFilter, lfidFilter, "", currentPage, pageTypeLoad);
			}
			break;
		case R.id.pass_rl:
			if (statusFilter != typePass) {
				statusFilter = typePass;
				allTv.setTextColor(getResources().getColor(R.color.text_color_normal));
				allDownTv.setVisibility(View.GONE);
				improveTv.setTextColor(getResources().getColor(R.color.text_color_normal));
				improveDownTv.setVisibility(View.GONE);
				checkTv.setTextColor(getResources().getColor(R.color.text_color_normal));
				checkDownTv.setVisibility(View.GONE);
				passTv.setTextColor(getResources().getColor(R.color.text_color_press));
				passDownTv.setVisibility(View.VISIBLE);
				loadingDialog.show();
				currentPage = 1;
				loadChildBranches(statusFilter, lfidFilter, "", currentPage, pageTypeLoad);
			}
			break;
		}
	}

}
