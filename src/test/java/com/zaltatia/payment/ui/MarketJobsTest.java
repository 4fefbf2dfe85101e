/*
 * Drives the market screens through Robolectric against the seeded backend, logging in as
 * different seed merchants and checking what each one sees and can change. The private helpers
 * build a path from the home tile to the market, from a market row to a shop page, and from a list
 * to one of its rows by the text it shows. Each test walks that path and then acts on the views.
 * It waits for each asynchronous load or toast before asserting. Some tests also read the backend
 * directly to check what was saved, or log in as a second user to see the change from another
 * merchant's side.
 */
package com.zaltatia.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaltatia.payment.ui.activity.CommissionSetActivity;
import com.zaltatia.payment.ui.activity.GoodsDetailActivity;
import com.zaltatia.payment.ui.activity.IndividualMarketActivity;
import com.zaltatia.payment.ui.activity.IndividualMarketManageActivity;
import com.zaltatia.payment.ui.activity.ManageGoodsActivity;
import com.zaltatia.payment.ui.activity.OpenMarketActivity;
import com.zaltatia.payment.ui.activity.ShopActivity;
import com.zaltatia.payment.ui.info.GoodListInfo;

import org.junit.Test;
import backend.Backend;

/**
 * Jobs K1–K5: the market of other merchants' shops (seed users 13900001701 and 13900001702), importing
 * from it (13900001704), opening and closing a market (13900001703) and listing goods on it (13900001705).
 */
public class MarketJobsTest extends AppTest {

    /** From the home tile to the market, its shops loaded. */
    private static IndividualMarketActivity openMarket(String mobile, String password) throws Exception {
        // Each call logs in again, so a test can call this more than once to get a fresh market
        // screen that reflects earlier changes.
        Activity main = logIn(mobile, password);
        click(main, R.id.main_rela_private);
        IndividualMarketActivity market = waitForNext(main, IndividualMarketActivity.class);
        // The shops load asynchronously, so returning before the adapter has rows would make any
        // row() lookup on the result find nothing.
        waitFor(() -> list(market, R.id.shop_list_iv).getAdapter().getCount() > 0);
        return market;
    }

    private static AbsListView list(Activity activity, int id) {
        // The cast holds only for list and grid views; any other id throws ClassCastException.
        return (AbsListView) activity.findViewById(id);
    }

    /** The row of this list whose view nameId shows this name, or null; adapters inside wrappers count. */
    private static View row(Activity activity, int listId, int nameId, String name) {
        AbsListView list = list(activity, listId);
        // The adapter() helper unwraps wrapping adapters, so counts and rows come from the adapter
        // that holds the data.
        Adapter adapter = adapter(list);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the convert view makes the adapter inflate and bind a new row on
            // every call. The returned row is a detached copy that does not follow later data
            // changes, so callers fetch it again after a change.
            View row = adapter.getView(i, null, list);
            // Every row must hold a TextView with nameId, or this throws a NullPointerException
            // before the match is tested.
            if (name.equals(((TextView) row.findViewById(nameId)).getText().toString())) {
                return row;
            }
        }
        // Null means no row matched. Callers that chain a call onto the result then fail with a
        // NullPointerException, and callers that assert absence check for null.
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** From a market row to the shop's page, its goods loaded. */
    private static ShopActivity openShop(IndividualMarketActivity market, String shopName, int goods) throws Exception {
        // The go-to-shop button sits inside the market row, so the click runs the listener the
        // adapter bound to it.
        row(market, R.id.shop_list_iv, R.id.tv_shop_name, shopName).findViewById(R.id.tv_goto_shop).performClick();
        ShopActivity shop = waitForNext(market, ShopActivity.class);
        // The wait is for an exact count rather than any rows, so a partly loaded grid is not
        // checked too early.
        waitFor(() -> adapter(list(shop, R.id.good_list_gv)).getCount() == goods);
        return shop;
    }

    @Test
    public void marketShowsOtherMerchantsShopsWithTheirGoods() throws Exception {
        IndividualMarketActivity market = openMarket("13800000001", "123456");
        View zhou = row(market, R.id.shop_list_iv, R.id.tv_shop_name, "周集好物");
        assertEquals("竹编果篮", text(zhou, R.id.tv_goods_name1));
        assertEquals("￥45.00", text(zhou, R.id.tv_price1));
        assertEquals("佣金6.75", text(zhou, R.id.tv_commission1));
        assertEquals("高山茶叶", text(zhou, R.id.tv_goods_name2));
        View wu = row(market, R.id.shop_list_iv, R.id.tv_shop_name, "吴集小站");
        assertEquals("手工粉丝", text(wu, R.id.tv_goods_name1));
        assertEquals("农家腊肉", text(wu, R.id.tv_goods_name2));
        // A closed market (王入's) is not on it, and a level-1 merchant gets no button to open one.
        assertNull(row(market, R.id.shop_list_iv, R.id.tv_shop_name, "王入小铺"));
        // The market's right-hand button is hidden for this account, so no path to opening a
        // market exists here.
        assertEquals(View.GONE, market.findViewById(R.id.right_tv).getVisibility());
    }

