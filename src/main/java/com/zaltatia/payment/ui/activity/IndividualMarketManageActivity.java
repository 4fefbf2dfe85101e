/*
 * Lists the user's own market goods from the server one page at a time. Items can have their
 * listing status changed, the add-goods screen can be opened, and the whole market can be closed.
 * loadGoods posts the current page number and appends the results to goodList, which the adapter
 * shows. page and hasMore carry the paging state between loads, and page only advances when a full
 * page of 20 comes back. The scroll listener clears hasMore when the end of the list is reached
 * and shows the loading footer; each request callback removes the footer again.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.GoodsInfo;
import com.zaltatia.payment.ui.info.RcodeInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.JsonPostClient;
import unnamed.LoadingDialog;
import unnamed.ManageGoodsAdapter;
import com.loopj.android.http.RequestParams;

public class IndividualMarketManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate before initViews, so the requests, dialogs and toasts below
     * can use it.
     */
    private Context context;
    private TextView titleView;
    private TextView lineView;
    private ListView listView;
    private LinearLayout emptyView;
    private LoadingDialog loadingDialog;
    private ManageGoodsAdapter adapter;
    private View footerView;
    /**
     * Passed to the adapter, and every change made to it here is followed by a notify call so the
     * ListView redraws. It accumulates pages and is cleared only when a page-1 result succeeds.
     */
    private ArrayList<GoodListInfo> goodList = new ArrayList<>();
    private LinearLayout marketLayout;
    /**
     * True only after a load returned exactly 20 items. The scroll listener sets it back to false
     * before the next load starts, so reaching the end of the list fires once per page.
     */
    private boolean hasMore=false;
    /**
     * 1-based page number sent as "p". It is incremented after each full page, so it names the
     * next page to fetch, and it is reset to 1 when the list must be rebuilt.
     */
    private int page=1;
    private final int defaultStatus=0;

    private Handler.Callback callback = new Handler.Callback() {
        public boolean handleMessage(Message message) {
            return false;
        }
    };
    private Handler handler = new Handler(callback);

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_market_activity);
        context = this;
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Request code 0 is the add-goods screen started from
        // onClick, and the list is reloaded from page 1 so the new item appears.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 0:
                    page=1;
                    loadGoods();
                    break;
                case 1:
                    // Request code 1 carries an index into goodList, and data.getExtras() must be
                    // non-null here. A missing extra gives -1 and nothing changes; otherwise that
                    // item is marked with market status 1 locally, without a server call.
                    int position=data.getExtras().getInt("position",-1);
                    if(position>=0){
                        goodList.get(position).setMarket_status(1);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void initViews(){
        findViewById(R.id.head_img_left).setOnClickListener(this);

        titleView = (TextView)findViewById(R.id.head_text_title);
        titleView.setText("我的集市");

        footerView=LayoutInflater.from(this).inflate(R.layout.xlistview_footer, null);

        emptyView=(LinearLayout)findViewById(R.id.not_goods_ll);

        listView=(ListView)findViewById(R.id.shop_list_iv);
        // Adding a footer before setAdapter makes the ListView wrap the adapter so footers can be
        // added later on older Android versions. The footer is then removed straight away so it
        // only appears while a further page loads.
        listView.addFooterView(footerView);
        adapter=new ManageGoodsAdapter(this,goodList,this);
        listView.setAdapter(adapter);
        listView.removeFooterView(footerView);

        lineView=(TextView)findViewById(R.id.line_tv);
        lineView.setVisibility(View.GONE);
        marketLayout=(LinearLayout)findViewById(R.id.market_manage_ll);
        marketLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.close_market_ll).setOnClickListener(this);
        findViewById(R.id.add_goods_ll).setOnClickListener(this);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row is the last row. For example, first 15 plus 5
                // visible equals a total of 20. totalItemCount > 0 keeps an empty list from
                // triggering.
                if(firstVisibleItem+visibleItemCount==totalItemCount && hasMore && totalItemCount>0){
                    hasMore=false;
                    // page is still 1 only while no full page has arrived. After the first full
                    // page it is 2, so the footer is shown for every follow-up load.
                    if(page!=1) {
                        listView.addFooterView(footerView);
                    }
                    // Pauses one second on a worker thread, then posts message 0 through handler;
                    // sleeping off the main thread keeps scrolling responsive.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                handler.sendEmptyMessage(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });

        loadGoods();
    }

    private void loadGoods(){
        // The dialog is created on the first call; later calls reuse the same instance and show
        // it.
        if(loadingDialog==null){
            loadingDialog=new LoadingDialog(context);
        }else{
            loadingDialog.show();
        }
        RequestParams params=new RequestParams();
        params.put("p",""+page);
        JsonPostClient<GoodsInfo> postRequest = new JsonPostClient<>(context,GoodsInfo.class);
        postRequest.post(ApiUrls.myMarketGoodsListUrl, params, new JsonPostClient.ResultCallback<GoodsInfo>() {
            @Override
            public void onSuccess(GoodsInfo result) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                // The footer is removed whenever it is attached, whatever the result code, so it
                // never lingers after a load.
                if(listView.getFooterViewsCount()>0){
                    listView.removeFooterView(footerView);
                }
                // 10000 is the success code. Any other code shows the server's message and leaves
                // goodList untouched.
                if(result.getResult().getCode()==10000){
                    // A page-1 result replaces the list instead of appending, for example after
                    // the reload in onActivityResult.
                    if(page==1){
                        goodList.clear();
                    }
                    List<GoodListInfo> list=result.getData().getList();
                    // Example: a page of 20 moves page from 1 to 2 and sets hasMore. A page of 7
                    // changes neither, so no further load is triggered. A null list is treated as
                    // empty.
                    if(list!=null && list.size()==20){
                        ++page;
                        hasMore=true;
                    }
                    if(list!=null && list.size()>0){
                        goodList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    Toast.makeText(IndividualMarketManageActivity.this.context,result.getResult().getMsg(),Toast.LENGTH_SHORT).show();
                }
                // The empty view depends on the whole accumulated list, so a failed later page
                // keeps earlier items visible.
                if(goodList.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                if(listView.getFooterViewsCount()>0){
                    listView.removeFooterView(footerView);
                }
                if(goodList.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }
                Toast.makeText(IndividualMarketManageActivity.this.context,errorMsg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts gid, status and commission rate for one item. status must be integer text because it
     * is parsed on success, and position must be a valid index into goodList.
     */
    public void setMarketStatus(final String status, String scale, final String gid, final ImageView image, final TextView text, final int position){
        if(loadingDialog==null){
            loadingDialog=new LoadingDialog(context);
        }else{
            loadingDialog.show();
        }
        RequestParams params=new RequestParams();
        params.put("gid",gid);
        params.put("status",status);
        params.put("commission_rate",scale);
        JsonPostClient<RcodeInfo> postRequest = new JsonPostClient<>(context, RcodeInfo.class);
        postRequest.post(ApiUrls.groundingUrl, params, new JsonPostClient.ResultCallback<RcodeInfo>() {
            @Override
            public void onSuccess(RcodeInfo result) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                if(result.getResult().getCode()==10000){
                    // The local item is updated only on success, using the same status that was
                    // sent. notifyDataSetInvalidated makes the list rebuild its rows.
                    goodList.get(position).setMarket_status(Integer.parseInt(status));
                    adapter.notifyDataSetInvalidated();
                }else{
                    Toast.makeText(IndividualMarketManageActivity.this.context,result.getResult().getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                Toast.makeText(IndividualMarketManageActivity.this.context,errorMsg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the total commission rate and market status without showing the loading dialog. On
     * success with status 0 it sets the static IndividualMarketActivity.marketStatus and finishes
     * without setResult, so the caller receives RESULT_CANCELED. A successful call with any other
     * status does nothing further.
     */
    private void closeMarket(String commission, final int status){
        RequestParams params=new RequestParams();
        params.put("commission_rate_total",commission);
        params.put("market_status",status+"");
        JsonPostClient<RcodeInfo> postRequest = new JsonPostClient<>(context, RcodeInfo.class);
        postRequest.post(ApiUrls.updateCommissionUrl, params, new JsonPostClient.ResultCallback<RcodeInfo>() {
            @Override
            public void onSuccess(RcodeInfo result) {
                if(result.getResult().getCode()==10000){
                    if(status==0){
                        IndividualMarketActivity.marketStatus=0;
                        finish();
                    }
                }else{
                    Toast.makeText(IndividualMarketManageActivity.this.context,result.getResult().getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(IndividualMarketManageActivity.this.context,errorMsg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true for every key, so no key reaches the default handling; back finishes with
     * RESULT_OK.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return true;
    }

    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_img_left:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.close_market_ll:
                // The close button always sends "0.0" and status 0, which takes the finish path in
                // closeMarket.
                closeMarket("0.0",0);
                break;
            case R.id.add_goods_ll:
                Intent toAddGoodActivity=new Intent(context,AddGoodActivity.class);
                Bundle bundle=new Bundle();
                // type 8 is handed to AddGoodActivity, and request code 0 is the case matched in
                // onActivityResult.
                bundle.putInt("type",8);
                toAddGoodActivity.putExtras(bundle);
                startActivityForResult(toAddGoodActivity,0);
                break;
            default:
                break;
        }
    }
}
