/*
 * Shows a grid of goods under three drop-down filter tabs: recommend, classify and sort. onCreate
 * builds the views, wraps each drop-down view in a one-element list and gives it to its
 * ExpandTabView with a one-element label list, registers the listeners, then starts the first
 * goods load. A selection in any drop-down closes that tab's popup, may relabel its button and
 * shows a toast; it does not reload goods. Loading first checks the network, fetches on an
 * AsyncTask background thread and then, on the UI thread, rebuilds the grid adapter and toggles
 * the loading, no-data and no-network layouts.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.goodInfo;
import com.leon.commons.widget.ExpandTabView;
import com.leon.commons.widget.ViewLeft;
import com.leon.commons.widget.ViewMiddle;
import com.leon.commons.widget.ViewRight;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import unnamed.AppUtils;
import unnamed.GoodsManager;
import unnamed.NetworkUtil;
import unnamed.ProvideHighlightGridAdapter;

public class Supplier extends Activity {

    private ExpandTabView recommendTab,classifyTab,sortTab;
    private ViewLeft leftView;
    private ViewRight rightView;
    /**
     * Each of the three view lists gets exactly one drop-down view in initTabs, so the indexOf
     * lookups can only return 0 or -1.
     */
    private ArrayList<View> leftViews = new ArrayList<View>();
    private ArrayList<View> rightViews = new ArrayList<View>();
    private GridView gridView;
    private ViewMiddle middleView;// 中间部分
    private ArrayList<View> middleViews = new ArrayList<View>();// 中间数组

    private RelativeLayout noNetworkLayout, noDataLayout;
    private LinearLayout loadingLayout;
    private ProvideHighlightGridAdapter adapter;
    /**
     * Written by fetchGoods on the background thread and read when onGoodsLoaded builds the
     * adapter.
     */
    private ArrayList<goodInfo> goods;
    /**
     * Page sent with the next request; starts at 1 and grows by one after each load that returns a
     * non-null list.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier);
        // Order matters: initTabs and initListeners use the views created here, and loadGoods
        // needs the status layouts it finds.
        initViews();
        initTabs();
        initListeners();
        loadGoods();
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.supplier_gridview);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network);
        noDataLayout = (RelativeLayout) findViewById(R.id.rela_no_data);
        loadingLayout = (LinearLayout) findViewById(R.id.load_linear_data);
        //下拉框实例化
        middleView =new ViewMiddle(this);
        leftView = new ViewLeft(this);
        rightView = new ViewRight(this, null);
        recommendTab = (ExpandTabView) findViewById(R.id.tab_one);
        classifyTab = (ExpandTabView) findViewById(R.id.tab_two);
        sortTab = (ExpandTabView) findViewById(R.id.tab_three);
    }

    /**
     * Each tab gets a label list and a view list with one entry each, passed side by side to
     * setupTabs.
     */
    private void initTabs() {
        leftViews.add(leftView);
        rightViews.add(rightView);
        middleViews.add(middleView);
        ArrayList<String> mTextArrayR = new ArrayList<String>();
        ArrayList<String> mTextArrayS = new ArrayList<String>();
        ArrayList<String> mTextArrayC = new ArrayList<String>();
        mTextArrayR.add("推 荐");
        mTextArrayS.add("默认排序");
        mTextArrayC.add("分 类");

        classifyTab.setupTabs(mTextArrayC, middleViews);
        sortTab.setupTabs(mTextArrayS, rightViews);
        recommendTab.setupTabs(mTextArrayR, leftViews);
    }

    private void initListeners () {
        leftView.setOnSelectListener(new ViewLeft.OnLeftSelectListener() {

            @Override
            public void onSelected(String showText,String nvalue) {
                // The value passed on as the new button label is nvalue, not showText.
                selectLeft(leftView, nvalue);
            }
        });
        middleView.setOnSelectListener(new ViewMiddle.OnMiddleSelectListener() {

            @Override
            public void onSelected(String showText) {

                Log.e("viewMiddle","viewMiddle");
                selectMiddle(middleView, showText);

            }
        });
        rightView.setOnSelectListener(new ViewRight.OnRightSelectListener() {

            @Override
            public void onSelected(String showText,String nvalue) {
                Log.e("viewRight","viewRight");
                // As with the left view, nvalue rather than showText becomes the sort button
                // label.
                selectRight(rightView, nvalue);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView image_provide=(ImageView)view.findViewById(R.id.image_provide);
                // The animation runs on the whole clicked cell view.
                Translate(view);
            }

        });
    }

    /**
     * 点击中部条目处理listview的回调
     *
     * @param location
     * @param string
     */
    private void selectMiddle(View location, String string) {
        classifyTab.dismissPopup();
        // The listener passes the middle view itself, so the identity search gives 0. A -1 result
        // only skips the relabel; the popup is still closed and the toast still shown. The button
        // is rewritten only when its text differs.
        int position = indexOfMiddle(location);
        if (position >= 0
                && !classifyTab.getButtonText(position).equals(string)) {
            classifyTab.setButtonText(string, position);
        }
        AppUtils.showToast(this, string);
    }

    /**
     * 点击左边条目处理listview的回调
     *
     * @param location
     * @param string
     */
    private void selectLeft(View location, String string) {
        recommendTab.dismissPopup();
        int position = indexOfLeft(location);
        if (position >= 0
                && !recommendTab.getButtonText(position).equals(string)) {
            recommendTab.setButtonText(string, position);
        }
        AppUtils.showToast(this, string);
    }

    /**
     * 点击右边条目处理listview的回调
     *
     * @param location
     * @param string
     */
    private void selectRight(View location, String string) {
        sortTab.dismissPopup();
        int position = indexOfRight(location);
        if (position >= 0
                && !sortTab.getButtonText(position).equals(string)) {
            sortTab.setButtonText(string, position);
        }
        AppUtils.showToast(this, string);
    }

    /**
     * Compares by reference, so only the exact instance added in initTabs matches; any other view
     * gives -1.
     */
    private int indexOfLeft(View tView) {
        for (int i = 0; i < leftViews.size(); i++) {
            if (leftViews.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }
    private int indexOfMiddle(View tView) {
        for (int i = 0; i < middleViews.size(); i++) {
            if (middleViews.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }
    private int indexOfRight(View tView) {
        for (int i = 0; i < rightViews.size(); i++) {
            if (rightViews.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Because && short-circuits, the checks stop at the first tab whose dismissPopup returns true.
     * The activity finishes only when all three return false, so a press while a popup is open
     * closes the popup instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        /**
         * 退出时隐藏popWindow
         */
        if (!recommendTab.dismissPopup() && !classifyTab.dismissPopup()
                && !sortTab.dismissPopup()) {
            finish();
        }

    }

    void loadGoods() {
        // Without network, only the no-network layout and a toast are shown; no task starts and
        // page is unchanged.
        if (NetworkUtil.isNetworkAvailable(this)) {
            noDataLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            // The three strings map in order to upid, gcid and page in fetchGoods; on the first
            // call the request is upid=1, gcid=1, page=1. A new task is built on every call
            // because an AsyncTask instance can execute only once.
            new LoadGoodsTask().execute(new String[]{"1", "1", page + ""});
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            AppUtils.showToast(this, "无网络");
        }
    }

    /**
     * Raw AsyncTask: the String[] given to execute arrives as the varargs array itself, which is
     * why doInBackground can cast params back to String[].
     */
    class LoadGoodsTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            return fetchGoods((String[]) params);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object result) {
            onGoodsLoaded((ArrayList<goodInfo>) result);
        }

        /**
         * 请求网络数据
         *
         * @param param
         * @return
         */
        protected ArrayList<goodInfo> fetchGoods(String... param) {
            List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
            paramsList.add(new BasicNameValuePair("upid", param[0]));
            paramsList.add(new BasicNameValuePair("gcid", param[1]));
            paramsList.add(new BasicNameValuePair("page", param[2]));
            // Runs off the UI thread; the returned list is also kept in the goods field.
            goods = GoodsManager.getInstance().fetchGoods(Supplier.this,
                    paramsList);

            return goods;
        }

        /**
         * Reached from onPostExecute, so it runs on the UI thread and may touch views. A non-null
         * list replaces the grid adapter and advances page; null shows the no-data layout. In both
         * cases the loading and no-network layouts are hidden afterwards.
         */
        protected void onGoodsLoaded(ArrayList<goodInfo> goodsResult) {
            super.onPostExecute(goodsResult);
            if (goodsResult != null) {
                // goods holds the same list as goodsResult, since fetchGoods stored it there just
                // before.
                adapter = new ProvideHighlightGridAdapter(Supplier.this,
                        gridView, goods);
                gridView.setAdapter(adapter);
                noDataLayout.setVisibility(View.GONE);
                page++;
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
            }

            loadingLayout.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.GONE);

        }
    }

    /**
     * RELATIVE_TO_SELF makes the offsets fractions of the view's own size: it slides from its own
     * spot to half its width right and its full height down over 2000 ms. For a 200x100 view that
     * ends 100 px right and 100 px down. With fillAfter false the view is drawn back at its start
     * once the animation ends.
     */
    public void Translate(View img){
        // 1.创建AnimationSet动画集合对象
        AnimationSet animationSet = new AnimationSet(true);

        // 2.创建补间动画：Pivot以自己的位置为轴心 Relative:相当于父控件的X轴 Self：相当于自身的轴心。
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        // 3.设置补间动画参数。
        translateAnimation.setDuration(2000);

        // 4.为动画集合添加补间动画
        animationSet.addAnimation(translateAnimation);

        // fillAfter:是否参数停留在结束位置，true:停留在结束位置，false:不停留在结束位置。
        animationSet.setFillAfter(false);
        // fillBefore:是否参数停留在起始位置、、、、。
        animationSet.setFillBefore(true);
        // 设置动画集合播放的延迟时间
        animationSet.setStartOffset(0);
        animationSet.setRepeatCount(3);
        // 5.让控件执行动画
        img.startAnimation(animationSet);
    }
}
