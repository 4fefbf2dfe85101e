/*
 * Searches orders by keyword and lists them with scroll-to-end paging and a tap that opens a
 * detail screen. The "isShop" extra (default true) chooses between the shop list and the list from
 * orderFtfListsUrl. Each text change calls search(), which restarts at page 1 and builds a new
 * adapter. Reaching the end of the list calls loadMore(), which appends the next page. The
 * pageNumber and loading fields coordinate the two calls, and shopList and orderList are read by
 * the adapters and the click handler. The public deleteOrder(), which takes an order number and a
 * list position, removes that row from shopList once the server accepts the delete.
 */
package com.zaltatia.payment.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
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

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.Order_ShopbaseInfo;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.Order_goodsInfo;
import com.zaltatia.payment.ui.info.RequestParam;

import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.OrderListAdapter;
import unnamed.OrderShopAdapter;
import unnamed.RequestManager;

//订单搜索界面
public class Search_OrderShopActivity extends BaseActivity {

    private int pageNumber = 1;
    private ListView listView;

    private RelativeLayout noNetworkLayout, noDataLayout;

    private LinearLayout loadFootLayout;

    private ArrayList<Order_ShopbaseInfo> shopList = new ArrayList<>();
    private ArrayList<Order_baseInfo> orderList = new ArrayList<>();
    private OrderShopAdapter shopAdapter = null;
    private OrderListAdapter orderAdapter = null;
    private boolean loading = true;

    private EditText searchInput;

    /**
     * Used only by deleteOrder(), which shows it and then dismisses it in both callbacks. Because
     * it is not cancelable, the user waits for the delete result.
     */
    private ProgressDialog progressDialog;

