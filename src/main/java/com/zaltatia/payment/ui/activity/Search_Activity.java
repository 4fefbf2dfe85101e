/*
 * Searches split-detail or commission-detail records by keyword and shows them in a paged list,
 * with a cash total and an order-money total above it. The "isSplit" intent extra (default true)
 * picks which kind. Each text change calls search(), which restarts at page 1, sets both totals
 * and builds a new adapter. Scrolling to the end calls loadMore(), which appends the next page to
 * the list behind that adapter. The two methods share pageNumber and loading: only a full first
 * page unlocks paging, and each non-empty extra page keeps it unlocked.
 */
package com.zaltatia.payment.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.CommissionData;
import com.zaltatia.payment.ui.info.CommissionList;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.SplitData;
import com.zaltatia.payment.ui.info.SplitList;

import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.CommissionAdapter;
import unnamed.RequestManager;
import unnamed.SplitListAdapter;

public class Search_Activity extends BaseActivity {

    /**
     * Page number sent with the next request; search() resets it to 1, and each page that fills or
     * extends the list moves it on, so after a full first page it is 2.
     */
    private int pageNumber = 1;
    private ListView listView;
    private TextView totalCashText, totalMoneyText;

    private RelativeLayout noNetworkLayout, noDataLayout;

    private LinearLayout loadFootLayout;

    /**
     * Rows behind splitAdapter; loadMore() appends into this list and then notifies the adapter
     * that search() built from it.
     */
    private ArrayList<SplitList> splitList = new ArrayList<>();
    private ArrayList<CommissionList> commissionList = new ArrayList<>();
    private SplitData splitData;
    private CommissionData commissionData;
    private CommissionAdapter commissionAdapter = null;
    private SplitListAdapter splitAdapter = null;
    /**
     * Guards loadMore(): while true, scroll events do nothing. It starts true, so no page is
     * fetched before the first search, and it stays true after a search that returns fewer than 20
     * rows.
     */
    private boolean loading = true;

