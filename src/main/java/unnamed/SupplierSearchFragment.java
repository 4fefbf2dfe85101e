/*
 * Lists a category's goods in a paged list under a sort bar with four headers: newest, price,
 * sales volume and commission. Tapping a header updates sortType and arrowState, redraws the
 * header arrows and reloads page 1 through loadGoods, which stores the category, order type and
 * direction in fields. Scrolling to the end while hasMore is set clears it, shows a footer and,
 * two seconds later, posts to the handler, which repeats loadGoods with those stored fields and
 * the next page. Each load takes a sequence number, so a response to an older query cannot
 * overwrite the list of a newer one.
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
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.ProviderGoodsInfo;

import java.util.ArrayList;

public class SupplierSearchFragment extends Fragment implements View.OnClickListener {
    /**
     * Set from getActivity() in onCreateView; null until the view is created.
     */
    private Context context;
    private LinearLayout goodsLayout;
    private GoodsManageAdapter adapter;
    private ListView searchListView;
    private View rootView;
    private View footerView;
    /**
     * Query of the latest loadGoods call, which the delayed scroll load reuses. A null order field
     * means that parameter is not sent.
     */
    private String categoryId, orderType, orderSort;
    private LoadingDialog loadingHelper;
    private ArrayList<GoodListInfo> goodsList = new ArrayList<GoodListInfo>();
    private boolean hasMore = false;
    private RelativeLayout newLayout;
    private RelativeLayout currentHeaderLayout;
    /**
     * Each sortable header has a text with a trailing arrow drawable and a separate indicator
     * shown only while that header is selected. The newest header only has its indicator.
     */
    private TextView updateDownText, priceDownText, priceText, salesVolumeDownText, commisionText, commisionDownText;
    /**
     * Values of sortType; they only need to differ from each other.
     */
    private final int newSortIndex = 0, priceSortIndex = 1, salesSortIndex = 2, commisionSortIndex = 3;
    /**
     * Values of arrowState, which is read only while price, sales or commission is the selected
     * sort.
     */
    private final int descendingState = 4, ascendingState = 5;
    private TextView salesVolumeText;
    private int currentPage = 1;
    /** Counts the loads; a response to any but the latest is dropped. */
    private int requestSeq;
    /**
     * Starts on the newest sort, so a first tap on the newest header does nothing.
     */
    private int sortType = 0;
    private int arrowState = ascendingState;

    /**
     * The handler uses the looper of the thread that constructs the fragment, so the load runs
     * there instead of on the sleeping worker thread.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message arg0) {
            loadGoods(categoryId, currentPage, orderType, orderSort);
            return false;
        }
    };

    private Handler handler = new Handler(handlerCallback);

    public SupplierSearchFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.supplier_search_activity, null);
        footerView = inflater.inflate(R.layout.xlistview_footer, null);
        context = getActivity();
        initViews();
        return rootView;
    }

    private void initViews() {
        if (loadingHelper == null) {
            loadingHelper = new LoadingDialog(context);
        }
        currentHeaderLayout = (RelativeLayout) rootView.findViewById(R.id.current_heander_rl);
        currentHeaderLayout.setVisibility(View.GONE);
        goodsLayout = (LinearLayout) rootView.findViewById(R.id.supplier_goods_ll);
        searchListView = (ListView) rootView.findViewById(R.id.search_list_lv);
        searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // onScroll fires repeatedly while the last row is visible (for example 3 + 10 ==
                // 13 rows), so hasMore is cleared before anything else to start only one thread.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (hasMore) {
                        hasMore = false;
                        Logger.log("scroll 执行totalItemCount=" + totalItemCount + "isfinish=" + hasMore);
                        // The footer acts as a loading indicator until the response, or an error
                        // for the latest load, removes it.
                        searchListView.addFooterView(footerView);

                        // load the next page after a short delay
                        new Thread(new Runnable() {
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
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                Intent intent2 = new Intent(context, GoodsDetailActivity.class);
                // Positions at or past the list size belong to the footer row, not to a good.
                if (position >= goodsList.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("gid", goodsList.get(position).getId());
                bundle.putString("n_status", goodsList.get(position).getN_status());
                bundle.putString("upid", goodsList.get(position).getUpid());
                intent2.putExtras(bundle);
                startActivity(intent2);
            }
        });

        newLayout = (RelativeLayout) rootView.findViewById(R.id.new_rl);
        newLayout.setOnClickListener(this);
        updateDownText = (TextView) rootView.findViewById(R.id.update_down_tv);

        rootView.findViewById(R.id.price_rl).setOnClickListener(this);
        priceText = (TextView) rootView.findViewById(R.id.price_tv);
        priceDownText = (TextView) rootView.findViewById(R.id.price_down_tv);

        rootView.findViewById(R.id.sales_volume_rl).setOnClickListener(this);
        salesVolumeDownText = (TextView) rootView.findViewById(R.id.sales_volume_down_tv);
        salesVolumeText = (TextView) rootView.findViewById(R.id.sales_volume_tv);

        rootView.findViewById(R.id.commision_rl).setOnClickListener(this);
        commisionDownText = (TextView) rootView.findViewById(R.id.commision_down_tv);
        commisionText = (TextView) rootView.findViewById(R.id.commision_tv);

    }

    /**
     * Stores the query in fields before posting, so a later scroll load repeats it with the next
     * page. order_sort and order_type are sent only when non-null; gcid and p are always put.
     */
    public void loadGoods(String categoryId, final int page, String orderType, String orderSort) {
        this.categoryId = categoryId;
        this.orderType = orderType;
        this.orderSort = orderSort;
        RequestParams params = new RequestParams();
        currentPage = page;
        // Captured for this request and compared in the callbacks. For example, tapping price
        // twice quickly gives seq 5 then 6, and the answer for 5 is dropped even if it arrives
        // last.
        final int seq = ++requestSeq;
        if (orderSort != null) {
            params.put("order_sort", orderSort);
        }
        if (orderType != null) {
            params.put("order_type", orderType);
        }
        params.put("gcid", categoryId);
        params.put("p", page + "");
        JsonPostClient<ProviderGoodsInfo> providerClient = new JsonPostClient<ProviderGoodsInfo>(getActivity(), ProviderGoodsInfo.class);
        providerClient.post(ApiUrls.goodsProviderUrl, params, new JsonPostClient.ResultCallback<ProviderGoodsInfo>() {

            @Override
            public void onSuccess(ProviderGoodsInfo info) {
                // Dismissed before the staleness check, so any response, current or not, closes
                // the dialog.
                if (loadingHelper.isShowing()) {
                    loadingHelper.dismiss();
                }
                // A response to a query that has since been replaced is dropped.
                if (seq != requestSeq) {
                    return;
                }
                if (info.getResult().getCode() == 10000) {
                    ArrayList<GoodListInfo> goodlist = info.getData().getList();
                    // This checks the page that was requested.
                    if (page == 1) {
                        goodsList.clear();
                        if (goodlist != null) {
                            // A non-null list makes the goods area visible again after an empty
                            // result had hidden it.
                            goodsLayout.setVisibility(View.VISIBLE);
                            goodsList.addAll(goodlist);
                            adapter = new GoodsManageAdapter(context, goodsList);
                            if (searchListView.getFooterViewsCount() > 0) {
                                searchListView.removeFooterView(footerView);
                            }
                            // Before Android 4.4 a ListView shows footers added later only if one
                            // was present when setAdapter ran, because that is when it wraps the
                            // adapter. The footer is therefore attached around setAdapter and
                            // removed right after, so the scroll listener's addFooterView works.
                            searchListView.addFooterView(footerView);
                            searchListView.setAdapter(adapter);
                            searchListView.removeFooterView(footerView);
                        } else {
                            // An empty first page hides the goods area and refreshes the existing
                            // adapter over the cleared list. On the very first load there is no
                            // adapter yet, so nothing is shown or toasted.
                            if (adapter != null) {
                                Toast.makeText(context, "没有此类商品", Toast.LENGTH_SHORT).show();
                                goodsLayout.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }

                        }
                    } else {
                        // Later pages are appended to the list the adapter already holds.
                        if (goodlist != null) {
                            goodsLayout.setVisibility(View.VISIBLE);
                            goodsList.addAll(goodlist);
                            adapter.clearSelection();
                        }
                    }
                    // Only a full page of 20 re-arms paging: 20 items allow another scroll load,
                    // while 7 items end it.
                    if (goodlist != null && goodlist.size() == 20) {
                        hasMore = true;
                    }
                    if (searchListView.getFooterViewsCount() > 0) {
                        searchListView.removeFooterView(footerView);
                    }
                    // Advances only on success. A new sort or category starts again through
                    // loadGoods with page 1.
                    currentPage++;
                } else {
                    Toast.makeText(context, info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                    if (searchListView.getFooterViewsCount() > 0) {
                        searchListView.removeFooterView(footerView);
                    }
                    // A failed later page re-arms paging without advancing currentPage, so the
                    // next scroll to the end retries that page.
                    if (page > 1) {
                        hasMore = true;
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (loadingHelper.isShowing()) {
                    loadingHelper.dismiss();
                }
                // The error toast shows for any load, but footer and paging state change only for
                // the latest request.
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                if (seq == requestSeq) {
                    if (searchListView.getFooterViewsCount() > 0) {
                        searchListView.removeFooterView(footerView);
                    }
                    if (page > 1) {
                        hasMore = true;
                    }
                }
            }
        });
    }

    /**
     * Puts the headers in the newest-sort look: the newest indicator is shown, the other
     * indicators are hidden and their arrows reset to the plain drawable. Only views change, not
     * sortType or arrowState.
     */
    public void updateArrows() {
        // The header views exist only after onCreateView; before that this does nothing.
        if (newLayout != null) {
            // Any exception, such as getActivity() returning null once the fragment is detached,
            // is swallowed, and the headers keep whatever was set up to that point.
            try {
                Drawable ascendingDrawable = getActivity().getResources().getDrawable(R.drawable.icon_arrow);
                // setCompoundDrawables draws each drawable at its bounds, so bounds are set to the
                // intrinsic size first.
                ascendingDrawable
                        .setBounds(0, 0, ascendingDrawable.getIntrinsicWidth(), ascendingDrawable.getIntrinsicHeight());

                Drawable descendingDrawable = getActivity().getResources().getDrawable(R.drawable.icon_arrow_down);
                descendingDrawable.setBounds(0, 0, descendingDrawable.getIntrinsicWidth(),
                        descendingDrawable.getIntrinsicHeight());

                Drawable currentDrawable = getActivity().getResources().getDrawable(R.drawable.icon_arrow_up);
                currentDrawable
                        .setBounds(0, 0, currentDrawable.getIntrinsicWidth(), currentDrawable.getIntrinsicHeight());

                updateDownText.setVisibility(View.VISIBLE);

                priceDownText.setVisibility(View.GONE);
                priceText.setCompoundDrawables(null, null, ascendingDrawable, null);

                salesVolumeDownText.setVisibility(View.GONE);
                salesVolumeText.setCompoundDrawables(null, null, ascendingDrawable, null);

                commisionDownText.setVisibility(View.GONE);
                commisionText.setCompoundDrawables(null, null, ascendingDrawable, null);
            } catch (Exception e) {

            }

        }
    }

    /**
     * Does nothing until initViews has created the dialog.
     */
    public void showLoading() {
        if (loadingHelper != null) {
            loadingHelper.show();
        }
    }

    /**
     * Lets a caller arm or disarm scroll paging directly; the new value is logged.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        Logger.log("设置:" + this.hasMore);
    }

    @Override
    public void onClick(View v) {

        // Three arrows are built on every tap: the plain one for unselected headers, the up one
        // for an ascending selected header and the down one for a descending one.
        Drawable ascendingDrawable = getActivity().getResources().getDrawable(R.drawable.icon_arrow);
        ascendingDrawable.setBounds(0, 0, ascendingDrawable.getIntrinsicWidth(), ascendingDrawable.getIntrinsicHeight());

        Drawable descendingDrawable = getActivity().getResources().getDrawable(R.drawable.icon_arrow_down);
        descendingDrawable.setBounds(0, 0, descendingDrawable.getIntrinsicWidth(), descendingDrawable.getIntrinsicHeight());

        Drawable currentDrawable = getActivity().getResources().getDrawable(R.drawable.icon_arrow_up);
        currentDrawable.setBounds(0, 0, currentDrawable.getIntrinsicWidth(), currentDrawable.getIntrinsicHeight());

        switch (v.getId()) {
            case R.id.new_rl:

                // The newest sort acts only when switching to it. It loads with null order fields,
                // so no order parameters are sent.
                if (sortType != newSortIndex) {
                    sortType = newSortIndex;
                    updateDownText.setVisibility(View.VISIBLE);

                    priceDownText.setVisibility(View.GONE);
                    priceText.setCompoundDrawables(null, null, ascendingDrawable, null);

                    salesVolumeDownText.setVisibility(View.GONE);
                    salesVolumeText.setCompoundDrawables(null, null, ascendingDrawable, null);

                    commisionDownText.setVisibility(View.GONE);
                    commisionText.setCompoundDrawables(null, null, ascendingDrawable, null);
                    loadGoods(categoryId, 1, null, null);
                }

                break;
            case R.id.price_rl:

                // Switching to price starts ascending, and each further tap on price flips the
                // direction. For example, price, price, price requests asc, then desc, then asc,
                // each from page 1.
                if (sortType != priceSortIndex) {
                    sortType = priceSortIndex;
                    arrowState = ascendingState;
                    updateDownText.setVisibility(View.GONE);

                    priceDownText.setVisibility(View.VISIBLE);
                    priceText.setCompoundDrawables(null, null, currentDrawable, null);

                    salesVolumeDownText.setVisibility(View.GONE);
                    salesVolumeText.setCompoundDrawables(null, null, ascendingDrawable, null);

                    commisionDownText.setVisibility(View.GONE);
                    commisionText.setCompoundDrawables(null, null, ascendingDrawable, null);

                    orderType = "price";
                    orderSort = "asc";
                    loadGoods(categoryId, 1, orderType, orderSort);
                } else {
                    if (arrowState == ascendingState) {
                        arrowState = descendingState;
                        priceText.setCompoundDrawables(null, null, descendingDrawable, null);
                        orderSort = "desc ";
                        loadGoods(categoryId, 1, orderType, orderSort);
                    } else {
                        arrowState = ascendingState;
                        priceText.setCompoundDrawables(null, null, currentDrawable, null);
                        orderSort = "asc";
                        loadGoods(categoryId, 1, orderType, orderSort);
                    }

                }

                break;
            case R.id.sales_volume_rl:
                // Same pattern as price, with order_type sale_count: switching resets to ascending
                // and repeat taps flip the direction.
                if (sortType != salesSortIndex) {

                    sortType = salesSortIndex;
                    arrowState = ascendingState;
                    updateDownText.setVisibility(View.GONE);

                    priceDownText.setVisibility(View.GONE);
                    priceText.setCompoundDrawables(null, null, ascendingDrawable, null);

                    salesVolumeDownText.setVisibility(View.VISIBLE);
                    salesVolumeText.setCompoundDrawables(null, null, currentDrawable, null);

                    commisionDownText.setVisibility(View.GONE);
                    commisionText.setCompoundDrawables(null, null, ascendingDrawable, null);

                    orderType = "sale_count";
                    orderSort = "asc";
                    loadGoods(categoryId, 1, orderType, orderSort);
                } else {
                    if (arrowState == ascendingState) {
                        arrowState = descendingState;
                        salesVolumeText.setCompoundDrawables(null, null, descendingDrawable, null);
                        orderSort = "desc ";
                        loadGoods(categoryId, 1, orderType, orderSort);
                    } else {
                        arrowState = ascendingState;
                        salesVolumeText.setCompoundDrawables(null, null, currentDrawable, null);
                        orderSort = "asc";
                        loadGoods(categoryId, 1, orderType, orderSort);
                    }

                }

                break;
            case R.id.commision_rl:
                // Same pattern as price, with order_type commission_rate.
                if (sortType != commisionSortIndex) {
                    sortType = commisionSortIndex;
                    arrowState = ascendingState;
                    updateDownText.setVisibility(View.GONE);

                    priceDownText.setVisibility(View.GONE);
                    priceText.setCompoundDrawables(null, null, ascendingDrawable, null);

                    salesVolumeDownText.setVisibility(View.GONE);
                    salesVolumeText.setCompoundDrawables(null, null, ascendingDrawable, null);

                    commisionDownText.setVisibility(View.VISIBLE);
                    commisionText.setCompoundDrawables(null, null, currentDrawable, null);

                    orderType = "commission_rate";
                    orderSort = "asc";
                    loadGoods(categoryId, 1, orderType, orderSort);
                } else {

                    if (arrowState == ascendingState) {
                        arrowState = descendingState;
                        commisionText.setCompoundDrawables(null, null, descendingDrawable, null);
                        orderSort = "desc ";
                        loadGoods(categoryId, 1, orderType, orderSort);
                    } else {
                        arrowState = ascendingState;
                        commisionText.setCompoundDrawables(null, null, currentDrawable, null);
                        orderSort = "asc";
                        loadGoods(categoryId, 1, orderType, orderSort);
                    }

                }

                break;

            default:
                break;
        }
    }

}