    /**
     * Read once in onCreate before any request, so search(), loadMore() and the click handler all
     * work on the same list and adapter kind.
     */
    private boolean isShop = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_ordershop);

        isShop = getIntent().getBooleanExtra("isShop", true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在删除，请稍等...");
        progressDialog.setCancelable(false);

        initViews();
        initListeners();
    }

    private void initViews() {//初始化

        listView = (ListView) findViewById(R.id.order_list);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network);
        noDataLayout = (RelativeLayout) findViewById(R.id.rela_no_data);
        searchInput = (EditText) findViewById(R.id.edit_search);

        //加载更多脚布局
        View loadFootView = LayoutInflater.from(this).inflate(R.layout.load_foot, null);
        loadFootLayout = (LinearLayout) loadFootView.findViewById(R.id.load_foot);
        // The footer counts as an adapter item, which is why the click handler compares positions
        // with getFooterViewsCount().
        listView.addFooterView(loadFootView);
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            search();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void initListeners() {//初始化

        searchInput.addTextChangedListener(searchWatcher);

        findViewById(R.id.img_left).setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//列表点击事件

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Taps on the footer land past the data rows. Example: with 20 rows and 1 footer
                // the count is 21, so position 20 returns early.
                if (position >= parent.getAdapter().getCount() - listView.getFooterViewsCount())
                    return;
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                if (isShop) {
                    bundle.putString("sn", shopList.get(position).getSn());
                    // Takes the thumbnail of the first goods entry, so each shop order is expected
                    // to carry at least one.
                    bundle.putString("shop_url", shopList.get(position).getGoods().get(0).getThumb());
                    bundle.putString("type", shopList.get(position).getType());
                    intent.setClass(Search_OrderShopActivity.this, Order_DetailActivity.class);
                } else {
                    bundle.putString("sn", orderList.get(position).getSn());
                    intent.setClass(Search_OrderShopActivity.this, OrderO2O_DetailActivity.class);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {//列表滚动事件
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Same trigger as a pager: the end of the list is visible, or everything fits on
                // screen. Setting loading first prevents a second loadMore() before the response
                // arrives.
                if (!loading && (firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount)) {
                    loading = true;
                    loadMore();
                }
            }
        });
    }

    private void search() {//搜索订单

        // Restart at page 1 and block paging until this response shows whether a full page came
        // back.
        pageNumber = 1;
        loading = true;

        RequestParam params;
        Order_baseInfo orderBase = new Order_baseInfo();
        orderBase.setStatus("-1");
        orderBase.setP(pageNumber + "");
        orderBase.setKeywords(searchInput.getText().toString().trim());

        if (isShop)
            params = new RequestParam(ApiUrls.orderShopListsUrl, orderBase, this, 10);
        else
            params = new RequestParam(ApiUrls.orderFtfListsUrl, orderBase, this, 13);
        RequestManager.getInstance().sendRequest(params, new RequestManager.ResultListener() {
            @Override
            public void onSuccess(Object response) {
                if (isShop) {

                    // Unlike the split and commission responses, this response is the list itself,
                    // cast unchecked to the shop row type.
                    shopList = (ArrayList<Order_ShopbaseInfo>) response;
                    if (shopList != null && shopList.size() > 0) {

                        noDataLayout.setVisibility(View.GONE);
                        shopAdapter = new OrderShopAdapter(Search_OrderShopActivity.this, null, Search_OrderShopActivity.this, shopList, 1);
                        listView.setAdapter(shopAdapter);
                        // Only exactly 20 rows unlocks paging and moves pageNumber to 2; a shorter
                        // result keeps loading true.
                        if (shopList.size() == 20) {
                            loading = false;
                            pageNumber++;
                        }
                    } else {

                        // Removing the adapter on an empty result clears the previous keyword's
                        // rows from view.
                        listView.setAdapter(null);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                } else {

                    orderList = (ArrayList<Order_baseInfo>) response;
                    if (orderList != null && orderList.size() > 0) {

                        noDataLayout.setVisibility(View.GONE);
                        orderAdapter = new OrderListAdapter(Search_OrderShopActivity.this, orderList);
                        listView.setAdapter(orderAdapter);
                        if (orderList.size() == 20) {
                            loading = false;
                            pageNumber++;
                        }
                    } else {

                        listView.setAdapter(null);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
                noNetworkLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String error) {
                // A response matching the connet_host_fail string shows the no-network layout.
                // Other errors show no-data only when still on page 1.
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
     * Fetches page pageNumber for the current keyword and appends it to the list. It runs only
     * after onScroll set loading true, and only a non-empty page clears loading again.
     */
    private void loadMore() {//列表更多

        loadFootLayout.setVisibility(View.VISIBLE);

        RequestParam params;
        Order_baseInfo orderBase = new Order_baseInfo();
        orderBase.setStatus("-1");
        orderBase.setKeywords(searchInput.getText().toString().trim());
        orderBase.setP(pageNumber + "");


        if (isShop)
            params = new RequestParam(ApiUrls.orderShopListsUrl, orderBase, this, 10);
        else
            params = new RequestParam(ApiUrls.orderFtfListsUrl, orderBase, this, 13);
        RequestManager.getInstance().sendRequest(params, new RequestManager.ResultListener() {
            @Override
            public void onSuccess(Object response) {
                if (isShop) {

                    ArrayList<Order_ShopbaseInfo> AddOrderList = (ArrayList<Order_ShopbaseInfo>) response;
                    if (AddOrderList != null && AddOrderList.size() > 0) {

                        // shopAdapter exists here, because loading only becomes false after
                        // search() has built it.
                        shopList.addAll(AddOrderList);
                        noDataLayout.setVisibility(View.GONE);
                        shopAdapter.notifyDataSetChanged();
                        pageNumber++;
                        loading = false;
                    } else if (pageNumber == 1) {

                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                } else {

                    ArrayList<Order_baseInfo> AddOrderList = (ArrayList<Order_baseInfo>) response;
                    if (AddOrderList != null && AddOrderList.size() > 0) {

                        orderList.addAll(AddOrderList);
                        noDataLayout.setVisibility(View.GONE);
                        orderAdapter.notifyDataSetChanged();
                        pageNumber++;
                        loading = false;
                    } else if (pageNumber == 1) {

                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
                noNetworkLayout.setVisibility(View.GONE);
                // The footer is hidden after every successful page, whether or not it had rows.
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

                loadFootLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends a delete for order sn and, on success, removes the row at position from shopList and
     * refreshes shopAdapter. It always acts on the shop list and adapter, so position must still
     * index the same row when the response arrives.
     */
    public void deleteOrder(String sn, final int position) {
        progressDialog.show();
        RequestParam params;
        Order_baseInfo orderBase = new Order_baseInfo();
        orderBase.setSn(sn);
        params = new RequestParam(ApiUrls.orderShopDeleteUrl, orderBase, this, 65);
        RequestManager.getInstance().sendRequest(params, new RequestManager.ResultListener() {
            @Override
            public void onSuccess(Object response) {
                // Dismissed before the list changes, so the dialog closes even if the removal that
                // follows throws.
                progressDialog.dismiss();
                shopList.remove(position);
                shopAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                // On failure only the dialog closes, and the row stays in the list.
                progressDialog.dismiss();
            }
        });
    }
}
