/*
 * Shows one product's details and lets the user change its shelf status. The activity reads the
 * product id and flags from the launch extras, fetches the detail record, fills two list header
 * views from it, and then fills the list rows below them according to the selected tab: an image
 * list, a size table or paged comments. Comment pages are driven by the scroll listener, a
 * two-second background wait and a Handler that calls loadComments again, and currentTab,
 * commentLevel, commentPage, hasMoreComments and showOpinionCounts hold the shared state. The
 * image and size tabs read goodDetail, so they can only render after the detail request succeeds.
 */
package com.zaltatia.payment.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.AD_DataInfo;
import com.zaltatia.payment.ui.info.GoodComment;
import com.zaltatia.payment.ui.info.GoodCommentData;
import com.zaltatia.payment.ui.info.GoodCommentInfo;
import com.zaltatia.payment.ui.info.GoodDetailData;
import com.zaltatia.payment.ui.info.GoodDetailInfo;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.RcodeInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.leon.commons.widget.MyAdGallery;

import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.GoodCommentAdapter;
import unnamed.GoodSizeAdapter;
import unnamed.ImageGalleryAdapter;
import unnamed.ImageTagHandler;
import unnamed.HtmlImageGetter;
import unnamed.JsonPostClient;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.RequestManager;
import com.loopj.android.http.RequestParams;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    /**
     * Right-hand header text; a click opens either the shop or the supplier shop screen, chosen by
     * isMarket.
     */
    private TextView rightView;

    /**
     * Header labels written once in loadGoodsDetail from the detail record; the prices, postage
     * and commission get a "￥" prefix there.
     */
    private TextView desTextView;
    private TextView currentPriceView;
    private TextView prePriceView;
    private TextView postageView;
    private TextView saleCountView;
    private TextView favCountView;
    private TextView commissionView;

    /**
     * Each tab label has an indicator view below it; showTab and the comment callback make one
     * indicator visible and grey out the other two labels.
     */
    private TextView imageDetailTab;
    private TextView imageDetailDownView;
    private TextView standardTab;
    private TextView standardDownView;
    private TextView accessTab;
    private TextView accessDownView;

    /**
     * Holds the product description rendered from HTML; descLayout is visible only on the image
     * tab.
     */
    private TextView descContentView;
    private LinearLayout descLayout;

    /**
     * Comment filter labels; their text carries the counts from the first page of the comments
     * tab.
     */
    private TextView highOpinionTab, middleOpinionTab, negativeOpinionTab;

    /**
     * Both views sit above every tab's rows, so list position 1 is the tab strip in headerTwoView.
     */
    private View headerView, headerTwoView;
    private ListView listView;
    /**
     * Rotating gallery given at most five of the product's images.
     */
    private MyAdGallery adGallery;
    private LinearLayout adLayout;

    /**
     * Replaced on each page-1 comment load; later pages append to comments and only notify this
     * adapter.
     */
    private GoodCommentAdapter commentAdapter;

    private ImageView topDefaultImage;

    /**
     * Set from the "n_status" extra. As used here, null or "0" means not yet imported,
     * "1" means on the shelf and "2" means off the shelf.
     */
    public String goodsStatus;

    private Context context;
    /**
     * Dismissed by both callbacks of the detail request.
     */
    private LoadingDialog loadingDialog;

    /**
     * Comment filter bar, shown only after a comments response arrives while showOpinionCounts is
     * true.
     */
    private LinearLayout accessLayout;

    /**
     * Null until the detail request succeeds; showTab dereferences it for the image and size tabs.
     */
    private GoodDetailData goodDetail;
    /**
     * Most recent comments response; its counts are read only while showOpinionCounts is true.
     */
    private GoodCommentData commentData;

    /**
     * From the "gid" extra and sent as "gid" in the detail, comment and import requests and as the
     * id in the shelf change request.
     */
    private String goodsId;
    /**
     * From the "upid" extra, "0" when absent, and forwarded to the supplier shop screen.
     */
    private String supplierId;
    /**
     * From the "usid" extra, -1 when absent, and forwarded to the shop screen when isMarket is
     * true.
     */
    private int userId;
    /**
     * Kept in a field so its own listener can dismiss it.
     */
    private LoadingDialog confirmDialog;

    /**
     * Its background drawable tracks goodsStatus, and a click runs toggleShelfStatus.
     */
    private ImageView shelfIcon;

    /**
     * Tab ids stored in currentTab and matched in showTab.
     */
    private final int TAB_DETAIL = 0;
    private final int TAB_STANDARD = 1;
    private final int TAB_ACCESS = 2;

    /**
     * Filter ids stored in selectedOpinion; only compared with each other, so their values need
     * not match the tab ids or the levels.
     */
    private final int OPINION_HIGH = 3;
    private final int OPINION_MIDDLE = 4;
    private final int OPINION_NEGATIVE = 5;

    /**
     * Sent as the "level" request parameter by loadComments.
     */
    private final int LEVEL_GOOD = 1;
    private final int LEVEL_MIDDLE = 2;
    private final int LEVEL_BAD = 3;

    /**
     * Starts at the image tab, so the first render after the detail loads shows product images.
     */
    private int currentTab = 0;
    private int selectedOpinion = OPINION_HIGH;

    /**
     * Level of the comment filter in use; the handler reuses it when a scroll loads the next page.
     */
    private int commentLevel = LEVEL_GOOD;
    /**
     * Next page number to request; incremented only after a successful response, so a failed page
     * is requested again.
     */
    private int commentPage = 1;
    /**
     * Backing list of the comment adapter; cleared on page 1 and extended on later pages.
     */
    private ArrayList<GoodComment> comments = new ArrayList<GoodComment>();
    /**
     * Loading row attached while a later comment page is being fetched.
     */
    private View footerView;
    private boolean hasMoreComments = true;
    /**
     * When true, the next comments response also switches the tab visuals to the comments tab and
     * writes the three filter counts.
     */
    private boolean showOpinionCounts = true;

    /**
     * From the "isMarket" extra; selects the import URL and which shop screen the right-hand text
     * opens.
     */
    private boolean isMarket = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_detail_activity);

        // Assigned before initViews because inflating the footer and the requests made there use
        // it.
        context = this;
        initViews();
    }

    private void initViews() {
        // Reads the launch extras; "gid" has no default and every request sends it.
        goodsId = getIntent().getExtras().getString("gid", null);
        goodsStatus = getIntent().getExtras().getString("n_status", null);
        isMarket = getIntent().getExtras().getBoolean("isMarket", false);
        supplierId = getIntent().getExtras().getString("upid", "0");
        userId = getIntent().getExtras().getInt("usid", -1);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText("商品详情");

        rightView = (TextView) findViewById(R.id.right_tv);
        rightView.setVisibility(View.VISIBLE);
        rightView.setText("进入店铺");
        rightView.setOnClickListener(this);

        // Inflated without a parent and then added to the list as headers.
        headerView = LayoutInflater.from(this).inflate(R.layout.goods_detail_header, null);
        headerTwoView = LayoutInflater.from(this).inflate(R.layout.good_detail_header_two, null);
        footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);

        desTextView = (TextView) headerView.findViewById(R.id.good_des_tv);
        currentPriceView = (TextView) headerView.findViewById(R.id.current_price_tv);
        prePriceView = (TextView) headerView.findViewById(R.id.pre_price_tv);
        // Draws the market price struck through.
        prePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        postageView = (TextView) headerView.findViewById(R.id.postage_tv);
        saleCountView = (TextView) headerView.findViewById(R.id.sale_count_tv);
        favCountView = (TextView) headerView.findViewById(R.id.fav_count_tv);
        commissionView = (TextView) headerView.findViewById(R.id.commission_tv);

        adLayout = (LinearLayout) headerView.findViewById(R.id.linear_ad);
        adGallery = (MyAdGallery) headerView.findViewById(R.id.gallery_ad);

        topDefaultImage = (ImageView) headerView.findViewById(R.id.img_top_default);

        imageDetailTab = (TextView) headerTwoView.findViewById(R.id.image_detail_tv);
        imageDetailTab.setOnClickListener(this);
        imageDetailDownView = (TextView) headerTwoView.findViewById(R.id.image_detail_down_tv);

        descLayout = (LinearLayout) headerTwoView.findViewById(R.id.good_detail_desc_ll);
        descContentView = (TextView) headerTwoView.findViewById(R.id.good_detail_desc_tv);

        standardTab = (TextView) headerTwoView.findViewById(R.id.good_standard_tv);
        standardTab.setOnClickListener(this);
        standardDownView = (TextView) headerTwoView.findViewById(R.id.good_standard_down_tv);

        accessTab = (TextView) headerTwoView.findViewById(R.id.good_access_tv);
        accessTab.setOnClickListener(this);
        accessDownView = (TextView) headerTwoView.findViewById(R.id.good_access_down_tv);

        accessLayout = (LinearLayout) headerTwoView.findViewById(R.id.access_ll);

        highOpinionTab = (TextView) headerTwoView.findViewById(R.id.high_opinion_tv);
        highOpinionTab.setOnClickListener(this);
        middleOpinionTab = (TextView) headerTwoView.findViewById(R.id.middle_opinion_tv);
        middleOpinionTab.setOnClickListener(this);
        negativeOpinionTab = (TextView) headerTwoView.findViewById(R.id.negative_opinion_tv);
        negativeOpinionTab.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listview_mlv);
        // Headers are added before any adapter is set; every tab later swaps only the adapter, so
        // both headers stay above the rows.
        listView.addHeaderView(headerView);
        listView.addHeaderView(headerTwoView);

        // Paging is active only on the comments tab; on the other tabs scroll events do nothing.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (currentTab == TAB_ACCESS) {
                    // Loads only when the last row is visible and the list is not empty.
                    // hasMoreComments is cleared first so the repeated onScroll calls during the
                    // wait start no second request. It becomes true again when page 1 loads, when
                    // a later page returns exactly 20 items, or when a later page request fails.
                    if (hasMoreComments && firstVisibleItem + visibleItemCount == totalItemCount
                            && totalItemCount != 0) {

                        Logger.log("滚动执行");
                        hasMoreComments = false;
                        // Page 1 needs no loading row because showTab or a filter click starts
                        // that request directly.
                        if (commentPage != 1) {
                            listView.addFooterView(footerView);
                        }
                        // load the next comment page after a short delay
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
        shelfIcon = (ImageView) findViewById(R.id.goods_detail_img_xj);
        findViewById(R.id.goods_detail_img_wdsp).setOnClickListener(this);
        shelfIcon.setOnClickListener(this);

        // Chooses the shelf icon for the starting status; a non-zero value other than "1" or "2"
        // leaves the background unchanged.
        if (goodsStatus != null && !goodsStatus.equals("0")) {
            if (goodsStatus.equals("1")) {
                shelfIcon.setBackgroundResource(R.drawable.gysxq_icon_xj);
            } else if (goodsStatus.equals("2")) {
                shelfIcon.setBackgroundResource(R.drawable.gysxq_icon_sj);

            }
        } else
            shelfIcon.setBackgroundResource(R.drawable.gysxq_icon_wrk);

        // Created before loadGoodsDetail, whose callbacks dismiss it.
        loadingDialog = new LoadingDialog(this);
        loadGoodsDetail();
    }

    /**
     * Changes the list content for a tab. The image and size tabs update the indicators and swap
     * the adapter at once, while the comments tab only resets paging and sends a request, leaving
     * the visuals to the response handler. isEntry is true for user clicks and scrolls the list to
     * the tab strip, and false for the first render after loading, which keeps the page at the
     * top.
     */
    private void showTab(int showType, boolean isEntry) {
        switch (showType) {
            case TAB_DETAIL:
                imageDetailDownView.setVisibility(View.VISIBLE);
                standardDownView.setVisibility(View.GONE);
                accessDownView.setVisibility(View.GONE);

                imageDetailTab.setTextColor(getResources().getColor(R.color.line_color));
                standardTab.setTextColor(getResources().getColor(R.color.line_normal_color));
                accessTab.setTextColor(getResources().getColor(R.color.line_normal_color));

                accessLayout.setVisibility(View.GONE);
                descLayout.setVisibility(View.VISIBLE);

                // Image rows are drawn without dividers; the other two tabs use a one-pixel
                // divider.
                listView.setDivider(null);
                listView.setDividerHeight(0);
                // The image field is a comma-separated list; for example "a.jpg,b.jpg" gives two
                // rows.
                String[] images = goodDetail.getImg().split(",");
                listView.setAdapter(new ImageGalleryAdapter(this, images, listView));
                if (isEntry) {
                    listView.setSelection(1);
                }

                break;
            case TAB_STANDARD:
                imageDetailDownView.setVisibility(View.GONE);
                standardDownView.setVisibility(View.VISIBLE);
                accessDownView.setVisibility(View.GONE);

                imageDetailTab.setTextColor(getResources().getColor(R.color.line_normal_color));
                standardTab.setTextColor(getResources().getColor(R.color.line_color));
                accessTab.setTextColor(getResources().getColor(R.color.line_normal_color));

                accessLayout.setVisibility(View.GONE);
                descLayout.setVisibility(View.GONE);

                listView.setDivider(new ColorDrawable(getResources().getColor(
                        R.color.divider_color)));
                listView.setDividerHeight(1);

                listView.setAdapter(new GoodSizeAdapter(this, goodDetail.getSize()));
                if (isEntry) {
                    listView.setSelection(1);
                }
                break;
            case TAB_ACCESS:
                // Entering the comments tab starts at page 1 of good comments and asks the
                // response to draw the tab visuals and counts.
                showOpinionCounts = true;
                commentLevel = LEVEL_GOOD;
                commentPage = 1;
                loadComments(commentLevel);
                break;

            default:
                break;
        }
    }

    /**
     * Requests one page of comments for the given level and merges it into the list. A response
     * code of 10000 is success. Page 1 replaces the list and the adapter, later pages append to
     * them, and commentPage moves forward only on success.
     */
    private void loadComments(final int type) {
        RequestParams params = new RequestParams();
        params.put("gid", goodsId);
        params.put("level", "" + type); // 1好评 2中评 3差评
        params.put("p", "" + commentPage);
        JsonPostClient<GoodCommentInfo> client = new JsonPostClient<GoodCommentInfo>(
                context, GoodCommentInfo.class);

        client.post(ApiUrls.goodsCommentUrl, params, new JsonPostClient.ResultCallback<GoodCommentInfo>() {
            @Override
            public void onSuccess(GoodCommentInfo result) {
                if (result.getResult().getCode() == 10000) {
                    commentData = result.getData();
                    // Filter clicks set the flag to false, so the counts and tab visuals from
                    // first entering the comments tab stay unchanged.
                    if (showOpinionCounts) {
                        imageDetailDownView.setVisibility(View.GONE);
                        standardDownView.setVisibility(View.GONE);
                        accessDownView.setVisibility(View.VISIBLE);

                        imageDetailTab.setTextColor(getResources().getColor(
                                R.color.line_normal_color));
                        standardTab.setTextColor(getResources().getColor(R.color.line_normal_color));
                        accessTab.setTextColor(getResources().getColor(R.color.line_color));

                        descLayout.setVisibility(View.GONE);

                        listView.setDivider(new ColorDrawable(getResources().getColor(
                                R.color.divider_color)));
                        listView.setDividerHeight(1);

                        accessLayout.setVisibility(View.VISIBLE);

                        // Absent counts are shown as 0, so the label reads "好评(0)" rather than
                        // containing "null".
                        String good = "0", middle = "0", bad = "0";
                        if (commentData.getGood_count() != null) {
                            good = commentData.getGood_count();
                        }
                        if (commentData.getMiddle_count() != null) {
                            middle = commentData.getMiddle_count();
                        }
                        if (commentData.getBad_count() != null) {
                            bad = commentData.getBad_count();
                        }

                        highOpinionTab.setText("好评(" + good + ")");
                        middleOpinionTab.setText("中评(" + middle + ")");
                        negativeOpinionTab.setText("差评(" + bad + ")");
                    }
                    ArrayList<GoodComment> list = commentData.getList();
                    // Page 1 means entering the tab or changing the filter; for example, switching
                    // from good to bad comments clears the good ones before the bad ones are
                    // added.
                    if (commentPage == 1) {
                        hasMoreComments = true;
                        comments.clear();
                        if (list != null) {
                            comments.addAll(list);
                        }
                        commentAdapter = new GoodCommentAdapter(context, comments);
                        // The footer is attached and detached around setAdapter, so page 1 ends
                        // with no loading row; selection 1 then shows the tab strip at the top.
                        listView.addFooterView(footerView);
                        listView.setAdapter(commentAdapter);
                        listView.removeFooterView(footerView);
                        listView.setSelection(1);
                    } else {
                        // A later page with fewer than 20 items, say 13, leaves hasMoreComments
                        // false, so further scrolling requests nothing more.
                        if (list != null && list.size() == 20) {
                            hasMoreComments = true;
                        }
                        if (list != null) {
                            comments.addAll(list);
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                    // Clears the loading row that the scroll listener attached for this page.
                    if (listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footerView);
                    }
                    // After page 1 loads, the next scroll requests p=2 at the same level.
                    commentPage++;
                } else {
                    Toast.makeText(context, result.getResult().getMsg(), Toast.LENGTH_SHORT)
                            .show();
                    // A failed comment response is treated like a transport error.
                    restoreCommentPaging();
                }
            }

            @Override
            public void onError(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                restoreCommentPaging();
            }
        });
    }

    /**
     * Undoes the scroll listener's preparation after a later page fails: the footer goes and
     * hasMoreComments is re-enabled, so the next scroll retries the same page. A page-1 failure
     * changes nothing.
     */
    private void restoreCommentPaging() {
        if (commentPage != 1) {
            listView.removeFooterView(footerView);
            hasMoreComments = true;
        }
    }

    /**
     * Fetches the product record and, on success, fills the header labels and the description,
     * builds the gallery and renders currentTab without scrolling. On failure it shows the server
     * or error message, and the tabs stay empty because goodDetail remains null.
     */
    private void loadGoodsDetail() {
        RequestParams params = new RequestParams();
        params.put("gid", goodsId);
        JsonPostClient<GoodDetailInfo> client = new JsonPostClient<GoodDetailInfo>(
                context, GoodDetailInfo.class);
        client.post(ApiUrls.goodsInfoUrl, params, new JsonPostClient.ResultCallback<GoodDetailInfo>() {
            @Override
            public void onSuccess(GoodDetailInfo result) {
                // Dismissed before the code check, so the dialog closes on failure codes too.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (result.getResult().getCode() == 10000) {

                    goodDetail = result.getData();
                    desTextView.setText(goodDetail.getName());
                    currentPriceView.setText("￥" + goodDetail.getPrice());
                    prePriceView.setText("￥" + goodDetail.getMarket_price());
                    postageView.setText("￥" + goodDetail.getPostage());
                    saleCountView.setText(goodDetail.getSale_count());
                    favCountView.setText(goodDetail.getFav_count());
                    commissionView.setText("￥" + goodDetail.getCommission());

                    // The description is HTML whose images are loaded through the image getter
                    // into descContentView.
                    Spanned sp = Html.fromHtml(goodDetail.getDesc(), new HtmlImageGetter(
                            GoodsDetailActivity.this, descContentView), new ImageTagHandler(
                            GoodsDetailActivity.this));
                    descContentView.setText(sp);

                    accessTab.setText("评价(" + goodDetail.getComment_count() + ")");
                    // Each gallery image is sized from the screen: full width, and half the height
                    // minus 20 px, so a 1080x1920 screen gives 1080x940.
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    String[] images = goodDetail.getImg().split(",");
                    // Caps the gallery at five images: seven images give five entries and three
                    // give three.
                    int temp = 5;
                    if (images.length < temp) {
                        temp = images.length;
                    }
                    ArrayList<AD_DataInfo> list = new ArrayList<AD_DataInfo>();
                    for (int i = 0; i < temp; i++) {
                        AD_DataInfo ad_DataInfo = new AD_DataInfo();
                        Logger.log("image url:" + images[i]);
                        ad_DataInfo.setImage(images[i]);
                        ad_DataInfo.setWidth(dm.widthPixels);
                        ad_DataInfo.setHeight(dm.heightPixels / 2 - 20);

                        list.add(ad_DataInfo);
                    }

                    adGallery.setup(context, list, 3000, adLayout,
                            R.drawable.ad_gallery_on, R.drawable.ad_gallery_off);

                    // Renders the starting tab; false keeps the list at the top.
                    showTab(currentTab, false);
                } else
                    Toast.makeText(context, result.getResult().getMsg(), Toast.LENGTH_SHORT)
                            .show();
            }

            @Override
            public void onError(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * Imports a product that is not yet in the store, posting to the market or the supplier import
     * URL depending on isMarket. Success sets goodsStatus to "1" and the matching icon, so the
     * next icon click asks to take it off the shelf.
     */
    private void putOnShelf() {
        RequestParams params = new RequestParams();
        params.put("gid", goodsId);
        JsonPostClient<RcodeInfo> client = new JsonPostClient<RcodeInfo>(
                context, RcodeInfo.class);
        String url;
        if (isMarket) {
            url = ApiUrls.goodsAddFromMarketUrl;
        } else {
            url = ApiUrls.goodsImportProviderUrl;
        }
        client.post(url, params, new JsonPostClient.ResultCallback<RcodeInfo>() {
            @Override
            public void onSuccess(RcodeInfo result) {
                if (result.getResult().getCode() == 10000) {
                    shelfIcon.setBackgroundResource(R.drawable.gysxq_icon_xj);
                    goodsStatus = "1";
                    Toast.makeText(context, "商品入库成功", Toast.LENGTH_SHORT)
                            .show();

                } else
                    Toast.makeText(context, result.getResult().getMsg(), Toast.LENGTH_SHORT)
                            .show();
            }

            @Override
            public void onError(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_detail_tv:
                if (currentTab != TAB_DETAIL) {
                    // Leaving the comments tab clears the flag, so a late comments response does
                    // not redraw that tab's visuals.
                    showOpinionCounts = false;
                    currentTab = TAB_DETAIL;
                    showTab(currentTab, true);
                }
                break;
            case R.id.good_standard_tv:
                if (currentTab != TAB_STANDARD) {
                    showOpinionCounts = false;
                    currentTab = TAB_STANDARD;
                    showTab(currentTab, true);
                }
                break;

            case R.id.good_access_tv:
                // showTab has already reset the level, page and flag before sending its request;
                // the assignments below repeat the same values and also mark the good filter as
                // selected.
                if (currentTab != TAB_ACCESS) {
                    currentTab = TAB_ACCESS;
                    showTab(currentTab, true);
                    selectedOpinion = OPINION_HIGH;
                    highOpinionTab.setTextColor(getResources().getColor(R.color.black));
                    middleOpinionTab.setTextColor(getResources().getColor(
                            R.color.opinion_normal_color));
                    negativeOpinionTab.setTextColor(getResources().getColor(
                            R.color.opinion_normal_color));
                    commentLevel = LEVEL_GOOD;
                    showOpinionCounts = true;
                    commentPage = 1;
                }
                break;

            case R.id.high_opinion_tv:
                // A filter change restarts at page 1 of the new level and keeps the counts first
                // shown.
                if (selectedOpinion != OPINION_HIGH) {
                    selectedOpinion = OPINION_HIGH;
                    highOpinionTab.setTextColor(getResources().getColor(R.color.black));
                    middleOpinionTab.setTextColor(getResources().getColor(
                            R.color.opinion_normal_color));
                    negativeOpinionTab.setTextColor(getResources().getColor(
                            R.color.opinion_normal_color));

                    commentLevel = LEVEL_GOOD;
                    commentPage = 1;
                    showOpinionCounts = false;
                    loadComments(commentLevel);
                }
                break;

            case R.id.middle_opinion_tv:
                if (selectedOpinion != OPINION_MIDDLE) {
                    selectedOpinion = OPINION_MIDDLE;
                    highOpinionTab.setTextColor(getResources().getColor(
                            R.color.opinion_normal_color));
                    middleOpinionTab.setTextColor(getResources().getColor(R.color.black));
                    negativeOpinionTab.setTextColor(getResources().getColor(
                            R.color.opinion_normal_color));

                    commentLevel = LEVEL_MIDDLE;
                    commentPage = 1;
                    showOpinionCounts = false;
                    loadComments(commentLevel);
                }
                break;

            case R.id.negative_opinion_tv:
                if (selectedOpinion != OPINION_NEGATIVE) {
                    selectedOpinion = OPINION_NEGATIVE;
                    highOpinionTab.setTextColor(getResources().getColor(
                            R.color.opinion_normal_color));
                    middleOpinionTab.setTextColor(getResources().getColor(
                            R.color.opinion_normal_color));
                    negativeOpinionTab.setTextColor(getResources().getColor(R.color.black));

                    commentLevel = LEVEL_BAD;
                    commentPage = 1;
                    showOpinionCounts = false;
                    loadComments(commentLevel);
                }
                break;
            case R.id.goods_detail_img_wdsp:
                // Opens the goods management screen through the base class helper.
                this.startIntent(this, ManageGoodsActivity.class);
                break;
            case R.id.goods_detail_img_xj:// 上下架
                toggleShelfStatus();
                break;
            case R.id.head_img_left:
                // Reports RESULT_OK to the caller before closing.
                this.setResult(RESULT_OK);
                finish();
                break;
            case R.id.right_tv:
                Bundle bundle = new Bundle();

                // Market goods open the owner's shop by user id; other goods open the supplier
                // shop by supplier id.
                if (isMarket) {
                    bundle.putInt("usid", userId);
                    Logger.log("usid:" + userId);
                    Intent toShopActivity = new Intent(context, ShopActivity.class);
                    toShopActivity.putExtras(bundle);
                    startActivity(toShopActivity);
                } else {
                    bundle.putString("upid", supplierId);
                    Intent toSupplierShopActivity = new Intent(context, SupplierShopActivity.class);
                    toSupplierShopActivity.putExtras(bundle);
                    startActivity(toSupplierShopActivity);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Maps the current status to an action: null or "0" imports the product, "2" puts it back on
     * sale directly, and any other value, such as "1", asks for confirmation and then sends status
     * "0".
     */
    private void toggleShelfStatus() {
        if (goodsStatus == null || goodsStatus.equals("0")) {
            putOnShelf();

        } else {
            if (goodsStatus.equals("2")) {
                changeShelfStatus("1");
            } else
                confirmOffShelf();
        }
    }

    /**
     * Sends a shelf status change through RequestManager behind a progress dialog that cannot be
     * cancelled, so the user cannot act again until the result arrives. On success, status "0"
     * becomes goodsStatus "2" and any other value becomes "1", with the icons matching those
     * chosen in initViews; a failure leaves the status as it was.
     */
    private void changeShelfStatus(final String status) { // 0:下架 1：上架
        final ProgressDialog pbDialog = new ProgressDialog(this);
        if (status.equals("0"))
            pbDialog.setMessage("下架中...");
        else
            pbDialog.setMessage("上架中...");
        pbDialog.setCancelable(false);
        pbDialog.show();
        GoodListInfo goodListInfo = new GoodListInfo();
        goodListInfo.setStatus(status);
        goodListInfo.setId(goodsId);
        RequestParam param = new RequestParam(ApiUrls.goodsUpDownUrl,
                goodListInfo, this, 70);

        RequestManager.getInstance().sendRequest(param,
                new RequestManager.ResultListener() {

                    @Override
                    public void onSuccess(Object result) {
                        pbDialog.dismiss();
                        String msg;
                        if (status.equals("0")) {
                            msg = "下架成功";
                            goodsStatus = "2";
                            shelfIcon.setBackgroundResource(R.drawable.gysxq_icon_sj);
                        } else {
                            msg = "上架成功";
                            shelfIcon.setBackgroundResource(R.drawable.gysxq_icon_xj);
                            goodsStatus = "1";
                        }
                        ShowToast(GoodsDetailActivity.this, msg);

                    }

                    @Override
                    public void onFailure(String message) {
                        ShowToast(GoodsDetailActivity.this, message);
                        pbDialog.dismiss();
                    }
                });
    }

    /**
     * Builds the confirmation for taking the product off the shelf; only onConfirm sends the
     * request, and cancel just closes the dialog.
     */
    public void confirmOffShelf() {
        confirmDialog = new LoadingDialog(context, "警告", 2,
                new LoadingDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        confirmDialog.dismiss();
                        changeShelfStatus("0");
                    }

                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                    }
                });
        TextView content = new TextView(this);
        content.setText("您确定要下架该商品吗？");
        confirmDialog.addContent(content);
    }

    /**
     * Runs when the scroll listener's wait ends and loads the next page at the current
     * commentLevel, which may differ from the level that was active when the wait started.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            loadComments(commentLevel);
            return false;
        }
    };

    /**
     * Created with no Looper argument while the activity is being built, so it binds to that
     * thread's looper and handles the wait's message there.
     */
    private Handler handler = new Handler(messageCallback);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
