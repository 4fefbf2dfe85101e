/*
 * Drives the order screens through the app's UI as one seeded user and checks each list and detail
 * screen against the backend's order records. Every test starts with a fresh login through
 * orders(), which goes from home to the order selector and then to one entry. The list helpers
 * read rows straight from a fragment's ListView, counting data rows but not the loading footer.
 * Lists fill asynchronously, so every check on a list comes after a wait for its rows. Shipping
 * and deleting change the stored orders, and the order-management test adds forty records and
 * removes them again in a finally block.
 */
package com.zaltatia.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaltatia.payment.ui.activity.Logistics_InfoActivity;
import com.zaltatia.payment.ui.activity.MainActivity;
import com.zaltatia.payment.ui.activity.OrderManagementActivity;
import com.zaltatia.payment.ui.activity.OrderFragmengActivity;
import com.zaltatia.payment.ui.activity.OrderO2OFragmengActivity;
import com.zaltatia.payment.ui.activity.OrderO2O_DetailActivity;
import com.zaltatia.payment.ui.activity.Order_DetailActivity;
import com.zaltatia.payment.ui.activity.Order_Select_Activity;
import com.zaltatia.payment.ui.activity.Search_OrderShopActivity;
import com.zaltatia.payment.ui.activity.SupplyFragmentActivity;
import com.zaltatia.payment.ui.activity.Supply_Order_Detail_Activity;
import com.zaltatia.payment.ui.info.Order_ShopbaseInfo;
import com.zaltatia.payment.ui.info.Order_baseInfo;
import com.zaltatia.payment.ui.info.Order_pf_baseInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentListAdapter;

/** Jobs G1–G9 (orders), as seed user 13900000012 (level 2), whose orders are in the seed's "orders". */
public class OrderJobsTest extends AppTest {

    /**
     * The expected status of each shop pager tab, in tab order. Index 4, the completed tab, holds
     * status "3", so this array must follow the tab layout rather than numeric order.
     */
    private static final String[] SHOP_TABS = {"0", "1", "2", "4", "3", "5"};

    /** Home → 我的订单 → one of its entries. */
    private static <T extends Activity> T orders(int entry, Class<T> type) throws Exception {
        // Logs in again on every call, so a test that calls this twice gets a list loaded afresh
        // from the backend rather than the earlier activity's rows.
        MainActivity main = logIn("13900000012", "123456");
        click(main, R.id.main_rela_reserve);
        Order_Select_Activity select = waitForNext(main, Order_Select_Activity.class);
        // entry is the id of a view on the selector screen, such as R.id.order_select_shop, not a
        // position.
        click(select, entry);
        return waitForNext(select, type);
    }

    /**
     * Clicks the index-th child of the tab strip, so index is the tab's visual position; the tests
     * pass the same index to list(Activity, int) as the pager page.
     */
    private static void tab(Activity a, int index) {
        ((ViewGroup) a.findViewById(R.id.mRadioGroup_content)).getChildAt(index).performClick();
    }

    /** The list of the fragment, once it shows rows. */
    private static ListView list(Fragment f) throws Exception {
        // Waits until the fragment has a view and its list holds at least one data row, so a list
        // that stays empty never satisfies this wait.
        waitFor(() -> f.getView() != null && rows((ListView) f.getView().findViewById(R.id.order_list)).size() > 0);
        // Looks the view up again because the lambda above cannot hand back a value.
        return (ListView) f.getView().findViewById(R.id.order_list);
    }

