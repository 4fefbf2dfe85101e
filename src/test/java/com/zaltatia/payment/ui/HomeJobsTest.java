/*
 * Drives a logged-in user's home screen under Robolectric and checks where each tile, push message
 * and ad leads. Most tests log in to get a MainActivity, tap a view by id, and read the started
 * intent from the activity's shadow. getNextStartedActivity takes intents from a queue in start
 * order, so an intent that is not read is returned by the next read. The web-page tests go one
 * step further: they bring up the started page and compare its header title and the URL it loaded.
 * The push test shares the app's stored message list, which sets the unread dot each time the
 * screen resumes.
 */
package com.zaltatia.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.leon.commons.widget.MyAdGallery;
import com.zaltatia.payment.ui.activity.AddBusicessPhoneActivity;
import com.zaltatia.payment.ui.activity.BillFragmentActivity;
import com.zaltatia.payment.ui.activity.CreateShopActivity;
import com.zaltatia.payment.ui.activity.IncomeActivity;
import com.zaltatia.payment.ui.activity.IndividualMarketActivity;
import com.zaltatia.payment.ui.activity.MainActivity;
import com.zaltatia.payment.ui.activity.MyBranchOfficeActivity;
import com.zaltatia.payment.ui.activity.MyShopActivity;
import com.zaltatia.payment.ui.activity.MyWeiViewActivity;
import com.zaltatia.payment.ui.activity.Order_Select_Activity;
import com.zaltatia.payment.ui.activity.ShopDirectSupplyListActivity;
import com.zaltatia.payment.ui.activity.SupplierMainActivity;
import com.zaltatia.payment.ui.activity.YSJRActivity;
import com.zaltatia.payment.ui.activity.YSLActivity;
import com.zaltatia.payment.ui.activity.YSWActivity;
import com.zaltatia.payment.ui.info.PushMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import unnamed.CodecUtil;
import unnamed.PushConstants;
import unnamed.UserDataStore;

/** Jobs B1–B6: the home screen's tiles, badges and ads, and the web pages behind them. */
public class HomeJobsTest extends AppTest {

    /** Taps the view and returns the intent it started. */
    private static Intent tap(Activity activity, int id) {
        click(activity, id);
        // Returns the oldest started intent not yet read, so it only returns this tap's intent
        // when every earlier start has already been read.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        // Works only on explicit intents; an implicit intent such as the ads' ACTION_VIEW has no
        // component and would throw a NullPointerException here.
        return intent.getComponent().getClassName();
    }

    /** The push SDK hands a message or an opened notification to the app's receiver. */
    private static void push(Context context, String action, String message) {
        // The notification-opened case passes null, so the extra is present but holds null.
        broadcast(context, new Intent(action).putExtra(PushConstants.MESSAGE_KEY, message));
    }

    private static int background(View view) {
        // Reads back the drawable resource the background was inflated from, so badge checks
        // compare against R.drawable ids rather than pixels.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        // With no arguments this is the user whose phone 13800000001 and password 123456 appear in
        // the travel URL below.
        MainActivity main = logIn();
        // Each row pairs a tile's view id with the activity class its tap must start; the loop's
        // casts rely on column 0 being an Integer and column 1 a Class.
        Object[][] tiles = {
                {R.id.main_rela_shop, MyShopActivity.class},
                {R.id.main_rela_branch, MyBranchOfficeActivity.class},
                {R.id.main_rela_income, IncomeActivity.class},
                {R.id.main_rela_reserve, Order_Select_Activity.class},
                {R.id.main_rela_newshop, AddBusicessPhoneActivity.class},
                {R.id.main_rela_upgrade, BillFragmentActivity.class},
                {R.id.main_rela_private, IndividualMarketActivity.class},
                {R.id.main_rela_supplier, SupplierMainActivity.class},
                {R.id.direct_supply_rl, ShopDirectSupplyListActivity.class},
                {R.id.main_rela_travel, MyWeiViewActivity.class},
                {R.id.main_rela_ba, YSLActivity.class},
                {R.id.main_rela_finance, YSJRActivity.class},
        };
        for (Object[] tile : tiles) {
            assertEquals(((Class<?>) tile[1]).getName(), target(tap(main, (Integer) tile[0])));
        }
        // The direct-supply tile is tapped again because the loop already read its intent; the
        // "resource" extra must be 4, and the default 0 would mean it was missing.
        click(main, R.id.direct_supply_rl);
        assertEquals(4, shadowOf(main).getNextStartedActivity().getIntExtra("resource", 0));

        // A user whose shop is not open (status_shop 0) is sent to create one.
        MainActivity other = logIn("13800000002", "654321");
        assertEquals(CreateShopActivity.class.getName(), target(tap(other, R.id.main_rela_shop)));
    }

