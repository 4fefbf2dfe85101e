/*
 * Robolectric UI tests drive one seed user through the direct-supply buying flow: the supplier
 * list, a supplier's shop, the purchase sheet, then the purchase, pay-method and card-payment
 * screens. The helpers feed each other: suppliers() yields the list that shop() opens a shop from,
 * and goods() and sheet() then work on that shop. Each helper waits for its asynchronous loads
 * before it returns, so the assertions see filled adapters. Orders are checked twice, as the
 * backend record order("pf", sn) and as the status row in my purchases, which listed() reaches by
 * logging in again.
 */
package com.zaltatia.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.google.gson.JsonObject;
import com.leon.commons.widget.GridViewWithHeaderAndFooter;
import com.leon.commons.widget.HorizontalListView;
import com.zaltatia.payment.ui.activity.AgentPurchaseGoodsActivity;
import com.zaltatia.payment.ui.activity.GoodsWeiViewActivity;
import com.zaltatia.payment.ui.activity.MainActivity;
import com.zaltatia.payment.ui.activity.Order_Select_Activity;
import com.zaltatia.payment.ui.activity.PurchaseNumberActivity;
import com.zaltatia.payment.ui.activity.SelectPayMethodActivity;
import com.zaltatia.payment.ui.activity.ShopDirectSupplyActivity;
import com.zaltatia.payment.ui.activity.ShopDirectSupplyGoodswebviewActivity;
import com.zaltatia.payment.ui.activity.ShopDirectSupplyListActivity;
import com.zaltatia.payment.ui.activity.SpotPayActivity;
import com.zaltatia.payment.ui.activity.SupplyFragmentActivity;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.Order_pf_baseInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import backend.PaymentEndpoints;

/** Jobs M1–M3 (direct supply), as seed user 13900001901 (level 3), who buys from the seed's direct suppliers. */
public class DirectSupplyJobsTest extends AppTest {

    /**
     * Every login here uses this number with the password "190119".
     */
    private static final String MOBILE = "13900001901";

    /** Home → 微商直供, once the suppliers are listed. */
    private static ShopDirectSupplyListActivity suppliers() throws Exception {
        MainActivity main = logIn(MOBILE, "190119");
        click(main, R.id.direct_supply_rl);
        ShopDirectSupplyListActivity list = waitForNext(main, ShopDirectSupplyListActivity.class);
        ListView rows = list.findViewById(R.id.direct_supply_list_lv);
        // The list carries footer views, so the supplier rows are the adapter count minus the
        // footers; the seed has 2 suppliers.
        waitFor(() -> rows.getAdapter().getCount() - rows.getFooterViewsCount() == 2);
        // The list asks for page 2 once it shows page 1 (hasMore starts true); its answer must be in before the test ends.
        Field page = ShopDirectSupplyListActivity.class.getDeclaredField("pageIndex");
        // setAccessible lets the test read pageIndex, which it reaches through getDeclaredField
        // rather than as an accessible member.
        page.setAccessible(true);
        // Returning before this count is reached would let a late page answer land after the test
        // ends.
        waitFor(() -> page.getInt(list) == 3);
        return list;
    }

    /** The goods strip of the supplier's row. */
    private static HorizontalListView strip(ShopDirectSupplyListActivity list, int row) {
        ListView rows = list.findViewById(R.id.direct_supply_list_lv);
        // The strip lives inside the supplier's row view, so the row is built first and then
        // searched.
        return row(rows, row).findViewById(R.id.shop_direct_supply_hlist);
    }

    /** The supplier's shop from the list's "查看更多" cell, once its goods are in. */
    private static ShopDirectSupplyActivity shop(ShopDirectSupplyListActivity list, int row) throws Exception {
        HorizontalListView strip = strip(list, row);
        // The last cell is always "查看更多": with 3 goods the strip has 4 cells, and index 3 is
        // tapped.
        tap(strip, strip.getAdapter().getCount() - 1);
        ShopDirectSupplyActivity shop = waitForNext(list, ShopDirectSupplyActivity.class);
        // The shop's goods arrive after the activity starts, so an empty grid means not yet
        // loaded.
        waitFor(() -> goods(shop).getCount() > 0);
        return shop;
    }

