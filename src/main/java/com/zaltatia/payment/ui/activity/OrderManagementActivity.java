/*
 * Shows a shop's orders in four status groups, each on its own ViewPager page with a matching
 * radio-button tab, and loads every group from one order-list endpoint with a different status
 * filter. Each group has its own page counter, a flag that gates loading more, an order list, an
 * adapter, and its own loading, no-data and no-network views; tab ids 1 to 4 pick which set a
 * shared method works on. onCreate builds the views, requests the first page of all four groups,
 * then attaches listeners. Pull-to-refresh, taps on the status views and onRestart reload a group,
 * scrolling to a list's end appends the next page, and tapping an order opens its detail screen.
 * Pager positions run handling, nopay, send, solved, which differs from the tab id order, so the
 * tab and page switches map between them explicitly.
 */
package com.zaltatia.payment.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.Order_ShopbaseInfo;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.leon.commons.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.NetworkUtil;
import unnamed.OrderShopAdapter;
import unnamed.RequestManager;

public class OrderManagementActivity extends BaseActivity{
	
	/**
	 * When true, the next onRestart clears it and reloads all four groups from page 1; being
	 * static, it can be set without a reference to this screen and is shared by every instance.
	 */
	public static boolean needRefresh = false;
	private ImageView backButton;
	private TextView titleView;
	
	private RadioGroup tabGroup;
	private RadioButton handlingTab, nopayTab, solvedTab, sendTab;
	
	private ViewPager pager;
	private List<View> pageViews;
	
	private PullToRefreshListView handlingContainer;
	private PullToRefreshListView nopayContainer;
	private PullToRefreshListView solvedContainer;
	private PullToRefreshListView sendContainer;
	
	// Content and status views
	private LinearLayout handlingLoading2, nopayLoading, solvedLoading, sendLoading;
	/**
	 * Each group's page has one no-network and one no-data overlay; the load callbacks toggle
	 * them, and tapping either one reloads that group.
	 */
	private RelativeLayout handlingNoNetwork, nopayNoNetwork, solvedNoNetwork, sendNoNetwork,
							     handlingNoData, nopayNoData, solvedNoData, sendNoData;
	private ListView handlingList, nopayList, solvedList, sendList;
	
	// Footers
	private LinearLayout handlingFooter, nopayFooter, solvedFooter, sendFooter;
	
	// Tab id holders
	private int handlingTabId = 1;
	/**
	 * These values must stay 1 to 4, because every switch in this class matches on the literals 1
	 * to 4 rather than on these fields.
	 */
	private int nopayTabId = 2;
	private int solvedTabId = 3;
	private int sendTabId = 4;
	
	// Loading flags
	private boolean handlingLoading_ = true;
	/**
	 * True means no next-page load may start. Flags begin true so scrolling cannot page before the
	 * first page arrives; a non-empty page sets it false, the scroll listener sets it true just
	 * before asking for more, and an empty or failed next page leaves it true.
	 */
	private boolean nopayLoading_ = true;
	private boolean solvedLoading_ = true;
	private boolean sendLoading_ = true;
	
	// Page count
	private int handlingPage = 1;
	/**
	 * Each counter holds the number of the next page to request: it starts at 1, rises by one
	 * after each non-empty page, and reloadPage puts it back to 1.
	 */
	private int nopayPage = 1;
	private int solvedPage = 1;
	private int sendPage = 1;
	
	/**
	 * A first-page load replaces these references and a next-page load appends to them; item taps
	 * index into them by row position.
	 */
	private ArrayList<Order_ShopbaseInfo> handlingOrders;
	private ArrayList<Order_ShopbaseInfo> nopayOrders;
	private ArrayList<Order_ShopbaseInfo> sendOrders;
	private ArrayList<Order_ShopbaseInfo> solvedOrders;
	
	/**
	 * Holds the last next-page result for each group until it is appended to the matching order
	 * list.
	 */
	private ArrayList<Order_ShopbaseInfo> handlingMoreOrders;
	private ArrayList<Order_ShopbaseInfo> nopayMoreOrders;
	private ArrayList<Order_ShopbaseInfo> solvedMoreOrders;
	private ArrayList<Order_ShopbaseInfo> sendMoreOrders;
	
