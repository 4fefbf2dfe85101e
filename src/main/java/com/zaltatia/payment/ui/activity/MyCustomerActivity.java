/*
 * Shows a paged customer list, refetches it from page one when the user searches or taps a sort
 * header, and appends the next page when the list is scrolled to its bottom. Every load goes
 * through loadCustomers, which records the keyword and stamps the request with a sequence number.
 * On success it replaces or appends rows in the list shared with the adapter and advances the page
 * field. Scroll loading is a chain: the listener clears hasMore and shows the footer, a worker
 * thread waits 800 ms, and the Handler callback loads the stored status, keyword and page on the
 * main thread. The status field carries the sort code sent to the server, and the header views are
 * recolored to mark the active sort.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.zaltatia.payment.ui.info.MyBranchOfficeParam;
import com.zaltatia.payment.ui.info.MyCustomer;
import com.zaltatia.payment.ui.info.MyCustomerData;
import com.zaltatia.payment.ui.info.RequestParam;

import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.CustomerAdapter;
import unnamed.Logger;
import unnamed.RequestManager;
import unnamed.StringArrayAdapter;

/**
 * 我的客户
 */
public class MyCustomerActivity extends BaseActivity implements View.OnClickListener {

    private InputMethodManager inputMethodManager;    // 输入法管理者
    private LinearLayout headLayout;   // 头部布局
    private TextView filterTv;         // 筛选
    private ListView customerListView;  // 客户列表
    private CustomerAdapter customerAdapter;   // 客户适配器
    /**
     * The adapter is built on this same list, so clearing or adding here and then calling
     * notifyDataSetChanged is how rows change on screen.
     */
    private ArrayList<MyCustomer> customers;  // 客户ｉｎｆｏ集合
    /**
     * Attached only while a scroll-triggered load is pending; onScroll adds it and either request
     * callback removes it.
     */
    private View footerView;      // 加载更多view
    private EditText searchEditText;   // 搜索编辑框
    private TextView newTv, newDownTv, tradingVolumeTv, tradingVolumeDownTv, numberTv, numberDownTv; // 新，交易量，数量 view

    private PopupWindow filterPopup;      // 筛选列表框
    private Context context;
    private LinearLayout selectLayout;

