/*
 * Shows a paged list of commission records of one type, with two totals above it and a footer that
 * shows while a further page loads. onCreateView finds the views, asks the server for page 1 and
 * attaches the scroll and click listeners. A first page with rows sets up the adapter and allows
 * paging. loadNextPage adds later pages to the same rows. The isLoading flag and the page counter
 * are shared by both load methods and the scroll listener, and they keep at most one page request
 * running at a time. Tapping a row opens a cash screen or an order detail screen, depending on the
 * row's type.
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
import android.widget.TextView;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.activity.Commission_Cash_Activity;
import com.zaltatia.payment.ui.activity.Order_DetailActivity;
import com.zaltatia.payment.ui.info.CommissionData;
import com.zaltatia.payment.ui.info.CommissionList;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.RequestParam;

import java.util.ArrayList;

public class CommissionListFragment extends Fragment{
    private ListView listView;
    private RelativeLayout noNetworkLayout;
    private RelativeLayout noDataLayout;
    private LinearLayout loadingLayout;
    private LinearLayout footerLayout;
    private Activity activity;
    /**
     * The rows on screen. The first page replaces this list, later pages are appended to it, and
     * click positions index into it.
     */
    private ArrayList<CommissionList> commissionList = new ArrayList<CommissionList>();
    private CommissionAdapter adapter = null;
    
    /**
     * Guards the scroll listener. It starts true, so no next page is asked for until a first page
     * with rows arrives. It stays true after an empty or failed page, which ends paging for this
     * view.
     */
    private boolean isLoading = true;
    /**
     * Read from the "type" argument and sent as the type filter with every request.
     */
    public String type = "-1";
    /**
     * The next page number to ask the server for. It goes up only after a page that has rows, so a
     * failed or empty page is never skipped over.
     */
    private int page = 1;
    private TextView totalCashText;
    private TextView totalMoneyText;
    private TextView totalPriceText;
    
    /**
     * The first-page response; the two totals are read from it.
     */
    private CommissionData commissionData;

    @Override
    public void onAttach(Activity activity) {
        // Kept for building requests and intents; onAttach runs before onCreate, so it is set
        // before any load.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments to be set; a missing "page" key reads as 0, and onCreateView replaces
        // the value with 1 anyway.
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        page = bundle.getInt("page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_splitlistview, null);
        listView = (ListView)view.findViewById(R.id.split_list);
        
        noNetworkLayout = (RelativeLayout) view.findViewById(R.id.no_network);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rela_no_data);
        loadingLayout = (LinearLayout) view.findViewById(R.id.load_linear_data);
        
        totalCashText = (TextView)view.findViewById(R.id.split_total_cash);
        totalMoneyText = (TextView)view.findViewById(R.id.split_total_money);
        
        totalPriceText = (TextView)view.findViewById(R.id.text_total_price);
        // Sets the label above the total to a fixed text.
        totalPriceText.setText("总佣金");
        
        View footView = inflater.inflate(R.layout.load_foot, null);
        footerLayout = (LinearLayout) footView.findViewById(R.id.load_foot);
        // The footer is added before any adapter is set, which older platform versions require. It
        // takes the position just after the last row, which is why the click handler ignores
        // position >= size.
        listView.addFooterView(footerLayout);
        
        // Each new view starts again from page 1. The listeners are set after the request is sent
        // but read isLoading, which stays true until the response, so scrolling cannot start a
        // second request meanwhile.
        page=1;
        loadFirstPage();
        setListeners();
        
        return view;
    
    }
    
    /**
     * Shows the loading view and requests the current page (always 1 here). On success it shows
     * the totals and, if there are rows, builds the adapter over them and opens paging.
     */
    private void loadFirstPage(){

        loadingLayout.setVisibility(View.VISIBLE);
        Order_baseInfo order_baseInfo = new Order_baseInfo();
        order_baseInfo.setType(type);
        order_baseInfo.setP(page+"");
        RequestParam params = new RequestParam(ApiUrls.commissionDetailUrl, order_baseInfo, activity, 67);
        RequestManager.getInstance().sendRequest(params, new RequestManager.ResultListener() {
            
            @Override
            public void onSuccess(Object object) {
                commissionData = (CommissionData) object;
                // Both totals are shown with a currency sign in front, whether or not the list has
                // rows.
                totalCashText.setText("￥"+commissionData.getMoney_total());
                totalMoneyText.setText("￥"+commissionData.getOrder_money_total());
                commissionList = commissionData.getList();
                // A null or empty list sets no adapter and leaves isLoading true, so only the
                // no-data view is shown and no further page is ever requested.
                if (commissionList!=null&&commissionList.size()>0){
                    noDataLayout.setVisibility(View.GONE);
                    adapter = new CommissionAdapter(getActivity(), commissionList);
                    listView.setAdapter(adapter);
                    // For example, after page 1 succeeds, page becomes 2, and the next scroll to
                    // the end asks for "2".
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
                // Only this exact server message selects the no-network view; any other failure,
                // or a null message, is treated as no data.
                if(msg != null && msg.equals("无法连接服务器")){
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                } else{
                    // page is still 1 after a failed first page, so this branch shows the no-data
                    // view.
                    if(page == 1){
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else{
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
     * Requests the page after the last one shown and appends its rows. It is called only from the
     * scroll listener, after a first page with rows, so page is at least 2 when it starts.
     */
    private void loadNextPage(){
        footerLayout.setVisibility(View.VISIBLE);
        Order_baseInfo order_baseInfo = new Order_baseInfo();
        order_baseInfo.setType(type);
        order_baseInfo.setP(page+"");
        RequestParam params = new RequestParam(ApiUrls.commissionDetailUrl, order_baseInfo, activity, 67);
        RequestManager.getInstance().sendRequest(params, new RequestManager.ResultListener() {
            
            @Override
            public void onSuccess(Object object) {
                CommissionData AddcommissionData = (CommissionData) object;
                ArrayList<CommissionList> AddCommissionList = AddcommissionData.getList();
                // An empty later page leaves isLoading true, so scrolling stops asking and the
                // list ends at the rows already shown.
                if (AddCommissionList!=null&&AddCommissionList.size()>0){
                    commissionList.addAll(AddCommissionList);
                    noDataLayout.setVisibility(View.GONE);
                    // The rows were added to commissionList in place, so the adapter only needs to
                    // be told to redraw.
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
        listView.setOnScrollListener(new OnScrollListener() {  
            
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
                    // Set before the request so the many onScroll calls while the footer is in
                    // view start only one load. For example, 10 rows plus the footer give
                    // totalItemCount 11, and firstVisibleItem 5 with visibleItemCount 6 reaches
                    // 11.
                    isLoading = true;
                    loadNextPage();
                }            
            }  
        });  
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Ignores taps on the footer, whose position equals the row count.
                if (position >= commissionList.size()){
                    return;
                }
                // Rows of type "5" open the cash screen with the name, amount, time and logo of
                // the row. Any other type opens the order detail screen. Each row is expected to
                // have a non-null type.
                if (commissionList.get(position).getType().equals("5")){
                    Intent intent = new Intent();
                    intent.putExtra("name", commissionList.get(position).getName());
                    intent.putExtra("money", commissionList.get(position).getCommission_money());
                    intent.putExtra("time", commissionList.get(position).getAddtime());
                    intent.putExtra("url", commissionList.get(position).getLogo());
                    intent.setClass(getActivity(), Commission_Cash_Activity.class);
                    startActivity(intent);
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("sn", commissionList.get(position).getSn());
                    bundle.putBoolean("is_send", false);
                    bundle.putString("type", commissionList.get(position).getType());
                    // The row's position is passed on as "p", together with is_send set to false.
                    bundle.putInt("p", position);
                    Intent intent = new Intent();
                    intent.setClass(activity, Order_DetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);  
                }    
            }
        });
    }
}
