/*
 * Shows one type of goods in a paged grid and opens a detail screen for a tapped item. A caller
 * starts the first load with loadGoods. Each successful response fills or extends goodsList, and a
 * full page of 20 items sets hasMore. Scrolling to the end while hasMore is set clears it, may
 * show a footer and, two seconds later from a worker thread, posts a message whose handler calls
 * loadGoods with the stored type and the next page number. Scrolling therefore starts at most one
 * page request until a response re-arms hasMore.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.activity.GoodsDetailActivity;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.ProviderGoodsInfo;
import com.leon.commons.widget.GridViewWithHeaderAndFooter;

import java.util.ArrayList;

public class SupplierGoodsFragment extends Fragment {
    private View rootView;
    private GridViewWithHeaderAndFooter goodsGridView;
    private View footerView;
    private GoodListAdapter3 adapter;
    /**
     * Gate for scroll paging: only a response sets it true, and the scroll listener clears it as
     * soon as it uses it.
     */
    private boolean hasMore = false;
    private LoadingDialog loadingHelper;
    /**
     * Page the next load will request. loadGoods sets it to the requested page and a success
     * increments it, so after page 1 succeeds it reads 2.
     */
    private int currentPage = 1;
    /**
     * Type from the last loadGoods call, reused by the delayed scroll load.
     */
    private int goodsType;
    private ArrayList<GoodListInfo> goodsList = new ArrayList<GoodListInfo>();
    /**
     * The handler is bound to the looper of the thread that constructs the fragment, so routing
     * through it moves the load off the sleeping worker thread.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message arg0) {
            loadGoods(goodsType, currentPage);
            return false;
        }
    };
    private Handler handler = new Handler(handlerCallback);

    public SupplierGoodsFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.supplier_good_fragment, null);

        footerView = inflater.inflate(R.layout.xlistview_footer, null);

        initViews();
        return rootView;
    }

    private void initViews() {
        goodsGridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.goods_list_gd);
        goodsGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // onScroll fires many times while the last item is on screen (for example 0 first
                // + 20 visible == 20 total), so hasMore is cleared at once to avoid starting a
                // thread per callback.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    if (hasMore) {
                        Logger.log("scroll 执行totalItemCount=" + totalItemCount + "isfinish=" + hasMore);
                        hasMore = false;
                        // The first page gets no footer here; for later pages it serves as a
                        // loading indicator until the response removes it.
                        if (currentPage != 1) {
                            goodsGridView.addFooterView(footerView);
                        }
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

        goodsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                // Positions at or past the list size belong to the footer, not to a good.
                if (position >= goodsList.size()) {
                    return;
                }
                Intent intent2 = new Intent(getActivity(), GoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("gid", goodsList.get(position).getId());
                bundle.putString("n_status", goodsList.get(position).getN_status());
                bundle.putString("upid", goodsList.get(position).getUpid());
                intent2.putExtras(bundle);
                startActivity(intent2);
            }
        });

        // On the first view the dialog is only created; on a recreated view the kept dialog is
        // shown again.
        if (loadingHelper == null) {
            loadingHelper = new LoadingDialog(getActivity());
        } else {
            loadingHelper.show();
        }

    }

    /**
     * Same create-or-show logic as view setup, callable from outside.
     */
    public void refreshLoading() {
        if (loadingHelper == null) {
            loadingHelper = new LoadingDialog(getActivity());
        } else {
            loadingHelper.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disarms paging, so no scroll-triggered load starts until a later full-page response
        // re-arms it.
        hasMore = false;
    }

    /**
     * Posts type and page as strings to ApiUrls.providerRecommendUrl. The callbacks update
     * goodsList, the footer, hasMore and currentPage.
     */
    public void loadGoods(int type, final int page) {
        this.goodsType = type;
        currentPage = page;
        RequestParams params = new RequestParams();
        params.put("type", type + "");
        params.put("p", page + "");
        JsonPostClient<ProviderGoodsInfo> providerClient = new JsonPostClient<ProviderGoodsInfo>(getActivity(), ProviderGoodsInfo.class);
        providerClient.post(ApiUrls.providerRecommendUrl, params, new JsonPostClient.ResultCallback<ProviderGoodsInfo>() {

            @Override
            public void onSuccess(ProviderGoodsInfo info) {
                if (loadingHelper.isShowing()) {
                    loadingHelper.dismiss();
                }
                // Only result code 10000 is handled as a success; any other code shows the
                // server's message.
                if (info.getResult().getCode() == 10000) {
                    ArrayList<GoodListInfo> goodlist = info.getData().getList();
                    if (currentPage == 1) {
                        goodsList.clear();
                        if (goodlist != null) {
                            goodsList.addAll(goodlist);
                            adapter = new GoodListAdapter3(getActivity(), goodsList);
                            if (goodsGridView.getFooterViewCount() > 0) {
                                goodsGridView.removeFooterView(footerView);
                            }
                            // The footer is attached while setAdapter runs and removed right
                            // after, so the first page shows without it. The scroll listener adds
                            // it again for later pages.
                            goodsGridView.addFooterView(footerView);
                            goodsGridView.setAdapter(adapter);
                            goodsGridView.removeFooterView(footerView);
                        }
                    } else {
                        if (goodlist != null) {
                            // Later pages are appended to the same list the adapter holds, so
                            // notifying the adapter is enough.
                            goodsList.addAll(goodlist);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // 判断是否还有更多,小于20即为没了
                    if (goodlist != null && goodlist.size() == 20) {
                        hasMore = true;
                    }
                    if (goodsGridView.getFooterViewCount() > 0) {
                        goodsGridView.removeFooterView(footerView);
                    }
                    // Advances only on success: for example, page 3 succeeding makes the next
                    // scroll load page 4.
                    currentPage++;
                } else {
                    Toast.makeText(getActivity(), info.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                    if (goodsGridView.getFooterViewCount() > 0) {
                        goodsGridView.removeFooterView(footerView);
                    }
                    // A failed later page re-arms paging without advancing currentPage, so the
                    // next scroll to the end retries the same page. A failed first page does not
                    // re-arm.
                    if (page != 1) {
                        hasMore = true;
                    }
                }

            }

            @Override
            public void onError(String error) {
                if (loadingHelper.isShowing()) {
                    loadingHelper.dismiss();
                }
                // Same recovery as a non-success code: the text is toasted, the footer is removed,
                // and a later page can be retried by scrolling.
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                if (goodsGridView.getFooterViewCount() > 0) {
                    goodsGridView.removeFooterView(footerView);
                }
                if (page != 1) {
                    hasMore = true;
                }
            }
        });
    }
}