    /** The list of the pager's tab. */
    private static ListView list(Activity a, int tab) throws Exception {
        // getItem(tab) on the pager's adapter gives the fragment behind that page; the cast needs
        // the pager to use FragmentListAdapter.
        return list(((FragmentListAdapter) ((ViewPager) a.findViewById(R.id.mViewPager)).getAdapter()).getItem(tab));
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(ListView list) {
        List<T> rows = new ArrayList<T>();
        // Stops footerViewsCount short of getCount, so the loading footer is never returned as a
        // row. A list with no adapter yet yields an empty list instead of failing, which lets
        // waits poll before the first load.
        for (int i = 0; list.getAdapter() != null && i < list.getCount() - list.getFooterViewsCount(); i++) {
            // The unchecked cast leaves the type check to the caller, so reading rows as the wrong
            // info class fails only when an element is used.
            rows.add((T) list.getItemAtPosition(i));
        }
        return rows;
    }

    /**
     * Treats every row as Order_ShopbaseInfo. It returns -1 when no row has the sn, which the
     * tests use to show that an order has left a tab.
     */
    private static int position(ListView list, String sn) {
        List<Order_ShopbaseInfo> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getSn().equals(sn)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void shopOrdersByStatusTabAndSourceWithNextPage() throws Exception {
        // Walks the tabs in SHOP_TABS order and checks that each holds at least two rows, all with
        // that tab's own status.
        OrderFragmengActivity shop = orders(R.id.order_select_shop, OrderFragmengActivity.class);
        for (int i = 0; i < SHOP_TABS.length; i++) {
            tab(shop, i);
            List<Order_ShopbaseInfo> rows = rows(list(shop, i));
            assertTrue(rows.size() >= 2);
            for (Order_ShopbaseInfo o : rows) {
                assertEquals(SHOP_TABS[i], o.getStatus());
            }
        }
        // 已完成 holds 21 orders: 20 on the first page, the last one once the list's end is shown.
        ListView done = list(shop, 4);
        // The first page stops at 20 rows, so the 21st completed order can arrive only through the
        // next-page load.
        assertEquals(20, rows(done).size());
        // With 20 data rows, position 20 is the footer.
        done.performItemClick(null, 20, 20); // the loading footer opens nothing
        assertNull(shadowOf(shop).getNextStartedActivity());
        // Selecting row 19, the last on the first page, brings the list's end into view, and that
        // is what requests the next page.
        done.setSelection(19);
        waitFor(() -> rows(done).size() == 21);

        click(shop, R.id.text_screening);
        ListView popup = popupList(R.id.popwindow_view);
        popup.performItemClick(null, 2, 2); // 品牌分销订单
        // Fewer than 20 rows shows that the filtered reload has replaced the unfiltered first
        // page.
        waitFor(() -> rows(list(shop, 4)).size() < 20);
        List<Order_ShopbaseInfo> brand = rows(list(shop, 4));
        assertTrue(brand.size() >= 2);
        for (Order_ShopbaseInfo o : brand) {
            // Orders from this source carry type "1" in the records.
            assertEquals("1", o.getType());
        }
        popup.performItemClick(null, 0, 0); // 全部订单 again, as the filter is shared by all lists

        // The list loads anew from its first page, then the next one: each of the 21 orders once.
        ListView all = list(shop, 4);
        // Lets the reload started by resetting the filter finish first, so its first page cannot
        // land after the next-page request.
        letBackgroundThreadsFinish();
        all.setSelection(19);
        waitFor(() -> rows(all).size() > 20);
        // Lets any later load finish before counting, so a page delivered twice would show up in
        // the checks below.
        letBackgroundThreadsFinish();
        List<Order_ShopbaseInfo> rows = rows(all);
        // Both checks are needed: 21 distinct sns with size 21 means no order is repeated or
        // missing, while the size alone could hide a repeat that stands in for a missing order.
        assertEquals(21, rows.stream().map(Order_ShopbaseInfo::getSn).distinct().count());
        assertEquals(21, rows.size());
    }

    @Test
    public void searchByBuyerOrOrderNumberAndNoMatchShowsTheEmptyView() throws Exception {
        OrderFragmengActivity shop = orders(R.id.order_select_shop, OrderFragmengActivity.class);
        click(shop, R.id.edit_search);
        Search_OrderShopActivity search = waitForNext(shop, Search_OrderShopActivity.class);
        ListView list = (ListView) search.findViewById(R.id.order_list);
        // A buyer's name is searched, and the seed holds two orders for that buyer.
        type(search, R.id.edit_search, "周芷若");
        waitFor(() -> rows(list).size() == 2);
        for (Object o : rows(list)) {
            assertEquals("周芷若", ((Order_ShopbaseInfo) o).getName());
        }
        list.performItemClick(null, 2, 2); // the loading footer opens nothing
        assertNull(shadowOf(search).getNextStartedActivity());
        // An order number also matches and narrows the same list to that single order at position
        // 0.
        type(search, R.id.edit_search, "SO00120007");
        waitFor(() -> rows(list).size() == 1 && position(list, "SO00120007") == 0);

        type(search, R.id.edit_search, "无此买家");
        // A query with no match shows the no-data view; the row count is checked only after that
        // view appears.
        waitFor(() -> search.findViewById(R.id.rela_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list).size());
    }

    @Test
    public void orderDetailsShowGoodsBuyerMoneyAndTimes() throws Exception {
        OrderFragmengActivity shop = orders(R.id.order_select_shop, OrderFragmengActivity.class);
        ListView list = list(shop, 0);
        // Finds the order by sn rather than a fixed position, because the row order comes from the
        // records.
        int at = position(list, "SO00120000");
        tap(list, at);
        Order_DetailActivity detail = waitForNext(shop, Order_DetailActivity.class);
        // Waits until the detail shows this order's number before reading any of the other fields.
        waitFor(() -> text(detail, R.id.order_detail_no).contains("SO00120000"));
        assertEquals("订单详情", text(detail, R.id.head_text_title));
        assertEquals("纯棉T恤等多件商品", text(detail, R.id.order_detail_text_title));
        assertEquals("规格：白色 Lx3", text(detail, R.id.order_detail_text_num));
        assertEquals("订单金额：￥177.00", text(detail, R.id.order_detail_allprice));
        assertEquals("收货人：赵敏", text(detail, R.id.order_detail_shopname));
        assertEquals("收货地址：浙江省 杭州市 西湖区 文三路1号", text(detail, R.id.order_detail_address));
        assertEquals("请尽快发货", text(detail, R.id.order_detail_remark));
        // The order time is matched by a pattern, so the last digit of the day and the clock
        // digits may vary.
        assertTrue(text(detail, R.id.order_detail_paytime).matches("下单时间：2023-11-1\\d \\d\\d:\\d\\d:\\d\\d"));

        // Tab 5 holds status "5", the closed orders, whose detail state shows 已关闭.
        tab(shop, 5);
        ListView closed = list(shop, 5);
        tap(closed, 0);
        Order_DetailActivity closedDetail = waitForNext(shop, Order_DetailActivity.class);
        waitFor(() -> text(closedDetail, R.id.order_detail_state).equals("已关闭"));
    }

    @Test
    public void shipAnOrderMovesItToTheNextTabAndAnEmptyWaybillIsRefused() throws Exception {
        OrderFragmengActivity shop = orders(R.id.order_select_shop, OrderFragmengActivity.class);
        // Tab 1 lists status "1", the orders still to ship.
        tab(shop, 1);
        ListView toShip = list(shop, 1);
        int at = position(toShip, "SO00120005"); // a self-operated order: its row opens the ship form
        tap(toShip, at);
        Order_DetailActivity detail = waitForNext(shop, Order_DetailActivity.class);
        // For such a row the detail activity opens as the ship form, with the title 发 货.
        assertEquals("发 货", text(detail, R.id.head_text_title));
        waitFor(() -> text(detail, R.id.order_detail_no).contains("SO00120005")
                && text(detail, R.id.order_detail_text_logistics).equals("顺丰速运"));
        // right_tv submits the waybill; with the number empty it is refused with a toast.
        click(detail, R.id.right_tv);
        assertEquals("运单号不能为空", toast());

        type(detail, R.id.order_detail_edit_logistics_no, "SF1200000005");
        click(detail, R.id.right_tv);
        // On success the ship form finishes itself.
        waitFor(detail::isFinishing);
        assertEquals("发货成功!", toast());

        // A fresh login and reload show that the change is stored in the backend records and not
        // only in the old list.
        OrderFragmengActivity again = orders(R.id.order_select_shop, OrderFragmengActivity.class);
        assertEquals(-1, position(list(again, 1), "SO00120005"));
        tab(again, 2);
        assertTrue(position(list(again, 2), "SO00120005") >= 0);
    }

    @Test
    public void deleteAnUnpaidOrder() throws Exception {
        OrderFragmengActivity shop = orders(R.id.order_select_shop, OrderFragmengActivity.class);
        ListView unpaid = list(shop, 0);
        // On an unpaid row the order_item_rela_logistics view deletes the order once confirm()
        // accepts the dialog.
        row(unpaid, position(unpaid, "SO00120002")).findViewById(R.id.order_item_rela_logistics).performClick();
        confirm();
        // The open list drops the row by itself; the second activity below checks the stored
        // records.
        waitFor(() -> position(unpaid, "SO00120002") == -1);

        OrderFragmengActivity again = orders(R.id.order_select_shop, OrderFragmengActivity.class);
        assertEquals(-1, position(list(again, 0), "SO00120002"));
    }

    @Test
    public void trackAShippedOrder() throws Exception {
        OrderFragmengActivity shop = orders(R.id.order_select_shop, OrderFragmengActivity.class);
        tab(shop, 2);
        ListView sent = list(shop, 2);
        // On a shipped row the same view opens the tracking screen instead.
        row(sent, position(sent, "SO00120006")).findViewById(R.id.order_item_rela_logistics).performClick();
        Logistics_InfoActivity track = waitForNext(shop, Logistics_InfoActivity.class);
        ListView lines = (ListView) track.findViewById(R.id.listview);
        waitFor(() -> lines.getAdapter() != null && lines.getCount() == 4); // the order's head and 3 lines
        assertEquals("顺丰速运", ((TextView) row(lines, 0).findViewById(R.id.logistics_text_ex_name)).getText().toString());
        assertEquals("[杭州市]快件已由本人签收", ((TextView) row(lines, 1).findViewById(R.id.item_text_info)).getText().toString());
        // The head row names the order's source; the second order below is checked for the other
        // source label.
        assertEquals("自营商品", ((TextView) row(lines, 0).findViewById(R.id.order_item_text_gon)).getText().toString());

        row(sent, position(sent, "SO00120007")).findViewById(R.id.order_item_rela_logistics).performClick();
        Logistics_InfoActivity direct = waitForNext(shop, Logistics_InfoActivity.class);
        ListView head = (ListView) direct.findViewById(R.id.listview);
        // Only the head row is read here, so the wait ends as soon as an adapter is set.
        waitFor(() -> head.getAdapter() != null);
        assertEquals("微商直供", ((TextView) row(head, 0).findViewById(R.id.order_item_text_gon)).getText().toString());
    }

    /** OrderManagementActivity, which nothing in the app starts, opened by an explicit Intent after the login. */
    @Test
    public void orderManagementTabsListTheirOrdersAndTheirNextPages() throws Exception {
        // 20 unpaid and 20 paid orders older than the seed's give every tab a second page.
        List<JsonObject> added = new ArrayList<JsonObject>();
        // i % 2 alternates status "0" and "1", giving 20 of each, and each copy gets its own sn,
        // SO0012M0 to SO0012M39.
        for (int i = 0; i < 40; i++) {
            JsonObject o = order("shop", "SO00120000");
            o.addProperty("sn", "SO0012M" + i);
            o.addProperty("status", Integer.toString(i % 2));
            o.addProperty("addtime", "1600000000");
            added.add(o);
        }
        JsonArray shopOrders = backend.records().getAsJsonObject("orders").getAsJsonArray("shop");
        // The records are changed under the same lock that the reads in these tests take.
        synchronized (backend.records()) {
            added.forEach(shopOrders::add);
        }
        try {
            OrderManagementActivity manage = open(logIn("13900000012", "123456"), OrderManagementActivity.class);
            String[] tabs = {"handling", "nopay", "solved", "send"};
            // One pattern per tab: handling accepts any single-digit status, nopay only 0, solved
            // 2, 3 or 5, and send only 1.
            String[] statuses = {"\\d", "0", "[235]", "1"};
            int[] buttons = {R.id.radiobutton_order_handling, R.id.radiobutton_order_nopay, R.id.radiobutton_order_solved,
                    R.id.radiobutton_order_send};
            for (int i = 0; i < tabs.length; i++) {
                click(manage, buttons[i]);
                // Each tab's ListView is read by reflection from the private field named after the
                // tab plus List, for example nopayList.
                java.lang.reflect.Field field = OrderManagementActivity.class.getDeclaredField(tabs[i] + "List");
                field.setAccessible(true);
                ListView list = (ListView) field.get(manage);
                // Exactly 20 rows marks a full first page before the next one is asked for.
                waitFor(() -> rows(list).size() == 20);
                for (Order_ShopbaseInfo o : OrderJobsTest.<Order_ShopbaseInfo>rows(list)) {
                    assertTrue(o.getStatus().matches(statuses[i]));
                }
                // Selecting the last row of the page requests the next page, so the count must
                // then pass 20.
                list.setSelection(19);
                waitFor(() -> rows(list).size() > 20);
            }
        } finally {
            // Runs in finally so that later tests see the seed orders unchanged even when an
            // assertion above fails.
            synchronized (backend.records()) {
                added.forEach(shopOrders::remove);
            }
        }
    }

    @Test
    public void callOrTextTheBuyerAndNoNumberIsToasted() throws Exception {
        OrderFragmengActivity shop = orders(R.id.order_select_shop, OrderFragmengActivity.class);
        ListView unpaid = list(shop, 0);
        View row = row(unpaid, position(unpaid, "SO00120000"));
        // The phone icon starts an ACTION_CALL intent with the buyer's number as a tel: URI.
        row.findViewById(R.id.order_item_img_tel).performClick();
        Intent call = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000000", call.getDataString());
        // The message icon uses an smsto: URI with the same number.
        row.findViewById(R.id.order_item_img_msg).performClick();
        assertEquals("smsto:13700000000", shadowOf(shop).getNextStartedActivity().getDataString());

        // An O2O buyer who left no phone number.
        OrderO2OFragmengActivity o2o = orders(R.id.order_select_o2o, OrderO2OFragmengActivity.class);
        ListView list = list(o2o, 0);
        List<Order_baseInfo> rows = rows(list);
        // The O2O rows come in no fixed order, so the row whose buyer mobile is empty is picked
        // from the first two; one of them must lack a number.
        row(list, rows.get(0).getMai_mobile().isEmpty() ? 0 : 1).findViewById(R.id.order_item_img_tel).performClick();
        assertEquals("未获取手机号", toast());
        // With no number, no intent is started.
        assertEquals(null, shadowOf(o2o).getNextStartedActivity());
    }

    @Test
    public void o2oOrdersByStatusAndOnesDetails() throws Exception {
        OrderO2OFragmengActivity o2o = orders(R.id.order_select_o2o, OrderO2OFragmengActivity.class);
        // The expected status of each O2O tab in order, each tab holding exactly two seed orders.
        String[] recordStatus = {"0", "1", "-1", "-2"};
        for (int i = 0; i < recordStatus.length; i++) {
            tab(o2o, i);
            List<Order_baseInfo> rows = rows(list(o2o, i));
            assertEquals(2, rows.size());
            for (Order_baseInfo o : rows) {
                assertEquals(recordStatus[i], o.getStatus());
            }
        }
        tab(o2o, 1);
        ListView done = list(o2o, 1);
        List<Order_baseInfo> rows = rows(done);
        // The two completed rows come in no fixed order, so the index of the wanted order is
        // chosen between them.
        int at = rows.get(0).getSn().equals("FO00120002") ? 0 : 1;
        tap(done, at);
        OrderO2O_DetailActivity detail = waitForNext(o2o, OrderO2O_DetailActivity.class);
        waitFor(() -> text(detail, R.id.order_detail_no).contains("FO00120002"));
        assertEquals("已完成", text(detail, R.id.order_detail_state));
        assertEquals("茶叶", text(detail, R.id.order_detail_text_title));
        assertEquals("收货人：岳灵珊", text(detail, R.id.order_detail_shopname));
        assertEquals("收货方式：送货上门", text(detail, R.id.order_detail_tel));
        assertEquals("收货地址：杭州市西湖区龙井路8号", text(detail, R.id.order_detail_address));
    }

    @Test
    public void purchaseOrdersAndOnesDetailsWithTracking() throws Exception {
        SupplyFragmentActivity supply = orders(R.id.order_select_supply, SupplyFragmentActivity.class);
        // The activity's fragments field gives the first page's fragment directly, without going
        // through the pager.
        ListView list = list(supply.fragments.get(0));
        List<Order_pf_baseInfo> rows = rows(list);
        assertEquals(2, rows.size());
        int at = rows.get(0).getSn().equals("PO00120000") ? 0 : 1;
        // The logistics area of a purchase row opens that order's detail together with its
        // tracking.
        row(list, at).findViewById(R.id.supply_order_item_rela_logistics).performClick();
        Supply_Order_Detail_Activity detail = waitForNext(supply, Supply_Order_Detail_Activity.class);
        ListView lines = (ListView) detail.findViewById(R.id.listview);
        waitFor(() -> lines.getCount() == 3); // the order's head and 2 tracking lines
        View head = row(lines, 0);
        assertEquals("订单号：PO00120000", ((TextView) head.findViewById(R.id.supply_detail_text_sno)).getText().toString());
        assertEquals("已发货", ((TextView) head.findViewById(R.id.supply_detail_text_status)).getText().toString());
        assertEquals("数量：x50", ((TextView) head.findViewById(R.id.order_item_text_num)).getText().toString());
        assertEquals("[广州市]快件已揽收", ((TextView) row(lines, 1).findViewById(R.id.item_text_info)).getText().toString());
    }
}
