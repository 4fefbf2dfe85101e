/*
 * Covers the brand-distribution screens: the supplier home, category listings and their sort
 * orders, search, goods details with reviews, importing goods and taking them on and off the
 * shelf, a supplier's shop, favourites and the multi-goods picker. The list helpers tap, row,
 * column, waitForColumn and adapter act on adapter views without touch events. row builds a fresh
 * row view from the adapter, and the test clicks inside that view. Where a test must see or change
 * what the backend receives, it swaps a handler with backend.on and always restores it in a
 * finally block, so later tests get the original handler. Users whose state a test changes log in
 * with an account kept for that test.
 */
package com.zaltatia.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.leon.commons.widget.PullToRefreshView;
import com.zaltatia.payment.ui.activity.CollectActivity;
import com.zaltatia.payment.ui.activity.GoodsDetailActivity;
import com.zaltatia.payment.ui.activity.MainActivity;
import com.zaltatia.payment.ui.activity.ManageGoodsActivity;
import com.zaltatia.payment.ui.activity.MyShopActivity;
import com.zaltatia.payment.ui.activity.PDetailActivity;
import com.zaltatia.payment.ui.activity.SettingActivity;
import com.zaltatia.payment.ui.activity.ShopDirectSupplyActivity;
import com.zaltatia.payment.ui.activity.ShopDirectSupplyGoodswebviewActivity;
import com.zaltatia.payment.ui.activity.Supplier1;
import com.zaltatia.payment.ui.activity.SupplierActivity;
import com.zaltatia.payment.ui.activity.SupplierCategoryActivity;
import com.zaltatia.payment.ui.activity.SupplierMainActivity;
import com.zaltatia.payment.ui.activity.SupplierSearchActivity;
import com.zaltatia.payment.ui.activity.SupplierShopActivity;
import com.zaltatia.payment.ui.info.GoodListInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;

/**
 * Jobs L1–L8: the brand-distribution home, categories, search, goods details and reviews, importing, a supplier's shop,
 * favourites and picking many goods at once (suppliers 绿源农庄 51, 山野优品 52, 百洁日用 53; users 1390000180x change state).
 */
public class SupplierJobsTest extends AppTest {

    /** From the home tile to the brand-distribution home, its categories loaded. */
    private static SupplierMainActivity openHome(String mobile, String password) throws Exception {
        Activity main = logIn(mobile, password);
        click(main, R.id.main_rela_supplier);
        SupplierMainActivity home = waitForNext(main, SupplierMainActivity.class);
        // Two category rows mean the home screen's category request has been answered. Callers act
        // only after that.
        waitFor(() -> column(home, R.id.category_list_lv, R.id.category_tv).size() == 2);
        return home;
    }

    /** Taps the row at this position of the list (headers included). */
    private static void tap(Activity activity, int listId, int position) {
        // Searching from the decor view finds the list wherever it sits on screen.
        tap(activity.getWindow().getDecorView(), listId, position);
    }

    private static void tap(View root, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) root.findViewById(listId);
        // No row view is passed and the id is set to the position. Any listener that reads the
        // clicked view would therefore see null.
        list.performItemClick(null, position, position);
        // Running the main looper afterwards lets any work the click posted, such as starting a
        // screen, happen before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the list (adapters inside wrappers) at this position of its adapter. */
    private static View row(View root, int listId, int position) {
        AbsListView list = (AbsListView) root.findViewById(listId);
        // A null convertView makes the adapter build a new row with its own listeners. The
        // returned view is not the one on screen, but clicks on it still reach the adapter's
        // handlers.
        return adapter(list).getView(position, null, list);
    }