    @Test
    public void shopPageListsItsGoodsAndCallsOrTextsTheOwner() throws Exception {
        ShopActivity shop = openShop(openMarket("13800000001", "123456"), "周集好物", 2);
        assertEquals("周集的微店", text(shop, R.id.head_text_title));
        assertEquals("13900001701", text(shop, R.id.phone_tv));
        assertTrue(row(shop, R.id.good_list_gv, R.id.good_name_tv, "高山茶叶") != null);
        assertTrue(row(shop, R.id.good_list_gv, R.id.good_name_tv, "竹编果篮") != null);

        click(shop, R.id.phone_iv);
        // getNextStartedActivity takes intents from a queue, so the call and the message intents
        // are read in the order they were started.
        Intent call = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900001701", call.getDataString());
        click(shop, R.id.message_iv);
        Intent sms = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900001701", sms.getDataString());
    }

    @Test
    public void importedMarketGoodsIsInMyGoodsAndShownImported() throws Exception {
        IndividualMarketActivity market = openMarket("13900001704", "170417");
        View wu = row(market, R.id.shop_list_iv, R.id.tv_shop_name, "吴集小站");
        wu.findViewById(R.id.rl_market_item1).performClick();
        GoodsDetailActivity detail = waitForNext(market, GoodsDetailActivity.class);
        waitFor(() -> "手工粉丝".equals(text(detail, R.id.good_des_tv)));
        click(detail, R.id.goods_detail_img_xj);
        // The icon is checked only after this toast, because the background changes once the
        // server has answered.
        waitFor(() -> "商品入库成功".equals(toast()));
        // Now on my shelf, the icon offers to take it off (as for an item opened with n_status "1").
        assertEquals(R.drawable.gysxq_icon_xj,
                shadowOf(detail.findViewById(R.id.goods_detail_img_xj).getBackground()).getCreatedFromResId());

        click(detail, R.id.goods_detail_img_wdsp);
        ManageGoodsActivity mine = waitForNext(detail, ManageGoodsActivity.class);
        waitFor(() -> list(mine, R.id.goods_lv).getAdapter().getCount() > 0);
        // Item 0 is taken as the imported copy, which assumes this account's goods list holds that
        // item first.
        GoodListInfo copy = (GoodListInfo) list(mine, R.id.goods_lv).getAdapter().getItem(0);
        assertEquals("手工粉丝", copy.getName());
        assertEquals("2", copy.getType());

        // The market list still holds the item as not imported: importing it again gets the server's refusal.
        wu.findViewById(R.id.rl_market_item1).performClick();
        GoodsDetailActivity again = waitForNext(market, GoodsDetailActivity.class);
        click(again, R.id.goods_detail_img_xj);
        waitFor(() -> "该商品已在您的店铺中".equals(toast()));

        // The shop's page shows it imported; its cell takes it off my shelf, the other one's imports it.
        ShopActivity shop = openShop(market, "吴集小站", 2);
        View imported = row(shop, R.id.good_list_gv, R.id.good_name_tv, "手工粉丝");
        assertEquals("已入库", text(imported, R.id.status_tv));
        imported.findViewById(R.id.shop_good_item_linear_up).performClick();
        // Taking goods off asks for confirmation first. Without confirm() no request is sent and
        // the removal toast never comes.
        confirm();
        waitFor(() -> "下架成功".equals(toast()));
        row(shop, R.id.good_list_gv, R.id.good_name_tv, "农家腊肉").findViewById(R.id.shop_good_item_linear_up).performClick();
        waitFor(() -> "商品入库成功".equals(toast()));
        // The row is fetched again, since the view from before the import still shows the old
        // status.
        assertEquals("已入库", text(row(shop, R.id.good_list_gv, R.id.good_name_tv, "农家腊肉"), R.id.status_tv));
    }