	private OrderShopAdapter handlingAdapter;
	private OrderShopAdapter nopayAdapter;
	private OrderShopAdapter solvedAdapter;
	private OrderShopAdapter sendAdapter;
	
	
	public boolean pendingReload = false;
	public boolean autoLoad = true;
	
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		// Order matters: initViews finds the pager that initLists gives an adapter, and initLists
		// finds the status views that loadFirstPage shows before it sends a request. Listeners are
		// bound after the four requests are sent, because results arrive through callbacks.
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_order_management);
		
		initViews();
		initLists();
		loadFirstPage(handlingTabId);
		loadFirstPage(nopayTabId);
		loadFirstPage(solvedTabId);
		loadFirstPage(sendTabId);
		bindListeners();
	}
	
	/**
	 * initialise controls
	 */
	void initViews(){
		// Finds the header, tab group and pager in the activity layout; this must run before
		// initLists, which calls pager.setAdapter.
		backButton = (ImageView) findViewById(R.id.head_img_left);
		titleView = (TextView) findViewById(R.id.head_text_title);
		titleView.setText("订单");
		
		//Tab group and tabs
		tabGroup = (RadioGroup) findViewById(R.id.radiogroup_order);
		handlingTab = (RadioButton) findViewById(R.id.radiobutton_order_handling);
		nopayTab = (RadioButton) findViewById(R.id.radiobutton_order_nopay);
		solvedTab = (RadioButton) findViewById(R.id.radiobutton_order_solved);
		sendTab = (RadioButton) findViewById(R.id.radiobutton_order_send);
		
		//Pager
		pager = (ViewPager) findViewById(R.id.order_pager);
	}
	
	/**
	 * initialise list 
	 */
	public void initLists(){
		// Inflates the same list layout four times so each group gets its own status views, pull
		// container and list.
		LayoutInflater li = LayoutInflater.from(this);
		
		//Create content views
		View handling = li.inflate(R.layout.activity_listview, null);
		View nopay = li.inflate(R.layout.activity_listview, null);
		View solved = li.inflate(R.layout.activity_listview, null);
		View send = li.inflate(R.layout.activity_listview, null);
		
		//No Network components
		handlingNoNetwork = (RelativeLayout) handling.findViewById(R.id.no_network);
		nopayNoNetwork = (RelativeLayout) nopay.findViewById(R.id.no_network);
		solvedNoNetwork = (RelativeLayout) solved.findViewById(R.id.no_network);
		sendNoNetwork = (RelativeLayout) send.findViewById(R.id.no_network);
		
		//No Data components
		handlingNoData = (RelativeLayout) handling.findViewById(R.id.rela_no_data);
		nopayNoData = (RelativeLayout) nopay.findViewById(R.id.rela_no_data);
		solvedNoData = (RelativeLayout) solved.findViewById(R.id.rela_no_data);
		sendNoData = (RelativeLayout) send.findViewById(R.id.rela_no_data);
		
		//Loading components
		handlingLoading2 = (LinearLayout) handling.findViewById(R.id.load_linear_data);
		nopayLoading = (LinearLayout) nopay.findViewById(R.id.load_linear_data);
		solvedLoading = (LinearLayout) solved.findViewById(R.id.load_linear_data);
		sendLoading = (LinearLayout) send.findViewById(R.id.load_linear_data);
		
		//List container components
		handlingContainer = (PullToRefreshListView) handling.findViewById(R.id.pull_container);
		nopayContainer = (PullToRefreshListView) nopay.findViewById(R.id.pull_container);
		solvedContainer = (PullToRefreshListView) solved.findViewById(R.id.pull_container);
		sendContainer = (PullToRefreshListView) send.findViewById(R.id.pull_container);
		
		//Real lists
		handlingList = handlingContainer.getList();
		nopayList = nopayContainer.getList();
		solvedList = solvedContainer.getList();
		sendList = sendContainer.getList();
		
		// Pull container footer initialization
		View handlingFootView = li.inflate(R.layout.load_foot, null);
		View nopayFootView = li.inflate(R.layout.load_foot, null);
		View solvedFootView = li.inflate(R.layout.load_foot, null);
		View sendFootView = li.inflate(R.layout.load_foot, null);
		
		// Footer layouts
		handlingFooter = (LinearLayout) handlingFootView.findViewById(R.id.load_foot);
		// The inner load_foot layout, not the inflated root, is what the loaders show while a next
		// page is loading and hide when it ends.
		nopayFooter = (LinearLayout) nopayFootView.findViewById(R.id.load_foot);
		solvedFooter = (LinearLayout) solvedFootView.findViewById(R.id.load_foot);
		sendFooter = (LinearLayout) sendFootView.findViewById(R.id.load_foot);
		
		// Set footers to lists
		handlingList.addFooterView(handlingFootView);
		// Footers are added before any setAdapter call, which older ListView versions require.
		// With a footer the list wraps its adapter, so the footer counts as one extra row in
		// totalItemCount and in the item-click bound check.
		nopayList.addFooterView(nopayFootView);
		solvedList.addFooterView(solvedFootView);
		sendList.addFooterView(sendFootView);
		
		//Add views for pager
		pageViews = new ArrayList<View>();
		// Each page's pager position is its index here: 0 handling, 1 nopay, 2 send, 3 solved. The
		// tab and page listeners in bindListeners depend on this order.
		pageViews.add(handling);
		pageViews.add(nopay);
		pageViews.add(send);
		pageViews.add(solved);
		
		//Create pager adapter
		OrderPagerAdapter orderPagerAdapter = new OrderPagerAdapter(pageViews);
		
		//Set pager adapter to the pager
		pager.setAdapter(orderPagerAdapter);
		pager.setCurrentItem(0);	//Select First item
		// The page-change listener is not attached yet, so the handling tab is coloured directly
		// here.
		updateTabColors(R.id.radiobutton_order_handling);	//highlight handling tab
	}
	
	/**
	 * Change tab color
	 * @param tabId id of the tab to highlight
	 */
	@SuppressLint("ResourceAsColor") 
	void updateTabColors(int tabId){
		// Colours the tab with the given view id light blue and the other three in the normal text
		// colour; an id that matches no tab changes nothing.
		switch(tabId){
			case R.id.radiobutton_order_handling:
				handlingTab.setTextColor(getResources().getColor( R.color.light_blue) );
				nopayTab.setTextColor(getResources().getColor( R.color.text) );
				solvedTab.setTextColor(getResources().getColor( R.color.text) );
				sendTab.setTextColor(getResources().getColor( R.color.text) );
				break;
			case R.id.radiobutton_order_nopay:
				handlingTab.setTextColor(getResources().getColor( R.color.text) );
				nopayTab.setTextColor(getResources().getColor( R.color.light_blue) );
				solvedTab.setTextColor(getResources().getColor( R.color.text) );
				sendTab.setTextColor(getResources().getColor( R.color.text) );
				break;
			case R.id.radiobutton_order_solved:
				handlingTab.setTextColor(getResources().getColor( R.color.text) );
				nopayTab.setTextColor(getResources().getColor( R.color.text) );
				solvedTab.setTextColor(getResources().getColor( R.color.light_blue) );
				sendTab.setTextColor(getResources().getColor( R.color.text) );
				break;
			case R.id.radiobutton_order_send:
				handlingTab.setTextColor(getResources().getColor( R.color.text) );
				nopayTab.setTextColor(getResources().getColor( R.color.text) );
				solvedTab.setTextColor(getResources().getColor( R.color.text) );
				sendTab.setTextColor(getResources().getColor( R.color.light_blue) );
				break;
		}
	}
	
	/**
	 * Bind all required listeners
	 */
	void bindListeners(){
		// The back button's listener carries a view id instead of a tab id, and ClickListener
		// treats that id as a request to finish.
		ClickListener cl = new ClickListener(R.id.head_img_left);
		backButton.setOnClickListener(cl);
		
		//Bind click listeners to no network containers
		handlingNoNetwork.setOnClickListener(new ClickListener(handlingTabId));
		nopayNoNetwork.setOnClickListener(new ClickListener(nopayTabId));
		solvedNoNetwork.setOnClickListener(new ClickListener(solvedTabId));
		sendNoNetwork.setOnClickListener(new ClickListener(sendTabId));
		
		//Bind click listeners to no data containers
		handlingNoData.setOnClickListener(new ClickListener(handlingTabId));
		nopayNoData.setOnClickListener(new ClickListener(nopayTabId));
		solvedNoData.setOnClickListener(new ClickListener(solvedTabId));
		sendNoData.setOnClickListener(new ClickListener(sendTabId));
		
		//Bind refresh listeners
		handlingContainer.setOnChangeStateListener(new RefreshStateListener(handlingTabId));
		// A pull on any list reloads only that list's group.
		nopayContainer.setOnChangeStateListener(new RefreshStateListener(nopayTabId));
		solvedContainer.setOnChangeStateListener(new RefreshStateListener(solvedTabId));
		sendContainer.setOnChangeStateListener(new RefreshStateListener(sendTabId));
		
		//Bind listitem click listeners
		handlingList.setOnItemClickListener(new ItemClickListener(handlingTabId));
		nopayList.setOnItemClickListener(new ItemClickListener(nopayTabId));
		solvedList.setOnItemClickListener(new ItemClickListener(solvedTabId));
		sendList.setOnItemClickListener(new ItemClickListener(sendTabId));
		
		//Bind scroll listeners
		handlingList.setOnScrollListener(new ScrollListener(handlingTabId));
		nopayList.setOnScrollListener(new ScrollListener(nopayTabId));
		solvedList.setOnScrollListener(new ScrollListener(solvedTabId));
		sendList.setOnScrollListener(new ScrollListener(sendTabId));
		
		//Bind the tab check change listeners
		tabGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A tab tap colours the tab and moves the pager; send goes to page 2 and solved to
				// page 3 because of the page order built in initLists.
				updateTabColors(checkedId);
				switch(checkedId){
					case R.id.radiobutton_order_handling:
						pager.setCurrentItem(0);
						break;
					case R.id.radiobutton_order_nopay:
						pager.setCurrentItem(1);
						break;
					case R.id.radiobutton_order_solved:
						pager.setCurrentItem(3);
						break;
					case R.id.radiobutton_order_send:
						pager.setCurrentItem(2);
						break;
				}
			}
		});
		
		//Bind pager scroll listener
		pager.setOnPageChangeListener( new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// A swipe colours the tab for the new position, using the same mapping in reverse.
				switch(position){
					case 0:
						updateTabColors(R.id.radiobutton_order_handling);
						break;
					case 1:
						updateTabColors(R.id.radiobutton_order_nopay);
						break;
					case 2:
						updateTabColors(R.id.radiobutton_order_send);
						break;
					case 3:
						updateTabColors(R.id.radiobutton_order_solved);
						break;
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// On each scroll state change the radio button of the current page is unchecked.
				// Tab colour comes from updateTabColors, not from the checked state.
				switch( pager.getCurrentItem() ){
					case 0:
						handlingTab.setChecked(false);
						break;
					case 1:
						nopayTab.setChecked(false);
						break;
					case 2:
						sendTab.setChecked(false);
						break;
					case 3:
						solvedTab.setChecked(false);
						break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});
	}
	
	/**
	 * Loads order categories
	 * @param tabId - Which page and list is to load
	 */
	void loadFirstPage(int tabId){
		// Hides the group's no-data view, shows its loading view and requests a first page. The
		// request uses the group's current page counter; reloadPage resets that counter to 1, but
		// this method does not.
		switch(tabId){
			case 1:
				handlingNoData.setVisibility(View.GONE);
				handlingLoading2.setVisibility(View.VISIBLE);
				loadHandlingOrders(false);
				break;
			case 2 :
				nopayNoData.setVisibility(View.GONE);
				nopayLoading.setVisibility(View.VISIBLE);
				loadNopayOrders(false);
				break;
			case 3 :
				solvedNoData.setVisibility(View.GONE);
				solvedLoading.setVisibility(View.VISIBLE);
				loadSolvedOrders(false);
				break;
			case 4 :
				sendNoData.setVisibility(View.GONE);
				sendLoading.setVisibility(View.VISIBLE);
				loadSendOrders(false);
				break;
		}
	}
	
	/**
	 * Reset the page counter of a tab and reload it
	 * @param tabId - Which page and list is to reload
	 */
	void reloadPage(int tabId){
		// Unlike loadFirstPage, this leaves the loading and no-data views as they are, so a
		// pull-to-refresh keeps the current rows showing while page 1 is fetched again.
		switch(tabId){
			case 1:
				handlingPage = 1;
				loadHandlingOrders(false);
				break;
			case 2 :
				nopayPage = 1;
				loadNopayOrders(false);
				break;
			case 3 :
				solvedPage = 1;
				loadSolvedOrders(false);
				break;
			case 4 :
				sendPage = 1;
				loadSendOrders(false);
				break;
		}
	}
	
	/**
	 *Load handling orders
	 */
	void loadHandlingOrders(Boolean isLoad){
		
		// With isLoad false the result replaces the list; with isLoad true it is appended as the
		// next page. The page number is sent as text along with the status filter.
		Order_baseInfo oi = new Order_baseInfo();
		oi.setStatus("-1");
		oi.setP(handlingPage+"");
		
		// All four groups use this endpoint; only the status filter differs: handling -1, nopay 0,
		// solved 2,3,5, send 1.
		RequestParam param = new RequestParam(ApiUrls.orderShopListsUrl, oi, this, 10);
		RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {
			
			@Override
			public void onSuccess(Object result) {
				
				if (!isLoad) {
					// Example: after reloadPage sets the counter to 1, ten orders arrive, the
					// adapter is rebuilt over them, the counter becomes 2 and paging is enabled.
					handlingOrders = (ArrayList<Order_ShopbaseInfo>) result;

					// A null or empty result shows the no-data view, removes the adapter and
					// leaves paging disabled.
					if (null == handlingOrders || handlingOrders.size() <= 0) {
						handlingNoData.setVisibility(View.VISIBLE);
						handlingList.setAdapter(null);
						handlingLoading_ = true;
					} else {
						handlingNoData.setVisibility(View.GONE);
						handlingAdapter = new OrderShopAdapter(OrderManagementActivity.this, null, null, handlingOrders, 1);
						handlingList.setAdapter(handlingAdapter);
						handlingPage++;
						handlingLoading_ = false;
					}
					// Ends any pull-to-refresh animation whether or not data came back.
					handlingContainer.finishRefresh();

				} else { // If loading..
					// Example: with the counter at 2 the request sent p=2; ten more orders are
					// appended and the counter becomes 3. An empty page changes nothing, so the
					// flag set by the scroll listener stays true and no further pages are
					// requested.
					handlingMoreOrders = (ArrayList<Order_ShopbaseInfo>) result;

					if (null != handlingMoreOrders
							&& handlingMoreOrders.size() > 0) {
						// Add to the list
						handlingOrders.addAll(handlingMoreOrders);
						handlingAdapter.notifyDataSetChanged();
						// Increment page
						handlingPage++;
						handlingLoading_ = false;
					}

					// Hide Load Footer
					handlingFooter.setVisibility(View.GONE);
				}
				// Any success hides both the no-network view and the full-page loading view.
				handlingNoNetwork.setVisibility(View.GONE);
				handlingLoading2.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String message) {
				
				// Only a message equal to the connection-failure string counts as no network. Any
				// other failure shows no-data on a first-page load and keeps it hidden on a
				// next-page load.
				if (message.equals(getResources().getString(
						R.string.connet_host_fail))) {
					handlingNoNetwork.setVisibility(View.VISIBLE);
					handlingNoData.setVisibility(View.GONE);
					handlingLoading2.setVisibility(View.GONE);

				} else {
					if (!isLoad) {
						handlingNoData.setVisibility(View.VISIBLE);
					} else {
						handlingNoData.setVisibility(View.GONE);
					}
					handlingNoNetwork.setVisibility(View.GONE);
					handlingLoading2.setVisibility(View.GONE);
				}
				// Both kinds of failure hide the footer and end the refresh. The paging flag is
				// not reset, so after a failed next page only a successful reload turns paging
				// back on.
				handlingFooter.setVisibility(View.GONE);
				handlingContainer.finishRefresh();
			}
		});
		
	}
	
	/**
	 * Load Nopay orders
	 */
	void loadNopayOrders(Boolean isLoad){
		
		// Same flow as loadHandlingOrders, but with the nopay fields and status 0.
		Order_baseInfo oi = new Order_baseInfo();
		oi.setStatus("0");
		oi.setP(nopayPage+"");
		RequestParam param = new RequestParam(ApiUrls.orderShopListsUrl, oi, this, 10);
		RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {

			@Override
			public void onSuccess(Object result) {
				if (!isLoad) {
					nopayOrders = (ArrayList<Order_ShopbaseInfo>) result;

					if (null == nopayOrders || nopayOrders.size() <= 0) {
						nopayNoData.setVisibility(View.VISIBLE);
						nopayList.setAdapter(null);
						nopayLoading_ = true;

					} else {
						nopayNoData.setVisibility(View.GONE);
						nopayAdapter = new OrderShopAdapter(OrderManagementActivity.this, null, null, nopayOrders, 1);
						nopayList.setAdapter(nopayAdapter);
						nopayPage++;
						nopayLoading_ = false;
					}

					nopayContainer.finishRefresh();

				} else { // If loading..
					nopayMoreOrders = (ArrayList<Order_ShopbaseInfo>) result;

					// A null or empty next page leaves the counter and the flag unchanged, which
					// stops further paging for this group.
					if (null != nopayMoreOrders && nopayMoreOrders.size() > 0) {
						// Add to the list
						nopayOrders.addAll(nopayMoreOrders);
						nopayAdapter.notifyDataSetChanged();

						// Increment page
						nopayPage++;
						nopayLoading_ = false;
					}

					// Hide Load Footer
					nopayFooter.setVisibility(View.GONE);
				}
				nopayNoNetwork.setVisibility(View.GONE);
				nopayLoading.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String message) {
				if (message.equals(getResources().getString(
						R.string.connet_host_fail))) {
					nopayNoNetwork.setVisibility(View.VISIBLE);
					nopayNoData.setVisibility(View.GONE);
					nopayLoading.setVisibility(View.GONE);
				} else {
					if (!isLoad) {
						nopayNoData.setVisibility(View.VISIBLE);
					} else {
						nopayNoData.setVisibility(View.GONE);
					}

					nopayNoNetwork.setVisibility(View.GONE);
					nopayLoading.setVisibility(View.GONE);
				}
				nopayFooter.setVisibility(View.GONE);
				nopayContainer.finishRefresh();
			}
		});
	}
	
	/**
	 * Load solved orders
	 */
	void loadSolvedOrders(Boolean isLoad){
		
		Order_baseInfo oi = new Order_baseInfo();
		// The solved group asks for three statuses at once, as one comma-separated filter.
		oi.setStatus("2,3,5");
		oi.setP(solvedPage+"");
		RequestParam param = new RequestParam(ApiUrls.orderShopListsUrl, oi, this, 10);
		RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {

			@Override
			public void onSuccess(Object result) {
				if (!isLoad) {
					solvedOrders = (ArrayList<Order_ShopbaseInfo>) result;

					if (null == solvedOrders || solvedOrders.size() <= 0) {
						solvedNoData.setVisibility(View.VISIBLE);
						solvedList.setAdapter(null);
						solvedLoading_ = true;

					} else {
						solvedNoData.setVisibility(View.GONE);
						// The adapter is rebuilt over the new list on every successful first-page
						// load.
						solvedAdapter = new OrderShopAdapter(OrderManagementActivity.this, null, null, solvedOrders, 1);
						solvedList.setAdapter(solvedAdapter);
						solvedPage++;
						solvedLoading_ = false;
					}

					solvedContainer.finishRefresh();

				} else { // If loading..
					solvedMoreOrders = (ArrayList<Order_ShopbaseInfo>) result;

					if (null != solvedMoreOrders
							&& solvedMoreOrders.size() > 0) {
						// Add to the list
						solvedOrders.addAll(solvedMoreOrders);
						solvedAdapter.notifyDataSetChanged();

						// Increment page
						solvedPage++;
						solvedLoading_ = false;
					}

					// Hide Load Footer
					solvedFooter.setVisibility(View.GONE);
				}
				solvedNoNetwork.setVisibility(View.GONE);
				solvedLoading.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String message) {
				if (message.equals(getResources().getString(
						R.string.connet_host_fail))) {
					solvedNoNetwork.setVisibility(View.VISIBLE);
					solvedNoData.setVisibility(View.GONE);
					solvedLoading.setVisibility(View.GONE);
				} else {
					if (!isLoad) {
						solvedNoData.setVisibility(View.VISIBLE);
					} else {
						solvedNoData.setVisibility(View.GONE);
					}

					solvedNoNetwork.setVisibility(View.GONE);
					solvedLoading.setVisibility(View.GONE);
				}
				solvedFooter.setVisibility(View.GONE);
				solvedContainer.finishRefresh();
			}
		});
	}
	
	/**
	 * Load sent orders
	 */
	void loadSendOrders(Boolean isLoad){
		
		Order_baseInfo oi = new Order_baseInfo();
		// Status 1 is the same value ItemClickListener uses to mark a handling order as sent.
		oi.setStatus("1");
		oi.setP(sendPage+"");
		RequestParam param = new RequestParam(ApiUrls.orderShopListsUrl, oi, this, 10);
		RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {

			@Override
			public void onSuccess(Object result) {
				if (!isLoad) {
					sendOrders = (ArrayList<Order_ShopbaseInfo>) result;

					if (null == sendOrders || sendOrders.size() <= 0) {
						sendNoData.setVisibility(View.VISIBLE);
						sendList.setAdapter(null);
						sendLoading_ = true;

					} else {
						sendNoData.setVisibility(View.GONE);
						sendAdapter = new OrderShopAdapter(OrderManagementActivity.this, null, null, sendOrders, 1);
						sendList.setAdapter(sendAdapter);
						sendPage++;
						sendLoading_ = false;
					}

					sendContainer.finishRefresh();

				} else { // If loading..
					sendMoreOrders = (ArrayList<Order_ShopbaseInfo>) result;

					// A null or empty next page leaves the counter and the flag unchanged, which
					// stops further paging for this group.
					if (null != sendMoreOrders && sendMoreOrders.size() > 0) {
						// Add to the list
						sendOrders.addAll(sendMoreOrders);
						sendAdapter.notifyDataSetChanged();

						// Increment page
						sendPage++;
						sendLoading_ = false;
					}

					// Hide Load Footer
					sendFooter.setVisibility(View.GONE);
				}
				sendNoNetwork.setVisibility(View.GONE);
				sendLoading.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String message) {
				if (message.equals(getResources().getString(
						R.string.connet_host_fail))) {
					sendNoNetwork.setVisibility(View.VISIBLE);
					sendNoData.setVisibility(View.GONE);
					sendLoading.setVisibility(View.GONE);
				} else {
					if (!isLoad) {
						sendNoData.setVisibility(View.VISIBLE);
					} else {
						sendNoData.setVisibility(View.GONE);
					}

					sendNoNetwork.setVisibility(View.GONE);
					sendLoading.setVisibility(View.GONE);
				}
				sendFooter.setVisibility(View.GONE);
				sendContainer.finishRefresh();
			}
		});
	}
	
	@Override 
	protected void onRestart() { 
	    super.onRestart();
	    // Runs when the user returns to this stopped screen. The flag is cleared before the
	    // reloads, so a later restart does not repeat them unless the flag is set again.
	    if(needRefresh){
	    	needRefresh = false;
	    	reloadPage(handlingTabId);
	    	reloadPage(nopayTabId);
	    	reloadPage(solvedTabId);
	    	reloadPage(sendTabId);
	    }
	} 
	/**
	 * Pull and refresh state listener
	 *
	 */
	class RefreshStateListener implements PullToRefreshListView.OnChangeStateListener{
		/**
		 * Group to refresh, using the same 1 to 4 ids as the load methods.
		 */
		int tabId;
		
		public RefreshStateListener(int tabId) {
			this.tabId = tabId;
		}
		
		@Override
		public void onStateChanged(PullToRefreshListView view, int state) {
			
			// Only state 3 of the pull container starts any work; other states are ignored.
			switch (state) {

				case 3:
	
					// If a network is available and either Wi-Fi or mobile data is connected, the
					// group is reloaded from page 1. If there is a network but neither connection,
					// only a toast is shown and no request is made.
					if (NetworkUtil.isNetworkAvailable(OrderManagementActivity.this)) {
						if (NetworkUtil.isWifiConnected(OrderManagementActivity.this)
								|| NetworkUtil
										.isMobileConnected(OrderManagementActivity.this)) {
							reloadPage(tabId); //Reload the page based on the tab
						} else {
							AppUtils.showToast(
									OrderManagementActivity.this,
									"no_wifi");
						}
	
					} else {
						AppUtils.showToast(
								OrderManagementActivity.this,
								getResources().getString(R.string.connet_host_fail));
						
						// With no network the refresh is ended here, because no load callback will
						// arrive to end it.
						switch(tabId){
							case 1:
								handlingContainer.finishRefresh();
								break;
							case 2:
								nopayContainer.finishRefresh();
								break;
							case 3:
								solvedContainer.finishRefresh();
								break;
							case 4:
								sendContainer.finishRefresh();
								break;
	
						}
					}
					break;
			}
		
		}
		
	}
	
	/**
	 * Reloads a tab when its no data or no network view is clicked, and closes the screen from the back button
	 *
	 */
	class ClickListener implements View.OnClickListener{
		/**
		 * Holds either a group id from 1 to 4 or the back button's view id. Java rejects duplicate
		 * case labels, so the build itself ensures the back button id is not 1 to 4.
		 */
		int tabId;
		
		public ClickListener(int tabId) {
			this.tabId = tabId;
		}
		
		@Override
		public void onClick(View v) {
			
			// Each group id retries its first page and shows the loading view again; the back
			// button id closes the activity.
			switch(tabId){
				case 1:
					loadFirstPage(tabId);
					break;
				case 2:
					loadFirstPage(tabId);					
					break;
				case 3:
					loadFirstPage(tabId);
					break;
				case 4:
					loadFirstPage(tabId);
					break;
				case R.id.head_img_left:
					finish();
					break;
			}
		}
		
	}
	
	/**
	 * List item click listener
	 * @see android.widget.AdapterView.OnItemClickListener
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener{
		int tabId;
		
		public ItemClickListener(int tabId) {
			this.tabId = tabId;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Ignores taps on the footer row. Example with no header rows: ten orders plus one
			// footer give an adapter count of 11, so the footer is at position 10 and 10 >= 11 - 1
			// returns early.
			if (position >= parent.getAdapter().getCount() - ((ListView) parent).getFooterViewsCount())
				return;
			// The detail screen receives the order number, the first goods item's thumbnail and
			// whether the order counts as sent.
			Bundle bundle = new Bundle();
			switch(tabId){
				case 1:
					bundle.putString("sn", handlingOrders.get(position).getSn());
					// A handling order's isSend comes from its own status and is true only when
					// that status is 1.
					if(handlingOrders.get(position).getStatus().equals("1"))
						bundle.putBoolean("isSend", true);
					else
						bundle.putBoolean("isSend", false);
					bundle.putString("shop_url", handlingOrders.get(position).getGoods().get(0).getThumb() );
					
					startIntentPost(OrderManagementActivity.this, Order_DetailActivity.class,bundle);
					break;
				case 2:
					bundle.putString("sn", nopayOrders.get(position).getSn());
					bundle.putString("shop_url", nopayOrders.get(position).getGoods().get(0).getThumb() );
					// Nopay and solved orders always open with isSend false; send orders always
					// open with true.
					bundle.putBoolean("isSend", false);

					startIntentPost(OrderManagementActivity.this, Order_DetailActivity.class,bundle);
					break;
				case 3:
					bundle.putString("sn", solvedOrders.get(position).getSn());
					bundle.putString("shop_url", solvedOrders.get(position).getGoods().get(0).getThumb() );
					bundle.putBoolean("isSend", false);

					startIntentPost(OrderManagementActivity.this, Order_DetailActivity.class,bundle);
					break;
				case 4:
					bundle.putString("sn", sendOrders.get(position).getSn());
					bundle.putString("shop_url", sendOrders.get(position).getGoods().get(0).getThumb() );
					bundle.putBoolean("isSend", true);

					startIntentPost(OrderManagementActivity.this, Order_DetailActivity.class,bundle);
					break;
			}
			
		}
		
	}
	
	/**
	 * Loads the next page when a list is scrolled to its end
	 */
	class ScrollListener implements AbsListView.OnScrollListener{
		
		int tabId;
		public ScrollListener(int tabId) {
			this.tabId = tabId;
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
			// Starts a next-page load when the last row, footer included, comes into view, or when
			// all rows fit on screen. Example: first visible 5, 6 visible and 11 in total gives 11
			// >= 11. The flag is set before the request so that the many onScroll calls during one
			// fling send only one request.
			switch(tabId){
				case 1:
					if (!handlingLoading_) {
	
						if (firstVisibleItem + visibleItemCount >= totalItemCount
								|| visibleItemCount >= totalItemCount) {
							handlingLoading_ = true;
	
							// Without a network no request is made, but the flag stays true, so
							// paging stays off until a reload turns it back on.
							if (NetworkUtil
									.isNetworkAvailable(OrderManagementActivity.this)) {
								handlingFooter.setVisibility(View.VISIBLE);
								loadHandlingOrders(true); 
							}
						}
	
					}
					break;
				case 2:
					if(!nopayLoading_){
						if(firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount){
							nopayLoading_ = true;
							
							if(NetworkUtil.isNetworkAvailable(OrderManagementActivity.this)){
								nopayFooter.setVisibility(View.VISIBLE);
								loadNopayOrders(true);
							}
						}
					}
					break;
				case 3:
					if(!solvedLoading_){
						if(firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount){
							solvedLoading_ = true;
							
							if(NetworkUtil.isNetworkAvailable(OrderManagementActivity.this)){
								solvedFooter.setVisibility(View.VISIBLE);
								loadSolvedOrders(true);
							}
						}
					}
					break;
				case 4:
					if(!sendLoading_){
						if(firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount){
							sendLoading_ = true;
							
							if(NetworkUtil.isNetworkAvailable(OrderManagementActivity.this)){
								sendFooter.setVisibility(View.VISIBLE);
								loadSendOrders(true);
							}
						}
					}
					break;
			}
			
		}
		
	}
	
	/**
	 * Pager adapter
	 */
	class OrderPagerAdapter extends PagerAdapter {
		/**
		 * The four pre-built page views, reused for the life of the activity.
		 */
		private List<View> pageViews;

	    public OrderPagerAdapter(List<View> pageViews) {
	        this.pageViews = pageViews;
	    }

	    /**
	     * Removes the view from the pager but keeps it in the list, so instantiateItem can add the
	     * same view back later.
	     */
	    @Override
	    public void destroyItem(View container, int position, Object object) {
	        ((ViewPager)container).removeView(pageViews.get(position));
	    }

	    @Override
	    public void finishUpdate(View container) {
	      
	    }

	    @Override
	    public int getCount() {
	        return pageViews.size();
	    }

	    /**
	     * Adds the stored view and returns that view as the page key, which isViewFromObject
	     * compares by identity.
	     */
	    @Override
	    public Object instantiateItem(View container, int position) {    
	        ((ViewPager)container).addView(pageViews.get(position));    
	        return pageViews.get(position);    
	    }

	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	        return view == object;
	    }

	    @Override
	    public void restoreState(Parcelable state, ClassLoader loader) {

	    }

	    /**
	     * No pager state is saved, and restoreState ignores whatever it is given.
	     */
	    @Override
	    public Parcelable saveState() {
	        return null;
	    }

		@Override
		public void startUpdate(View container) {
			
		}

	}
}