    @Test
    public void homeShowsSupplierBannersAndCategoriesWithGoods() throws Exception {
        SupplierMainActivity home = openHome("13800000001", "123456");
        assertEquals(Arrays.asList("食品", "日用"), column(home, R.id.category_list_lv, R.id.category_tv));
        AdapterView<?> banners = (AdapterView<?>) home.findViewById(R.id.gallery_ad);
        // The gallery adapter holds three banners.
        assertEquals(3, banners.getAdapter().getCount());

        // A goods image opens its page, as an item of this supplier's catalogue.
        row(home.getWindow().getDecorView(), R.id.category_list_lv, 0).findViewById(R.id.category_img_iv).performClick();
        ShopDirectSupplyGoodswebviewActivity page = waitForNext(home, ShopDirectSupplyGoodswebviewActivity.class);
        assertEquals("高山小米", ((GoodListInfo) page.getIntent().getSerializableExtra("goodobject")).getName());
        // The goods page gets its URL as the wap goods path with the goods id.
        assertEquals(backend.baseUrl() + "wap.php/goods/index/id/907", page.getIntent().getStringExtra("url"));

        // A banner opens that supplier's shop.
        banners.performItemClick(null, 1, 1);
        ShopDirectSupplyActivity shop = waitForNext(home, ShopDirectSupplyActivity.class);
        waitFor(() -> "山野优品".equals(text(shop, R.id.head_text_title)));
        waitForColumn(shop, R.id.direct_supply_list_gv, R.id.good_name_tv, "高山小米", "云南蓝莓");
    }

    @Test
    public void categoryGoodsInEachOrderAndItsSubCategories() throws Exception {
        SupplierMainActivity home = openHome("13800000001", "123456");
        // The more entry of the first category row opens the full category screen.
        row(home.getWindow().getDecorView(), R.id.category_list_lv, 0).findViewById(R.id.more_ll).performClick();
        SupplierCategoryActivity food = waitForNext(home, SupplierCategoryActivity.class);
        assertEquals("食品", text(food, R.id.head_text_title));
        int list = R.id.goods_list_gv;
        int name = R.id.goods_name_tv;
        waitForColumn(food, list, name, "高山小米", "云南蓝莓", "猕猴桃", "橄榄油", "有机大米");
        assertEquals(Arrays.asList("粮油", "水果"), column(food, R.id.header_list_gv, R.id.category_name_tv));

        // Price ordering is one control: the second tap reverses the list from the first tap
        // exactly.
        click(food, R.id.price_rl);
        waitForColumn(food, list, name, "高山小米", "猕猴桃", "云南蓝莓", "有机大米", "橄榄油");
        click(food, R.id.price_rl);
        waitForColumn(food, list, name, "橄榄油", "有机大米", "云南蓝莓", "猕猴桃", "高山小米");
        click(food, R.id.sales_volume_rl);
        waitForColumn(food, list, name, "高山小米", "橄榄油", "有机大米", "云南蓝莓", "猕猴桃");
        click(food, R.id.commision_rl);
        waitForColumn(food, list, name, "有机大米", "橄榄油", "猕猴桃", "云南蓝莓", "高山小米");
        // The new entry brings back the order the screen opened with.
        click(food, R.id.new_rl);
        waitForColumn(food, list, name, "高山小米", "云南蓝莓", "猕猴桃", "橄榄油", "有机大米");

        // Position 1 of the header grid is the second sub-category, and it opens a new category
        // screen of its own.
        tap(food, R.id.header_list_gv, 1);
        SupplierCategoryActivity fruit = waitForNext(food, SupplierCategoryActivity.class);
        assertEquals("水果", text(fruit, R.id.head_text_title));
        waitForColumn(fruit, list, name, "云南蓝莓", "猕猴桃");
    }

