/*
 * Drives the level and upgrade screens end to end under Robolectric. Each test logs in as a user
 * from the backend's records, walks from the home screen through the level, rate and upgrade
 * activities, waits for their network-loaded adapters to fill, and checks the shown text against
 * fixed values. Orders created along the way are read back with order("upgrade", sn), so the
 * amount, level and unpaid status the screen shows are confirmed on the server side too. The
 * helpers above the tests hold the repeated navigation (myUpdate, upgradeGoods) and turn rate rows
 * and goods cells into values a test can compare. One test marks an order paid through
 * PaymentEndpoints.pay on the shared backend, then logs in again to see the new level.
 */
package com.zaltatia.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.leon.commons.widget.GridViewWithHeaderAndFooter;
import com.zaltatia.payment.ui.activity.BindTheBankCardActivity;
import com.zaltatia.payment.ui.activity.FaceToPayActivity;
import com.zaltatia.payment.ui.activity.LeveNewlActivity;
import com.zaltatia.payment.ui.activity.LevelActivity;
import com.zaltatia.payment.ui.activity.LoginActivity;
import com.zaltatia.payment.ui.activity.MainActivity;
import com.zaltatia.payment.ui.activity.MyLevelActivity;
import com.zaltatia.payment.ui.activity.MyUpdateActivity;
import com.zaltatia.payment.ui.activity.OrderActivity;
import com.zaltatia.payment.ui.activity.PayActivity;
import com.zaltatia.payment.ui.activity.PurchaseUpgradeActivity;
import com.zaltatia.payment.ui.activity.PurchaseUpgradeOrderActivity;
import com.zaltatia.payment.ui.activity.ShopDirectSupplyGoodswebviewActivity;
import com.zaltatia.payment.ui.activity.SpotPayActivity;
import com.zaltatia.payment.ui.activity.SettingActivity;
import com.zaltatia.payment.ui.activity.TradingRateActivity;
import com.zaltatia.payment.ui.activity.UpgradeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.PaymentEndpoints;

/** Levels and upgrade (jobs D1–D5). 吕二 (level 1) only reads and opens unpaid orders; 吕一 and 吕三 pay. */
public class UpgradeJobsTest extends AppTest {

    /** "pay type: settlement fee, ..." of the i-th group of rate rows that MyUpdateActivity added. */
    private static String group(LinearLayout groups, int i) {
        // Each child of groups is one pay type, and its name label and nested rows container are
        // looked up by id. A group view without these ids fails here with a null or cast error
        // rather than a mismatch.
        View group = groups.getChildAt(i);
        StringBuilder s = new StringBuilder(((TextView) group.findViewById(R.id.fee_rate_text_ptname)).getText() + ":");
        LinearLayout rows = group.findViewById(R.id.fee_fate_linear_add);
        // Rows are appended in child order, so a group with two rows reads "快捷支付: T+0 费率：0.60% T+1
        // 费率：0.55%". A group with no rows yields only the name and a colon.
        for (int r = 0; r < rows.getChildCount(); r++) {
            s.append(" ").append(((TextView) rows.getChildAt(r).findViewById(R.id.ct_text_ctname)).getText())
                    .append(" ").append(((TextView) rows.getChildAt(r).findViewById(R.id.ct_text_ctfee)).getText());
        }
        return s.toString();
    }

    /** "pay type: settlement fee" of the first row of the pager's first page. */
    private static String firstRate(ViewPager pager) {
        ListView list = pager.getChildAt(0).findViewById(R.id.listview);
        // Position 0 is read as the pay-type header and position 1 as the first rate row, so a
        // list with fewer than two rows fails here.
        View header = row(list, 0);
        View row = row(list, 1);
        return ((TextView) header.findViewById(R.id.level_pay_name)).getText() + ": "
                + ((TextView) row.findViewById(R.id.level_account_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.level_account_fee)).getText();
    }

