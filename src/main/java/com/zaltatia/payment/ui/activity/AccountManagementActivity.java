/*
 * Shows three paged lists in a ViewPager, one per tab, and fills each from a server request. The
 * endpoint and status filter depend on the tab and on the list type picked in a popup menu
 * (orderType "1", "2" or "4"). Each tab has its own page counter, loading flag, row list, adapter
 * and status views (full loading view, no data, no network, list footer), all activity fields that
 * the asynchronous callbacks update in place. resetPage or reloadTab requests page 1 with isLoad
 * false, which builds a new adapter; ScrollLoadListener then requests later pages with isLoad
 * true, which appends to the same list. The radio group and the pager drive each other through
 * highlightTab, and row taps open a detail screen chosen by the list type.
 */
package com.zaltatia.payment.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.Account_cashInfo;
import com.zaltatia.payment.ui.info.Order_ShopbaseInfo;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.leon.commons.widget.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.MyShopMenuAdapter;
import unnamed.NetworkUtil;
import unnamed.OrderAdapter;
import unnamed.RequestManager;

/**
 * 订单界面
 *
 */
@SuppressWarnings("deprecation")
public class AccountManagementActivity extends BaseActivity {

	/**
	 * Full-page loading views, one per tab; resetPage makes them visible and every success or
	 * failure callback hides them again.
	 */
	private LinearLayout handlingLoadLayout;
	private LinearLayout nopayLoadLayout;
	private LinearLayout solvedLoadLayout;

	/**
	 * Footer rows under each list; ScrollLoadListener shows one just before asking for the next
	 * page, and the callbacks hide it whatever the outcome.
	 */
	private LinearLayout handlingFootLayout;
	private LinearLayout nopayFootLayout;
	private LinearLayout solvedFootLayout;

	/**
	 * Network-error views, shown only when the failure message equals the connet_host_fail string;
	 * a tap on one calls resetPage for its tab.
	 */
	private RelativeLayout handlingNoNetworkLayout, nopayNoNetworkLayout,
			solvedNoNetworkLayout,solvedNoDataLayout;

	/**
	 * No-data views, shown when a first-page load returns an empty or null list or fails with any
	 * other message; a tap on one also calls resetPage.
	 */
	private RelativeLayout handlingNoDataLayout, nopayNoDataLayout;

	/**
	 * Pull-to-refresh containers; each wraps the ListView that holds the rows and reports pull
	 * states to a StateChangeListener.
	 */
	private PullToRefreshListView handlingPullList, nopayPullList,
			solvedPullList;

	private ListView handlingListView, nopayListView, solvedListView;

	/**
	 * One adapter per tab, replaced on every first-page load and reused by later pages only to
	 * call notifyDataSetChanged after appending.
	 */
	private OrderAdapter handlingAdapter, nopayAdapter, solvedAdapter;

	/**
	 * Row lists for orderType "2": the plain fields hold every row shown so far and the More
	 * fields hold only the last page fetched, which is appended onto the plain list.
	 */
	private ArrayList<Order_baseInfo> handlingOrders, nopayOrders, solvedOrders,
			handlingOrdersMore, nopayOrdersMore, solvedOrdersMore;

	/**
	 * The same pairing of all rows and last page, for orderType "1".
	 */
	private ArrayList<Order_ShopbaseInfo> handlingShopOrders, nopayShopOrders,
			solvedShopOrders, handlingShopOrdersMore, nopayShopOrdersMore,
			solvedShopOrdersMore;

	/**
	 * The same pairing for orderType "4"; ItemClickListener also reads the plain lists to pass the
	 * tapped row to the detail screen.
	 */
	private ArrayList<Account_cashInfo> handlingCashList, nopayCashList, solvedCashList,
			handlingCashMore, nopayCashMore, solvedCashMore;

	private RadioGroup tabGroup;
	private RadioButton handlingRadio, nopayRadio, solvedRadio;

	private ViewPager orderPager;

	private List<View> pageViews;
	private TextView titleText;
	private TextView rightText;

	/**
	 * Tab numbers given to the listeners; the switch statements in this class test the literals 1,
	 * 2 and 3, so these values must stay equal to them.
	 */
	private int TAB_HANDLING = 1, TAB_NOPAY = 2, TAB_SOLVED = 3;

	/**
	 * A tab's flag is true while a request is running or when no further page should be fetched,
	 * and ScrollLoadListener requests only while it is false. Starting at true keeps scroll events
	 * from asking for more before the first page arrives.
	 */
	private boolean handlingLoading = true;
	private boolean nopayLoading = true;
	private boolean solvedLoading = true;

	/**
	 * Next page to request for each tab; resetPage and reloadTab set it to 1 and each non-empty
	 * page raises it by one.
	 */
	private int handlingPage = 1;
	private int nopayPage = 1;
	private int solvedPage = 1;

	// 默认下拉的标识
	private String orderType = "1";
	/**
	 * Header bar; its measured height sizes the popup in showTypePopup, so the popup can only be
	 * built after layout.
	 */
	private View headView;
	public boolean refreshing = false;
	private ImageView backButton;
	private PopupWindow typePopup;
	public boolean initialized=true;
	