    @Test
    public void pushesMarkTheTilesAndTheDotFollowsUnreadMessages() throws Exception {
        MainActivity main = logIn();
        View dot = main.findViewById(R.id.dot_iv);
        View income = main.findViewById(R.id.main_rela_income);
        View reserve = main.findViewById(R.id.main_rela_reserve);
        // Just after login, before any push, the dot starts hidden.
        assertEquals(View.GONE, dot.getVisibility());

        // A type 0 message marks the income tile: the dot shows and the tile's background becomes
        // my_income.
        push(main, PushConstants.ACTION_MESSAGE_RECEIVED, "{\"type\":\"0\",\"title\":\"收入\",\"content\":\"到账100元\"}");
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(R.drawable.my_income, background(income));
        // A type 2 message marks the reserve tile with order_manage instead.
        push(main, PushConstants.ACTION_MESSAGE_RECEIVED, "{\"type\":\"2\",\"title\":\"订单\",\"content\":\"新订单\"}");
        assertEquals(R.drawable.order_manage, background(reserve));
        // Tapping the marked tile clears its mark to in_press; tap() also reads the started
        // intent, so the queue stays empty.
        tap(main, R.id.main_rela_income);
        assertEquals(R.drawable.in_press, background(income));

        // The user opens the notification while the app is in front: the dot goes.
        inFront(main, new ComponentName(main, MainActivity.class));
        push(main, PushConstants.ACTION_NOTIFICATION_OPENED, null);
        assertEquals(View.GONE, dot.getVisibility());

        // Back on the screen, the dot shows while a message is unread and goes once all are read.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // On resume the stored messages are read again; both pushes are still unread, so the dot
        // comes back even though opening the notification hid it.
        assertEquals(View.VISIBLE, dot.getVisibility());
        UserDataStore store = UserDataStore.getInstance(main);
        ArrayList<PushMessage> messages = store.loadMessages();
        // One message was stored for each ACTION_MESSAGE_RECEIVED broadcast; the
        // opened-notification broadcast added none.
        assertEquals(2, messages.size());
        for (PushMessage m : messages) {
            m.setRead(true);
        }
        // The saved all-read list is what the next resume reads, so the dot hides without any
        // broadcast.
        store.saveMessages(messages);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void aTappedAdOpensItsUrl() throws Exception {
        MainActivity main = logIn();
        MyAdGallery gallery = (MyAdGallery) main.findViewById(R.id.gallery_ad);
        // The gallery gets its adapter only after the ads load, so the test polls for it before
        // clicking.
        waitFor(() -> gallery.getAdapter() != null);

        // The first ad's URL lacks the scheme, which is added; the second has it.
        gallery.performItemClick(null, 0, 0);
        // Ads open with an implicit ACTION_VIEW intent, so target() cannot be used and the action
        // and data are checked instead.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.example.com/ad/1", view.getDataString());
        // The first click's intent was already read, so this read returns the second ad's intent.
        gallery.performItemClick(null, 1, 1);
        assertEquals("http://www.example.com/ad/2", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** Brings up the web page the activity started and checks its title and the URL it loads. */
    private static void assertWebPage(Activity from, String title, String url) throws Exception {
        // Every web tile in these tests starts this same activity, so a page is told apart only by
        // its title and the URL it loads.
        MyWeiViewActivity page = waitForNext(from, MyWeiViewActivity.class);
        assertEquals(title, text(page, R.id.head_text_title));
        assertEquals(url, loaded(page));
    }

    @Test
    public void overseasShoppingTileOpensItsPage() throws Exception {
        MainActivity main = logIn();
        click(main, R.id.main_rela_travel);
        assertWebPage(main, "境外购", "http://www.taiwangou.com/index.php/wap/");
    }

    @Test
    public void travelTilesOpenTheirPagesTheTravelOneLoggedIn() throws Exception {
        MainActivity main = logIn();
        click(main, R.id.main_rela_ba);
        YSLActivity ysl = waitForNext(main, YSLActivity.class);
        assertEquals("云商旅", text(ysl, R.id.head_text_title));
        click(ysl, R.id.ysl_rela_hlx);
        // The URL carries the logged-in phone and the password passed through
        // CodecUtil.encodePassword, so it holds only for the user logIn() picks.
        assertWebPage(ysl, "汇旅行", "https://phone.travel.example/index?uname=13800000001&upwd="
                + CodecUtil.encodePassword("123456") + "&type=5");
        // assertWebPage reads each page as it starts, so the next click's page is the one checked.
        click(ysl, R.id.ysl_rela_gajp);
        assertWebPage(ysl, "国傲机票", "http://203.0.113.10:7100/PTicket/pticket/searchTicket.jsp");
        click(ysl, R.id.ysl_rela_yssh);
        assertWebPage(ysl, "云商生活", "http://m.dianping.com/");
    }

    @Test
    public void businessTilesOpenTheirPages() throws Exception {
        // Nothing in the app starts this screen: it is opened as the system could.
        YSWActivity ysw = Robolectric.buildActivity(YSWActivity.class).setup().get();
        assertEquals("云商务", text(ysw, R.id.head_text_title));
        click(ysw, R.id.ysjl_rela_yshd);
        assertWebPage(ysw, "云商互动", "http://phone.travel.example/");
        click(ysw, R.id.ysjl_rela_ysmp);
        assertWebPage(ysw, "名片商务", "http://cards.example/page/40/14/24/20140825144334_667.html?t=1408961353969");
        // The third business tile leads to the travel screen rather than to a web page, so only
        // its target class is checked.
        assertEquals(YSLActivity.class.getName(), target(tap(ysw, R.id.ysjl_rela_yssh)));
    }

    @Test
    public void financeTileOpensFinance() throws Exception {
        MainActivity main = logIn();
        click(main, R.id.main_rela_finance);
        YSJRActivity ysjr = waitForNext(main, YSJRActivity.class);
        assertEquals("云商金融", text(ysjr, R.id.head_text_title));
        // Tapping the header's left image must finish the screen rather than start another.
        click(ysjr, R.id.head_img_left);
        assertTrue(ysjr.isFinishing());
    }
}
