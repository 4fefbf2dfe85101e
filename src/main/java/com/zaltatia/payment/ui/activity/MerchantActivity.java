/*
 * Shows a paged, searchable list of sub-accounts, or an area summary list when mode is 55, for the
 * account described by the intent extras. onCreate reads the extras, wires the views and calls
 * switchMode, which sends either loadSummary or a first-page loadMerchants request. Scrolling to
 * the bottom starts a thread that waits, then posts to the handler, which raises page and requests
 * the next page into the shared merchantList. A sequence counter makes each reply check that no
 * newer request was sent, and loadFinished stops a second page load from starting while one is
 * pending. Row clicks open one row and close the rest, and scrolling reapplies that state to
 * recycled rows.
 */
package com.zaltatia.payment.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.AreaData;
import com.zaltatia.payment.ui.info.LowUser;
import com.zaltatia.payment.ui.info.LowUserData;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.UserChildAccount;
import com.zaltatia.payment.ui.util.selectcity.Area;
import com.leon.commons.widget.ExpandableLayoutItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.ApiUrls;
import unnamed.AreaAdapter;
import unnamed.ChildAccountAdapter;
import unnamed.ChildAccountAdapter2;
import unnamed.MyShopMenuAdapter;
import unnamed.RequestManager;
import unnamed.StringChecker;

/**
 * Acts as its own click listener: onClick dispatches by view id, and bindListeners attaches it to
 * the back button.
 */