    /** The grid's cell of upgrade goods i (after the header row), as its adapter makes it. */
    private static View goods(GridViewWithHeaderAndFooter grid, int i) {
        // Grid positions count header cells too, and each header row spans getNumColumns cells.
        // With one header and 2 columns, goods 1 is at position 1*2+1 = 3.
        return row(grid, grid.getHeaderViewCount() * grid.getNumColumns() + i);
    }

    /** From the launcher to 我要升级: home → settings → its (shown) upgrade row. */
    private static MyUpdateActivity myUpdate(String mobile, String password) throws Exception {
        SettingActivity settings = settings(logIn(mobile, password));
        // The upgrade row must be visible before it is clicked. At dealer level it is GONE, as the
        // last checks of upgradeByBuyingGoodsThenTheNextLoginIsADealer show.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.update_Rl).getVisibility());
        click(settings, R.id.update_Rl);
        return next(settings, MyUpdateActivity.class);
    }

    /** 我要升级 → the goods that upgrade to dealer. */
    private static PurchaseUpgradeActivity upgradeGoods(String mobile, String password) throws Exception {
        MyUpdateActivity update = myUpdate(mobile, password);
        click(update, R.id.update_rl);
        PurchaseUpgradeActivity purchase = next(update, PurchaseUpgradeActivity.class);
        GridViewWithHeaderAndFooter grid = purchase.findViewById(R.id.goods_list_gv);
        // More than two items means the first page of goods has arrived, not just an empty
        // adapter.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 2);
        // Reaching the end of the list asks for the next page after 2 s: its answer must come within this test.
        waitFor(() -> grid.getFooterViewCount() > 0);
        // The footer appearing and then disappearing brackets the next-page load. Callers
        // therefore see the full list, with no load still pending when they click.
        waitFor(() -> grid.getFooterViewCount() == 0);
        return purchase;
    }

    /** Picks the region the city picker offers first. */
    private static void pickRegion(PurchaseUpgradeOrderActivity order) {
        // confirm() accepts the picker's preselected region. That is why the chosen value is later
        // read back from province_tv rather than written as a constant.
        click(order, R.id.province_rl);
        confirm();
    }

    @Test
    public void myUpgradeOptionsShowMyRatesAndTheNextLevelsRates() throws Exception {
        MyUpdateActivity update = myUpdate("13900001502", "150250");

        assertEquals("当前等级：分销商", text(update, R.id.my_u_levename));
        assertEquals("你可以升级到经销商", text(update, R.id.hint_tv));
        LinearLayout mine = update.findViewById(R.id.my_u_linear_myadd);
        LinearLayout dealer = update.findViewById(R.id.my_u_linear_add);
        // The next level's groups load after the screen opens, so they are waited for. Both lists
        // are counted only after this wait.
        waitFor(() -> dealer.getChildCount() > 0);
        assertEquals(5, mine.getChildCount());
        assertEquals("快捷支付: T+0 费率：0.60% T+1 费率：0.55%", group(mine, 0));
        // Index 3 of mine and index 2 of dealer are single-row groups with only a T+1 rate. On
        // quick pay the dealer rates sit 0.05 below the user's own.
        assertEquals("支付宝: T+1 费率：0.60%", group(mine, 3));
        assertEquals("快捷支付: T+0 费率：0.55% T+1 费率：0.50%", group(dealer, 0));
        assertEquals("网银支付: T+1 费率：0.45%", group(dealer, 2));
    }