    private final int sortNone = 0;         // 无排序
    private final int sortByNew = 1;        // 按照最新排序
    private final int pageFirst = 1;        // 第一页
    /**
     * Status codes sent to the server: 1 for newest, 2 and -2 for trading volume up and down, 3
     * and -3 for count up and down, so the sign carries the direction.
     */
    private final int statusTradingUp = 2;  // 交易量升序
    private final int statusTradingDown = -2; // 交易量降序
    private final int statusNumberUp = 3;     //  数量升序
    private final int statusNumberDown = -3;   // 数量降序
    /**
     * sortMode only decides which header is highlighted and whether a tap on the same header flips
     * its direction instead of resetting it.
     */
    private final int sortByTradingVolume = 4;  // 按照交易量排序
    private final int sortByNumber = 5;       // 按照数量排序
    /**
     * In onClick a value of 0 makes the next tap load the ascending status and store 1, and a
     * value of 1 loads the descending status and stores 0.
     */
    private int tradingVolumeOrder = 0, numberOrder = 0;   // 交易量升降序标记，数量升降序标记  0:降序  1:升序
    /**
     * page is the next page to request; the success callback increments it, so after page 1
     * arrives it holds 2. status holds a code from the list above and starts at 1, newest first.
     */
    private int page = 1, status = 1, sortMode = 1;   // 页数，状态，排序模式
    /**
     * Set by loadCustomers so scroll loads reuse the last search text; sort taps pass "" and so
     * clear it.
     */
    private String keyword = "";   // 当前搜索关键字
    /**
     * Incremented by each loadCustomers call; a callback whose captured number no longer matches
     * belongs to an older request and is ignored.
     */
    private int requestSeq = 0;
    /**
     * Gate for scroll loading: cleared when a scroll load starts so repeated onScroll events start
     * only one, and set again only on failure or when a full page of 20 arrives.
     */
    private boolean hasMore = true;    // 还有更多数据标记信息
    /**
     * The Handler is created with the activity on the main thread, so this runs there and may
     * touch the list. The scroll trigger sends its message from a worker thread. It loads the
     * current status and page with the keyword of the last load.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        // 滑动到下面显示footerView 延迟后
        public boolean handleMessage(Message msg) {
            loadCustomers(status, keyword, page);  // 更新数据
            return false;
        }
    };
    private Handler handler = new Handler(messageCallback);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_customer_activity);
        // Kept for the Toasts in the request callbacks, which run inside anonymous classes.
        context = this;
        initViews();
    }

    private void initViews() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // 头部布局
        headLayout = (LinearLayout) findViewById(R.id.head);
        findViewById(R.id.head_img_left).setOnClickListener(this);

        selectLayout = (LinearLayout) findViewById(R.id.select_ll);
        filterTv = (TextView) findViewById(R.id.filter_tv);
        filterTv.setText("筛选");
        filterTv.setVisibility(View.GONE);
        filterTv.setOnClickListener(this);
        // The popup is built once here; the click handler only resizes and shows it.
        showFilterPopup(new String[]{"全部客户", "微店客户", "其他渠道"});

        customerListView = (ListView) findViewById(R.id.customer_lv);
        footerView = LayoutInflater.from(this).inflate(R.layout.xlistview_footer, null);
        customers = new ArrayList<MyCustomer>(); // 客户ｉｎｆｏ集合
        customerAdapter = new CustomerAdapter(this, customers);
        // Adding the footer before setAdapter makes the list wrap the adapter so footers can be
        // added later in onScroll, which older Android versions require; removing it right away
        // keeps it hidden until a load starts.
        customerListView.addFooterView(footerView);
        customerListView.setAdapter(customerAdapter);
        customerListView.removeFooterView(footerView);

        // 交易量
        findViewById(R.id.trading_volume_rl).setOnClickListener(this);
        tradingVolumeTv = (TextView) findViewById(R.id.trading_volume_tv);
        tradingVolumeDownTv = (TextView) findViewById(R.id.trading_volume_down_tv);

        // 数量
        findViewById(R.id.number_rl).setOnClickListener(this);
        numberTv = (TextView) findViewById(R.id.number_tv);
        numberDownTv = (TextView) findViewById(R.id.number_down_tv);

        // 新
        findViewById(R.id.new_rl).setOnClickListener(this);
        newTv = (TextView) findViewById(R.id.new_tv);
        newDownTv = (TextView) findViewById(R.id.new_down_tv);

        // 设置listview 滚动事件监听
        customerListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 5 with 6 visible items gives 11 against totalItemCount
                // 11, so the last row is on screen. With an empty list 0 + 0 equals 0, so the test
                // holds there too.
                int totalNumber = firstVisibleItem + visibleItemCount;
                if (totalNumber == totalItemCount) // 滑动到最底端 总数量＝listview 的count
                {
                    // 滑动到下面显示footerView 延迟后更新数据
                    if (hasMore) {
                        // Cleared before the footer is added so further onScroll calls during the
                        // wait don't start a second load.
                        hasMore = false;
                        customerListView.addFooterView(footerView);
                        // The worker only sleeps and posts a message; the load itself runs in the
                        // Handler callback on the main thread.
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
            }
        });

        // 搜索客户
        searchEditText = (EditText) findViewById(R.id.search_et);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) // 搜索键
                {
                    // 2 is the value of InputMethodManager.HIDE_NOT_ALWAYS.
                    inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 2);
                    // A search resets the sort to newest and both direction flags, then loads page
                    // 1 with the typed text, which loadCustomers keeps for later scroll loads.
                    sortMode = sortByNew;   // 按照最新排序
                    tradingVolumeOrder = 0; // 交易量降序
                    numberOrder = 0;        // 数量降序
                    newTv.setTextColor(getResources().getColor(R.color.text_color_press)); // 最新排序高亮显示
                    newDownTv.setVisibility(View.VISIBLE);
                    numberTv.setTextColor(getResources().getColor(R.color.text_color_normal)); //  数量排序灰色显示
                    numberDownTv.setVisibility(View.GONE);
                    tradingVolumeTv.setTextColor(getResources().getColor(R.color.text_color_normal)); // 交易量排序灰色显示
                    tradingVolumeDownTv.setVisibility(View.GONE);
                    status = 1;  // 状态
                    page = 1;    // 从第一页显示
                    Logger.log("text:" + searchEditText.getText().toString());
                    loadCustomers(status, searchEditText.getText().toString(), page);  // 搜索客户
                }
                // Returning false leaves the editor action to the default handling as well.
                return false;
            }
        });
    }

    /**
     * 加载客户信息
     *
     * @param status
     * @param keyword
     * @param page
     */
    private void loadCustomers(int status, String keyword, final int page) {
        // Stored before the request so the Handler's scroll loads repeat this keyword.
        MyCustomerActivity.this.keyword = keyword;
        // Example: a scroll load with seq 3 still pending when a sort tap starts seq 4 has its
        // response dropped, since 3 no longer equals requestSeq.
        final int seq = ++requestSeq;
        MyBranchOfficeParam params = new MyBranchOfficeParam();
        params.setKeywords(keyword);
        params.setStatus(status + "");
        params.setP(page);
        RequestParam requestParam = new RequestParam(ApiUrls.myConsumerListsUrl, params, this, 72);
        RequestManager.getInstance().sendRequest(requestParam, new RequestManager.ResultListener() {
            @Override
            public void onFailure(String message) {
                if (seq != requestSeq)
                    return;
                // Re-arming hasMore lets the next scroll to the bottom retry the same page, since
                // the page field was not advanced.
                hasMore = true;
                // The footer is attached only during a scroll load, so the count check avoids
                // removing it when a search or sort load fails.
                if (customerListView.getFooterViewsCount() > 0)
                    customerListView.removeFooterView(footerView);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object response) {
                if (seq != requestSeq)
                    return;
                MyCustomerData data = (MyCustomerData) response;
                ArrayList<MyCustomer> list = data.getList();
                // Tests the page parameter, not the field, so page 1 replaces the rows and any
                // later page appends.
                if (page == 1)
                    customers.clear();
                if (list != null) {
                    // Only a full page of 20 sets hasMore; a shorter page leaves it as it was,
                    // which after a scroll load is false, so paging stops.
                    if (list.size() == 20)  // 每页20个
                        hasMore = true;// 接着请求
                    customers.addAll(list);  // 加入到集合中
                } else {
                    Toast.makeText(context, "没有更多的内容了", Toast.LENGTH_SHORT).show();
                }
                // Advances the field even when the list is null; e.g. after page 1 succeeds the
                // next scroll requests page 2.
                ++MyCustomerActivity.this.page; // 下一页
                // 有footerView 移除
                if (customerListView.getFooterViewsCount() > 0)
                    customerListView.removeFooterView(footerView);
                customerAdapter.notifyDataSetChanged(); // 通知适配器更改数据
            }
        });
    }


