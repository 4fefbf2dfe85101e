/*
 * Shows the shop's goods in a paged, filterable list and lets the user put goods on or off sale in
 * bulk, delete them, add goods through other screens, and share the shop. Pages come from
 * loadGoodsList, which the scroll listener, the filter popup, bulk actions and returning child
 * screens all call; each caller other than the scroll listener sets pageNumber to 1 first, so the
 * success callback replaces goodsList instead of appending to it. pageNumber, goodsType and
 * canLoadMore are the shared paging state: a full page advances pageNumber and reopens
 * canLoadMore, and the scroll listener closes canLoadMore again before it fetches. Every button in
 * the layout, the add-goods dialog and the share dialog goes to the single onClick switch, and
 * shopInfo, read from the local store or the server, feeds the share and copy actions.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.R;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.GoodsData;
import com.zaltatia.payment.ui.info.Level_feeInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ShopInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ApiUrls;
import unnamed.GoodsAdapter;
import unnamed.ImageDiskCache;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.RequestManager;
import unnamed.ShareCallback;
import unnamed.ShareError;
import unnamed.StringArrayAdapter;
import unnamed.StringChecker;
import unnamed.TencentShareApi;
import unnamed.UserDataStore;
import unnamed.WeChatShare;

/**
 * @ClassName: ManageGoodsActivity
 * @Description: 管理商品
 */
