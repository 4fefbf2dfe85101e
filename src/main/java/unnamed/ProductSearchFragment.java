/*
 * Shows search results for a keyword in a single ListView, either as goods or as suppliers, with
 * paging and with sorting for goods. search() records the keyword and mode, resets the page to 1
 * and calls loadGoods or loadSuppliers. A page-1 response replaces the list and installs a new
 * adapter, and later pages are appended. When the list is scrolled to the end while hasMore is
 * set, a footer is shown, a background thread waits two seconds and posts to the handler, and
 * messageCallback loads the next page with the stored keyword, page and sort. The sort headers in
 * onClick set order_type and order_sort and reload goods from page 1.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.activity.GoodsDetailActivity;
import com.zaltatia.payment.ui.activity.ShopDirectSupplyActivity;
import com.zaltatia.payment.ui.entity.SupplierListItem;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.ProviderGoodsInfo;
import com.zaltatia.payment.ui.info.SupplierListInfo;

import java.util.ArrayList;

public class ProductSearchFragment extends Fragment implements View.OnClickListener {
    /**
     * Values accepted by search() as showType and kept in searchMode.
     */
    private final int TYPE_GOODS_VIEW = 0;
    private final int TYPE_SUPPLIER_VIEW = 1;

    /**
     * sortField holds one of the four field codes 0 to 3, and sortState holds one of the two
     * direction codes 4 or 5, so the two ranges never overlap.
     */
    private final int SORT_NEW = 0;
    private final int SORT_PRICE = 1;
    private final int SORT_SALES_VOLUME = 2;
    private final int SORT_COMMISSION = 3;
    private final int SORT_DESC = 4;
    private final int SORT_ASC = 5;

    private View rootView;
    /**
     * Inflated once and reused; added while a next page loads and removed when a response arrives.
     */
    private View footerView;

    private Context context;
    private ListView searchListView;

    private RelativeLayout newRelativeLayout;

    /**
     * Marker for the "newest" sort, shown only while that sort is active.
     */
    private TextView updateDownTextView;

    private TextView priceDownTextView;
    private TextView priceTextView;

    private TextView salesVolumeDownTextView;
    private TextView salesVolumeTextView;

    private TextView commissionDownTextView;
    private TextView commissionTextView;

    /**
     * Holds the goods sort headers; hidden at start, hidden for supplier results and shown once
     * goods are listed.
     */
    private LinearLayout supplierGoodsLayout;
    /**
     * Empty-state layout, shown when the current result list ends up empty.
     */
    private LinearLayout notGoodsLayout;

    /**
     * Created lazily by search(), so the callbacks assume search() has run at least once.
     */
    private LoadingDialog loadingDialog;
    /**
     * Lives in the hosting activity; set to the label of the kind of result shown.
     */
    private TextView searchTextView;

    /**
     * Set only when a page returns exactly 20 items, and cleared as soon as the next load is
     * scheduled, so reaching the bottom starts at most one load per page.
     */
    private boolean hasMore;
    /**
     * The next page to request: 1 after a reset, and incremented after each successful response.
     */
    private int page = 1;

    private int sortField = 0;//0：最新 1：价格 2：销量 3：佣金
    private int sortState = SORT_ASC;//4：递减 5：递增

    /**
     * Stored so that scroll-triggered page loads and sort changes repeat the same query; a null
     * order value is left out of the request.
     */
    private String keyword;
    private String orderType;
    private String orderSort;

    /**
     * Decides which list item clicks index into and which loader the handler calls for the next
     * page.
     */
    private int searchMode = TYPE_GOODS_VIEW;

    private ArrayList<GoodListInfo> goodsList = new ArrayList<GoodListInfo>();
    private ArrayList<SupplierListItem> supplierList = new ArrayList<SupplierListItem>();

    private GoodsManageAdapter goodsAdapter;
    private SupplierListAdapter supplierAdapter;

    /**
     * Created in both constructors; the messageCallback field initializer has already run by then,
     * because field initializers run before the constructor body.
     */
    private Handler handler;

    public ProductSearchFragment() {
        handler = new Handler(messageCallback);
    }

    /**
     * Lets the caller supply the result label instead of looking it up in the activity.
     */
    public ProductSearchFragment(Context context, TextView search_tv) {
        this.context = context;
        searchTextView = search_tv;
        handler = new Handler(messageCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a supplied context, both the context and the label are taken from the hosting
        // activity.
        if (context == null) {
            context = getActivity();
            searchTextView = (TextView) getActivity().findViewById(R.id.search_tv);
        }
        rootView = inflater.inflate(R.layout.supplier_search_fragment, null);
        // Inflated here but not attached; it is added to the list only while a next page is
        // loading.
        footerView = inflater.inflate(R.layout.xlistview_footer, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        searchListView = (ListView) rootView.findViewById(R.id.search_list_lv);

        searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last row is on screen; for example, first 15 plus 5 visible equals
                // 20 total.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // The check on totalItemCount stops an empty list, where 0 + 0 == 0, from
                    // starting a load.
                    if (hasMore && totalItemCount != 0) {
                        // Cleared before the delay because onScroll fires many times while at the
                        // bottom; without this, each call would start another thread.
                        hasMore = false;
                        searchListView.addFooterView(footerView);
                        // The thread only waits 2000 ms and then sends message 0; the load itself
                        // runs where the handler delivers it, through messageCallback.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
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
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the loading footer is not a result row.
                if (view == footerView)
                    return;

                // The position is used directly as an index into the list for the current mode.
                if (searchMode == TYPE_GOODS_VIEW) {
                    Intent toGoodsDetailActivity = new Intent(context, GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("gid", goodsList.get(position).getId());
                    bundle.putString("n_status", goodsList.get(position).getN_status());
                    bundle.putString("upid", goodsList.get(position).getUpid());
                    toGoodsDetailActivity.putExtras(bundle);
                    startActivity(toGoodsDetailActivity);
                } else {
                    Intent toShopDirectSupplyActivityIntent = new Intent(context, ShopDirectSupplyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("resource", 3);
                    bundle.putString("upid", supplierList.get(position).getId());
                    toShopDirectSupplyActivityIntent.putExtras(bundle);
                    startActivity(toShopDirectSupplyActivityIntent);

                }
            }
        });
        newRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.new_rl);
        newRelativeLayout.setOnClickListener(this);
        updateDownTextView = (TextView) rootView.findViewById(R.id.update_down_tv);
        rootView.findViewById(R.id.price_rl).setOnClickListener(this);
        priceDownTextView = (TextView) rootView.findViewById(R.id.price_down_tv);
        priceTextView = (TextView) rootView.findViewById(R.id.price_tv);
        rootView.findViewById(R.id.sales_volume_rl).setOnClickListener(this);
        salesVolumeDownTextView = (TextView) rootView.findViewById(R.id.sales_volume_down_tv);
        salesVolumeTextView = (TextView) rootView.findViewById(R.id.sales_volume_tv);
        rootView.findViewById(R.id.commision_rl).setOnClickListener(this);
        commissionDownTextView = (TextView) rootView.findViewById(R.id.commision_down_tv);
        commissionTextView = (TextView) rootView.findViewById(R.id.commision_tv);
        supplierGoodsLayout = (LinearLayout) rootView.findViewById(R.id.supplier_goods_ll);
        // Hidden until a goods response decides what to show.
        supplierGoodsLayout.setVisibility(View.GONE);
        notGoodsLayout = (LinearLayout) rootView.findViewById(R.id.not_goods_ll);
    }

    /**
     * A showType other than the two known values only stores the keyword and shows the dialog.
     */
    public void search(int showType, String keyword) {


        this.keyword = keyword;

        // As in the other loaders, the first call creates the dialog without showing it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        } else {
            loadingDialog.show();
        }

        if (showType == TYPE_GOODS_VIEW) {
            // Reset here and passed as 1 again, because loadGoods stores its own argument into
            // page.
            page = 1;
            searchMode = TYPE_GOODS_VIEW;
            loadGoods(keyword, 1, orderType, orderSort);
        } else if (showType == TYPE_SUPPLIER_VIEW) {
            page = 1;
            searchMode = TYPE_SUPPLIER_VIEW;
            loadSuppliers(keyword);
        }
    }

    /**
     * Stores the requested page so that the callback can tell a first page, which replaces the
     * list, from a later page, which is appended.
     */
    public void loadGoods(String keyword, int page, String order_type, String order_sort) {
        this.page = page;

        RequestParams requestParams = new RequestParams();
        // Both order values are null for the default sort and are then left out of the request.
        if (order_sort != null) {
            requestParams.put("order_sort", order_sort);
        }

        if (order_type != null) {
            requestParams.put("order_type", order_type);
        }
        requestParams.put("keyword", keyword);
        // Page number sent as a string.
        requestParams.put("p", ( "" + page));
        JsonPostClient<ProviderGoodsInfo> client = new JsonPostClient<>(context, ProviderGoodsInfo.class);
        client.post(ApiUrls.goodsProviderUrl, requestParams, new JsonPostClient.ResultCallback<ProviderGoodsInfo>() {
            @Override
            public void onSuccess(ProviderGoodsInfo resultInfo) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                searchTextView.setText("商品");
                // 10000 is the success code; other codes show the server message.
                if (resultInfo.getResult().getCode() == 10000) {
                    ArrayList<GoodListInfo> list = resultInfo.getData().getList();
                    // Reads the field rather than the argument; it still holds the requested page
                    // unless another load has run since.
                    if (ProductSearchFragment.this.page == 1) {
                        supplierGoodsLayout.setVisibility(View.VISIBLE);
                        goodsList.clear();
                        if (list != null)
                            goodsList.addAll(list);
                        // A new adapter is built over the refilled list for each first page.
                        goodsAdapter = new GoodsManageAdapter(context, goodsList);
                        if (searchListView.getFooterViewsCount() > 0)
                            searchListView.removeFooterView(footerView);
                        // On older ListView versions a footer can be added later only if one was
                        // present when setAdapter ran. The footer is therefore added around
                        // setAdapter and removed at once, so the scroll listener can add it again.
                        searchListView.addFooterView(footerView);
                        searchListView.setAdapter(goodsAdapter);
                        searchListView.removeFooterView(footerView);
                    } else {
                        // Later pages are appended to the same list the adapter was built with.
                        if (list != null) {
                            goodsList.addAll(list);
                            goodsAdapter.clearSelection();
                        }
                    }
                    // Only a full page of 20 allows another load; for example, 20 items sets
                    // hasMore, while 13 leaves it false and paging stops.
                    if (list != null && list.size() == 20) {
                        hasMore = true;
                    }
                    // A null list counts as no results; an empty list gives no message here but
                    // shows the empty layout below.
                    if (list == null) {
                        Toast.makeText(context, "没有搜索到内容", Toast.LENGTH_SHORT).show();
                    }
                    // Removes the footer that the scroll listener added for this page.
                    if (searchListView.getFooterViewsCount() > 0)
                        searchListView.removeFooterView(footerView);
                    // After page 1 has loaded, page becomes 2, which the next scroll-triggered
                    // load then requests.
                    ProductSearchFragment.this.page++;
                } else {
                    Toast.makeText(context, resultInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Runs for both success and error codes, so the empty state follows whatever the
                // list now holds.
                if (goodsList.size() == 0) {
                    supplierGoodsLayout.setVisibility(View.GONE);
                    notGoodsLayout.setVisibility(View.VISIBLE);
                } else {
                    supplierGoodsLayout.setVisibility(View.VISIBLE);
                    notGoodsLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String message) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // On failure the list keeps its earlier items, and the layouts reflect whether any
                // are still there.
                if (goodsList.size() == 0) {
                    supplierGoodsLayout.setVisibility(View.GONE);
                }
                if (goodsList.size() == 0) {
                    supplierGoodsLayout.setVisibility(View.GONE);
                    notGoodsLayout.setVisibility(View.VISIBLE);
                } else {
                    supplierGoodsLayout.setVisibility(View.VISIBLE);
                    notGoodsLayout.setVisibility(View.GONE);
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the page field instead of an argument, so callers set page first; search() resets it to
     * 1.
     */
    private void loadSuppliers(String keyword) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("keyword", keyword);
        requestParams.put("p", "" + page);
        JsonPostClient<SupplierListInfo> client = new JsonPostClient<>(context, SupplierListInfo.class);
        client.post(ApiUrls.providerListUrl, requestParams, new JsonPostClient.ResultCallback<SupplierListInfo>() {
            @Override
            public void onSuccess(SupplierListInfo resultInfo) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The goods sort headers do not apply to suppliers.
                if (supplierGoodsLayout != null)
                    supplierGoodsLayout.setVisibility(View.GONE);
                searchTextView.setText("店铺");
                // Same paging rules as for goods: 10000 means success, page 1 replaces the list
                // with a new adapter, later pages are appended, and 20 items mean more pages.
                if (resultInfo.getResult().getCode() == 10000) {
                    ArrayList<SupplierListItem> list = resultInfo.getData().getList();
                    if (ProductSearchFragment.this.page == 1) {
                        supplierList.clear();
                        if (list != null)
                            supplierList.addAll(list);
                        supplierAdapter = new SupplierListAdapter(context, supplierList);
                        if (searchListView.getFooterViewsCount() > 0)
                            searchListView.removeFooterView(footerView);
                        searchListView.addFooterView(footerView);
                        searchListView.setAdapter(supplierAdapter);
                        searchListView.removeFooterView(footerView);
                    } else {
                        if (list != null) {
                            supplierList.addAll(list);
                            supplierAdapter.notifyDataSetChanged();
                        }
                    }
                    if (list != null && list.size() == 20) {
                        hasMore = true;
                    }
                    if (list == null) {
                        Toast.makeText(context, "没有搜索到内容", Toast.LENGTH_SHORT).show();
                    }
                    if (searchListView.getFooterViewsCount() > 0)
                        searchListView.removeFooterView(footerView);
                    // The empty state is updated only when the success code is returned.
                    if (supplierList.size() == 0) {
                        notGoodsLayout.setVisibility(View.VISIBLE);
                    } else {
                        notGoodsLayout.setVisibility(View.GONE);
                    }
                    // Moves to the next page so that messageCallback requests the following one.
                    ProductSearchFragment.this.page++;
                } else {
                    Toast.makeText(context, resultInfo.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String message) {

                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // On failure page has not been incremented, so a failed first load still sees page
                // 1 below.
                if (supplierList.size() == 0) {
                    notGoodsLayout.setVisibility(View.VISIBLE);
                } else {
                    notGoodsLayout.setVisibility(View.GONE);
                }
                if (supplierGoodsLayout != null)
                    supplierGoodsLayout.setVisibility(View.GONE);
                // A failed first page leaves an empty list under a new adapter, with the same
                // footer step as on success.
                if (page == 1) {
                    supplierList.clear();
                    supplierAdapter = new SupplierListAdapter(context, supplierList);
                    if (searchListView.getFooterViewsCount() > 0)
                        searchListView.removeFooterView(footerView);
                    searchListView.addFooterView(footerView);
                    searchListView.setAdapter(supplierAdapter);
                    searchListView.removeFooterView(footerView);
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Handles the four sort headers. Each header ends up with an arrow drawable: the neutral arrow
     * when inactive, the up arrow when active and ascending, and the down arrow when active and
     * descending.
     */
    @Override
    public void onClick(View v) {
        Drawable nav_up = getResources().getDrawable(R.drawable.icon_arrow);
        // setCompoundDrawables draws nothing unless bounds are set, so each drawable is given its
        // intrinsic size first.
        nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth(), nav_up.getIntrinsicHeight());
        Drawable nav_down = getResources().getDrawable(R.drawable.icon_arrow_down);
        nav_down.setBounds(0, 0, nav_down.getIntrinsicWidth(), nav_down.getIntrinsicHeight());
        Drawable nav_up_up = getResources().getDrawable(R.drawable.icon_arrow_up);
        nav_up_up.setBounds(0, 0, nav_up_up.getIntrinsicWidth(), nav_up_up.getIntrinsicHeight());
        switch (v.getId()) {
            case R.id.price_rl://价格排序

                  /* 第一次点击：升序，第二次点击降序 */
                if (sortField != SORT_PRICE) {
                    sortField = SORT_PRICE; // 如果这次排序字段与上次不一样，则重新设置sortState
                    sortState = SORT_ASC;
                    updateDownTextView.setVisibility(View.GONE);
                    priceDownTextView.setVisibility(View.VISIBLE);
                    salesVolumeDownTextView.setVisibility(View.GONE);
                    commissionDownTextView.setVisibility(View.GONE);

                    priceTextView.setCompoundDrawables(null, null, nav_up_up, null);
                    salesVolumeTextView.setCompoundDrawables(null, null, nav_up, null);
                    commissionTextView.setCompoundDrawables(null, null, nav_up, null);

                    // Stored in the fields so that later page loads keep the same ordering.
                    orderType="price";
                    orderSort="asc";
                    loadGoods(keyword, 1, orderType, orderSort);
                } else {
                    // Only the active header's arrow changes here; the other headers keep the
                    // neutral arrow set when this field was chosen.
                    if (sortState == SORT_ASC) {
                        sortState = SORT_DESC;
                        priceTextView.setCompoundDrawables(null, null, nav_down, null);
                        orderSort="desc ";
                        loadGoods(keyword, 1, orderType, orderSort);
                    } else {
                        sortState = SORT_ASC;
                        priceTextView.setCompoundDrawables(null, null, nav_up_up, null);
                        orderSort="asc";
                        loadGoods(keyword, 1, orderType, orderSort);
                    }
                }

                break;
            case R.id.sales_volume_rl://销量排序
                  /* 第一次点击：升序，第二次点击降序 */


                if (sortField != SORT_SALES_VOLUME) {
                    sortField = SORT_SALES_VOLUME;
                    sortState = SORT_ASC;
                    updateDownTextView.setVisibility(View.GONE);
                    priceDownTextView.setVisibility(View.GONE);
                    salesVolumeDownTextView.setVisibility(View.VISIBLE);
                    commissionDownTextView.setVisibility(View.GONE);
                    priceTextView.setCompoundDrawables(null, null, nav_up, null);
                    salesVolumeTextView.setCompoundDrawables(null, null, nav_up_up, null);
                    commissionTextView.setCompoundDrawables(null, null, nav_up, null);
                    orderType="sale_count";
                    orderSort="asc";
                    loadGoods(keyword, 1, orderType, orderSort);
                } else {
                    if (sortState == SORT_ASC) {
                        sortState = SORT_DESC;
                        salesVolumeTextView.setCompoundDrawables(null, null, nav_down, null);
                        orderSort="desc ";
                        loadGoods(keyword, 1, orderType, orderSort);
                    } else {
                        sortState = SORT_ASC;
                        salesVolumeTextView.setCompoundDrawables(null, null, nav_up_up, null);
                        orderSort="asc";
                        loadGoods(keyword, 1, orderType, orderSort);
                    }
                }
                break;
            case R.id.commision_rl://佣金排序

                // Same pattern as price, with the commission rate as the order field.
                if (sortField != SORT_COMMISSION) {
                    sortField = SORT_COMMISSION;
                    sortState = SORT_ASC;
                    updateDownTextView.setVisibility(View.GONE);
                    priceDownTextView.setVisibility(View.GONE);
                    salesVolumeDownTextView.setVisibility(View.GONE);
                    commissionDownTextView.setVisibility(View.VISIBLE);
                    priceTextView.setCompoundDrawables(null, null, nav_up, null);
                    salesVolumeTextView.setCompoundDrawables(null, null, nav_up, null);
                    commissionTextView.setCompoundDrawables(null, null, nav_up_up, null);

                    orderType="commission_rate";
                    orderSort="asc";
                    loadGoods(keyword, 1, orderType, orderSort);
                } else {
                    if (sortState == SORT_ASC) {
                        sortState = SORT_DESC;
                        commissionTextView.setCompoundDrawables(null, null, nav_down, null);
                        orderSort="desc ";
                        loadGoods(keyword, 1, orderType, orderSort);
                    } else {
                        sortState = SORT_ASC;
                        commissionTextView.setCompoundDrawables(null, null, nav_up_up, null);
                        orderSort="asc";
                        loadGoods(keyword, 1, orderType, orderSort);
                    }
                }

                break;

            case R.id.new_rl: // 最新发布
                // Tapping "newest" again while it is already active does nothing; choosing it
                // clears both order values, so they are left out of the request.
                if (sortField != SORT_NEW) {
                    sortField = SORT_NEW;
                    orderType=null;
                    orderSort=null;
                    updateDownTextView.setVisibility(View.VISIBLE);
                    priceDownTextView.setVisibility(View.GONE);
                    priceTextView.setCompoundDrawables(null, null, nav_up, null);
                    salesVolumeDownTextView.setVisibility(View.GONE);
                    salesVolumeTextView.setCompoundDrawables(null, null, nav_up, null);
                    commissionDownTextView.setVisibility(View.GONE);
                    commissionTextView.setCompoundDrawables(null, null, nav_up, null);
                    // Reloads from page 1 with no ordering parameters.
                    loadGoods(keyword, 1, null, null);
                }
                break;
        }
    }

    // 滚动到底部后加载下一页
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // page was already incremented after the last success, so this requests the following
            // page with the stored keyword and sort.
            if (searchMode == TYPE_GOODS_VIEW) {
                loadGoods(keyword, page, orderType, orderSort);
            } else {
                loadSuppliers(keyword);
            }
            // Returning false lets the handler's own handleMessage run as well.
            return false;
        }
    };

}