    @Test
    public void compareLevelsAndTheirRates() throws Exception {
        MainActivity main = logIn("13900001502", "150250");
        MyLevelActivity myLevel = open(main, MyLevelActivity.class);
        assertEquals("分销商", text(myLevel, R.id.myleve_text_leve_name));

        click(myLevel, R.id.mylevel_rate_mylevelinfo);
        // The same LevelActivity class serves both the user's own rates and the level comparison.
        // Which one it shows depends on the row of MyLevelActivity that opened it.
        LevelActivity myRates = next(myLevel, LevelActivity.class);
        assertEquals("我的费率", text(myRates, R.id.head_text_title));
        ViewPager myPager = myRates.findViewById(R.id.pager);
        waitFor(() -> myPager.getAdapter() != null);
        assertEquals(3, myPager.getAdapter().getCount());
        assertEquals("快捷支付: T+0 0.60%", firstRate(myPager));

        click(myLevel, R.id.myleve_rela_update);
        LevelActivity levels = next(myLevel, LevelActivity.class);
        ViewPager pager = levels.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        click(levels, R.id.level_rela_dl);
        // Switching level tabs reloads the pager, so the first rate is polled until it changes
        // rather than read once.
        waitFor(() -> firstRate(pager).equals("快捷支付: T+0 0.50%"));
        assertEquals(View.VISIBLE, levels.findViewById(R.id.leve_text_gotoupdate).getVisibility());
        click(levels, R.id.level_rela_qd);
        waitFor(() -> firstRate(pager).equals("快捷支付: T+0 0.45%"));
        // On the level_rela_qd tab the upgrade button is hidden and the no-upgrade label is shown
        // in its place.
        assertEquals(View.GONE, levels.findViewById(R.id.leve_text_gotoupdate).getVisibility());
        assertEquals(View.VISIBLE, levels.findViewById(R.id.leve_text_noupdate).getVisibility());

        LeveNewlActivity newLevel = open(main, LeveNewlActivity.class);
        ViewPager next = newLevel.findViewById(R.id.goto_pager);
        // The two pagers load independently, so both adapters are awaited before either is read.
        waitFor(() -> next.getAdapter() != null && ((ViewPager) newLevel.findViewById(R.id.pager)).getAdapter() != null);
        assertEquals("升级到经销商", text(newLevel, R.id.leve_text_gotoleve_name));
        assertEquals("快捷支付: T+0 0.55%", firstRate(next));
        assertEquals("快捷支付: T+0 0.60%", firstRate(newLevel.findViewById(R.id.pager)));

        TradingRateActivity trading = open(main, TradingRateActivity.class);
        ListView rates = trading.findViewById(R.id.trading_listview);
        assertEquals(10, rates.getAdapter().getCount());
    }

    @Test
    public void payAnUpgradeFeeFromTheLevelsAndFromTheUpgradeList() throws Exception {
        MainActivity main = logIn("13900001502", "150250");
        MyLevelActivity myLevel = open(main, MyLevelActivity.class);
        click(myLevel, R.id.myleve_rela_update);
        LevelActivity levels = next(myLevel, LevelActivity.class);
        waitFor(() -> ((ViewPager) levels.findViewById(R.id.pager)).getAdapter() != null);
        click(levels, R.id.level_rela_zs);
        click(levels, R.id.leve_text_gotoupdate);
        // Tapping upgrade creates an order on the server first, so PayActivity arrives only after
        // that answer (waitForNext rather than next).
        PayActivity pay = waitForNext(levels, PayActivity.class);
        String sn = pay.getIntent().getStringExtra("no");
        assertEquals("980.0", text(pay, R.id.pay_money_tv));
        assertEquals("3", pay.getIntent().getStringExtra("order_type"));
        JsonObject order = order("upgrade", sn);
        // The screen shows 980.0 and the record 980.00 for the same amount. Status "0" is what
        // every fresh order in these tests carries before it is paid.
        assertEquals("2", order.get("lfid").getAsString());
        assertEquals("980.00", order.get("money").getAsString());
        assertEquals("0", order.get("status").getAsString());

        UpgradeActivity upgrade = open(main, UpgradeActivity.class);
        ListView choices = upgrade.findViewById(R.id.listview_feilv);
        waitFor(() -> choices.getAdapter() != null);
        assertEquals("代理", choices.getAdapter().getItem(0));
        assertEquals("经销商", choices.getAdapter().getItem(1));
        click(upgrade, R.id.layou_next);
        // With no choice made, next yields the toast 級别不存在; it is polled because it appears only
        // once a server answer comes back.
        waitFor(() -> "级别不存在".equals(toast()));
        // performItemClick with a null view selects row 0, 代理, whose fee then shows as 9800.00.
        choices.performItemClick(null, 0, 0);
        assertEquals("￥9800.00", text(upgrade, R.id.textView_jine));
        click(upgrade, R.id.layou_next);
        OrderActivity orderScreen = waitForNext(upgrade, OrderActivity.class);
        String sn2 = orderScreen.getIntent().getStringExtra("sn");
        assertEquals("订单号：" + sn2, text(orderScreen, R.id.text_orderid));
        // The order screen prints the amount with a space and one decimal, while the record keeps
        // two decimals.
        assertEquals("￥ 9800.0", text(orderScreen, R.id.text_count_price));
        assertEquals("9800.00", order("upgrade", sn2).get("money").getAsString());
        click(orderScreen, R.id.text_to_pay);
        PayActivity pay2 = next(orderScreen, PayActivity.class);
        assertEquals("9800.00", text(pay2, R.id.pay_money_tv));
        // This route hands the order number to PayActivity as "sn", whereas the route from the
        // level screen used "no".
        assertEquals(sn2, pay2.getIntent().getStringExtra("sn"));
    }

