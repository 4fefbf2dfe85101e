/*
 * Shows a paged list of orders filtered by a status taken from the fragment arguments.
 * onCreateView asks the server for page 1 and attaches the listeners. A first page with rows
 * builds the adapter and opens paging; scrolling to the end then calls loadNextPage, which appends
 * the next page. The isLoading flag and the page counter, shared by both loaders and the scroll
 * listener, allow one page request at a time and stop paging after an empty or failed page.
 * Tapping an order opens its detail screen with the order's number and type.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.activity.OrderO2O_DetailActivity;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;

import java.util.ArrayList;

public class O2OOrderListFragment extends Fragment {

    private ListView orderListView;

    private RelativeLayout noNetworkLayout;
    private RelativeLayout noDataLayout;
    private LinearLayout loadingLayout;
    private LinearLayout footerLayout;
    private Activity activity;
    /**
     * The order rows. The first page replaces this list and later pages are appended to it; click
     * positions index into it.
     */
    private ArrayList<Order_baseInfo> orders = new ArrayList<Order_baseInfo>();
    private OrderListAdapter adapter = null;
    /**
     * Static, so a single value is shared by every instance of this class.
     */
    public static String orderType = "-1";
    /**
     * Read from the "status" argument and sent as the status filter with each page request.
     */
    private String status;
    
    /**
     * Starts true, so the scroll listener asks for nothing until a first page with rows has
     * arrived.
     */
    private boolean isLoading = true;

    /**
     * The next page to request. onCreateView resets it to 1, and it goes up only after a page that
     * has rows.
     */
    private int page = 1;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Expects arguments with "status"; a missing "page" reads as 0 and is replaced by 1 in
        // onCreateView.
        status = bundle.getString("status");
        page = bundle.getInt("page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_orderlistview, null);
        orderListView = (ListView)view.findViewById(R.id.order_list);

        noNetworkLayout = (RelativeLayout) view.findViewById(R.id.no_network);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rela_no_data);
        loadingLayout = (LinearLayout) view.findViewById(R.id.load_linear_data);

        View footView = inflater.inflate(R.layout.load_foot, null);
        footerLayout = (LinearLayout) footView.findViewById(R.id.load_foot);
        // Added before any adapter is set; the footer sits at position orders.size(), which the
        // click handler ignores.
        orderListView.addFooterView(footerLayout);
        
        // page is reset before the first request, and the listeners can start no second request
        // until that request's response clears isLoading.
        page=1;
        loadFirstPage();
        setListeners();
        
        return view;

    }
    
    /**
     * Requests page 1 with an empty keyword filter. If it has rows, it builds the adapter over
     * them and allows paging; otherwise it shows the no-data view and paging stays off.
     */
    private void loadFirstPage(){
        loadingLayout.setVisibility(View.VISIBLE);
        Order_baseInfo order_baseInfo = new Order_baseInfo();
        order_baseInfo.setStatus(status);
        order_baseInfo.setP(page+"");
        order_baseInfo.setKeywords("");
        RequestParam params = new RequestParam(ApiUrls.orderFtfListsUrl, order_baseInfo, activity, 13);
        RequestManager.getInstance().sendRequest(params, new RequestManager.ResultListener() {
            
            @Override
            public void onSuccess(Object object) {
                // The response is cast to a list of orders without a check; a null result lands in
                // the no-data branch.
                orders = (ArrayList<Order_baseInfo>) object;
                if (orders!=null&&orders.size()>0){
                    noDataLayout.setVisibility(View.GONE);
                    adapter = new OrderListAdapter(activity, orders);
                    orderListView.setAdapter(adapter);
                    // For example, after page 1 succeeds, page becomes 2 and the next scroll to
                    // the end requests "2".
                    page++;
                    isLoading = false;
                }else if(page == 1){
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                noNetworkLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }
            
            @Override
            public void onFailure(String msg) {
                // Only this exact message shows the no-network view; any other failure, or a null
                // message, shows the no-data view because page is still 1.
                if(msg != null && msg.equals("无法连接服务器")){
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }else{
                    if(page == 1){
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    else{
                        noDataLayout.setVisibility(View.GONE);
                    }
                    noNetworkLayout.setVisibility(View.GONE);
                }
                footerLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }
    
    /**
     * Appends the next page. It sends no keyword field, and it is called only after a first page
     * with rows, so page is at least 2 here.
     */
    private void loadNextPage(){
        footerLayout.setVisibility(View.VISIBLE);
        Order_baseInfo order_baseInfo = new Order_baseInfo();
        order_baseInfo.setStatus(status);
        order_baseInfo.setP(page+"");
        RequestParam params = new RequestParam(ApiUrls.orderFtfListsUrl, order_baseInfo, activity, 13);
        RequestManager.getInstance().sendRequest(params, new RequestManager.ResultListener() {
            
            @Override
            public void onSuccess(Object object) {
                ArrayList<Order_baseInfo> AddOrderList = (ArrayList<Order_baseInfo>) object;
                // An empty page leaves isLoading true, which ends paging for this view.
                if (AddOrderList!=null&&AddOrderList.size()>0){
                    orders.addAll(AddOrderList);
                    noDataLayout.setVisibility(View.GONE);
                    // The rows were appended to orders in place, so the adapter only needs to
                    // redraw.
                    adapter.notifyDataSetChanged();
                    page++;
                    isLoading = false;
                }else if(page == 1){
                    noDataLayout.setVisibility(View.VISIBLE);
                }    
                noNetworkLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);
            }
            
            @Override
            public void onFailure(String msg) {
                if(msg != null && msg.equals("无法连接服务器")){
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }else{
                    if(page == 1){
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    else{
                        noDataLayout.setVisibility(View.GONE);
                    }
                    noNetworkLayout.setVisibility(View.GONE);
                }
                loadingLayout.setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);
            }
        });
    }
    
    void setListeners(){
        orderListView.setOnScrollListener(new OnScrollListener() {  
            
            @Override  
            public void onScrollStateChanged(AbsListView view, int scrollState) {  
            }  
              
            @Override  
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {  
                // Skips while a page request is running or after paging has stopped.
                if(isLoading){
                    return;
                }
                // load the next page once the end of the list is visible
                if(firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount){
                    // Set before loading so repeated onScroll calls while the footer is in view
                    // start only one request; e.g. first 7 + visible 5 = totalItemCount 12 meets
                    // the test.
                    isLoading = true;
                    loadNextPage();
                }            
            }  
        });  
        orderListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Ignores taps on the footer, whose position equals the row count.
                if (orders == null || position >= orders.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("sn", orders.get(position).getSn());
                // The detail screen is always given an empty shop_url from this list.
                bundle.putString("shop_url", "");
                bundle.putString("type", orders.get(position).getType());
                Intent intent = new Intent();
                intent.setClass(activity, OrderO2O_DetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);           
            }
        });
    }
    
}