    @Test
    public void openMyMarketWithRatesAndCloseIt() throws Exception {
        IndividualMarketActivity market = openMarket("13900001703", "170317");
        assertEquals("开通集市", text(market, R.id.right_tv));
        click(market, R.id.right_tv);
        OpenMarketActivity open = waitForNext(market, OpenMarketActivity.class);
        click(open, R.id.market_status_iv);
        EditText total = (EditText) open.findViewById(R.id.total_commission_et);
        EditText diamond = (EditText) open.findViewById(R.id.diamond_et);
        assertEquals("30.0", total.getText().toString());

        // An empty total sends nothing; a diamond rate above the total less 5 is cut down on leaving it.
        total.setText("");
        click(open, R.id.right_tv);
        // Idling the looper for a second lets any delayed posted work run, so a navigation that is
        // only pending is not mistaken for none.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(shadowOf(open).getNextStartedActivity());
        // A lone "." is no rate: leaving the field keeps the rates, saving says so and stays.
        diamond.setText(".");
        // The focus listener is called directly, because setText does not move focus and so would
        // not run the field's check.
        diamond.getOnFocusChangeListener().onFocusChange(diamond, false);
        total.setText(".");
        click(open, R.id.right_tv);
        assertEquals("佣金格式不正确", toast());
        assertNull(shadowOf(open).getNextStartedActivity());
        total.setText("30");
        diamond.setText("40");
        diamond.getOnFocusChangeListener().onFocusChange(diamond, false);
        // With a total of 30, the diamond cap is 30 - 5 = 25, so the value 40 is cut to 25.0.
        assertEquals("25.0", diamond.getText().toString());

        click(open, R.id.right_tv);
        IndividualMarketManageActivity manage = waitForNext(open, IndividualMarketManageActivity.class);
        // Saving starts the manage screen and finishes the open screen, so going back does not
        // return to the form.
        assertTrue(open.isFinishing());
        JsonObject shop = backend.shop(Backend.usid(backend.user("13900001703")));
        // The saved rates come back from the backend as fractions. The diamond field's 25 matches
        // the 0.25 here.
        assertEquals(0.25f, shop.get("commission_rate_zj").getAsFloat(), 0.001f);
        assertEquals(0.2f, shop.get("commission_rate_cj").getAsFloat(), 0.001f);
        assertEquals("集市管理", text(openMarket("13900001703", "170317"), R.id.right_tv));

        click(manage, R.id.close_market_ll);
        // Closing the market finishes the manage screen once the request is done, so waiting on
        // isFinishing stands in for waiting on the server.
        waitFor(manage::isFinishing);
        assertEquals("开通集市", text(openMarket("13900001703", "170317"), R.id.right_tv));
    }

    @Test
    public void putMyGoodsOnTheMarketWithACommissionAndTakeThemOff() throws Exception {
        IndividualMarketActivity market = openMarket("13900001705", "170517");
        click(market, R.id.right_tv);
        IndividualMarketManageActivity manage = waitForNext(market, IndividualMarketManageActivity.class);
        // This seed merchant has exactly two goods: one already listed and one not.
        waitFor(() -> list(manage, R.id.shop_list_iv).getAdapter().getCount() == 2);

        View listed = row(manage, R.id.shop_list_iv, R.id.goodname_tv, "蓝莓果干");
        assertEquals("下架", text(listed, R.id.status_hint_tv));
        listed.findViewById(R.id.up_down_process_ll).performClick();
        // The status label is read from a newly built row, since the view clicked above is a
        // detached copy that keeps its old text.
        waitFor(() -> "上架".equals(text(row(manage, R.id.shop_list_iv, R.id.goodname_tv, "蓝莓果干"), R.id.status_hint_tv)));

        row(manage, R.id.shop_list_iv, R.id.goodname_tv, "桂花米酒").findViewById(R.id.up_down_process_ll).performClick();
        CommissionSetActivity set = waitForNext(manage, CommissionSetActivity.class);
        click(set, R.id.right_tv);
        // An empty total commission is refused before any request, and the screen stays open.
        assertEquals("请填写正确的佣金比例", toast());
        type(set, R.id.total_commission_et, "15");
        click(set, R.id.right_tv);
        waitFor(set::isFinishing);
        // returnResult passes the result of the commission screen back to the manage screen, which
        // then shows the goods as listed.
        returnResult(manage, set);
        assertEquals("下架", text(row(manage, R.id.shop_list_iv, R.id.goodname_tv, "桂花米酒"), R.id.status_hint_tv));

        // Another merchant's market shows the goods put on, with its commission, and not the one taken off.
        View shop = row(openMarket("13800000001", "123456"), R.id.shop_list_iv, R.id.tv_shop_name, "冯上优选");
        assertEquals("桂花米酒", text(shop, R.id.tv_goods_name1));
        assertEquals("佣金6.00", text(shop, R.id.tv_commission1));
        // Only one of this merchant's goods is on the market, so the second goods slot in the row
        // is hidden.
        assertEquals(View.GONE, shop.findViewById(R.id.rl_market_item2).getVisibility());
    }
}