public class MerchantActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText, totalText, cashText, filterView, noDataText;
    private ListView listView;
    private LinearLayout loadingLayout;
    private RelativeLayout noDataLayout, noNetworkLayout;
    private View footerView;
    private Context context;
    private BaseAdapter adapter;
    /**
     * The adapter is created over this list. The list is emptied and refilled in place, never
     * replaced, so notifyDataSetChanged is enough to show new rows.
     */
    private List<UserChildAccount> merchantList = new ArrayList<UserChildAccount>();
    /**
     * Row count of the filter popup, set by showFilterPopup before the popup height is computed
     * from it.
     */
    private int menuRowCount;
    private EditText searchEdit;
    private PopupWindow popupWindow;
    private MyShopMenuAdapter menuAdapter;

    private Handler handler;
    private LowUserData lowUserData;
    /**
     * level is parsed with Integer.parseInt in initViews and onScroll, so it must hold an integer
     * string; any other text throws NumberFormatException.
     */
    private String level = "-2", uid, cid, aid, type, merchantType, areaId, keyword, displayTitle, title, statusCode;
    /**
     * Raised by every loadMerchants call; each reply compares its captured copy with it, so only
     * the newest request may change the list, page or flags.
     */
    private int requestSeq = 0;
    /**
     * mode comes from the "flag" extra; 53, 54 and 55 choose the request, adapter and popup menu,
     * and any other value takes the default branches.
     */
    private int mode, statusValue;
    /**
     * loadFinished is false while a page load is pending and is set back by both reply paths.
     * hasMore turns false when a reply has no list, and only a first-page reply with data turns it
     * back on.
     */
    private boolean isArea = false, loadFinished = true, hasMore = true, isAgent = false;
    /**
     * 1-based number of the merchant page last asked for; the handler raises it before each
     * next-page request and onFailure can lower it again.
     */
    private int page = 1;
    /**
     * Adapter position of the last clicked row, -1 before any click; onScroll subtracts the first
     * visible position to find that row's child index.
     */
    private int expandedPosition = -1;

    private ArrayList<Area> areaList = new ArrayList<Area>();

    /**
     * Labels and icons are paired by index, and row i of the popup maps to case i of its click
     * handler.
     */
    private String[] menuTitles = {"全部商户", "分销商", "经销商", "代理"};
    int[] menuIcons = {R.drawable.icon_all, R.drawable.icon_user, R.drawable.icon_zs, R.drawable.icon_dlwd};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pull_listview);
        this.context = this;
        initViews();
        bindListeners();
        loadingLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);

        // page is still 1 here, so the first request always asks for page 1.
        switchMode(level, mode);

    }

    private void initViews() {
        // Built on the main thread, so messages posted from the paging thread run handlerCallback
        // on the UI thread, where views may be changed.
        handler = new Handler(handlerCallback);

        Bundle bundle = getIntent().getExtras();
        level = bundle.getString("level", "-2");
        uid = bundle.getString("uid", null);
        cid = bundle.getString("cid", null);
        aid = bundle.getString("aid", null);
        mode = bundle.getInt("flag", 0);
        title = bundle.getString("title", "");
        type = bundle.getString("type", "0");
        displayTitle = title;
        isAgent = bundle.getBoolean("agent", false);

        // For example level "5" with flag 55 sets isArea, which turns off scroll paging; level 4
        // turns paging off on its own inside onScroll.
        if (Integer.parseInt(level) == 5 && mode == 55) {
            isArea = true;
        }
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(displayTitle);
        totalText = (TextView) findViewById(R.id.totla_tv);
        cashText = (TextView) findViewById(R.id.cash_tv);
        searchEdit = (EditText) findViewById(R.id.seace_et);
        // Mode 55 shows the area summary, so the search box is hidden there and shown for every
        // other mode.
        if (mode != 55) {
            searchEdit.setVisibility(View.VISIBLE);
        } else {
            searchEdit.setVisibility(View.GONE);
        }

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger.log("搜索");
                // A search restarts at page 1 and keeps the keyword so later pages requested by
                // the handler use it; the area id sent is an empty string, not null.
                page = 1;
                keyword = searchEdit.getText().toString();
                loadMerchants("", page, keyword);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
//强制隐藏键盘  
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                // Returning false lets the editor action fall through to its default handling
                // after the request is sent.
                return false;
            }
        });

        loadingLayout = (LinearLayout) findViewById(R.id.load_linear_data);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network);
        noDataLayout = (RelativeLayout) findViewById(R.id.rela_no_data);
        noDataText = (TextView) findViewById(R.id.text_no_data);
        // Inflated once and reused: it is attached as a loading row while a page request is
        // pending and removed when a reply arrives.
        footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        listView = (ListView) this.findViewById(R.id.pull_list);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Last scroll state seen; onScroll only reapplies row expansion while this is not
            // idle.
            int lastScrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                lastScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                Logger.log("lastitem=" + (firstVisibleItem + visibleItemCount) + "total=" + totalItemCount + ",finish=" + loadFinished + ",isempty=" + hasMore + ",isarea=" + !isArea);

                // The last row is visible when first plus visible count equals the total, e.g. 12
                // + 8 = 20 of 20; the footer counts toward the total once attached. Paging also
                // needs no load in flight, more data, no area view and a level other than 4.
                if (firstVisibleItem + visibleItemCount == totalItemCount && loadFinished && hasMore && !isArea && Integer.parseInt(level) != 4) {
                    // Cleared before the thread starts, so onScroll calls during the two-second
                    // wait do not start another load.
                    loadFinished = false;
                    // Checked first because the footer may already be attached from an earlier
                    // page.
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(footerView);

                    }

                    // load the next page after a short delay
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                // What 0 means is defined in handlerCallback, which sends the
                                // next-page request on the main thread.
                                handler.sendEmptyMessage(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                }
                // Recycled rows may show a stale state while the list moves; visible child i holds
                // adapter position firstVisibleItem + i.
                if (lastScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        ExpandableLayoutItem expandableLayout = (ExpandableLayoutItem) listView.getChildAt(i).findViewWithTag(ExpandableLayoutItem.class.getName());
                        Logger.log("index=" + i + "expandable_position=" + expandedPosition + "firstVisibleItem=" + firstVisibleItem);
                        if (expandableLayout != null) {
                            if (expandableLayout.isExpanded()) {
                                // For example expandedPosition 15 with firstVisibleItem 12 keeps
                                // only child 3 open and hides every other open row.
                                if (i != expandedPosition - firstVisibleItem) {
                                    expandableLayout.hideContent();
                                }
                            } else if (!expandableLayout.getCloseByUser())
                                if (!expandableLayout.isExpanded()) {
                                    // A closed row is reopened only if it is the remembered row
                                    // and getCloseByUser reports that the user did not close it.
                                    if (i == expandedPosition - firstVisibleItem) {
                                        expandableLayout.showContent();
                                    }
                                }
                        }
                    }
                }


            }
        });


    }


    private void switchMode(String level, int mode) {
        // Modes 53, 54 and the default all request the current page with a null area and an empty
        // keyword and differ only in the status values stored; mode 55 loads the area summary
        // instead.
        switch (mode) {
            case 53:
                statusCode = "0";
                areaId = null;
                keyword = "";
                loadMerchants(null, page, "");
                statusValue = 0;
                break;
            case 54:

                statusCode = "1";
                areaId = null;
                keyword = "";
                loadMerchants(null, page, "");
                statusValue = 1;
                break;

            case 55:
                loadSummary();
                break;
            default:

                statusCode = "-1";
                areaId = null;
                keyword = "";
                loadMerchants(null, page, "");
                statusValue = -1;
                break;
        }
    }

    void bindListeners() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                // Stored before the other rows are closed so that onScroll can later restore this
                // row when it scrolls back into view.
                expandedPosition = position;


                for (int i = 0; i < listView.getChildCount(); i++) {
                    // The clicked row's child index is its position minus the first visible
                    // position; every other visible row is hidden.
                    if (i != (position - listView.getFirstVisiblePosition())) {
                        ExpandableLayoutItem expandableLayout = (ExpandableLayoutItem) listView.getChildAt(i).findViewWithTag(ExpandableLayoutItem.class.getName());

                        if (expandableLayout != null) {

                            expandableLayout.hideContent();
                        }
                    }

                }
                // The expandable part is found by its tag, the class name; a row without one
                // returns null and the click ends there.
                ExpandableLayoutItem expandableLayout = (ExpandableLayoutItem) listView.getChildAt(expandedPosition - listView.getFirstVisiblePosition()).findViewWithTag(ExpandableLayoutItem.class.getName());
                if (expandableLayout == null) return;
                // Toggles the clicked row, so a second click on an open row closes it.
                if (expandableLayout.isExpanded())
                    expandableLayout.collapse(expandableLayout.getContentLayout());
                else
                    expandableLayout.expand(expandableLayout.getContentLayout());

            }
        });


        noNetworkLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Tapping the no-network view sends again the same first request that switchMode
                // chose in onCreate.
                switchMode(level, mode);
            }
        });


    }

    private void loadSummary() {
        // Request code 55 with no parameters; onSuccess casts the result to AreaData, so this URL
        // must deliver that type.
        RequestParam params = new RequestParam(ApiUrls.myAreaUrl, null, this, 55);
        RequestManager.getInstance().sendRequest(params, new RequestManager.ResultListener() {

            @Override
            public void onSuccess(Object result) {
                Logger.log("sss");
                final AreaData data = (AreaData) result;

                StringChecker textUtil = StringChecker.getInstance();
                // An empty total is shown as "0" rather than as blank text; the split field is
                // handled the same way.
                if (textUtil.isEmptyString(data.getCash_total())) {
                    totalText.setText("0");
                } else {
                    totalText.setText(data.getCash_total());
                }
                if (textUtil.isEmptyString(data.getSplit())) {
                    cashText.setText("0");
                } else {
                    cashText.setText(data.getSplit());
                }

                // The shared adapter field now holds an AreaAdapter, so a later loadMerchants
                // reply takes its notifyDataSetChanged branch instead of building a merchant
                // adapter.
                adapter = new AreaAdapter(context, data.getList());
                listView.setAdapter(adapter);
                loadingLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(String error) {
                // Only a toast is shown; the loading and empty views keep their current
                // visibility.
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The page parameter hides the field of the same name, so each callback works with the page
     * this request asked for; areaid may be null, empty or aid.
     */
    private void loadMerchants(String areaid, final int page, String key) {
        // For example a search sends request 4 and a scroll then sends request 5; when the reply
        // to 4 arrives, it sees 4 != 5 and returns without effect.
        final int seq = ++requestSeq;
        LowUser param = new LowUser();
        param.setArea_id(areaid);
        // The page goes out as text, e.g. 3 becomes "3", next to the field type.
        param.setPage(page + "");
        param.setKeyword(key);

        param.setType(type);


        // Request code 52; the reply is cast to LowUserData, so this URL must deliver that type.
        RequestParam params = new RequestParam(ApiUrls.ownV2Url, param, this, 52);
        RequestManager.getInstance().sendRequest(params, new RequestManager.ResultListener() {

            @Override
            public void onSuccess(Object result) {
                if (seq != requestSeq)
                    return;
                // Set back first so the next bottom-of-list scroll may start another page load.
                loadFinished = true;
                lowUserData = (LowUserData) result;

                if (lowUserData.getList() != null) {
                    Logger.log("data:" + lowUserData.getList());
                    // The header shows the chosen title with the total count from the reply.
                    titleText.setText(displayTitle + "(" + lowUserData.getCount() + ")");


                    // Later pages append to the list; page 1 replaces its contents and turns
                    // paging back on.
                    if (page != 1) {
                        merchantList.addAll(lowUserData.getList());
                    } else {
                        // removeAll with the list itself empties it while keeping the same object
                        // the adapter holds.
                        merchantList.removeAll(merchantList);
                        merchantList.addAll(lowUserData.getList());
                        hasMore = true;
                    }
                } else {

                    // A reply without a list ends paging; on page 1 old rows are also dropped so
                    // the empty view appears.
                    hasMore = false;

                    if (page == 1) {
                        merchantList.removeAll(merchantList);
                    }
                }
                if (merchantList != null && merchantList.size() > 0) {
                    // The adapter is built only once: mode 53 uses ChildAccountAdapter2, every
                    // other mode uses ChildAccountAdapter.
                    if (adapter == null) {
                        if (mode == 53) {
                            adapter = new ChildAccountAdapter2(MerchantActivity.this, merchantList);
                        } else {
                            adapter = new ChildAccountAdapter(context, merchantList);
                        }

                        // The footer is attached before setAdapter and taken off right after, so
                        // the list shows no footer once data is set.
                        if (listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(footerView);

                        }
                        listView.setAdapter(adapter);
                        if (listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(footerView);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                        if (listView.getFooterViewsCount() > 0) {
                            listView.removeFooterView(footerView);
                        }
                    }
                    // Totals come only from first-page replies; later pages leave them unchanged.
                    if (page == 1) {
                        StringChecker textUtil = StringChecker.getInstance();
                        if (textUtil.isEmptyString(lowUserData.getCash_total())) {
                            totalText.setText("0");
                        } else {
                            totalText.setText(lowUserData.getCash_total());
                        }
                        if (textUtil.isEmptyString(lowUserData.getSplit())) {
                            cashText.setText("0");
                        } else {
                            cashText.setText(lowUserData.getSplit());
                        }
                    }
                    loadingLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                    noNetworkLayout.setVisibility(View.GONE);
                } else {

                    // An empty list after the reply shows the no-data message in place of the
                    // list.
                    loadingLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    noNetworkLayout.setVisibility(View.GONE);
                    noDataText.setText("还未发展任何商户,赶快推广吧!");
                    noDataText.setTextColor(getResources().getColor(R.color.no_data));
                }


            }

            @Override
            public void onFailure(String error) {
                if (seq != requestSeq)
                    return;
                loadFinished = true;
                // The page is lowered only if the field still equals this request's page, e.g.
                // page 3 failing moves it back to 2 so the next scroll asks for 3 again; page 1 is
                // never lowered.
                if (page > 1 && MerchantActivity.this.page == page) {
                    MerchantActivity.this.page--;
                }
                // Removed on every current failure, whether or not the footer was attached.
                listView.removeFooterView(footerView);
                loadingLayout.setVisibility(View.GONE);

                noNetworkLayout.setVisibility(View.GONE);
                // Rows already loaded stay on screen; the no-data message appears only when the
                // list is empty.
                if (merchantList.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText("还未发展任何商户,赶快推广吧!");
                    noDataText.setTextColor(getResources().getColor(R.color.no_data));
                }
            }
        });

    }

    //显示popupwindow
    private void showFilterPopup() {
        // Mode 53 builds a three-row menu and every other mode a four-row menu; menuRowCount
        // follows the row count because the popup height is derived from it.
        switch (mode) {
            case 53:
                String[] titles = new String[]{"全部商户", "分销商", "经销商"};

                //自定义图片
                int[] icons = new int[]{R.drawable.icon_all, R.drawable.icon_user, R.drawable.icon_zs};
                menuAdapter = new MyShopMenuAdapter(context, titles, icons);
                menuRowCount = 3;
                break;
            case 54:
                menuAdapter = new MyShopMenuAdapter(context, menuTitles, menuIcons);
                menuRowCount = 4;
                break;
            case 55:
                titles = new String[]{"全部商户", "分销商", "经销商", "代理"};

                menuAdapter = new MyShopMenuAdapter(context, titles, menuIcons);
                menuRowCount = 4;
                break;
            default:
                titles = new String[]{"全部商户", "分销商", "经销商", "代理"};

                menuAdapter = new MyShopMenuAdapter(context, titles, menuIcons);
                menuRowCount = 4;
                break;
        }
        // A new popup is built on each call rather than reused.
        popupWindow = new PopupWindow(this);

        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_view, null);

        // This local listView hides the field and refers to the popup's own list.
        ListView listView = (ListView) view.findViewById(R.id.popwindow_view);


        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position,
                                    long id) {

                loadingLayout.setVisibility(View.VISIBLE);
                // Each choice resets to page 1, stores merchantType and the title, and requests
                // with no area and an empty keyword; the header shows the new title when the reply
                // arrives.
                switch (position) {
                    case 0:
                        page = 1;
                        merchantType = null;
                        loadMerchants(null, page, "");
                        displayTitle = title;
                        break;
                    case 1:
                        page = 1;
                        merchantType = "1";
                        loadMerchants(null, page, "");
                        displayTitle = "分销商";
                        break;
                    case 2:
                        page = 1;

                        merchantType = "2";
                        loadMerchants(null, page, "");
                        displayTitle = "经销商";
                        break;

                    case 3:
                        page = 1;

                        merchantType = "3";
                        loadMerchants(null, page, "");
                        displayTitle = "代理";
                        break;
                    default:
                        break;
                }

                // Closed after any click, including positions outside 0 to 3.
                popupWindow.dismiss();
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
// 设置弹窗的宽度和高度 ，
        popupWindow.setHeight(dm.heightPixels * menuRowCount / 15);
        popupWindow.setWidth(dm.widthPixels * 2 / 6);
// 设置弹窗外
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.popwindow_bg));
        popupWindow.setContentView(view);
        // The minus binds to widthPixels first: for 1080 px, -2160 / 5 = -432, plus 153 gives -279
        // px, so the popup opens left of filterView and 20 px below it.
        popupWindow.showAsDropDown(filterView, -dm.widthPixels * 2 / 5 + 153, 20);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by the id of the view that was tapped; unknown ids do nothing.
        switch (v.getId()) {
            case R.id.head_img_left:
                this.finish();
                break;
            case R.id.right_tv:
                showFilterPopup();
                break;
            // Tapping the no-data view sends again the first request chosen from mode.
            case R.id.rela_no_data:
                switchMode(level, mode);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread for messages posted by the paging thread in onScroll.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    // Mode 55 pages with aid as the area and no keyword; other modes use a null
                    // area and the last search keyword. The pre-increment sends the new value,
                    // e.g. page 1 becomes 2 and page 2 is asked for.
                    if (mode == 55) {
                        loadMerchants(aid, ++page, "");

                    } else
                        loadMerchants(null, ++page, keyword);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    };

}