    /**
     * 创建筛选列表
     *
     * @param filterDate 要显示的列表字段
     */
    private void showFilterPopup(String[] filterDate) {
        filterPopup = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.listview, null);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        StringArrayAdapter adapter = new StringArrayAdapter(this, filterDate);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filterPopup.dismiss();
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 300 px is only a starting height; onClick sets it from the header height before each
        // show.
        filterPopup.setHeight(300);
        filterPopup.setWidth(dm.widthPixels);
        filterPopup.setFocusable(true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // A background drawable is set because PopupWindow relies on one for outside-touch
        // dismissal on older Android versions.
        filterPopup.setBackgroundDrawable(new ColorDrawable(Color.rgb(255, 255, 255)));
        filterPopup.setContentView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left: // 返回上一级
                finish();
                break;

            case R.id.right_tv: // 显示筛选列表
                // Example: a 100 px header gives 3 × 100 − 30 = 270 px. Measured at tap time, when
                // the header has been laid out.
                filterPopup.setHeight(headLayout.getHeight() * 3 - 30);
                filterPopup.showAsDropDown(headLayout, 0, 0);
                break;

            case R.id.trading_volume_rl:  // 按照交易量排序
                // Coming from another sort highlights this header and resets the direction flag to
                // 0, so the first tap on it sorts ascending.
                if (sortMode != sortByTradingVolume) {
                    sortMode = sortByTradingVolume; // 按照交易量排序
                    newTv.setTextColor(getResources().getColor(R.color.text_color_normal));
                    newDownTv.setVisibility(View.GONE);
                    numberTv.setTextColor(getResources().getColor(R.color.text_color_normal));
                    numberDownTv.setVisibility(View.GONE);
                    tradingVolumeTv.setTextColor(getResources().getColor(R.color.text_color_press));
                    tradingVolumeDownTv.setVisibility(View.VISIBLE);
                    tradingVolumeOrder = 0;
                }
                // Both branches reload page 1 with an empty keyword, dropping any search text.
                if (tradingVolumeOrder == 0) {  // 升序
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tradingVolumeTv.setCompoundDrawables(null, null, drawable, null);
                    tradingVolumeOrder = 1;
                    status = statusTradingUp; // 交易量
                    page = pageFirst;     // 第一页
                    loadCustomers(status, "", page);
                } else {   // 降序
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tradingVolumeTv.setCompoundDrawables(null, null, drawable, null);
                    tradingVolumeOrder = 0;
                    status = statusTradingDown;  // 交易量
                    page = pageFirst;        // 第一页
                    loadCustomers(status, "", page);
                }
                break;

            case R.id.number_rl:  // 按照数量排序
                // Same pattern as trading volume with codes 3 and -3; coming from another sort
                // resets numberOrder so the first tap is ascending.
                if (sortMode != sortByNumber) {
                    sortMode = sortByNumber;   // 按照数量排序
                    newTv.setTextColor(getResources().getColor(R.color.text_color_normal));
                    newDownTv.setVisibility(View.GONE);
                    numberTv.setTextColor(getResources().getColor(R.color.text_color_press));
                    numberDownTv.setVisibility(View.VISIBLE);
                    tradingVolumeTv.setTextColor(getResources().getColor(R.color.text_color_normal));
                    tradingVolumeDownTv.setVisibility(View.GONE);
                    numberOrder = 0;
                }
                if (numberOrder == 0) {   // 升序
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    numberTv.setCompoundDrawables(null, null, drawable, null);
                    numberOrder = 1;
                    status = statusNumberUp; // 数量
                    page = pageFirst;    // 第一页
                    loadCustomers(status, "", page);
                } else {  // 降序
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    numberTv.setCompoundDrawables(null, null, drawable, null);
                    numberOrder = 0;
                    status = statusNumberDown; // 数量
                    page = pageFirst;     // 第一页
                    loadCustomers(status, "", page);
                }
                break;

            case R.id.new_rl:   // 按照最新排序
                // Reloads only when another sort is active; tapping newest while status is already
                // 1 does nothing.
                if (status != 1) {
                    sortMode = sortByNew;  // 最新
                    tradingVolumeOrder = 0;
                    numberOrder = 0;
                    newTv.setTextColor(getResources().getColor(R.color.text_color_press));
                    newDownTv.setVisibility(View.VISIBLE);
                    numberTv.setTextColor(getResources().getColor(R.color.text_color_normal));
                    numberDownTv.setVisibility(View.GONE);
                    tradingVolumeTv.setTextColor(getResources().getColor(R.color.text_color_normal));
                    tradingVolumeDownTv.setVisibility(View.GONE);
                    status = 1;
                    page = pageFirst;
                    loadCustomers(status, "", page);

                }
                break;

            default:
                break;
        }
    }
}