    private EditText searchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchlistview);

        initViews();
        initListeners();
    }

    private void initViews() {//初始化view

        listView = (ListView) findViewById(R.id.split_list);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network);
        noDataLayout = (RelativeLayout) findViewById(R.id.rela_no_data);
        searchInput = (EditText) findViewById(R.id.edit_search);
        totalCashText = (TextView) findViewById(R.id.search_text_total_cash);
        totalMoneyText = (TextView) findViewById(R.id.search_text_total_money);

        //非分账列表时改变提示语
        if (!getIntent().getBooleanExtra("isSplit", true)) {
            searchInput.setHint("昵称");
        }

        //加载更多脚布局
        View loadFootView = LayoutInflater.from(this).inflate(R.layout.load_foot, null);
        loadFootLayout = (LinearLayout) loadFootView.findViewById(R.id.load_foot);
        // The footer stays attached for the activity's lifetime; only loadFootLayout inside it is
        // shown or hidden around page requests.
        listView.addFooterView(loadFootView);
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every keystroke, including a deletion, sends a fresh page-1 request with the trimmed
            // text.
            search();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void initListeners() {//初始化监听器

        searchInput.addTextChangedListener(searchWatcher);//监听输入框变化

        findViewById(R.id.img_left).setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Fires when the last visible position reaches the end of the adapter, or when all
                // items fit on screen. Example: first 10, visible 11, total 21 (20 rows plus the
                // footer) gives 21 >= 21, so the next page is requested. Setting loading first
                // blocks repeat calls until a response clears it.
                if (!loading && (firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount)) {
                    loading = true;
                    loadMore();
                }

            }
        });
    }

    private void search() {

        // Reset before the request is built, so a new keyword starts from page 1 and loadMore()
        // stays blocked until this response decides whether more pages exist.
        pageNumber = 1;
        loading = true;

        RequestParam params;
        Order_baseInfo orderBase = new Order_baseInfo();
        orderBase.setType("0");
        orderBase.setP(pageNumber + "");
        orderBase.setKeywords(searchInput.getText().toString().trim());

        // The same extra, read with the same default, picks the endpoint here and the response
        // type in onSuccess, so the cast there matches the request sent.
        if (getIntent().getBooleanExtra("isSplit", true)) {

            params = new RequestParam(ApiUrls.splitDetailUrl, orderBase, this, 66);
        } else {
            params = new RequestParam(ApiUrls.commissionDetailUrl, orderBase, this, 67);
        }

        RequestManager.getInstance().sendRequest(params, new RequestManager.ResultListener() {
            @Override
            public void onSuccess(Object response) {
                if (getIntent().getBooleanExtra("isSplit", true)) {

                    splitData = (SplitData) response;

                    totalCashText.setText("￥" + splitData.getMoney_total());
                    totalMoneyText.setText("￥" + splitData.getOrder_money_total());

                    // The response list replaces the old one and gets a new adapter, so pages
                    // appended by earlier loadMore() calls are dropped.
                    splitList = splitData.getList();
                    if (splitList != null && splitList.size() > 0) {

                        noDataLayout.setVisibility(View.GONE);
                        splitAdapter = new SplitListAdapter(Search_Activity.this, splitList);
                        listView.setAdapter(splitAdapter);
                        // Only exactly 20 rows enables paging: 20 rows sets loading false and
                        // pageNumber to 2, while 7 rows leaves loading true, so scrolling never
                        // asks for page 2.
                        if (splitList.size() == 20) {
                            loading = false;
                            pageNumber++;
                        }
                    } else {

                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                } else {

                    commissionData = (CommissionData) response;

                    totalCashText.setText("￥" + commissionData.getMoney_total());
                    totalMoneyText.setText("￥" + commissionData.getOrder_money_total());

                    commissionList = commissionData.getList();

                    if (commissionList != null && commissionList.size() > 0) {

                        noDataLayout.setVisibility(View.GONE);
                        commissionAdapter = new CommissionAdapter(Search_Activity.this, commissionList);
                        listView.setAdapter(commissionAdapter);
                        if (commissionList.size() == 20) {
                            loading = false;
                            pageNumber++;
                        }
                    } else {

                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
                noNetworkLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String error) {
                // The error is classified by comparing its text with the connet_host_fail string
                // resource. A match shows only the no-network layout; any other error shows
                // no-data on page 1 and hides it otherwise.
                if (error.equals(getResources().getString(R.string.connet_host_fail))) {

                    noNetworkLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                } else {

                    if (pageNumber == 1)
                        noDataLayout.setVisibility(View.VISIBLE);
                    else
                        noDataLayout.setVisibility(View.GONE);

                    noNetworkLayout.setVisibility(View.GONE);
                }

                loadFootLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests page pageNumber for the current keyword and appends it to the list. It is reached
     * only from onScroll after loading was set true, and loading is cleared again only when rows
     * arrive, so an empty page or a failure stops paging until the next search().
     */
    private void loadMore() {//跟新数据

        // Shown here and hidden again in both callbacks.
        loadFootLayout.setVisibility(View.VISIBLE);

        RequestParam params;
        Order_baseInfo orderBase = new Order_baseInfo();
        orderBase.setType("0");
        orderBase.setKeywords(searchInput.getText().toString().trim());
        orderBase.setP(pageNumber + "");
        orderBase.setKeywords(searchInput.getText().toString().trim());
        if (getIntent().getBooleanExtra("isSplit", true)) {

            params = new RequestParam(ApiUrls.splitDetailUrl, orderBase, this, 66);
        } else {
            params = new RequestParam(ApiUrls.commissionDetailUrl, orderBase, this, 67);
        }

        RequestManager.getInstance().sendRequest(params, new RequestManager.ResultListener() {
            @Override
            public void onSuccess(Object response) {
                if (getIntent().getBooleanExtra("isSplit", true)) {

                    SplitData AddsplitData = (SplitData) response;
                    ArrayList<SplitList> AddSplitList = AddsplitData.getList();
                    if (AddSplitList != null && AddSplitList.size() > 0) {

                        // splitAdapter exists at this point, because loading only becomes false
                        // after search() has built it.
                        splitList.addAll(AddSplitList);
                        noDataLayout.setVisibility(View.GONE);
                        splitAdapter.notifyDataSetChanged();
                        // Example: after a full first page pageNumber is 2, and a non-empty page 2
                        // moves it to 3.
                        pageNumber++;
                        loading = false;
                    } else if (pageNumber == 1) {

                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                } else {


                    CommissionData AddcommissionData = (CommissionData) response;
                    ArrayList<CommissionList> AddCommissionList = AddcommissionData.getList();
                    if (AddCommissionList != null && AddCommissionList.size() > 0) {

                        // commissionAdapter was built by search() before loading could become
                        // false, so it is present here.
                        commissionList.addAll(AddCommissionList);
                        noDataLayout.setVisibility(View.GONE);
                        commissionAdapter.notifyDataSetChanged();
                        pageNumber++;
                        loading = false;
                    } else if (pageNumber == 1) {

                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
                noNetworkLayout.setVisibility(View.GONE);
                loadFootLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String error) {
                if (error.equals(getResources().getString(R.string.connet_host_fail))) {

                    noNetworkLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                } else {

                    if (pageNumber == 1)
                        noDataLayout.setVisibility(View.VISIBLE);
                    else
                        noDataLayout.setVisibility(View.GONE);

                    noNetworkLayout.setVisibility(View.GONE);
                }

                // The footer is hidden on every failure, so a failed page never leaves the spinner
                // showing.
                loadFootLayout.setVisibility(View.GONE);
            }
        });
    }
}