    private static ListAdapter goods(ShopDirectSupplyActivity shop) {
        GridViewWithHeaderAndFooter grid = shop.findViewById(R.id.direct_supply_list_gv);
        // The grid wraps its adapter to add header and footer cells, so the inner adapter gives
        // positions and counts of goods alone.
        return ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void suppliersListTheirGoodsAndShops() throws Exception {
        ShopDirectSupplyListActivity list = suppliers();
        assertEquals("微商直供", text(list, R.id.head_text_title));
        HorizontalListView strip = strip(list, 0);
        assertEquals(4, strip.getAdapter().getCount()); // 3 goods and "查看更多"
        View more = strip.getAdapter().getView(3, null, strip);
        // The "more" cell also states how many goods the supplier has.
        assertEquals("查看更多\n共3个商品", ((TextView) more.findViewById(R.id.shop_direct_supply_hlist_text_more)).getText().toString());
        // Cell 1 is the second of supplier 0's goods, 橄榄油, whose page is goods id 962.
        tap(strip, 1);
        ShopDirectSupplyGoodswebviewActivity page = waitForNext(list, ShopDirectSupplyGoodswebviewActivity.class);
        assertEquals("橄榄油", ((GoodListInfo) page.getIntent().getSerializableExtra("goodobject")).getName());
        assertTrue(loaded(page).endsWith("wap.php/goods/index/id/962"));

        // Row 1 is the second supplier, 鲜果直供, with 2 goods.
        ShopDirectSupplyActivity shop = shop(list, 1);
        assertEquals("鲜果直供", text(shop, R.id.head_text_title));
        assertEquals(2, goods(shop).getCount());
        // A null convertView makes the adapter build a fresh view for position 1.
        View second = goods(shop).getView(1, null, null);
        assertEquals("红富士苹果", ((TextView) second.findViewById(R.id.good_name_tv)).getText().toString());
        assertEquals("进货 6.7 折", ((TextView) second.findViewById(R.id.snap_tv)).getText().toString());
    }

    @Test
    public void companyProfileOpensFromTheListAndTheShop() throws Exception {
        ShopDirectSupplyListActivity list = suppliers();
        // Tapping the row itself, not its strip, opens the company profile: row 1's supplier has
        // upid 62.
        tap((ListView) list.findViewById(R.id.direct_supply_list_lv), 1);
        GoodsWeiViewActivity profile = waitForNext(list, GoodsWeiViewActivity.class);
        assertEquals("企业简介", text(profile, R.id.head_text_title));
        assertTrue(loaded(profile).endsWith("wap.php/provider/index/upid/62"));

        ShopDirectSupplyActivity shop = shop(list, 0);
        // The shop's header button opens the same profile page; row 0's supplier has upid 61.
        click(shop, R.id.right_tv);
        profile = waitForNext(shop, GoodsWeiViewActivity.class);
        assertTrue(loaded(profile).endsWith("wap.php/provider/index/upid/61"));
    }

    /** "立即进货" on the shop's goods row: the purchase sheet. */
    private static Dialog sheet(ShopDirectSupplyActivity shop, int row) {
        // A freshly built row view is clicked, and its button opens the sheet as the newest dialog
        // Robolectric tracks.
        goods(shop).getView(row, null, null).findViewById(R.id.immediate_purchase_tv).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The status shown for the order sn in my purchases (Home → 我的订单 → 我的库存). */
    private static String listed(String sn) throws Exception {
        // Logging in again opens a fresh list, so it reflects backend changes made since the last
        // visit.
        MainActivity main = logIn(MOBILE, "190119");
        click(main, R.id.main_rela_reserve);
        Order_Select_Activity select = waitForNext(main, Order_Select_Activity.class);
        click(select, R.id.order_select_supply);
        SupplyFragmentActivity supply = waitForNext(select, SupplyFragmentActivity.class);
        return status(supply, sn);
    }

    private static String status(SupplyFragmentActivity supply, String sn) throws Exception {
        // The fragment's view and its list adapter appear asynchronously, so both must be present
        // before reading.
        waitFor(() -> supply.fragments.get(0).getView() != null
                && ((ListView) supply.fragments.get(0).getView().findViewById(R.id.order_list)).getAdapter() != null);
        ListView list = supply.fragments.get(0).getView().findViewById(R.id.order_list);
        // Footer rows are skipped; if no order has this sn, the method returns null.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            if (((Order_pf_baseInfo) list.getItemAtPosition(i)).getSn().equals(sn)) {
                return ((TextView) row(list, i).findViewById(R.id.supply_order_item_text_status)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void buyPresetQuantityPayByCardThenItIsPaid() throws Exception {
        ShopDirectSupplyActivity shop = shop(suppliers(), 0);
        Dialog sheet = sheet(shop, 0); // 有机大米, options 100,300,500 at 45
        sheet.findViewById(R.id.number_700_tv).performClick();
        // The chosen preset gives 300 units at 45 each, so 300 × 45 = 13500.
        assertEquals("13500", ((TextView) sheet.findViewById(R.id.total_tv)).getText().toString());
        sheet.findViewById(R.id.immediate_stock_tv).performClick();
        AgentPurchaseGoodsActivity purchase = waitForNext(shop, AgentPurchaseGoodsActivity.class);
        // The purchase screen carries over the quantity chosen on the sheet.
        assertEquals("300", text(purchase, R.id.number_tv));
        click(purchase, R.id.immediate_stock_tv);
        SelectPayMethodActivity method = waitForNext(purchase, SelectPayMethodActivity.class);
        // Choosing this row selects the card channel, which the payment screen receives as
        // "yeepay::ftf".
        click(method, R.id.yibao_rl);
        click(method, R.id.right_tv);
        SpotPayActivity spot = waitForNext(method, SpotPayActivity.class);
        assertEquals("yeepay::ftf", spot.getIntent().getStringExtra("pay_api"));
        String sn = spot.getIntent().getStringExtra("sn");
        JsonObject record = order("pf", sn);
        assertEquals("300", record.get("num").getAsString());
        assertEquals("13500.00", record.get("money").getAsString());
        // Without drop shipping the order stores an empty address; money is kept with two
        // decimals.
        assertEquals("", record.get("address").getAsString());

        type(spot, R.id.pay_edit_bank, "6214831234567890"); // not a special BIN: no name and ID for 易宝
        type(spot, R.id.pay_edit_time, "1228");
        type(spot, R.id.pay_edit_cvv, "123");
        type(spot, R.id.pay_edit_tel, "13700001901");
        // Asking for a confirmation code makes the backend send one, which smsCode reads back for
        // that phone.
        click(spot, R.id.confirmation_code_tv);
        type(spot, R.id.confirmation_et, smsCode("pay", "13700001901"));
        click(spot, R.id.right_tv);
        SupplyFragmentActivity supply = waitForNext(spot, SupplyFragmentActivity.class);
        assertEquals("验证已提交，等待买家点击短信链接确认订单付款！", toast());
        // Submitting finishes every screen of the flow and lands on my purchases, where the order
        // still awaits the buyer's SMS confirmation.
        assertTrue(shop.isFinishing() && purchase.isFinishing() && method.isFinishing() && spot.isFinishing());
        assertEquals("待付款", status(supply, sn));

        // The backend confirms the payment, so a fresh list then shows the order as awaiting
        // shipment.
        assertTrue(PaymentEndpoints.pay(backend, sn));
        assertEquals("待发货", listed(sn));
    }

    @Test
    public void buyCustomQuantityDropShippedStaysUnpaid() throws Exception {
        ShopDirectSupplyActivity shop = shop(suppliers(), 0);
        Dialog sheet = sheet(shop, 1); // 橄榄油, at least 60, at 68
        sheet.findViewById(R.id.user_defined_tv).performClick();
        PurchaseNumberActivity number = waitForNext(shop, PurchaseNumberActivity.class);
        type(number, R.id.number_et, "59");
        click(number, R.id.right_tv);
        // 59 is one below the minimum, so the screen stays open with this toast.
        assertEquals("请填写不小于60的数量", toast());
        type(number, R.id.number_et, "80");
        click(number, R.id.right_tv);
        // returnResult hands the accepted 80 back to the shop, whose sheet then shows 80 × 68 =
        // 5440.
        returnResult(shop, number);
        assertEquals("5440", ((TextView) sheet.findViewById(R.id.total_tv)).getText().toString());
        sheet.findViewById(R.id.immediate_stock_tv).performClick();
        AgentPurchaseGoodsActivity purchase = waitForNext(shop, AgentPurchaseGoodsActivity.class);
        // Turning on drop shipping reveals the ship quantity and address fields; 50 of the 80 are
        // shipped on, stored as ps_num.
        click(purchase, R.id.agent_purchase_status_iv);
        type(purchase, R.id.send_number_et, "50");
        click(purchase, R.id.province_ll);
        // The region picker is confirmed with whatever it shows first.
        confirm();
        type(purchase, R.id.address_et, "文三路2号");
        click(purchase, R.id.immediate_stock_tv);
        SelectPayMethodActivity method = waitForNext(purchase, SelectPayMethodActivity.class);
        // No method is picked here, so the default channel "tftpay::spot" is used.
        click(method, R.id.right_tv);
        SpotPayActivity spot = waitForNext(method, SpotPayActivity.class);
        assertEquals("tftpay::spot", spot.getIntent().getStringExtra("pay_api"));
        String sn = spot.getIntent().getStringExtra("sn");
        JsonObject record = order("pf", sn);
        assertEquals("80", record.get("num").getAsString());
        assertEquals("50", record.get("ps_num").getAsString());
        assertEquals("5440.00", record.get("money").getAsString());
        // The stored region and street, joined, must equal the region texts shown plus the street
        // typed.
        assertEquals(text(purchase, R.id.province_tv) + text(purchase, R.id.city_tv) + text(purchase, R.id.area_tv) + "文三路2号",
                record.get("province").getAsString() + record.get("city").getAsString() + record.get("area").getAsString()
                        + record.get("address").getAsString());
        // No payment step runs, so the order stays unpaid.
        assertEquals("待付款", listed(sn));
    }
}
