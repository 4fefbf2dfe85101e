/*
 * Lists goods that can be bought for an upgrade, page by page, and lets the user pick one and go
 * on to an order screen. loadGoods posts the page number; for page 1 it clears the list and builds
 * a new adapter, and for later pages it appends. A scroll listener triggers the next page through
 * a delayed message on a Handler. The adapter is given this activity, and showSelectedGood updates
 * the quantity and total labels for a list index. The purchase button reads the adapter's selected
 * position, checks stock, and passes id, price, stock and pf_num to PurchaseUpgradeOrderActivity.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.UpgradeGoodsListInfo;
import com.leon.commons.widget.GridViewWithHeaderAndFooter;

import java.text.DecimalFormat;
import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.JsonPostClient;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.PurchaseUpgradeAdapter;
import com.loopj.android.http.RequestParams;
import unnamed.StringChecker;

/**
 *
 * 购买商品升级经销商
 *
 */
public class PurchaseUpgradeActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static Activity instance;
    private Context context;
    private LoadingDialog loadingDialog;
    private View footerView,headerView;
    private GridViewWithHeaderAndFooter goodsGridView;
    private PurchaseUpgradeAdapter goodsAdapter;
    private LinearLayout notGoodsLayout;
    private TextView titleTv;
    private TextView purchaseNumberTv,payMoneyTv;
    /**
     * The callback only calls loadGoods. The Handler is created when the activity is constructed
     * on the main thread, so the delayed load runs there and can touch views.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            loadGoods();
            return false;
        }
    };
    private Handler handler = new Handler(callback);
    private ArrayList<GoodListInfo> goodsList = new ArrayList<>();
    /**
     * page is the next page to request; it starts at 1 and advances only after a successful
     * response. hasMore stops a second load from starting while one is pending.
     */
    private int page = 1;
    private boolean hasMore = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_upgrade_activity);
        context = this;
        instance =this;
        initViews();
    }

    /** 初始化界面*/
    private void initViews(){
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.head_text_title);
        titleTv.setText("购买商品升级经销商");
        footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        headerView = LayoutInflater.from(context).inflate(R.layout.purchase_headerview, null);
        notGoodsLayout = (LinearLayout ) findViewById(R.id.not_goods_ll);
        goodsGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.goods_list_gv);
        goodsGridView.addHeaderView(headerView);
        goodsGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible item is the last item. For example, 20 items in
                // total with first visible 14 and 6 visible gives 14 + 6 = 20.
                if(totalItemCount == firstVisibleItem + visibleItemCount){
                    //当滚动到底部加载更多
                    if(hasMore && totalItemCount > 0){//之前展示的数据到满一页
                        goodsGridView.addFooterView(footerView);
                        hasMore = false;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The two-second pause runs on a background thread, and the
                                    // load is handed back through the handler rather than called
                                    // from this thread.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are treated as the header row, so goods start at position 2;
                // for example, position 5 opens goodsList index 3.
                if(position > 1){
                    Intent toShopDirectSupplyGoodswebviewActivity = new Intent(context,ShopDirectSupplyGoodswebviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goodobject",goodsList.get(position - 2));
                    bundle.putString("url",goodsList.get(position - 2).getWap_new());
                    bundle.putString("title","商品详情");
                    bundle.putInt("resource",2);
                    toShopDirectSupplyGoodswebviewActivity.putExtras(bundle);
                    startActivity(toShopDirectSupplyGoodswebviewActivity);
                }
            }
        });
        findViewById(R.id.update_purchase_ll).setOnClickListener(this);
        purchaseNumberTv = (TextView) findViewById(R.id.purchase_number_tv);
        payMoneyTv = (TextView) findViewById(R.id.pay_money_tv);

        loadGoods();
    }

    /** 加载商品*/
    private void loadGoods(){
        // The loading dialog appears only for the first page; later pages show the footer view
        // instead. The dialog is created on the first call and reused with show() afterwards.
        if(page == 1){
            if(loadingDialog==null){
                loadingDialog = new LoadingDialog(context);
            }else{
                loadingDialog.show();
            }
        }
        RequestParams params = new RequestParams();
        params.put("p", "" + page);
        JsonPostClient<UpgradeGoodsListInfo> request = new JsonPostClient<>(context,UpgradeGoodsListInfo.class);
        request.post(ApiUrls.upgradeListUrl, params, new JsonPostClient.ResultCallback<UpgradeGoodsListInfo>() {
            @Override
            public void onSuccess(UpgradeGoodsListInfo result) {
                loadingDialog.dismiss();
                // The footer added by the scroll listener is removed whatever the response code.
                goodsGridView.removeFooterView(footerView);
                if(result.getResult().getCode() == 10000){
                    ArrayList<GoodListInfo> list = result.getData().getList();
                    // Page 1 replaces the list, while later pages append to it.
                    if(page == 1){
                        goodsList.clear();
                    }
                    if(list != null && list.size() > 0){
                        goodsList.addAll(list);
                        // A page of 20 is treated as full and turns loading more back on. A
                        // shorter page leaves hasMore false, which ends paging.
                        if(list.size() == 20){
                            hasMore = true;
                        }
                        if(page == 1){
                            goodsAdapter = new PurchaseUpgradeAdapter(context,goodsList,PurchaseUpgradeActivity.this);
                            goodsGridView.addFooterView(footerView);
                            goodsGridView.setAdapter(goodsAdapter);
                            goodsGridView.removeFooterView(footerView);
                        }else{
                            // Later pages are appended to goodsList, which was handed to the
                            // adapter on page 1, and addSelections is told how many items were
                            // added.
                            goodsAdapter.addSelections(list.size());
                        }
                    }
                    // page advances on any successful response, even when the page came back
                    // empty.
                    page++;
                }else{
                    Toast.makeText(context,result.getResult().getMsg(),Toast.LENGTH_SHORT).show();
                }
                // The empty-state layout tracks the whole list, not the last page, on both success
                // and error.
                if(goodsList.size() == 0){
                    notGoodsLayout.setVisibility(View.VISIBLE);
                }else{
                    notGoodsLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String message) {
                loadingDialog.dismiss();
                goodsGridView.removeFooterView(footerView);
                if(goodsList.size() == 0){
                    notGoodsLayout.setVisibility(View.VISIBLE);
                }else{
                    notGoodsLayout.setVisibility(View.GONE);
                }
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 选中后显示商品的购买数量和金额*/
    public void showSelectedGood(int position){
        // A negative position resets both labels to zero. Otherwise the total is pf_num times
        // price, shown with at most two decimals; for example, pf_num "3" and price "2.5" give
        // 7.5, and an empty value counts as 0.
        if(position >= 0){
            GoodListInfo goodListInfo = goodsList.get(position);
            purchaseNumberTv.setText(goodListInfo.getPf_num());
            DecimalFormat df = new DecimalFormat("#.##");
            int pfNum = 0;
            Double price = 0.0;
            if(!StringChecker.getInstance().isEmptyString(goodListInfo.getPf_num())){
                pfNum = Integer.parseInt(goodListInfo.getPf_num());
            }
            if(!StringChecker.getInstance().isEmptyString(goodListInfo.getPrice())){
                price = Double.parseDouble(goodListInfo.getPrice());
            }
            payMoneyTv.setText(df.format(pfNum*price));
        }else{
            purchaseNumberTv.setText("0");
            payMoneyTv.setText("0.0");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_img_left://上一步操作
                finish();
                break;
            case R.id.update_purchase_ll://购买升级
                // With no adapter yet the selection counts as -1, which shows the choose-a-product
                // toast.
                int selectPosition = goodsAdapter == null ? -1 : goodsAdapter.getSelectedPosition();
                if(selectPosition >= 0){
                    GoodListInfo goodListInfo = goodsList.get(selectPosition);
                    String stock = goodListInfo.getStock();
                    Logger.log("stock="+stock);
                    // An empty stock counts as 0, so the order screen opens only when stock parses
                    // to a positive number.
                    if(StringChecker.getInstance().isEmptyString(stock)){
                        stock = "0";
                    }
                    int stockCount = Integer.parseInt(stock);
                    if(stockCount > 0){
                        Intent toPurchaseUpgradeOrderActivityIntent = new Intent(context,PurchaseUpgradeOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id",goodListInfo.getId());
                        bundle.putString("price",goodListInfo.getPrice());
                        bundle.putInt("stock",stockCount);
                        String pfNumText = goodListInfo.getPf_num();
                        // An empty pf_num is sent as 1; otherwise it is parsed and sent as an int.
                        if(StringChecker.getInstance().isEmptyString(pfNumText)){
                            bundle.putInt("pf_num",1);
                        }else{
                            bundle.putInt("pf_num", Integer.parseInt(pfNumText));
                        }
                        toPurchaseUpgradeOrderActivityIntent.putExtras(bundle);
                        context.startActivity(toPurchaseUpgradeOrderActivityIntent);
                    }else{
                        Toast.makeText(context,"库存不足无法购买",Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(context,"请选择要购买的商品",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