    @Test
    public void olderSupplierHomeRecommendsGoodsToImport() throws Exception {
        logIn("13900001802", "180218");
        // Nothing starts this screen, so it is started as the system could.
        SupplierActivity older = Robolectric.buildActivity(SupplierActivity.class).setup().get();
        waitFor(() -> ((AdapterView<?>) older.findViewById(R.id.select_hlv)).getAdapter() != null);
        // Tapping a tab fills the content fragment, and the goods are then read from that
        // fragment's view.
        tap(older, R.id.select_hlv, 1);
        View goods = older.getSupportFragmentManager().findFragmentById(R.id.content_fl).getView();
        waitForColumn(goods, R.id.goods_list_gd, R.id.good_name_tv, "竹纤维毛巾", "猕猴桃", "天然洗衣液", "云南蓝莓", "有机大米", "橄榄油", "高山小米");
        tap(older, R.id.select_hlv, 2);
        waitForColumn(goods, R.id.goods_list_gd, R.id.good_name_tv, "橄榄油", "天然洗衣液", "云南蓝莓", "有机大米", "猕猴桃", "高山小米", "竹纤维毛巾");

        // Position 6 is the last row in the order of the second tab, the towel.
        View towel = row(goods, R.id.goods_list_gd, 6);
        towel.findViewById(R.id.shop_good_item_linear_up).performClick();
        confirm();
        // The test waits on the label of the same row view it clicked, which the confirmed import
        // changes.
        waitFor(() -> "已入库".equals(((TextView) towel.findViewById(R.id.status_tv)).getText().toString()));
    }