    @Test
    public void upgradeGoodsAndOrderChecks() throws Exception {
        PurchaseUpgradeActivity purchase = upgradeGoods("13900001502", "150250");
        GridViewWithHeaderAndFooter grid = purchase.findViewById(R.id.goods_list_gv);
        click(purchase, R.id.update_purchase_ll);
        // With nothing selected, the purchase is refused before any goods check.
        assertEquals("请选择要购买的商品", toast());
        goods(grid, 1).findViewById(R.id.select_iv).performClick();
        assertEquals("10", text(purchase, R.id.purchase_number_tv));
        assertEquals("980", text(purchase, R.id.pay_money_tv));
        click(purchase, R.id.update_purchase_ll);
        // Selecting goods 1 sets 10 items at 980, but the purchase is then refused for lack of
        // stock.
        assertEquals("库存不足无法购买", toast());

        // Position headerCount*columns is the first goods cell, the same cell as goods(grid, 0).
        // Clicking the cell opens its details page, whereas the select icon only selects it.
        grid.performItemClick(null, grid.getHeaderViewCount() * grid.getNumColumns(), 0);
        ShopDirectSupplyGoodswebviewActivity details = next(purchase, ShopDirectSupplyGoodswebviewActivity.class);
        click(details, R.id.right_tv);
        PurchaseUpgradeOrderActivity order = next(details, PurchaseUpgradeOrderActivity.class);
        assertEquals("20", text(order, R.id.purchase_number_et));
        type(order, R.id.purchase_number_et, "101");
        // Typing 101 is clamped to the stock of 100, and 100 items give ￥ 4900, that is 100 × 49.
        assertEquals("库存为100,最多只能购买100", toast());
        assertEquals("100", text(order, R.id.purchase_number_et));
        assertEquals("￥ 4900", text(order, R.id.moeny_tv));
        type(order, R.id.purchase_number_et, "0");
        // Checks run in a fixed order: quantity, then region, then detailed address. Each field is
        // filled only after the toast for the one before it has been checked.
        click(order, R.id.right_tv);
        assertEquals("请填写购买数量", toast());
        type(order, R.id.purchase_number_et, "2");
        click(order, R.id.right_tv);
        assertEquals("请填写省市区", toast());
        pickRegion(order);
        click(order, R.id.right_tv);
        assertEquals("请填写详细地址", toast());
    }

