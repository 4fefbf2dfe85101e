/*
 * Shows a paged list of shop orders filtered by a status argument and by the class-wide orderType.
 * Each onResume reloads page 1 and replaces the adapter. Scrolling to the end appends later pages
 * through loadNextPage. The isLoading flag and the page counter, shared with the scroll listener,
 * keep page requests one at a time. Tapping an order opens its detail screen. deleteOrder removes
 * an order on the server and then drops its row, showing a blocking progress dialog that onStart
 * must have created first.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.zaltatia.payment.ui.activity.Order_DetailActivity;
import com.zaltatia.payment.ui.info.Order_ShopbaseInfo;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;

import java.util.ArrayList;

public class ShopOrderListFragment extends Fragment {

    private ListView orderListView;

    private RelativeLayout noNetworkLayout;
    private RelativeLayout noDataLayout;
    private LinearLayout loadingLayout;
    private LinearLayout footerLayout;
    private Activity activity;
    /**
     * The order rows. Each first-page response replaces this list and later pages are appended to
     * it; clicks and deleteOrder index into it.
     */
    private ArrayList<Order_ShopbaseInfo> orders = new ArrayList<Order_ShopbaseInfo>();
    private OrderShopAdapter adapter = null;
    /**
     * Static, so one value is shared by every instance and is sent as the type filter on every
     * list request.
     */
    public static String orderType = "-1";
    private String status;
    /**
     * Created in onStart and used only by deleteOrder; it cannot be cancelled by the user, so only
     * the delete callbacks close it.
     */
    private ProgressDialog progressDialog;
    
    private boolean isLoading = true;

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
        status = bundle.getString("status");
        // onResume resets page to 1 before each first-page request. A fragment made anew (the pager drops and adds it
        // again) asks for no next page before its first page either, even from the scroll listener set with its view.
        page = bundle.getInt("page");
        isLoading = true;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // A new, non-cancellable dialog is built on each start. Its message is the one shown while
        // a delete request runs.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在删除，请稍等...");    
        progressDialog.setCancelable(false);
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
        
        // The first load is left to onResume, which runs after the view exists, so loadFirstPage
        // can use the views found above.
        setListeners();
        
        return view;

    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, for example when returning from the detail screen. It replaces the
        // rows and the adapter with a fresh first page; no next page is asked for before it comes.
        page = 1;
        isLoading = true;
        loadFirstPage();   
    }
    
    /**
     * Requests the current page with the status, orderType and an empty keyword filter. Unlike the
     * other lists, it always builds a new adapter, so a refresh that returns nothing clears the
     * old rows.
     */
    private void loadFirstPage(){

        loadingLayout.setVisibility(View.VISIBLE);
        Order_baseInfo order_baseInfo = new Order_baseInfo();
        order_baseInfo.setStatus(status);
        order_baseInfo.setP(page+"");
        order_baseInfo.setType(orderType);
        order_baseInfo.setKeywords("");
        RequestParam params = new RequestParam(ApiUrls.orderShopListsUrl, order_baseInfo, activity, 10);
        RequestManager.getInstance().sendRequest(params, new RequestManager.ResultListener() {
            
            @Override
            public void onSuccess(Object object) {
                orders = (ArrayList<Order_ShopbaseInfo>) object;
                // A null response becomes an empty list, so the adapter, the click guard and
                // deleteOrder always have a list to read.
                if (orders == null) {
                    orders = new ArrayList<Order_ShopbaseInfo>();
                }
                // The adapter is given this fragment, so it holds a reference through which it can
                // reach the public deleteOrder.
                adapter = new OrderShopAdapter(activity, ShopOrderListFragment.this, null,
                        orders, 1);
                orderListView.setAdapter(adapter);
                if (orders.size()>0){
                    noDataLayout.setVisibility(View.GONE);
                    // For example, after page 1 succeeds, page becomes 2 and the next scroll to
                    // the end requests "2"; an empty first page leaves isLoading true and paging
                    // off.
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
                // Only this exact message shows the no-network view; other failures show the
                // no-data view on page 1.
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
     * Appends the next page using the same filters except the keyword. When the scroll listener
     * calls it, page is at least 2.
     */
    private void loadNextPage(){
        footerLayout.setVisibility(View.VISIBLE);
        Order_baseInfo order_baseInfo = new Order_baseInfo();
        order_baseInfo.setStatus(status);
        order_baseInfo.setType(orderType);
        order_baseInfo.setP(page+"");
        RequestParam params = new RequestParam(ApiUrls.orderShopListsUrl, order_baseInfo, activity, 10);
        RequestManager.getInstance().sendRequest(params, new RequestManager.ResultListener() {
            
            @Override
            public void onSuccess(Object object) {
                ArrayList<Order_ShopbaseInfo> AddOrderList = (ArrayList<Order_ShopbaseInfo>) object;
                // An empty page leaves isLoading true, so paging stops until the next onResume.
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
                // Skips while a request is running or after paging has stopped.
                if(isLoading){
                    return;
                }
                // load the next page once the end of the list is visible
                if(firstVisibleItem + visibleItemCount >= totalItemCount || visibleItemCount >= totalItemCount){
                    // Set before loading so repeated onScroll calls start only one request; e.g.
                    // first 4 + visible 7 = totalItemCount 11 meets the test.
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
                if (position >= orders.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("sn", orders.get(position).getSn());
                // isSend is true only for an order with status "1" and type "0"; status and type
                // are expected to be non-null.
                bundle.putBoolean("isSend", (orders.get(position).getStatus().equals("1")&&orders.get(position).getType().equals("0")));
                // Uses the thumbnail of the first goods item, so each order is expected to have at
                // least one.
                bundle.putString("shop_url", orders.get(position).getGoods().get(0).getThumb());
                bundle.putString("type", orders.get(position).getType());
                bundle.putInt("p", position);
                Intent intent = new Intent();
                intent.setClass(activity, Order_DetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);           
            }
        });
    }
   
    /**
     * Sends the order number to the delete endpoint with the dialog shown. On success it removes
     * the row at position and redraws the list; on failure the list is left as it is.
     */
    public void deleteOrder(String sn, final int position){
        progressDialog.show();
        Order_baseInfo order_baseInfo = new Order_baseInfo();
        order_baseInfo.setSn(sn);
        RequestParam params = new RequestParam(ApiUrls.orderShopDeleteUrl, order_baseInfo, activity, 65);
        RequestManager.getInstance().sendRequest(params, new RequestManager.ResultListener() {
            
            @Override
            public void onSuccess(Object object) {
                progressDialog.dismiss();
                // position must still index the same order. A reload that replaces orders between
                // the call and this response would remove a different row.
                orders.remove(position);
                adapter.notifyDataSetChanged();
            }
            
            @Override
            public void onFailure(String msg) {
                progressDialog.dismiss();
            } 
        });
    }
    
}