    /** Types the words into the search box and picks 商品 (0) or 店铺 (1) from the drop-down. */
    private static void search(SupplierSearchActivity search, String words, int kind) {
        type(search, R.id.supplier_edit_search, words);
        click(search, R.id.select_ll);
        // popupList finds the list inside the popup window that the drop-down opened.
        AdapterView<?> menu = popupList(R.id.popwindow_view);
        // The position chosen decides whether goods or shops are searched.
        menu.performItemClick(null, kind, kind);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The results fragment's view, which replaces the categories in the content frame. */
    private static View results(SupplierSearchActivity search) {
        return search.getSupportFragmentManager().findFragmentById(R.id.content_fl).getView();
    }

    private static SupplierSearchActivity openSearch(String mobile, String password) throws Exception {
        SupplierMainActivity home = openHome(mobile, password);
        click(home, R.id.right_tv);
        return waitForNext(home, SupplierSearchActivity.class);
    }

    @Test
    public void searchGoodsAndShopsAndFindNothing() throws Exception {
        SupplierSearchActivity search = openSearch("13800000001", "123456");
        // It opens on the categories: the top ones, and the first one's children.
        waitForColumn(search, R.id.category_lv, R.id.item_tv, "食品", "日用");
        // The child grid shows the children of the first top-level category without any tap.
        waitForColumn(search, R.id.categort_item_gv, R.id.cg_name_tv, "粮油", "水果");

        search(search, "米", 0);
        waitForColumn(results(search), R.id.search_list_lv, R.id.goodname_tv, "高山小米", "有机大米");
        // Back to the categories (the support library in use drops the view of a fragment replaced by itself).
        click(search, R.id.assortment_tv);
        search(search, "优", 1);
        waitForColumn(results(search), R.id.search_list_lv, R.id.shop_name_tv, "山野优品");
        click(search, R.id.assortment_tv);
        search(search, "咖啡", 0);
        View results = results(search);
        // An empty result shows the no-goods block and hides the goods block, and the list stays
        // empty.
        waitFor(() -> results.findViewById(R.id.not_goods_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.findViewById(R.id.supplier_goods_ll).getVisibility());
        assertTrue(column(results, R.id.search_list_lv, R.id.goodname_tv).isEmpty());
    }

    /** Searches the goods for these words and opens the one at this position of the results. */
    private static GoodsDetailActivity openGoods(String mobile, String password, String words, int position) throws Exception {
        SupplierSearchActivity search = openSearch(mobile, password);
        search(search, words, 0);
        // The test waits until the result list is longer than the position, so the tap lands on an
        // existing row.
        waitFor(() -> column(results(search), R.id.search_list_lv, R.id.goodname_tv).size() > position);
        tap(results(search), R.id.search_list_lv, position);
        return waitForNext(search, GoodsDetailActivity.class);
    }

    @Test
    public void goodsDetailsWithImagesSpecsAndReviews() throws Exception {
        GoodsDetailActivity detail = openGoods("13800000001", "123456", "米", 1);
        waitFor(() -> "有机大米".equals(text(detail, R.id.good_des_tv)));
        assertEquals("￥45.00", text(detail, R.id.current_price_tv));
        assertEquals("￥4.50", text(detail, R.id.commission_tv));
        assertEquals("320", text(detail, R.id.sale_count_tv));
        assertEquals("评价(5)", text(detail, R.id.good_access_tv));
        assertEquals(2, ((AdapterView<?>) detail.findViewById(R.id.gallery_ad)).getAdapter().getCount());
        AbsListView list = (AbsListView) detail.findViewById(R.id.listview_mlv);
        // Before any tab is chosen, the shared list shows two rows.
        assertEquals(2, adapter(list).getCount());

        // The spec tab fills the same list view with the spec rows.
        click(detail, R.id.good_standard_tv);
        assertEquals(Arrays.asList("5kg装", "10kg装"), column(detail, R.id.listview_mlv, R.id.good_color_tv));
        click(detail, R.id.good_access_tv);
        waitForColumn(detail, R.id.listview_mlv, R.id.access_content_tv, "口感不错", "包装结实，发货快", "米很香，回购了");
        assertEquals("好评(3)", text(detail, R.id.high_opinion_tv));
        assertEquals("中评(1)", text(detail, R.id.middle_opinion_tv));
        assertEquals("差评(1)", text(detail, R.id.negative_opinion_tv));
        // The negative filter leaves only the one review counted as negative.
        click(detail, R.id.negative_opinion_tv);
        waitForColumn(detail, R.id.listview_mlv, R.id.access_content_tv, "袋子破了");
    }

    /** My goods management screen as the goods detail opens it, with my goods loaded. */
    private static GoodListInfo myGoods(GoodsDetailActivity detail) throws Exception {
        // This entry of the goods detail opens my goods management screen.
        click(detail, R.id.goods_detail_img_wdsp);
        ManageGoodsActivity mine = waitForNext(detail, ManageGoodsActivity.class);
        AbsListView list = (AbsListView) mine.findViewById(R.id.goods_lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The first listed goods is returned, and callers treat it as the copy just imported.
        return (GoodListInfo) list.getAdapter().getItem(0);
    }

    @Test
    public void importGoodsThenTakeItOffTheShelfAndBack() throws Exception {
        GoodsDetailActivity detail = openGoods("13900001801", "180118", "米", 1);
        waitFor(() -> "有机大米".equals(text(detail, R.id.good_des_tv)));
        // On goods not yet imported, this button imports them.
        click(detail, R.id.goods_detail_img_xj);
        waitFor(() -> "商品入库成功".equals(toast()));
        GoodListInfo copy = myGoods(detail);
        assertEquals("有机大米", copy.getName());
        assertEquals("1", copy.getType());
        assertEquals("1", copy.getStatus());

        // Once the goods are imported, the same button takes them off the shelf, after a confirm
        // dialog.
        click(detail, R.id.goods_detail_img_xj);
        confirm();
        waitFor(() -> "下架成功".equals(toast()));
        // Status changes from 1 to 0 when the goods go off the shelf.
        assertEquals("0", myGoods(detail).getStatus());

        // The supplier's list shows it imported and off the shelf; its cell puts it back on.
        SupplierSearchActivity search = openSearch("13900001801", "180118");
        search(search, "米", 0);
        waitForColumn(results(search), R.id.search_list_lv, R.id.goodname_tv, "高山小米", "有机大米");
        // Row 1 of the results is the imported goods, and its label marks it as imported.
        View row = row(results(search), R.id.search_list_lv, 1);
        assertEquals("已入库", ((TextView) row.findViewById(R.id.status_hint_tv)).getText().toString());
        // The cell's process entry puts the goods back on the shelf, and my goods then show status
        // 1 again.
        row.findViewById(R.id.up_down_process_ll).performClick();
        waitFor(() -> "上架成功".equals(toast()));
        assertEquals("1", myGoods(detail).getStatus());
    }

    @Test
    public void supplierShopSortedCalledAndFavoured() throws Exception {
        GoodsDetailActivity detail = openGoods("13900001802", "180218", "米", 0);
        waitFor(() -> "高山小米".equals(text(detail, R.id.good_des_tv)));
        // The right-hand title entry opens the supplier's shop.
        click(detail, R.id.right_tv);
        SupplierShopActivity shop = waitForNext(detail, SupplierShopActivity.class);
        waitFor(() -> "山野优品".equals(text(shop, R.id.shop_name_tv)));
        assertEquals("云南省昆明市五华区青年路9号", text(shop, R.id.shop_address_tv));
        waitForColumn(shop, R.id.supplier_shop_goods_lv, R.id.goodname_tv, "高山小米", "云南蓝莓");
        assertEquals("商品：2", text(shop, R.id.good_number_tv));
        // Commission ordering reverses the two goods. Price then toggles between the two orders on
        // each tap.
        click(shop, R.id.commision_rl);
        waitForColumn(shop, R.id.supplier_shop_goods_lv, R.id.goodname_tv, "云南蓝莓", "高山小米");
        click(shop, R.id.price_rl);
        waitForColumn(shop, R.id.supplier_shop_goods_lv, R.id.goodname_tv, "高山小米", "云南蓝莓");
        click(shop, R.id.price_rl);
        waitForColumn(shop, R.id.supplier_shop_goods_lv, R.id.goodname_tv, "云南蓝莓", "高山小米");

        click(shop, R.id.phone_iv);
        Intent call = shadowOf(shop).getNextStartedActivity();
        // The phone icon starts a direct call, with a tel: URI for the shop's number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0871-65550052", call.getDataString());

        click(shop, R.id.right_tv);
        waitFor(() -> "收藏成功".equals(toast()));
        // Favouriting twice does not add a second entry, and the backend answers that the shop is
        // already saved.
        click(shop, R.id.right_tv);
        waitFor(() -> "您已收藏过该店铺".equals(toast()));
    }

    @Test
    public void favouritesListedOpenedAndDeleted() throws Exception {
        SettingActivity settings = settings("13900001803", "180318");
        click(settings, R.id.my_collection_rl);
        CollectActivity collect = waitForNext(settings, CollectActivity.class);
        waitForColumn(collect, R.id.collect_lv, R.id.name_tv, "绿源农庄", "山野优品");
        assertEquals(Arrays.asList("0571-85550051", "0871-65550052"), column(collect, R.id.collect_lv, R.id.phone_tv));

        // Tapping the first favourite opens that supplier's goods screen.
        tap(collect, R.id.collect_lv, 0);
        Supplier1 supplier = waitForNext(collect, Supplier1.class);
        waitFor(() -> "绿源农庄".equals(text(supplier, R.id.shop_name_tv)));
        assertEquals("2", text(supplier, R.id.number_tv));
        waitForColumn(supplier, R.id.supplier_gridview, R.id.provide_textView_title, "猕猴桃", "橄榄油", "有机大米");
        // Position 2 of the grid opens that goods' detail screen with its price.
        tap(supplier, R.id.supplier_gridview, 2);
        PDetailActivity goods = waitForNext(supplier, PDetailActivity.class);
        assertEquals("售价：￥45.00", text(goods, R.id.text_new_price));
        waitFor(() -> "绿源农庄".equals(text(goods, R.id.shop_name_tv)));

        // A search's next page is asked for with its keyword.
        type(supplier, R.id.supplier_edit_search, "猕猴桃");
        waitForColumn(supplier, R.id.supplier_gridview, R.id.provide_textView_title, "猕猴桃");
        Backend.Handler goodsPages = backend.handler("goods/provider");
        List<Map<String, String>> asked = new CopyOnWriteArrayList<Map<String, String>>();
        // The wrapper records the parameters of each goods/provider request, then passes the
        // request to the saved handler so that the answers stay the same.
        backend.on("goods/provider", r -> {
            asked.add(r.params);
            return goodsPages.handle(r);
        });
        try {
            PullToRefreshView pull = supplier.findViewById(R.id.main_pull_refresh_view);
            // The footer listener is a private field, so reflection is used to trigger loading the
            // next page without a pull gesture.
            Field footer = PullToRefreshView.class.getDeclaredField("footerRefreshListener");
            footer.setAccessible(true);
            ((PullToRefreshView.OnFooterRefreshListener) footer.get(pull)).onFooterRefresh(pull);
            waitFor(() -> !asked.isEmpty());
        } finally {
            // The original handler is put back even if the wait fails, so later requests are not
            // recorded.
            backend.on("goods/provider", goodsPages);
        }
        // The next page is page 2, and it keeps the current keyword.
        assertEquals("2", asked.get(0).get("p"));
        assertEquals("猕猴桃", asked.get(0).get("keyword"));

        // Swiping a row offers 删除 (the stand-in list offers it on a long press).
        ListView list = (ListView) collect.findViewById(R.id.collect_lv);
        // The long-press listener is called directly for row 0. Item 0 of the dialog it opens is
        // the delete entry.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitForColumn(collect, R.id.collect_lv, R.id.name_tv, "山野优品");
        // Reopening favourites from the settings shows that the deletion reached the backend.
        click(settings, R.id.my_collection_rl);
        CollectActivity again = waitForNext(settings, CollectActivity.class);
        waitForColumn(again, R.id.collect_lv, R.id.name_tv, "山野优品");
    }

    @Test
    public void pickSeveralGoodsToImportOrRemove() throws Exception {
        MainActivity main = logIn("13900001804", "180418");
        click(main, R.id.main_rela_shop);
        MyShopActivity shop = waitForNext(main, MyShopActivity.class);
        click(shop, R.id.manage_good_ll);
        ManageGoodsActivity manage = waitForNext(shop, ManageGoodsActivity.class);
        click(manage, R.id.addgood_ll);
        // The supplier entry of the add-goods sheet opens the picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.supplier_ll).performClick();
        Supplier1 picker = waitForNext(manage, Supplier1.class);
        int grid = R.id.supplier_gridview;
        waitForColumn(picker, grid, R.id.provide_textView_title, "天然洗衣液", "竹纤维毛巾", "高山小米", "云南蓝莓", "猕猴桃", "橄榄油", "有机大米");
        // The picker opens with one goods already counted. Confirming with no change is refused
        // with a toast.
        assertEquals("已选1件", text(picker, R.id.select_number_tv));
        click(picker, R.id.confirm_ll);
        assertEquals("请选择要添加或者删除的商品", toast());

        View root = picker.getWindow().getDecorView();
        // Selecting rows 0 and 2 and deselecting the preselected row 1 gives 1 + 2 - 1 = 2 chosen
        // goods.
        row(root, grid, 0).findViewById(R.id.provide_img_select).performClick();
        row(root, grid, 2).findViewById(R.id.provide_img_select).performClick();
        row(root, grid, 1).findViewById(R.id.provide_img_selected).performClick();
        assertEquals("已选2件", text(picker, R.id.select_number_tv));
        // A failed removal is shown and sends no imports; the picker stays for another try.
        Backend.Handler delete = backend.handler("goods/delete");
        // Every removal fails while this handler is in place, so the confirm stops at the removal
        // step.
        backend.on("goods/delete", r -> Backend.fail(Backend.FAIL, "删除失败"));
        try {
            click(picker, R.id.confirm_ll);
            waitFor(() -> "删除失败".equals(toast()));
        } finally {
            backend.on("goods/delete", delete);
        }
        // After the failed removal, the picker stays open for another try.
        assertFalse(picker.isFinishing());
        click(picker, R.id.confirm_ll);
        waitFor(picker::isFinishing);
        assertEquals("添加成功！", toast());

        // returnResult passes the picker's result to the management screen, which then reloads its
        // goods.
        returnResult(manage, picker);
        AbsListView list = (AbsListView) manage.findViewById(R.id.goods_lv);
        waitFor(() -> list.getAdapter().getCount() == 2);
        List<String> mine = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            mine.add(((GoodListInfo) list.getAdapter().getItem(i)).getName());
        }
        // The list order is not fixed, so the names are sorted into their natural order before the
        // comparison.
        mine.sort(null);
        // The two goods left are the ones added from rows 0 and 2. The preselected goods of row 1
        // were removed.
        assertEquals(Arrays.asList("天然洗衣液", "高山小米"), mine);
    }
}