	/**
	 * Popup menu entries; showTypePopup maps positions 0, 1 and 2 to orderType "1", "2" and "4",
	 * and entry 0 matches the starting title and orderType.
	 */
	String[] tabTitles = { "商品销售", "O2O收银台","提现" };
	/**
	 * Icons kept in the same order as tabTitles; both arrays go together to MyShopMenuAdapter.
	 */
	int[] tabIcons = new int[] { R.drawable.icon_zd1, R.drawable.icon_zd2, R.drawable.icon_zd3};;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_management);

		// initViews runs first because initListViews sets the pager's adapter and calls
		// highlightTab, which both use views looked up there.
		initViews();
		initListViews();

		// Requests page 1 for all three tabs with the starting orderType "1", so every tab loads
		// at once, not just the visible one; these calls need the status views found in
		// initListViews.
		resetPage(TAB_HANDLING);
		resetPage(TAB_NOPAY);
		resetPage(TAB_SOLVED);



		// Listeners are attached after the first requests are sent, so any scroll events before
		// this point reach no ScrollLoadListener.
		bindListeners();
	}

	/**
	 * Looks up the header and tab controls; the title and menu text set here match orderType "1",
	 * and rightText opens the type popup through bindListeners.
	 */
	void initViews() {

		backButton = (ImageView) findViewById(R.id.head_img_left);
		titleText= (TextView)this.findViewById(R.id.head_text_title);
		titleText.setText("商品销售");
		rightText=(TextView)this.findViewById(R.id.right_tv);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("分类");

		tabGroup = (RadioGroup) findViewById(R.id.radiogroup_order);
		handlingRadio = (RadioButton) findViewById(R.id.radiobutton_order_handling);
		nopayRadio = (RadioButton) findViewById(R.id.radiobutton_order_nopay);
		solvedRadio = (RadioButton) findViewById(R.id.radiobutton_order_solved);

		orderPager = (ViewPager) findViewById(R.id.order_pager);

	}

	/**
	 * Inflates the same list layout three times so each tab gets its own copies of the status
	 * views, list and footer. Each id is looked up inside its own inflated view, not through the
	 * activity, because the three copies share ids.
	 */
	public void initListViews() {
		
		headView=this.findViewById(R.id.head);
		LayoutInflater mInflater = LayoutInflater.from(this);
		
		View handlingView = mInflater.inflate(R.layout.activity_account_listview,
				null);
		View nopayView = mInflater
				.inflate(R.layout.activity_account_listview, null);
		View solvedView = mInflater
				.inflate(R.layout.activity_account_listview, null);

		// 状态view
		handlingNoNetworkLayout = (RelativeLayout) handlingView
				.findViewById(R.id.no_network);
		nopayNoNetworkLayout = (RelativeLayout) nopayView
				.findViewById(R.id.no_network);
		solvedNoNetworkLayout = (RelativeLayout) solvedView
				.findViewById(R.id.no_network);
		
		handlingNoDataLayout=(RelativeLayout)handlingView.findViewById(R.id.rela_no_data);
		nopayNoDataLayout=(RelativeLayout)nopayView.findViewById(R.id.rela_no_data);
		solvedNoDataLayout=(RelativeLayout)solvedView.findViewById(R.id.rela_no_data);

		// 读取布局
		handlingLoadLayout = (LinearLayout) handlingView
				.findViewById(R.id.load_linear_data);
		nopayLoadLayout = (LinearLayout) nopayView
				.findViewById(R.id.load_linear_data);
		solvedLoadLayout = (LinearLayout) solvedView
				.findViewById(R.id.load_linear_data);

		// listview
		handlingPullList = (PullToRefreshListView) handlingView
				.findViewById(R.id.pull_container);
		nopayPullList = (PullToRefreshListView) nopayView
				.findViewById(R.id.pull_container);
		solvedPullList = (PullToRefreshListView) solvedView
				.findViewById(R.id.pull_container);

		// The inner ListView of each container receives the footer, adapter, item and scroll
		// listeners.
		handlingListView = handlingPullList.getList();
		nopayListView = nopayPullList.getList();
		solvedListView = solvedPullList.getList();

		// listView脚布局
		View handlingLoad = mInflater.inflate(R.layout.load_foot, null);
		View nopayLoad = mInflater.inflate(R.layout.load_foot, null);
		View solvedLoad = mInflater.inflate(R.layout.load_foot, null);

		handlingFootLayout = (LinearLayout) handlingLoad
				.findViewById(R.id.load_foot);
		nopayFootLayout = (LinearLayout) nopayLoad.findViewById(R.id.load_foot);
		solvedFootLayout = (LinearLayout) solvedLoad
				.findViewById(R.id.load_foot);

		// 设置脚布局
		handlingListView.addFooterView(handlingLoad);
		nopayListView.addFooterView(nopayLoad);
		solvedListView.addFooterView(solvedLoad);

		// The order here fixes pager positions 0, 1 and 2 to tabs 1, 2 and 3, which the radio and
		// page listeners assume.
		pageViews = new ArrayList<View>();
		pageViews.add(handlingView);
		pageViews.add(nopayView);
		pageViews.add(solvedView);

		OrderPagerAdapter mAdapter = new OrderPagerAdapter(pageViews);

		orderPager.setAdapter(mAdapter);
		orderPager.setCurrentItem(0);
		// The page change listener is attached later in bindListeners, so the first tab is
		// coloured here directly.
		highlightTab(R.id.radiobutton_order_handling);
	}

	@SuppressLint("ResourceAsColor")
	void highlightTab(int tabId) {
		
		switch (tabId) {
		case R.id.radiobutton_order_handling:
			handlingRadio.setTextColor(getResources().getColor(
					R.color.light_blue));
			nopayRadio.setTextColor(getResources().getColor(R.color.text));
			solvedRadio.setTextColor(getResources().getColor(R.color.text));
			break;
		case R.id.radiobutton_order_nopay:
			handlingRadio.setTextColor(getResources().getColor(R.color.text));
			nopayRadio.setTextColor(getResources().getColor(R.color.light_blue));
			solvedRadio.setTextColor(getResources().getColor(R.color.text));
			break;
		case R.id.radiobutton_order_solved:
			handlingRadio.setTextColor(getResources().getColor(R.color.text));
			nopayRadio.setTextColor(getResources().getColor(R.color.text));
			solvedRadio
					.setTextColor(getResources().getColor(R.color.light_blue));
			break;
		default:
			break;
		}
	}
	
	void bindListeners() {
	
		// One TabClickListener class serves back, menu and retry taps, told apart by the int given
		// to each instance.
		backButton.setOnClickListener(new TabClickListener(R.id.head_img_left));
		rightText.setOnClickListener(new TabClickListener(R.id.right_tv));
		
		// A tap on a tab's no-network or no-data view calls resetPage, which shows the full
		// loading view again and requests page 1.
		handlingNoNetworkLayout.setOnClickListener(new TabClickListener(
				TAB_HANDLING));
		nopayNoNetworkLayout.setOnClickListener(new TabClickListener(TAB_NOPAY));
		solvedNoNetworkLayout.setOnClickListener(new TabClickListener(
				TAB_SOLVED));
		handlingNoDataLayout.setOnClickListener(new TabClickListener(
				TAB_HANDLING));
		nopayNoDataLayout.setOnClickListener(new TabClickListener(TAB_NOPAY));
		solvedNoDataLayout.setOnClickListener(new TabClickListener(
				TAB_SOLVED));
		// Pull gestures on each list reach a StateChangeListener bound to that tab, which calls
		// reloadTab when a refresh starts.
		handlingPullList
				.setOnChangeStateListener(new StateChangeListener(TAB_HANDLING));
		nopayPullList
				.setOnChangeStateListener(new StateChangeListener(TAB_NOPAY));
		solvedPullList
				.setOnChangeStateListener(new StateChangeListener(TAB_SOLVED));

		// Row taps and scroll events are bound per tab, so each listener knows which tab's page,
		// flag and lists to use.
		handlingListView.setOnItemClickListener(new ItemClickListener(
				TAB_HANDLING));
		nopayListView.setOnItemClickListener(new ItemClickListener(TAB_NOPAY));
		solvedListView.setOnItemClickListener(new ItemClickListener(TAB_SOLVED));

		handlingListView.setOnScrollListener(new ScrollLoadListener(
				TAB_HANDLING));
		nopayListView.setOnScrollListener(new ScrollLoadListener(TAB_NOPAY));
		solvedListView.setOnScrollListener(new ScrollLoadListener(TAB_SOLVED));

		// Checking a radio moves the pager; the resulting onPageSelected calls highlightTab again
		// with the same tab, repeating the same colouring.
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				highlightTab(checkedId);

				switch (checkedId) {
				case R.id.radiobutton_order_handling:
					orderPager.setCurrentItem(0);
					break;
				case R.id.radiobutton_order_nopay:
					orderPager.setCurrentItem(1);
					break;
				case R.id.radiobutton_order_solved:
					orderPager.setCurrentItem(2);
					break;
				default:
					break;
				}
			}
		});

		// A swipe path: onPageSelected recolours the tabs from the page index but does not change
		// which radio is checked.
		orderPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0:
					highlightTab(R.id.radiobutton_order_handling);
					break;
				case 1:
					highlightTab(R.id.radiobutton_order_nopay);
					break;
				case 2:
					highlightTab(R.id.radiobutton_order_solved);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// Each time the scroll state changes, the radio of the page then showing is
				// unchecked; the tab colours stay under highlightTab's control.
				switch (orderPager.getCurrentItem()) {
				case 0:
					handlingRadio.setChecked(false);
					break;
				case 1:
					nopayRadio.setChecked(false);
					break;
				case 2:
					solvedRadio.setChecked(false);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Full reset of one tab: page 1, flag true, no-data hidden, full loading view shown, then a
	 * page-1 request for the current orderType. If orderType is none of "1", "2" or "4", no
	 * request goes out and the loading view stays up.
	 */
	void resetPage(int tabId) {
		switch (tabId) {
		case 1:
			handlingPage = 1;
			handlingLoading = true;
			handlingNoDataLayout.setVisibility(View.GONE);
			handlingLoadLayout.setVisibility(View.VISIBLE);
			if (orderType.equals("2")) {
				loadHandlingOrders(false);
			} else if (orderType.equals("1")) {
				loadHandlingShopOrders(false);
			}else if (orderType.equals("4")) {
				loadHandlingCash(false);
			}
			break;
		case 2:
			nopayPage = 1;
			nopayLoading = true;
			nopayNoDataLayout.setVisibility(View.GONE);
			nopayLoadLayout.setVisibility(View.VISIBLE);
			if (orderType.equals("2")) {
				loadNopayOrders(false);
			} else if (orderType.equals("1")) {
				loadNopayShopOrders(false);
			}else if (orderType.equals("4")) {
				loadNopayCash(false);
			}
			break;
		case 3:
			solvedPage = 1;
			solvedLoading = true;
			solvedNoDataLayout.setVisibility(View.GONE);
			solvedLoadLayout.setVisibility(View.VISIBLE);
			if (orderType.equals("2")) {
				loadSolvedOrders(false);
			} else if (orderType.equals("1")) {
				loadSolvedShopOrders(false);
			}else if (orderType.equals("4")) {
				loadSolvedCash(false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Same as resetPage but leaves the status views alone; pull-to-refresh uses it, so the current
	 * rows stay on screen until the new first page replaces the adapter.
	 */
	void reloadTab(int tabId) {
		switch (tabId) {
		case 1:
			handlingPage = 1;
			handlingLoading = true;
			if (orderType.equals("2")) {
				loadHandlingOrders(false);
			} else if (orderType.equals("1")) {
				loadHandlingShopOrders(false);
			}else if (orderType.equals("4")) {
				loadHandlingCash(false);
			}
			break;
		case 2:
			nopayPage = 1;
			nopayLoading = true;
			if (orderType.equals("2")) {
				loadNopayOrders(false);
			} else if (orderType.equals("1")) {
				loadNopayShopOrders(false);
			}else if (orderType.equals("4")) {
				loadNopayCash(false);
			}
			break;
		case 3:
			solvedPage = 1;
			solvedLoading = true;
			if (orderType.equals("2")) {
				loadSolvedOrders(false);
			} else if (orderType.equals("1")) {
				loadSolvedShopOrders(false);
			}else if (orderType.equals("4")) {
				loadSolvedCash(false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Page loader for tab 1 and orderType "2". With isLoad false the response replaces the list
	 * and adapter; with true it is appended. Example: after page 1 returns rows, handlingPage is 2
	 * and the flag is false, so the next bottom scroll asks for page 2.
	 */
	void loadHandlingOrders(final Boolean isLoad) {

		// The request carries the status filter and the page number as strings, e.g. handlingPage
		// 1 is sent as "1".
		Order_baseInfo info = new Order_baseInfo();
		info.setStatus("-1");
		info.setP(handlingPage + "");

		// Each endpoint is always paired with the same last RequestParam argument in this class;
		// it is passed on unchanged.
		final RequestParam params = new RequestParam(ApiUrls.orderFtfListsUrl,
				info, this, 13);

		RequestManager.getInstance().sendRequest(params,
				new RequestManager.ResultListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object object) {
						// First-page branch; a new OrderAdapter is built so rows of any earlier
						// type or earlier refresh are dropped.
						if (!isLoad) {
							handlingOrders = (ArrayList<Order_baseInfo>) object;

							if (handlingOrders != null
									&& handlingOrders.size() > 0) {

								handlingNoDataLayout.setVisibility(View.GONE);

								handlingAdapter = new OrderAdapter(
										AccountManagementActivity.this, handlingOrders,
										null, null, "2");
								handlingListView
										.setAdapter(handlingAdapter);
								// The page only advances and the flag only clears when rows came
								// back; an empty first page leaves the flag true, so scrolling
								// never asks for page 2.
								handlingPage++;
								handlingLoading = false;
							} else {
								handlingNoDataLayout.setVisibility(View.VISIBLE);
							}

							// The pull indicator is closed on this branch whatever the result,
							// because a pull refresh also arrives here through reloadTab.
							handlingPullList.onRefreshComplete();
						} else {
							// Next-page branch: rows are appended to handlingOrders, the list the
							// adapter already holds, so notifyDataSetChanged is enough. An empty
							// page leaves the page number and the true flag as they are, which
							// stops further automatic loading until a reset or refresh.
							handlingOrdersMore = (ArrayList<Order_baseInfo>) object;

							if (handlingOrdersMore != null
									&& handlingOrdersMore.size() > 0) {

								handlingOrders.addAll(handlingOrdersMore);

								handlingAdapter.notifyDataSetChanged();
								handlingPage++;

								handlingLoading = false;
							}
							handlingFootLayout.setVisibility(View.GONE);
						}
						// Both branches end by hiding the network error and the full loading view.
						handlingNoNetworkLayout.setVisibility(View.GONE);
						handlingLoadLayout.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(String error) {
						// Failures are sorted by exact match with the connet_host_fail string: a
						// match shows the network error view and any other message goes to the
						// no-data handling. No failure clears the flag, so scroll loading stops
						// until resetPage or reloadTab.
						if (error.equals(AccountManagementActivity.this.getResources()
								.getString(R.string.connet_host_fail))) {
							handlingNoNetworkLayout.setVisibility(View.VISIBLE);
							handlingNoDataLayout.setVisibility(View.GONE);
							handlingLoadLayout.setVisibility(View.GONE);
						} else {
							// A failed first page shows the no-data view; a failed later page
							// hides it so the rows already shown stay visible.
							if (!isLoad) {
								handlingNoDataLayout
										.setVisibility(View.VISIBLE);

							} else {
								handlingNoDataLayout.setVisibility(View.GONE);
							}
							handlingNoNetworkLayout.setVisibility(View.GONE);
							handlingLoadLayout.setVisibility(View.GONE);
						}
						// The footer and the pull indicator are closed on every failure path.
						handlingFootLayout.setVisibility(View.GONE);
						handlingPullList.onRefreshComplete();
					}

				});
	}

	/**
	 * Tab 2 version of loadHandlingOrders, identical apart from status "0" and the nopay fields.
	 */
	void loadNopayOrders(final Boolean isLoad) {
		Order_baseInfo info = new Order_baseInfo();
		info.setStatus("0");
		info.setP(nopayPage + "");

		final RequestParam params = new RequestParam(ApiUrls.orderFtfListsUrl,
				info, this, 13);

		RequestManager.getInstance().sendRequest(params,
				new RequestManager.ResultListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object object) {

						// Same replace-or-append split as tab 1: a new adapter for page 1, an
						// append plus notify for later pages.
						if (!isLoad) {
							nopayOrders = (ArrayList<Order_baseInfo>) object;

							if (nopayOrders != null && nopayOrders.size() > 0) {

								nopayNoDataLayout.setVisibility(View.GONE);

								nopayAdapter = new OrderAdapter(
										AccountManagementActivity.this, nopayOrders, null,
										null, "2");
								nopayListView.setAdapter(nopayAdapter);
								nopayPage++;
								nopayLoading = false;
							} else {
								nopayNoDataLayout.setVisibility(View.VISIBLE);
							}

							nopayPullList.onRefreshComplete();
						} else {
							nopayOrdersMore = (ArrayList<Order_baseInfo>) object;

							if (nopayOrdersMore != null && nopayOrdersMore.size() > 0) {

								nopayOrders.addAll(nopayOrdersMore);

								nopayAdapter.notifyDataSetChanged();
								nopayPage++;

								nopayLoading = false;
							}
							nopayFootLayout.setVisibility(View.GONE);
						}

						nopayNoNetworkLayout.setVisibility(View.GONE);
						nopayLoadLayout.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(String error) {
						// Same failure sorting as tab 1, using the tab 2 status views.
						if (error.equals(AccountManagementActivity.this.getResources()
								.getString(R.string.connet_host_fail))) {
							nopayNoNetworkLayout.setVisibility(View.VISIBLE);
							nopayNoDataLayout.setVisibility(View.GONE);
							nopayLoadLayout.setVisibility(View.GONE);
						} else {
							if (!isLoad) {
								nopayNoDataLayout.setVisibility(View.VISIBLE);

							} else {
								nopayNoDataLayout.setVisibility(View.GONE);
							}
							nopayNoNetworkLayout.setVisibility(View.GONE);
							nopayLoadLayout.setVisibility(View.GONE);
						}
						nopayFootLayout.setVisibility(View.GONE);
						nopayPullList.onRefreshComplete();
					}

				});
	}

	/**
	 * Tab 3 version of loadHandlingOrders, with status "1" and the solved fields.
	 */
	void loadSolvedOrders(final Boolean isLoad) {
		Order_baseInfo info = new Order_baseInfo();
		info.setStatus("1");
		info.setP(solvedPage + "");

		final RequestParam params = new RequestParam(ApiUrls.orderFtfListsUrl,
				info, this, 13);

		RequestManager.getInstance().sendRequest(params,
				new RequestManager.ResultListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object object) {


						// Same replace-or-append split, writing solvedOrders and solvedAdapter.
						if (!isLoad) {
							solvedOrders = (ArrayList<Order_baseInfo>) object;

							if (solvedOrders != null && solvedOrders.size() > 0) {

								solvedNoDataLayout.setVisibility(View.GONE);

								solvedAdapter = new OrderAdapter(
										AccountManagementActivity.this, solvedOrders, null,
										null, "2");
								solvedListView.setAdapter(solvedAdapter);
								solvedPage++;
								solvedLoading = false;
							} else {
								solvedNoDataLayout.setVisibility(View.VISIBLE);
							}

							solvedPullList.onRefreshComplete();
						} else {
							solvedOrdersMore = (ArrayList<Order_baseInfo>) object;

							if (solvedOrdersMore != null
									&& solvedOrdersMore.size() > 0) {

								solvedOrders.addAll(solvedOrdersMore);

								solvedAdapter.notifyDataSetChanged();
								solvedPage++;

								solvedLoading = false;
							}
							solvedFootLayout.setVisibility(View.GONE);
						}

						solvedNoNetworkLayout.setVisibility(View.GONE);
						solvedLoadLayout.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(String error) {
						// Same failure sorting as tab 1, using the tab 3 status views.
						if (error.equals(AccountManagementActivity.this.getResources()
								.getString(R.string.connet_host_fail))) {
							solvedNoNetworkLayout.setVisibility(View.VISIBLE);
							solvedNoDataLayout.setVisibility(View.GONE);
							solvedLoadLayout.setVisibility(View.GONE);
						} else {
							if (!isLoad) {
								solvedNoDataLayout.setVisibility(View.VISIBLE);

							} else {
								solvedNoDataLayout.setVisibility(View.GONE);
							}
							solvedNoNetworkLayout.setVisibility(View.GONE);
							solvedLoadLayout.setVisibility(View.GONE);
						}
						solvedFootLayout.setVisibility(View.GONE);
						solvedPullList.onRefreshComplete();
					}

				});
	}

	/**
	 * Tab 1 loader for orderType "1": same flow as loadHandlingOrders, but it sends to the shop
	 * list endpoint and casts the result to Order_ShopbaseInfo rows while still sending an
	 * Order_baseInfo request.
	 */
	void loadHandlingShopOrders(final Boolean isLoad) {
		Order_baseInfo info = new Order_baseInfo();
		info.setStatus("-1");
		info.setP(handlingPage + "");

		final RequestParam params = new RequestParam(
				ApiUrls.orderShopListsUrl, info, this, 10);

		RequestManager.getInstance().sendRequest(params,
				new RequestManager.ResultListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object object) {

						if (!isLoad) {
							handlingShopOrders = (ArrayList<Order_ShopbaseInfo>) object;

							if (handlingShopOrders != null
									&& handlingShopOrders.size() > 0) {
								
								handlingNoDataLayout.setVisibility(View.GONE);

								// OrderAdapter gets exactly one non-null list, in the slot
								// matching the type string: the first for "2", the second for "1",
								// the third for "4".
								handlingAdapter = new OrderAdapter(
										AccountManagementActivity.this, null,
										handlingShopOrders, null, "1");
								handlingListView.setAdapter(handlingAdapter);
								handlingPage++;
								handlingLoading = false;
							} else {
								handlingNoDataLayout.setVisibility(View.VISIBLE);
							}

							handlingPullList.onRefreshComplete();
						} else {
							handlingShopOrdersMore = (ArrayList<Order_ShopbaseInfo>) object;

							// Appending to handlingShopOrders works only while handlingAdapter was
							// built from that same list, that is, since the last page-1 load for
							// type "1".
							if (handlingShopOrdersMore != null
									&& handlingShopOrdersMore.size() > 0) {

								handlingShopOrders
										.addAll(handlingShopOrdersMore);

								handlingAdapter.notifyDataSetChanged();
								handlingPage++;

								handlingLoading = false;
							}
							handlingFootLayout.setVisibility(View.GONE);
						}

						handlingNoNetworkLayout.setVisibility(View.GONE);
						handlingLoadLayout.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(String error) {
						// Failure handling matches loadHandlingOrders, so the two types share tab
						// 1's status views.
						if (error.equals(AccountManagementActivity.this.getResources()
								.getString(R.string.connet_host_fail))) {
							handlingNoNetworkLayout.setVisibility(View.VISIBLE);
							handlingNoDataLayout.setVisibility(View.GONE);
							handlingLoadLayout.setVisibility(View.GONE);
						} else {
							if (!isLoad) {
								handlingNoDataLayout
										.setVisibility(View.VISIBLE);

							} else {
								handlingNoDataLayout.setVisibility(View.GONE);
							}
							handlingNoNetworkLayout.setVisibility(View.GONE);
							handlingLoadLayout.setVisibility(View.GONE);
						}
						handlingFootLayout.setVisibility(View.GONE);
						handlingPullList.onRefreshComplete();
					}

				});
	}

	/**
	 * Tab 2 loader for orderType "1", with status "0".
	 */
	void loadNopayShopOrders(final Boolean isLoad) {
		Order_baseInfo info = new Order_baseInfo();
		info.setStatus("0");
		info.setP(nopayPage + "");

		final RequestParam params = new RequestParam(
				ApiUrls.orderShopListsUrl, info, this, 10);

		RequestManager.getInstance().sendRequest(params,
				new RequestManager.ResultListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object object) {

						// Same replace-or-append split, writing nopayShopOrders and nopayAdapter.
						if (!isLoad) {
							nopayShopOrders = (ArrayList<Order_ShopbaseInfo>) object;

							if (nopayShopOrders != null
									&& nopayShopOrders.size() > 0) {

								nopayNoDataLayout.setVisibility(View.GONE);

								nopayAdapter = new OrderAdapter(
										AccountManagementActivity.this, null,
										nopayShopOrders, null, "1");
								nopayListView.setAdapter(nopayAdapter);
								nopayPage++;
								nopayLoading = false;
							} else {
								nopayNoDataLayout.setVisibility(View.VISIBLE);
							}

							nopayPullList.onRefreshComplete();
						} else {
							nopayShopOrdersMore = (ArrayList<Order_ShopbaseInfo>) object;

							if (nopayShopOrdersMore != null
									&& nopayShopOrdersMore.size() > 0) {

								nopayShopOrders.addAll(nopayShopOrdersMore);

								nopayAdapter.notifyDataSetChanged();
								nopayPage++;

								nopayLoading = false;
							}
							nopayFootLayout.setVisibility(View.GONE);
						}

						nopayNoNetworkLayout.setVisibility(View.GONE);
						nopayLoadLayout.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(String error) {
						// Same failure sorting as the other tab 2 loaders.
						if (error.equals(AccountManagementActivity.this.getResources()
								.getString(R.string.connet_host_fail))) {
							nopayNoNetworkLayout.setVisibility(View.VISIBLE);
							nopayNoDataLayout.setVisibility(View.GONE);
							nopayLoadLayout.setVisibility(View.GONE);
						} else {
							if (!isLoad) {
								nopayNoDataLayout.setVisibility(View.VISIBLE);

							} else {
								nopayNoDataLayout.setVisibility(View.GONE);
							}
							nopayNoNetworkLayout.setVisibility(View.GONE);
							nopayLoadLayout.setVisibility(View.GONE);
						}
						nopayFootLayout.setVisibility(View.GONE);
						nopayPullList.onRefreshComplete();
					}

				});
	}

	/**
	 * Tab 3 loader for orderType "1"; its status field holds a comma-separated list of four values
	 * instead of a single one.
	 */
	void loadSolvedShopOrders(final Boolean isLoad) {
		Order_baseInfo info = new Order_baseInfo();
		info.setStatus("1,2,3,5");
		info.setP(solvedPage + "");

		final RequestParam params = new RequestParam(
				ApiUrls.orderShopListsUrl, info, this, 10);

		RequestManager.getInstance().sendRequest(params,
				new RequestManager.ResultListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object object) {


						// Same replace-or-append split, writing solvedShopOrders and
						// solvedAdapter.
						if (!isLoad) {
							solvedShopOrders = (ArrayList<Order_ShopbaseInfo>) object;

							if (solvedShopOrders != null
									&& solvedShopOrders.size() > 0) {

								solvedNoDataLayout.setVisibility(View.GONE);

								solvedAdapter = new OrderAdapter(
										AccountManagementActivity.this, null,
										solvedShopOrders, null, "1");
								solvedListView.setAdapter(solvedAdapter);
								solvedPage++;
								solvedLoading = false;
							} else {
								solvedNoDataLayout.setVisibility(View.VISIBLE);
							}

							solvedPullList.onRefreshComplete();
						} else {
							solvedShopOrdersMore = (ArrayList<Order_ShopbaseInfo>) object;

							if (solvedShopOrdersMore != null
									&& solvedShopOrdersMore.size() > 0) {

								solvedShopOrders
										.addAll(solvedShopOrdersMore);

								solvedAdapter.notifyDataSetChanged();
								solvedPage++;

								solvedLoading = false;
							}
							solvedFootLayout.setVisibility(View.GONE);
						}

						solvedNoNetworkLayout.setVisibility(View.GONE);
						solvedLoadLayout.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(String error) {
						// Same failure sorting as the other tab 3 loaders.
						if (error.equals(AccountManagementActivity.this.getResources()
								.getString(R.string.connet_host_fail))) {
							solvedNoNetworkLayout.setVisibility(View.VISIBLE);
							solvedNoDataLayout.setVisibility(View.GONE);
							solvedLoadLayout.setVisibility(View.GONE);
						} else {
							if (!isLoad) {
								solvedNoDataLayout.setVisibility(View.VISIBLE);

							} else {
								solvedNoDataLayout.setVisibility(View.GONE);
							}
							solvedNoNetworkLayout.setVisibility(View.GONE);
							solvedLoadLayout.setVisibility(View.GONE);
						}
						solvedFootLayout.setVisibility(View.GONE);
						solvedPullList.onRefreshComplete();
					}

				});
	}

	/**
	 * Tab 1 loader for orderType "4": sends an Account_cashInfo request with status "0" to the
	 * cash list endpoint. Unlike the order loaders it takes a primitive boolean, but all callers
	 * pass literals, so both forms behave the same.
	 */
	void loadHandlingCash(final boolean isLoad) {
		Account_cashInfo info = new Account_cashInfo();
		info.setStatus("0");
		info.setP(handlingPage + "");

		final RequestParam params = new RequestParam(
				ApiUrls.accountCashListUrl, info, this, 16);

		RequestManager.getInstance().sendRequest(params,
				new RequestManager.ResultListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object object) {


						if (!isLoad) {
							
							// The rows kept here are also read by ItemClickListener, which passes
							// the tapped row itself to the detail screen.
							handlingCashList = (ArrayList<Account_cashInfo>) object;

							if (handlingCashList != null && handlingCashList.size() > 0) {

								handlingNoDataLayout.setVisibility(View.GONE);

								// The cash list goes in the third adapter slot with type "4".
								handlingAdapter = new OrderAdapter(
										AccountManagementActivity.this, null,null,
										handlingCashList, "4");
								handlingListView.setAdapter(handlingAdapter);
								handlingPage++;
								handlingLoading = false;
							} else {
								handlingNoDataLayout.setVisibility(View.VISIBLE);
							}

							handlingPullList.onRefreshComplete();
						} else {
							handlingCashMore = (ArrayList<Account_cashInfo>) object;

							if (handlingCashMore != null
									&& handlingCashMore.size() > 0) {

								// Appending keeps list indexes equal to row positions, which
								// ItemClickListener relies on when it calls
								// handlingCashList.get(pos).
								handlingCashList.addAll(handlingCashMore);

								handlingAdapter.notifyDataSetChanged();
								handlingPage++;

								handlingLoading = false;
							}
							handlingFootLayout.setVisibility(View.GONE);
						}

						handlingNoNetworkLayout.setVisibility(View.GONE);
						handlingLoadLayout.setVisibility(View.GONE);

					}

					@Override
					public void onFailure(String error) {
						// Same failure sorting as the other tab 1 loaders.
						if (error.equals(AccountManagementActivity.this.getResources()
								.getString(R.string.connet_host_fail))) {
							handlingNoNetworkLayout.setVisibility(View.VISIBLE);
							handlingNoDataLayout.setVisibility(View.GONE);
							handlingLoadLayout.setVisibility(View.GONE);
						} else {
							if (!isLoad) {
								handlingNoDataLayout
										.setVisibility(View.VISIBLE);

							} else {
								handlingNoDataLayout.setVisibility(View.GONE);
							}
							handlingNoNetworkLayout.setVisibility(View.GONE);
							handlingLoadLayout.setVisibility(View.GONE);
						}
						handlingFootLayout.setVisibility(View.GONE);
						handlingPullList.onRefreshComplete();
					}

				});
	}
	
	/**
	 * Tab 2 loader for orderType "4", with status "1".
	 */
	void loadNopayCash(final boolean isLoad) {
		Account_cashInfo info = new Account_cashInfo();
		info.setStatus("1");
		info.setP(nopayPage + "");

		final RequestParam params = new RequestParam(
				ApiUrls.accountCashListUrl, info, this, 16);

		RequestManager.getInstance().sendRequest(params,
				new RequestManager.ResultListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object object) {


						// Same replace-or-append split, writing nopayCashList and nopayAdapter.
						if (!isLoad) {
							nopayCashList = (ArrayList<Account_cashInfo>) object;

							if (nopayCashList != null && nopayCashList.size() > 0) {

								nopayNoDataLayout.setVisibility(View.GONE);

								nopayAdapter = new OrderAdapter(
										AccountManagementActivity.this, null,null,
										nopayCashList, "4");
								nopayListView.setAdapter(nopayAdapter);
								nopayPage++;
								nopayLoading = false;
							} else {
								nopayNoDataLayout.setVisibility(View.VISIBLE);
							}

							nopayPullList.onRefreshComplete();
						} else {
							nopayCashMore = (ArrayList<Account_cashInfo>) object;

							if (nopayCashMore != null
									&& nopayCashMore.size() > 0) {

								nopayCashList.addAll(nopayCashMore);

								nopayAdapter.notifyDataSetChanged();
								nopayPage++;

								nopayLoading = false;
							}
							nopayFootLayout.setVisibility(View.GONE);
						}

						nopayNoNetworkLayout.setVisibility(View.GONE);
						nopayLoadLayout.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(String error) {
						// Same failure sorting as the other tab 2 loaders.
						if (error.equals(AccountManagementActivity.this.getResources()
								.getString(R.string.connet_host_fail))) {
							nopayNoNetworkLayout.setVisibility(View.VISIBLE);
							nopayNoDataLayout.setVisibility(View.GONE);
							nopayLoadLayout.setVisibility(View.GONE);
						} else {
							if (!isLoad) {
								nopayNoDataLayout.setVisibility(View.VISIBLE);

							} else {
								nopayNoDataLayout.setVisibility(View.GONE);
							}
							nopayNoNetworkLayout.setVisibility(View.GONE);
							nopayLoadLayout.setVisibility(View.GONE);
						}
						nopayFootLayout.setVisibility(View.GONE);
						nopayPullList.onRefreshComplete();
					}

				});
	}
	
	/**
	 * Tab 3 loader for orderType "4", with status "2".
	 */
	void loadSolvedCash(final boolean isLoad) {
		Account_cashInfo info = new Account_cashInfo();
		info.setStatus("2");
		info.setP(solvedPage + "");

		final RequestParam params = new RequestParam(
				ApiUrls.accountCashListUrl, info, this, 16);

		RequestManager.getInstance().sendRequest(params,
				new RequestManager.ResultListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object object) {


						// Same replace-or-append split, writing solvedCashList and solvedAdapter.
						if (!isLoad) {
							solvedCashList = (ArrayList<Account_cashInfo>) object;

							if (solvedCashList != null
									&& solvedCashList.size() > 0) {

								solvedNoDataLayout.setVisibility(View.GONE);

								solvedAdapter = new OrderAdapter(
										AccountManagementActivity.this, null,null,
										solvedCashList, "4");
								solvedListView.setAdapter(solvedAdapter);
								solvedPage++;
								solvedLoading = false;
							} else {
								solvedNoDataLayout.setVisibility(View.VISIBLE);
							}

							solvedPullList.onRefreshComplete();
						} else {
							solvedCashMore = (ArrayList<Account_cashInfo>) object;

							if (solvedCashMore != null
									&& solvedCashMore.size() > 0) {

								solvedCashList
										.addAll(solvedCashMore);

								solvedAdapter.notifyDataSetChanged();
								solvedPage++;

								solvedLoading = false;
							}
							solvedFootLayout.setVisibility(View.GONE);
						}

						solvedNoNetworkLayout.setVisibility(View.GONE);
						solvedLoadLayout.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(String error) {
						// Same failure sorting as the other tab 3 loaders.
						if (error.equals(AccountManagementActivity.this.getResources()
								.getString(R.string.connet_host_fail))) {
							solvedNoNetworkLayout.setVisibility(View.VISIBLE);
							solvedNoDataLayout.setVisibility(View.GONE);
							solvedLoadLayout.setVisibility(View.GONE);
						} else {
							if (!isLoad) {
								solvedNoDataLayout.setVisibility(View.VISIBLE);

							} else {
								solvedNoDataLayout.setVisibility(View.GONE);
							}
							solvedNoNetworkLayout.setVisibility(View.GONE);
							solvedLoadLayout.setVisibility(View.GONE);
						}
						solvedFootLayout.setVisibility(View.GONE);
						solvedPullList.onRefreshComplete();
					}

				});
	}

	/**
	 * Returns the sn of row pos from the list of the current orderType for the given tab, using
	 * pos directly as a list index. Only types "2" and "1" are looked up.
	 */
	private String getSn2(int tabId, int pos) {

		// This starting value is what callers get for orderType "4" or for a tab number other than
		// 1 to 3, since no branch assigns sn then.
		String sn = "";
		switch (tabId) {
		case 1:
			if (orderType.equals("2")) {

				sn = handlingOrders.get(pos).getSn();
			} else if (orderType.equals("1")) {

				sn = handlingShopOrders.get(pos).getSn();
			}
			break;
		case 2:
			if (orderType.equals("2")) {

				sn = nopayOrders.get(pos).getSn();
			} else if (orderType.equals("1")) {

				sn = nopayShopOrders.get(pos).getSn();
			}
			break;
		case 3:
			if (orderType.equals("2")) {

				sn = solvedOrders.get(pos).getSn();
			} else if (orderType.equals("1")) {

				sn = solvedShopOrders.get(pos).getSn();
			}
			break;
		default:
			break;

		}
		return sn;
	}


	
	
	// 此处为popwindow弹窗代码
	private void showTypePopup() {

		// A new popup is built on every tap of the menu text, and the previous one is replaced in
		// typePopup.
		typePopup = new PopupWindow(this);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_view, null);

		ListView listView = (ListView) contentView
				.findViewById(R.id.popwindow_view);

		MyShopMenuAdapter goodListRightItemAdapter = new MyShopMenuAdapter(
				this, tabTitles, tabIcons);
		listView.setAdapter(goodListRightItemAdapter);

		// Picking an entry sets orderType and the title, then reloads all three tabs for the new
		// type and closes the popup.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// Positions follow the order of tabTitles, so reordering that array needs matching
				// changes here.
				switch (arg2) {
				case 0:
					orderType = "1";
					titleText.setText("商品销售");
					break;
				case 1:
					orderType = "2";
					titleText.setText("O2O收银台");
					break;
				case 2:
					titleText.setText("提现");
				    orderType="4";
					break;

				default:
					break;
				}

				// All three tabs are reset, not only the visible one, because every tab reads the
				// same orderType.
				resetPage(TAB_HANDLING);
				resetPage(TAB_NOPAY);
				resetPage(TAB_SOLVED);
				typePopup.dismiss();
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer math runs left to right: a 100 px header gives 100*19 = 1900, /20 = 95, *3 = 285
		// px.
		typePopup.setHeight(headView.getHeight() * 19 / 20 * 3);
		// Two fifths of the screen width, e.g. 1080 px gives 432 px.
		typePopup.setWidth(dm.widthPixels * 2 / 5);

		typePopup.setFocusable(true);
		typePopup.setTouchable(true);
		// Focusable and outside-touchable together with the background set next let a tap outside
		// close the popup; on older platforms a PopupWindow closes on outside touches only when it
		// has a background.
		typePopup.setOutsideTouchable(true);

		typePopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.popwindow_bg));

		typePopup.setContentView(contentView);

		// Drops below rightText, shifted left by the popup width less 150 px and down 20 px; with
		// a 1080 px screen the x offset is -432 + 150 = -282.
		typePopup.showAsDropDown(rightText, -dm.widthPixels * 2 / 5 + 150, 20);

	}

	/**
	 * Holds either a view resource id or a tab number 1 to 3, and one switch handles both; app
	 * resource ids are large generated values, so they never equal 1, 2 or 3.
	 */
	class TabClickListener implements View.OnClickListener {

		int tabId = 0;

		public TabClickListener(int id) {
			tabId = id;
		}

		@Override
		public void onClick(View v) {
			switch (tabId) {
			// The back button closes the activity.
			case R.id.head_img_left:
				AccountManagementActivity.this.finish();
				break;
			case R.id.right_tv:
				showTypePopup();
				break;
					
			// Retry taps from a tab's no-network or no-data view.
			case 1:
				resetPage(tabId);
				break;
			case 2:
				resetPage(tabId);
				break;
			case 3:
				resetPage(tabId);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Turns a pull-to-refresh state change into a reload of its tab; only state 3 is acted on.
	 */
	class StateChangeListener implements PullToRefreshListView.OnChangeStateListener {

		int tabId = 0;

		public StateChangeListener(int id) {
			tabId = id;
		}

		@Override
		public void onStateChanged(PullToRefreshListView container, final int state) {
			switch (state) {
			// 触发刷新
			case 3:
				// With a connection and either Wi-Fi or mobile up, reloadTab runs and its callback
				// closes the pull indicator.
				if (NetworkUtil.isNetworkAvailable(AccountManagementActivity.this)) {
					if (NetworkUtil.isWifiConnected(AccountManagementActivity.this)
							|| NetworkUtil.isMobileConnected(AccountManagementActivity.this)) {

						reloadTab(tabId);

					} else {
						// The toast shows the literal text "no_wifi", not a string resource.
						AppUtils.showToast(AccountManagementActivity.this,
								"no_wifi");
					}
				} else {
					AppUtils.showToast(
							AccountManagementActivity.this,
							getResources()
									.getString(R.string.connet_host_fail));

					// No request is sent on this path, so the pull indicator is closed here
					// directly.
					switch (tabId) {
					case 1:
						handlingPullList.onRefreshComplete();
						break;
					case 2:
						nopayPullList.onRefreshComplete();
						break;
					case 3:
						solvedPullList.onRefreshComplete();
						break;
					default:
						break;
					}
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Loads the next page when a tab's list is scrolled to its end; onScroll also fires during
	 * layout, so the loading flag is what keeps it to one request at a time.
	 */
	class ScrollLoadListener implements AbsListView.OnScrollListener {

		int tabId = 0;

		public ScrollLoadListener(int id) {
			tabId = id;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			switch (tabId) {
			case 1:
				// Example: first visible 5, visible count 6, total 11 (ten rows plus the footer)
				// gives 11 >= 11, so page loading starts once the flag is false.
				if (handlingLoading == false
						&& (firstVisibleItem + visibleItemCount >= totalItemCount || (visibleItemCount >= totalItemCount))) {

					// The flag is set before the network check; with no network it stays true and
					// the footer stays hidden, so automatic loading stops until a reset or refresh
					// clears it.
					handlingLoading = true;
					if (NetworkUtil.isNetworkAvailable(AccountManagementActivity.this)) {
						handlingFootLayout.setVisibility(View.VISIBLE);
						// Picks the loader from orderType with isLoad true; its callback hides the
						// footer and clears the flag only if rows arrive.
						if (orderType.equals("2")) {

							loadHandlingOrders(true);
						} else if (orderType.equals("1")) {

							loadHandlingShopOrders(true);
						}else if (orderType.equals("4")) {

							loadHandlingCash(true);
						}
					}
				}
				break;
			case 2:
				if (nopayLoading == false
						&& (firstVisibleItem + visibleItemCount >= totalItemCount || (visibleItemCount >= totalItemCount))) {

					// Same next-page trigger for tab 2.
					nopayLoading = true;
					if (NetworkUtil.isNetworkAvailable(AccountManagementActivity.this)) {
						nopayFootLayout.setVisibility(View.VISIBLE);

						if (orderType.equals("2")) {

							loadNopayOrders(true);
						} else if (orderType.equals("1")) {

							loadNopayShopOrders(true);
						}else if (orderType.equals("4")) {

							loadNopayCash(true);
						}
					}
				}
				break;
			case 3:
				if (solvedLoading == false
						&& (firstVisibleItem + visibleItemCount >= totalItemCount || (visibleItemCount >= totalItemCount))) {

					// Same next-page trigger for tab 3.
					solvedLoading = true;
					if (NetworkUtil.isNetworkAvailable(AccountManagementActivity.this)) {
						solvedFootLayout.setVisibility(View.VISIBLE);
						if (orderType.equals("2")) {

							loadSolvedOrders(true);
						} else if (orderType.equals("1")) {

							loadSolvedShopOrders(true);
						}else if (orderType.equals("4")) {

							loadSolvedCash(true);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Opens the detail screen for a tapped row, choosing it by orderType and reading the row from
	 * the tab's lists.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {

		int tabId = 0;

		public ItemClickListener(int id) {
			tabId = id;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// Ignores footer taps: with ten rows and one footer the adapter count is 11, so
			// position 10 returns here.
			if (pos >= parent.getAdapter().getCount() - ((ListView) parent).getFooterViewsCount())
				return;

			Bundle bundle = new Bundle();

			// The detail screen gets the row's sn and the list type; for type "4" the sn from
			// getSn2 is empty and the cash row is passed as "info" instead.
			bundle.putString("sn", getSn2(tabId, pos));
			bundle.putString("type", orderType);

			switch (tabId) {
			case 1:
				// Cash rows open Order_CashDetailActivity with the whole row; the cast requires
				// Account_cashInfo to be Serializable.
				if(orderType.equals("4")) {
					bundle.putSerializable("info", (Serializable) handlingCashList.get(pos));
					startIntentPost(AccountManagementActivity.this,
							Order_CashDetailActivity.class, bundle);
				}else {
				// Types "1" and "2" both open Order_TftDetailActivity, which tells them apart by
				// the type value in the bundle.
				startIntentPost(AccountManagementActivity.this,
						Order_TftDetailActivity.class, bundle);
				}
				break;
			case 2:
				if(orderType.equals("4")) {
					bundle.putSerializable("info", (Serializable) nopayCashList.get(pos));
					startIntentPost(AccountManagementActivity.this,
							Order_CashDetailActivity.class, bundle);
				}else {
				startIntentPost(AccountManagementActivity.this,
						Order_TftDetailActivity.class, bundle);
				}
				break;
			case 3:
				if(orderType.equals("4")) {
					bundle.putSerializable("info", (Serializable) solvedCashList.get(pos));
					startIntentPost(AccountManagementActivity.this,
							Order_CashDetailActivity.class, bundle);
				}else {
				startIntentPost(AccountManagementActivity.this,
						Order_TftDetailActivity.class, bundle);
				}
				break;
			default:
				break;
			}
		}
	}

	// ViewPager适配器
	class OrderPagerAdapter extends PagerAdapter {
		/**
		 * The three tab pages from initListViews, kept for the activity's whole life.
		 */
		private List<View> pages;

		@Override
		public int getCount() {
			return pages.size();
		}

		public OrderPagerAdapter(List<View> pvs) {
			pages = pvs;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is the match test.
			return view == object;
		}

		/**
		 * The view leaves the pager but stays in pages, so when it comes back the same view
		 * returns with its list, adapter and scroll state.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved; the pages are built again in onCreate.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

	}

}