public class ManageGoodsActivity extends BaseActivity implements View.OnClickListener, ShareCallback {
    /**
     * Backing list handed to GoodsAdapter at construction and again through setGoods; pages
     * accumulate here, and a page-1 response clears it first.
     */
    private List<GoodListInfo> goodsList = new ArrayList<GoodListInfo>();
    /**
     * One-based page number sent as "p" with the next list request; it advances only after a full
     * page arrives.
     */
    private int pageNumber = 1;
    /**
     * Status filter sent with every list request; -1 is the "all goods" entry of filterTypes, and
     * it starts from the "type" intent extra when one is given.
     */
    private int goodsType = -1;
    /**
     * Title bar view, used both as the drop-down anchor and as the height unit for the filter
     * popup.
     */
    private View headView;
    /**
     * "Loading more" footer, attached to the list only while a scroll-triggered page request is
     * pending.
     */
    private View footerView;
    //标题
    private TextView titleView;
    //商品列表
    private ListView goodsListView;
    //刷新等待页面
    private LoadingDialog loadingDialog;
    //删除页面
    private LoadingDialog deleteDialog;
    //商品列表适配器
    private GoodsAdapter goodsAdapter;
    /**
     * Stays null until the local store or loadShopInfo supplies it, so every share and copy path
     * checks it before use.
     */
    private ShopInfo shopInfo = null;
    private TencentShareApi shareApi;
    private Context context;
    //全选
    private boolean allSelected = false;
    private Dialog shareDialog;
    private LinearLayout batchManageLayout;
    private LinearLayout noEditLayout;
    private LinearLayout editLayout;
    //空白页面
    private LinearLayout emptyGoodsLayout;
    private ImageView selectIcon;
    private PopupWindow filterPopup;
    //添加商品弹框
    private Dialog addGoodsDialog;
    //供货等级
    private Level_feeInfo feeLevel;
    //商品总量
    private String goodsCount = "0";
    private TextView filterView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_goods_activity);
        shareApi = TencentShareApi.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        context = this;
        initViews();
    }

    private void initViews() {
        // Must run before initAddGoodsDialog, which parses this level's id to decide which add
        // options are visible.
        feeLevel = UserDataStore.getInstance(this).loadUserInfo().getProfile().getLevel();
        findViewById(R.id.head_img_left).setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, or without a "type" key, the filter stays at -1 (all goods).
            goodsType = extras.getInt("type", -1);
        }
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText("全部商品");

        filterView = (TextView) findViewById(R.id.right_tv);
        filterView.setVisibility(View.VISIBLE);
        filterView.setText("筛选");
        filterView.setOnClickListener(this);
        headView = findViewById(R.id.head);
        // Inflated without a parent so the same footer instance can be attached and detached
        // repeatedly by the scroll listener and the list callbacks.
        footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        selectIcon = (ImageView) findViewById(R.id.isselect_iv);
        goodsListView = (ListView) findViewById(R.id.goods_lv);
        goodsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index just past the last visible row; it equals the total count once the list is
                // scrolled to the bottom, for example 12 + 8 = 20 with 20 rows.
                int totalcount = firstVisibleItem + visibleItemCount;
                // On an empty list the sums are 0 == 0, so with canLoadMore starting true the
                // first callback fetches the first page without any explicit initial request.
                if (totalcount == totalItemCount && canLoadMore) {
                    // Cleared before fetching so the repeated onScroll calls during one scroll
                    // cannot start a second request for the same page; only a full page in
                    // loadGoodsList sets it back.
                    canLoadMore = false;
                    loadGoodsList(goodsType);
                    goodsListView.addFooterView(footerView);
                    // Shop info is loaded lazily alongside each page, first from the local store,
                    // and from the server only when nothing is stored.
                    shopInfo = UserDataStore.getInstance(ManageGoodsActivity.this).loadShopInfo();
                    if (shopInfo == null)
                        loadShopInfo();
                }
            }

        });
        emptyGoodsLayout = (LinearLayout) findViewById(R.id.not_goods_ll);
        batchManageLayout = (LinearLayout) findViewById(R.id.batch_manage_ll);
        batchManageLayout.setOnClickListener(this);
        noEditLayout = (LinearLayout) findViewById(R.id.no_edit_ll);
        editLayout = (LinearLayout) findViewById(R.id.edit_ll);
        findViewById(R.id.select_all_ll).setOnClickListener(this);
        findViewById(R.id.share_shop_ll).setOnClickListener(this);
        findViewById(R.id.addgood_ll).setOnClickListener(this);
        findViewById(R.id.grounding_ll).setOnClickListener(this);
        findViewById(R.id.undercarriage_ll).setOnClickListener(this);
        findViewById(R.id.delete_ll).setOnClickListener(this);
        goodsAdapter = new GoodsAdapter(context, goodsList, this, goodsListView);
        // Adding a footer before setAdapter makes the ListView wrap the adapter so footers can be
        // added and removed later; removing it straight away keeps it hidden until a page is
        // actually loading.
        goodsListView.addFooterView(footerView);
        goodsListView.setAdapter(goodsAdapter);
        goodsListView.removeFooterView(footerView);

        // Depends on feeLevel, which is set at the top of this method.
        initAddGoodsDialog();

        loadingDialog = new LoadingDialog(context);
        initFilterPopup();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1, 0 and 2 are the supplier, self-run and market add screens started from
        // onClick; the list is reloaded from page 1 with the "all" filter after any of them
        // reports success.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 || requestCode == 0 || requestCode == 2) {
                loadingDialog.show();
                pageNumber = 1;
                goodsType = -1;
                loadGoodsList(goodsType);
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Marks the result as OK before the default handling finishes the activity, matching
            // the back-arrow path in onClick.
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only clears the flag and the icon; the adapter's per-item selection is left as it is.
     */
    public void resetSelectAll() {
        allSelected = false;
        selectIcon.setImageResource(R.drawable.glsp_icon_wdg);
    }

    /**
     * Sends the selected goods with a new status: 1 puts them on sale and 0 takes them off,
     * matching the on-sale and off-sale entries of filterTypes.
     */
    private void updateGoodsStatus(final int status) {
        StringBuffer id = new StringBuffer();
        // Builds a comma-separated id list from the adapter's parallel selected and goods lists;
        // for example flags true, false, true over ids 5, 8, 9 give "5,9".
        for (int i = 0; i < goodsAdapter.selected.size(); i++) {
            if (goodsAdapter.selected.get(i)) {
                if (id.length() == 0) {
                    id.append(goodsAdapter.goods.get(i).getId());
                } else {
                    id.append("," + goodsAdapter.goods.get(i).getId());
                }
            }
        }
        GoodListInfo info = new GoodListInfo();
        info.setId(id.toString());
        info.setStatus("" + status);
        // Request code 70 identifies this call to RequestManager.
        RequestParam param = new RequestParam(ApiUrls.goodsUpDownUrl, info, this, 70);
        RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {

            @Override
            public void onSuccess(Object obj) {
                // Refreshes from page 1 under the current filter; the list callback is what
                // dismisses the loading dialog shown by onClick, so it is not dismissed here.
                pageNumber = 1;
                loadGoodsList(goodsType);
                Toast.makeText(context, (String) obj, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String error) {
                // On failure no reload follows, so the loading dialog must be dismissed here or it
                // would stay on screen.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same id collection as updateGoodsStatus, sent to the delete endpoint under request code 31
     * and without a status.
     */
    private void deleteSelectedGoods() {
        StringBuffer id = new StringBuffer();
        for (int i = 0; i < goodsAdapter.selected.size(); i++) {
            if (goodsAdapter.selected.get(i)) {
                if (id.length() == 0) {
                    id.append(goodsAdapter.goods.get(i).getId());
                } else {
                    id.append("," + goodsAdapter.goods.get(i).getId());
                }
            }
        }
        GoodListInfo info = new GoodListInfo();
        info.setId(id.toString());
        RequestParam param = new RequestParam(ApiUrls.goodsDeleteUrl, info, this, 31);
        RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {
            @Override
            public void onSuccess(Object obj) {
                pageNumber = 1;
                loadGoodsList(goodsType);
                Toast.makeText(context, (String) obj, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onClick(View v) {
        // Computed before the switch because several share cases use it; a null or empty shop name
        // falls back to the default shop title.
        String shopName = shopInfo == null ? null : shopInfo.getName();
        if (StringChecker.getInstance().isEmptyString(shopName)) {
            shopName = "云商微店";
        }

        switch (v.getId()) {

            case R.id.head_img_left://返回
                // In edit mode the back arrow leaves edit mode and clears every selection instead
                // of closing the screen.
                if (goodsAdapter != null && goodsAdapter.isEditMode()) {
                    goodsAdapter.setEditMode(false);
                    goodsAdapter.deselectAll();
                    selectIcon.setImageResource(R.drawable.glsp_icon_wdg);
                    noEditLayout.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                    allSelected = false;
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.right_tv://筛选标题
                // The popup height is recomputed on each open from the title bar height; with 7
                // titles and a 48 px bar it is 6 × 48 + 30 = 318 px, replacing the 300 set in
                // initFilterPopup.
                filterPopup.setHeight(headView.getHeight() * (filterTitles.length - 1) + 30);
                filterPopup.showAsDropDown(headView, 0, 0);
                break;
            case R.id.batch_manage_ll://批量管理
                if (goodsAdapter != null)
                    goodsAdapter.setEditMode(true);
                noEditLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.select_all_ll://全选
                // Toggles between clearing and selecting every item, keeping the icon in step with
                // allSelected even when no adapter exists.
                if (allSelected) {
                    allSelected = false;
                    if (hasAdapter())
                        goodsAdapter.deselectAll();
                    selectIcon.setImageResource(R.drawable.glsp_icon_wdg);
                } else {
                    allSelected = true;
                    selectIcon.setImageResource(R.drawable.glsp_icon_dg);
                    if (hasAdapter())
                        goodsAdapter.selectAll();
                }
                break;
            case R.id.grounding_ll://上架
                // Requires at least one selected item; the loading dialog shown here is dismissed
                // by the list reload or the failure callback.
                if (hasAdapter() && goodsAdapter.hasSelected()) {
                    loadingDialog.show();
                    allSelected = false;
                    selectIcon.setImageResource(R.drawable.glsp_icon_wdg);
                    updateGoodsStatus(1);
                } else {
                    Toast.makeText(context, "请选择要操作的商品", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.undercarriage_ll://下架
                if (hasAdapter() && goodsAdapter.hasSelected()) {
                    loadingDialog.show();
                    allSelected = false;
                    selectIcon.setImageResource(R.drawable.glsp_icon_wdg);
                    updateGoodsStatus(0);
                } else {
                    Toast.makeText(context, "请选择要操作的商品", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.delete_ll://删除
                // The confirm callback shows the loading dialog and sends the delete, and cancel
                // only dismisses this dialog; a new dialog is built on each press.
                if (hasAdapter() && goodsAdapter.hasSelected()) {

                    deleteDialog = new LoadingDialog(context, "警告", 2, new LoadingDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            loadingDialog.show();
                            deleteSelectedGoods();
                        }

                        @Override
                        public void onCancel() {
                            deleteDialog.dismiss();
                        }
                    });
                    TextView view = new TextView(context);
                    view.setText("您确定要删除这些商品吗！");
                    deleteDialog.addContent(view);
                } else {
                    Toast.makeText(context, "请选择要操作的商品", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_shop_ll://分享店铺
                showShareDialog();
                break;
            case R.id.addgood_ll://添加商品
                addGoodsDialog.show();
                break;

            case R.id.dismiss_iv://添加商品页面的取消
                addGoodsDialog.dismiss();
                break;
            case R.id.supplier_ll://添加供应商商品
                addGoodsDialog.dismiss();
                // Started for result with code 1 so that onActivityResult reloads the list when
                // this screen returns OK.
                Intent toSupplier1 = new Intent(context, Supplier1.class);
                startActivityForResult(toSupplier1, 1);
                break;
            case R.id.self_good_ll://添加自营商品
                addGoodsDialog.dismiss();
                Intent toAddGoodActivity = new Intent(context, AddGoodActivity.class);
                Bundle toAddGoodActivitybundle = new Bundle();
                toAddGoodActivitybundle.putInt("type", 8);
                toAddGoodActivity.putExtras(toAddGoodActivitybundle);
                startActivityForResult(toAddGoodActivity, 0);
                break;
            case R.id.person_ll://添加集市商品
                addGoodsDialog.dismiss();
                Intent toIndividualMarket = new Intent(context, IndividualMarketActivity.class);
                startActivityForResult(toIndividualMarket, 2);
                break;
            // Started without a result, so returning from this screen does not reload the list.
            case R.id.direct_supply_ll://微商
                addGoodsDialog.dismiss();
                Intent toShopDirectSupplyActivityIntent = new Intent(context, ShopDirectSupplyListActivity.class);
                Bundle toShopDirectSupplyActivityBundle = new Bundle();
                toShopDirectSupplyActivityBundle.putInt("resource", 0);
                toShopDirectSupplyActivityIntent.putExtras(toShopDirectSupplyActivityBundle);
                startActivity(toShopDirectSupplyActivityIntent);
                break;

            case R.id.cancle_iv:
                shareDialog.dismiss();
                break;
            case R.id.qq_share_ll:
                // Missing shop info is replaced with empty strings for the link, image and title,
                // so this path runs even before shopInfo has loaded.
                shareApi.shareToQQ(ManageGoodsActivity.this,
                        WeChatShare.getInstance().buildWebpageBundle(shopInfo == null ? "" : shopInfo.getWap(),
                                AppConfig.baseUrl + (shopInfo == null ? "" : shopInfo.getLogo()), shopInfo == null ? "" : shopInfo.getName(),
                                shopName + ",欢迎您！", "云商客"), this);
                shareDialog.dismiss();
                break;
            case R.id.weixin_share_ll:
                if (shopInfo != null) {
                    // The logo must already be in the disk cache at 60 by 60; decodeFile returns
                    // null when that file is missing or unreadable, which leads to the toast
                    // instead of a share.
                    String localPath = ImageDiskCache.getInstance().buildCachePath(
                            AppConfig.baseUrl + shopInfo.getLogo(), 60, 60);
                    Bitmap bitmap = BitmapFactory.decodeFile(localPath);
                    if (bitmap != null) {
                        WeChatShare.getInstance().shareWebpage(0, shopInfo.getWap(), shopInfo.getName(), shopName + ",欢迎您！",
                                localPath, this);
                    } else {
                        Toast.makeText(context, "分享图片不存在，请上传图片或等待图片的下载", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "分享图片不存在，请上传图片或等待图片的下载", Toast.LENGTH_SHORT).show();
                }
                shareDialog.dismiss();
                break;
            case R.id.friend_share_ll:
                // Differs from the previous case only in the first argument to shareWebpage, 1
                // instead of 0.
                if (shopInfo != null) {
                    String localPath = ImageDiskCache.getInstance().buildCachePath(
                            AppConfig.baseUrl + shopInfo.getLogo(), 60, 60);
                    Bitmap bitmap = BitmapFactory.decodeFile(localPath);
                    if (bitmap != null) {
                        WeChatShare.getInstance().shareWebpage(1, shopInfo.getWap(), shopInfo.getName(), shopName + ",欢迎您！",
                                localPath, this);
                    } else {
                        Toast.makeText(context, "分享图片不存在，请上传图片或等待图片的下载", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "分享图片不存在，请上传图片或等待图片的下载", Toast.LENGTH_SHORT).show();
                }
                shareDialog.dismiss();
                break;
            case R.id.phone_share_ll:
                Intent intent1 = WeChatShare.getInstance().buildTextIntent(shopInfo == null ? "" : shopInfo.getName(),
                        getResources().getString(R.string.shap_shop) + " " + (shopInfo == null ? "" : shopInfo.getWap()));
                // Request code 1002 is not one of the codes onActivityResult reacts to, so
                // returning from this intent does not reload the list.
                startActivityForResult(intent1, 1002);
                shareDialog.dismiss();
                break;
            case R.id.save_qr_ll://二维码图片生成
                shareDialog.dismiss();
                Intent toShopQrActivity = new Intent(context, ShopQrActivity.class);
                Bundle bundle = new Bundle();
                // Passes the total count from the most recent list response, "0" until one has
                // arrived.
                bundle.putString("count", goodsCount);
                toShopQrActivity.putExtras(bundle);
                startActivity(toShopQrActivity);
                break;
            case R.id.copy_line_ll://复制商城连接
                // The dialog closes even when there is no shop link to copy.
                shareDialog.dismiss();
                if (shopInfo == null) {
                    break;
                }
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("shop wap", shopInfo.getWap());
                cmb.setPrimaryClip(clip);
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private boolean hasAdapter() {
        return goodsAdapter != null;
    }

    /**
     * @Title: initFilterPopup
     * @Description: 初始化筛选列表
     */
    private void initFilterPopup() {
        filterPopup = new PopupWindow(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.listview, null);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        StringArrayAdapter adapter = new StringArrayAdapter(context,
                filterTitles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // The clicked position indexes both filterTitles and filterTypes, so the two arrays
            // must stay the same length and in the same order.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resets to page 1 so the response replaces the current list instead of appending
                // to it.
                loadingDialog.show();
                titleView.setText(filterTitles[position]);
                pageNumber = 1;
                goodsType = filterTypes[position];
                loadGoodsList(goodsType);
                filterPopup.dismiss();
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Placeholder height; the filter click recomputes it before every show.
        filterPopup.setHeight(300);
        filterPopup.setWidth(dm.widthPixels);
        // Focusable and outside-touchable with a background drawable, so a tap outside the popup
        // or the back key dismisses it.
        filterPopup.setFocusable(true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new ColorDrawable(Color
                .rgb(255, 255, 255)));
        filterPopup.setContentView(view);
    }

    /**
     * 初始化添加商品弹框
     */
    private void initAddGoodsDialog() {
        addGoodsDialog = new Dialog(context, R.style.DialgoStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.addgoods_dialog, null);
        Window window = addGoodsDialog.getWindow();

        view.findViewById(R.id.supplier_ll).setOnClickListener(this);
        LinearLayout self_good_ll = (LinearLayout) view.findViewById(R.id.self_good_ll);
        self_good_ll.setOnClickListener(this);
        LinearLayout person_ll = (LinearLayout) view.findViewById(R.id.person_ll);
        person_ll.setOnClickListener(this);
        // Integer.parseInt throws NumberFormatException if the level id is not a plain decimal
        // integer.
        int level = (Integer.parseInt(feeLevel.getId()));
        // Levels 1 and 2 show the market option; every other level hides it.
        if (level == 1 || level == 2) {
            person_ll.setVisibility(View.VISIBLE);
        } else {
            person_ll.setVisibility(View.GONE);
        }
        view.findViewById(R.id.dismiss_iv).setOnClickListener(this);
        LinearLayout direct_supply_ll = (LinearLayout) view.findViewById(R.id.direct_supply_ll);
        direct_supply_ll.setOnClickListener(this);
        // Levels below 3 hide the direct-supply option; from 3 up it keeps its layout visibility.
        // Levels 0 and below therefore see neither option.
        if (level < 3) {
            direct_supply_ll.setVisibility(View.GONE);
        }
        window.setContentView(view);
    }

    /**
     * Requests one page for the given status; pageNumber decides whether the result replaces or
     * extends goodsList, and request code 9 identifies the call.
     */
    private void loadGoodsList(int status) {
        GoodListInfo info = new GoodListInfo();
        info.setStatus(status + "");
        info.setP(pageNumber + "");
        RequestParam param = new RequestParam(ApiUrls.goodsListsNewUrl, info, this, 9);
        RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {
            public void onSuccess(Object obj) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Removes the footer added by the scroll listener; the count check skips removal
                // when no footer is attached, as after a filter or refresh request.
                if (goodsListView.getFooterViewsCount() > 0)
                    goodsListView.removeFooterView(footerView);
                GoodsData goodsInfoData = (GoodsData) obj;
                // Kept for the QR screen, which receives it as "count".
                goodsCount = goodsInfoData.getCount();
                List<GoodListInfo> data = goodsInfoData.getList();
                // A response without a list is treated as an empty page, so the empty state and
                // the paging check below still apply.
                if (data == null) {
                    data = new ArrayList<GoodListInfo>();
                }
                if (pageNumber == 1) {
                    goodsList.clear();
                }
                goodsList.addAll(data);
                // The list view is made visible again here because the page-1 failure path hides
                // it.
                if (goodsList.size() > 0) {
                    emptyGoodsLayout.setVisibility(View.GONE);
                    goodsListView.setVisibility(View.VISIBLE);
                } else {
                    emptyGoodsLayout.setVisibility(View.VISIBLE);
                }
                goodsAdapter.setGoods(goodsList);
                // a full page of 20 means more pages may follow
                if (data.size() == 20) {
                    pageNumber++;
                    canLoadMore = true;
                }
            }

            public void onFailure(String error) {
                ShowToast(ManageGoodsActivity.this,
                        getResources().getString(R.string.no_data));
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (goodsListView.getFooterViewsCount() > 0)
                    goodsListView.removeFooterView(footerView);
                // Only a failed first page shows the empty state; a failed later page keeps the
                // rows already shown, and canLoadMore stays false.
                if (pageNumber == 1) {
                    emptyGoodsLayout.setVisibility(View.VISIBLE);
                    goodsListView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Lets callers outside this class show and hide the same loading dialog that the list requests
     * dismiss.
     */
    public void showLoading() {
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(ShareError error) {

    }

    /**
     * Called by both share APIs, since this activity is passed to them as the callback.
     */
    @Override
    public void onComplete(Object response) {
        Logger.log("分享成功");
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
    }

    private void showShareDialog() {
        // A new dialog is built on each open, and its click listeners all point to onClick.
        shareDialog = new Dialog(this, R.style.MyDialgoStyle);
        Window window = shareDialog.getWindow();
        View view = LayoutInflater.from(context).inflate(
                R.layout.select_share_dialog, null);

        ImageView cancle_iv = (ImageView) view.findViewById(R.id.cancle_iv);
        cancle_iv.setOnClickListener(this);
        LinearLayout qq_share_ll = (LinearLayout) view.findViewById(R.id.qq_share_ll);
        qq_share_ll.setOnClickListener(this);
        LinearLayout weixin_share_ll = (LinearLayout) view.findViewById(R.id.weixin_share_ll);
        weixin_share_ll.setOnClickListener(this);
        LinearLayout phone_share_ll = (LinearLayout) view.findViewById(R.id.phone_share_ll);
        phone_share_ll.setOnClickListener(this);
        LinearLayout friend_share_ll = (LinearLayout) view.findViewById(R.id.friend_share_ll);
        friend_share_ll.setOnClickListener(this);
        LinearLayout qq_space_share_ll = (LinearLayout) view.findViewById(R.id.qq_space_share_ll);
        qq_space_share_ll.setOnClickListener(this);
        LinearLayout tencent_weibo_share_ll = (LinearLayout) view.findViewById(R.id.tencent_weibo_share_ll);
        tencent_weibo_share_ll.setOnClickListener(this);
        LinearLayout save_qr_ll = (LinearLayout) view.findViewById(R.id.save_qr_ll);
        save_qr_ll.setOnClickListener(this);
        LinearLayout copy_line_ll = (LinearLayout) view.findViewById(R.id.copy_line_ll);
        copy_line_ll.setOnClickListener(this);
        window.setContentView(view);
        // Full width, sized to its content and pinned to the bottom of the screen, so the dialog
        // appears as a bottom sheet.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    /**
     * Fetches the shop info under request code 28 and also saves it to UserDataStore, so later
     * scroll loads read it from the store instead of the server.
     */
    private void loadShopInfo() {
        RequestParam param = new RequestParam(ApiUrls.shopInfoUrl, null, this, 28);
        RequestManager.getInstance().sendRequest(param, new RequestManager.ResultListener() {

            @Override
            public void onSuccess(Object obj) {
                shopInfo = (ShopInfo) obj;
                UserDataStore.getInstance(ManageGoodsActivity.this).saveShopInfo(shopInfo);
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Filter menu labels; each index pairs with the status code at the same index of filterTypes.
     */
    private String[] filterTitles = {"全部商品", "品牌分销商品", "自营商品", "集市商品",
            "微商直供商品", "已上架商品", "已下架商品"};
    // status codes sent for each entry of filterTitles
    private int[] filterTypes = {-1, 3, 2, 4, 5, 1, 0};
    /**
     * Gate for scroll-triggered paging: true at start so the first page loads, cleared before each
     * fetch, and set again only after a full page.
     */
    private boolean canLoadMore = true;
}