    @Test
    public void upgradeByBuyingGoodsThenTheNextLoginIsADealer() throws Exception {
        PurchaseUpgradeActivity purchase = upgradeGoods("13900001501", "150150");
        goods(purchase.findViewById(R.id.goods_list_gv), 0).findViewById(R.id.select_iv).performClick();
        assertEquals("980", text(purchase, R.id.pay_money_tv));
        click(purchase, R.id.update_purchase_ll);
        PurchaseUpgradeOrderActivity order = next(purchase, PurchaseUpgradeOrderActivity.class);
        type(order, R.id.purchase_number_et, "30");
        // Goods 0 shows 980 on the list. At 30 items the order total is 30 × 49 = 1470.
        assertEquals("￥ 1470", text(order, R.id.moeny_tv));
        pickRegion(order);
        type(order, R.id.address_et, "文三路100号");
        click(order, R.id.right_tv);
        SpotPayActivity pay = waitForNext(order, SpotPayActivity.class);
        String sn = pay.getIntent().getStringExtra("sn");
        assertEquals("1470", pay.getIntent().getStringExtra("money"));
        JsonObject record = order("upgrade", sn);
        assertEquals("1470.00", record.get("money").getAsString());
        assertEquals("30", record.get("num").getAsString());
        // The region is compared with whatever the picker filled in, not with a fixed name.
        assertEquals(text(order, R.id.province_tv), record.get("province").getAsString());
        assertEquals("文三路100号", record.get("address").getAsString());
        assertEquals("0", record.get("status").getAsString());

        card(pay, "6228481501000001501", "吕一", "330106199001011501", "13900001501");
        // A code must be requested before one can be typed; smsCode then supplies the code issued
        // to this mobile for "pay".
        click(pay, R.id.confirmation_code_tv);
        type(pay, R.id.confirmation_et, smsCode("pay", "13900001501"));
        click(pay, R.id.right_tv);
        waitFor(() -> "验证已提交，等待买家点击短信链接确认订单付款！".equals(toast()));
        // The only way on from the submitted payment is the dialog's confirm button, which leads
        // to LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm1_tv).performClick();
        LoginActivity login = next(pay, LoginActivity.class);

        // Unpaid until the payer confirms through the link the gateway sent.
        typeLogin(login, "13900001501", "150150");
        // Right after submitting, the level is still 分销商, because the record's status is still
        // "0".
        assertEquals("分销商", text(settings(waitForNext(login, MainActivity.class)), R.id.level_tv));
        // The new level shows only after a fresh login, which reloads the profile from the changed
        // records.
        assertTrue(PaymentEndpoints.pay(backend, sn));
        SettingActivity settings = settings(logIn("13900001501", "150150"));
        assertEquals("经销商", text(settings, R.id.level_tv));
        // At dealer level the settings hide the upgrade row that myUpdate requires, so this user
        // can no longer reach 我要升级.
        assertEquals(View.GONE, settings.findViewById(R.id.update_Rl).getVisibility());
    }

    @Test
    public void payTheDepositForLargePayments() throws Exception {
        MyUpdateActivity update = myUpdate("13900001503", "150350");
        // This user is offered large payments instead of a level upgrade, and wei_tv is shown with
        // it.
        assertEquals("开通大额支付", text(update, R.id.hint_tv));
        assertEquals(View.VISIBLE, update.findViewById(R.id.wei_tv).getVisibility());

        FaceToPayActivity face = open(update, FaceToPayActivity.class);
        assertEquals(View.VISIBLE, face.findViewById(R.id.face_rela_pay).getVisibility());
        click(face, R.id.face_rela_pay);
        PayActivity pay = waitForNext(face, PayActivity.class);
        assertEquals("开通大额支付", text(pay, R.id.head_text_title));
        assertEquals("10000.00", text(pay, R.id.pay_money_tv));
        // The deposit is 10000.00 with order_type "4", against "3" for the level fee in
        // payAnUpgradeFeeFromTheLevelsAndFromTheUpgradeList.
        assertEquals("4", pay.getIntent().getStringExtra("order_type"));
        JsonObject order = order("upgrade", pay.getIntent().getStringExtra("no"));
        assertEquals("10000.00", order.get("money").getAsString());
        assertEquals("0", order.get("status").getAsString());
    }

    @Test
    public void aMerchantWithDataToCompleteIsSentFromTheUpgradeToBindItsBankCard() throws Exception {
        MainActivity main = logIn("13900001613", "161361");
        UpgradeActivity upgrade = open(main, UpgradeActivity.class);
        click(upgrade, R.id.layou_next);
        // For this merchant, next opens a dialog instead of an order, and confirming it leads to
        // bank card binding.
        confirm();
        BindTheBankCardActivity bind = next(upgrade, BindTheBankCardActivity.class);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.right_tv).getVisibility()); // editable
    }
}
