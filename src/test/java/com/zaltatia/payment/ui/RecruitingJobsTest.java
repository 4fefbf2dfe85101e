/*
 * Exercises the recruiting screens end to end under Robolectric: invite sharing on each social
 * channel, the invite QR code, registering a sub-merchant, and the branch, customer, agent, area
 * and per-level lists. Shares are checked through the lastShared and lastSent fields of the share
 * APIs. Calls and SMS are checked through the next Intent the activity started. Lists load
 * asynchronously, so waitForColumn polls until the text views of one column match across the rows.
 * The seeded branch tree of account 13900001601 feeds the branch, customer, agent and level tests.
 */
package com.zaltatia.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.zaltatia.payment.ui.activity.AddBusicessActivity;
import com.zaltatia.payment.ui.activity.AddBusicessPhoneActivity;
import com.zaltatia.payment.ui.activity.BindTheBankCardActivity;
import com.zaltatia.payment.ui.activity.MainActivity;
import com.zaltatia.payment.ui.activity.MerchantActivity;
import com.zaltatia.payment.ui.activity.Merchant_LevelActivity;
import com.zaltatia.payment.ui.activity.MyBranchOfficeActivity;
import com.zaltatia.payment.ui.activity.MyCustomerActivity;
import com.zaltatia.payment.ui.activity.QRImageActivity;
import com.zaltatia.payment.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import unnamed.MultiShareRequest;
import unnamed.SharedState;
import unnamed.TencentShareApi;
import unnamed.UserDataStore;
import unnamed.WeiboApi;
import unnamed.WxApi;

/** Jobs J1–J7: invite by link and QR code, register a sub-merchant, branches, customers, agents, areas, sub-accounts. */
public class RecruitingJobsTest extends AppTest {

    /** Types into the search box and presses the keyboard's search key. */
    private static void search(Activity activity, int id, String text) {
        // Typing alone doesn't search; onEditorAction with IME_ACTION_SEARCH fires the box's
        // editor listener the same way the keyboard search key does.
        EditText box = (EditText) activity.findViewById(id);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String dialogText() {
        // Reads the message of the latest dialog from the first child of content_ll, cast to
        // TextView.
        return ((TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.content_ll)).getChildAt(0))
                .getText().toString();
    }

    @Test
    public void inviteLinkIsSharedOnEveryChannel() throws Exception {
        MainActivity main = logIn("13900001601", "160160");
        click(main, R.id.main_rela_newshop);
        AddBusicessPhoneActivity invite = waitForNext(main, AddBusicessPhoneActivity.class);
        // The visible right button is the entry to manual registration, which the next test uses.
        assertEquals(View.VISIBLE, invite.findViewById(R.id.right_tv).getVisibility());
        // The invite URL is the backend base URL plus a fixed path ending in the inviter's mobile,
        // here 13900001601.
        String url = backend.baseUrl() + "wap.php/reg/index/invite_mobile/13900001601";

        // Each share call opens the panel from next_tv and taps one channel; QQ reports success by
        // toast and exposes the target URL.
        share(invite, R.id.next_tv, R.id.qq_share_ll);
        assertEquals("分享成功", toast());
        assertEquals(url, TencentShareApi.lastShared.getString("targetUrl"));
        share(invite, R.id.next_tv, R.id.weixin_share_ll);
        // Both WeChat entries send a webpage object with the same URL: the chat entry uses scene 0
        // and the friend entry scene 1.
        assertEquals(0, WxApi.lastSent.scene);
        assertEquals(url, ((WXWebpageObject) WxApi.lastSent.message.mediaObject).webpageUrl);
        share(invite, R.id.next_tv, R.id.friend_share_ll);
        assertEquals(1, WxApi.lastSent.scene);
        assertEquals(url, ((WXWebpageObject) WxApi.lastSent.message.mediaObject).webpageUrl);
        // The first Weibo tap only authorizes and shows a toast, so a second tap is needed to
        // send; the URL ends up in the media object's field a.
        share(invite, R.id.next_tv, R.id.sina_space_share_ll);
        assertEquals("授权成功", toast());
        share(invite, R.id.next_tv, R.id.sina_space_share_ll);
        assertEquals(url, ((MultiShareRequest) WeiboApi.lastSent).message.mediaObject.a);
        // The phone entry starts ACTION_SEND with the URL as EXTRA_TEXT.
        share(invite, R.id.next_tv, R.id.phone_share_ll);
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        assertEquals(url, sms.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void registerSubMerchantWhoThenShowsInMyBranches() throws Exception {
        MainActivity main = logIn("13900001602", "160260");
        click(main, R.id.main_rela_newshop);
        AddBusicessPhoneActivity invite = waitForNext(main, AddBusicessPhoneActivity.class);
        click(invite, R.id.right_tv);
        AddBusicessActivity add = waitForNext(invite, AddBusicessActivity.class);

        // Asking for a code before any number is entered gives the phone-number toast.
        click(add, R.id.get_confirmation_tv);
        assertEquals("请输入您要注册的手机号", toast());
        // Each row holds the expected toast, then optionally a field id name and a value to type.
        // Together the rows encode the screen's check order, since fixing one field reveals the
        // next error. account_tv first gets a 7-digit number for the format error and then a valid
        // one; card_tv gets a 14-digit id, then an 18-digit one.
        String[][] steps = {{"姓名不能为空"}, {"账号不能为空", "name_tv", "冯小新"}, {"输入账号格式不正确", "account_tv", "1390000"},
                {"请填写验证码", "account_tv", "13900001699"}, {"请输入密码", "id_tv", "000000"},
                {"请填写身份证号", "password_tv", "169169"}, {"输入身份证号格式不正确", "card_tv", "33010619900101"},
                {"请填写银行卡信息", "card_tv", "330106199001011699"}};
        // The first row has no field, so it just submits the empty form.
        for (String[] step : steps) {
            if (step.length > 1) {
                // Ids are resolved by name at run time, so the table can hold plain strings.
                type(add, add.getResources().getIdentifier(step[1], "id", add.getPackageName()), step[2]);
            }
            click(add, R.id.right_tv);
            assertEquals(step[0], toast());
        }

        click(add, R.id.level_tv);
        ListView levels = popupList(R.id.popwindow_view);
        // Level position 1 is shown as 经销商, and the backend later holds lfid "2" for it.
        levels.performItemClick(null, 1, 1);
        assertEquals("经销商", text(add, R.id.level_tv));
        click(add, R.id.bank_card_rl);
        BindTheBankCardActivity bind = waitForNext(add, BindTheBankCardActivity.class);
        waitFor(() -> "中国工商银行".equals(text(bind, R.id.bank_tv)));
        type(bind, R.id.bank_et, "6222021600000001699");
        type(bind, R.id.re_bank_et, "6222021600000001699");
        type(bind, R.id.son_et, "文三支行");
        click(bind, R.id.province_ll);
        // The region dialog is confirmed without dragging; unlike the profile tests, no particular
        // region is checked here.
        confirm();
        click(bind, R.id.right_tv);
        returnResult(add, bind);
        assertEquals("已填写", text(add, R.id.bank_card_tv));

        click(add, R.id.get_confirmation_tv);
        // The real code sent to 13900001699 is read from the backend, and the wrong code is picked
        // to differ from it. If the code is 000000, 000001 is typed, so the error toast is
        // certain.
        String code = smsCode("register", "13900001699");
        type(add, R.id.id_tv, code.equals("000000") ? "000001" : "000000");
        click(add, R.id.right_tv);
        waitFor(() -> "验证码错误".equals(toast()));
        type(add, R.id.id_tv, code);
        click(add, R.id.right_tv);
        waitFor(() -> "添加成功".equals(toast()));
        // On success the screen finishes, and the backend holds the new user with the chosen level
        // and the bound card number.
        assertTrue(add.isFinishing());
        JsonObject added = backend.user("13900001699");
        assertEquals("2", added.get("lfid").getAsString());
        assertEquals("6222021600000001699", added.getAsJsonObject("profile").get("bank_no").getAsString());

        // Back on main, the new user heads the branch list with its level and phone.
        click(main, R.id.main_rela_branch);
        MyBranchOfficeActivity branches = waitForNext(main, MyBranchOfficeActivity.class);
        waitForColumn(branches, R.id.customer_lv, R.id.name_tv, "冯小新");
        assertEquals("经销商", column(branches, R.id.customer_lv, R.id.level_tv).get(0));
        assertEquals("13900001699", column(branches, R.id.customer_lv, R.id.phone_tv).get(0));
    }

    @Test
    public void inviteQrCodeWithAnUploadedAvatarIsSavedToTheAlbum() throws Exception {
        SettingActivity setting = settings("13900001603", "160360");
        click(setting, R.id.request_rl);
        QRImageActivity qr = waitForNext(setting, QRImageActivity.class);
        // The decoded QR must match the invite URL built for 13900001603.
        assertEquals(backend.baseUrl() + "wap.php/reg/index/invite_mobile/13900001603", decodeQr(qr, R.id.qr_iv));

        click(qr, R.id.right_tv);
        // Without an avatar, saving first asks in a dialog, and cancel leaves the QR unsaved.
        assertEquals("您未修上传头像，是否保存到本地相册", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancle_tv).performClick();

        // 拍照: the camera writes a picture to the file it was given.
        click(qr, R.id.photo_rl);
        ShadowDialog.getLatestDialog().findViewById(R.id.shop_preview_tv).performClick();
        // A 64x40 red picture is returned, and the wait checks width 64 so it passes only once
        // that picture is displayed.
        answerCamera(qr, 64, 40, Color.RED);
        ImageView avatar = (ImageView) qr.findViewById(R.id.photo_iv);
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64);

        click(qr, R.id.right_tv);
        // content_ll is checked for null before its text is read, so the poll keeps going until
        // the upload-success dialog is the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.content_ll) != null
                && "上传成功，是否保存本地相册".equals(dialogText()));
        // The uploaded file key must appear in both the backend profile and the local
        // UserDataStore.
        String headpic = backend.user("13900001603").getAsJsonObject("profile").get("headpic").getAsString();
        assertTrue(backend.files().containsKey(headpic));
        assertEquals(headpic, UserDataStore.getInstance(qr).loadUserInfo().getProfile().getHeadpic());
        // Confirming saves the QR into SharedState.imageDir under a fixed file name, which must be
        // non-empty.
        confirm();
        assertEquals("保存相册成功", toast());
        assertTrue(new File(SharedState.imageDir, "邀请二维码.jpg").length() > 0);
    }

    @Test
    public void branchesByStatusLevelAndSearchWithACall() throws Exception {
        MainActivity main = logIn("13900001601", "160160");
        click(main, R.id.main_rela_branch);
        MyBranchOfficeActivity branches = waitForNext(main, MyBranchOfficeActivity.class);
        int list = R.id.customer_lv;
        waitForColumn(branches, list, R.id.name_tv, "陈一", "陈二", "陈三", "陈四");
        // The header counts add up: 4 in cash_tv plus 3 in totla_tv gives 7 in total_tv.
        assertEquals("4", text(branches, R.id.cash_tv));
        assertEquals("3", text(branches, R.id.totla_tv));
        assertEquals("7", text(branches, R.id.total_tv));
        assertEquals("直接分店: 分销商 1  经销商 1", column(branches, list, R.id.direct_shop_tv).get(0));

        // The status tabs narrow the four branches to one, one and two rows in turn.
        click(branches, R.id.improve_rl);
        waitForColumn(branches, list, R.id.name_tv, "陈三");
        click(branches, R.id.check_rl);
        waitForColumn(branches, list, R.id.name_tv, "陈二");
        click(branches, R.id.pass_rl);
        waitForColumn(branches, list, R.id.name_tv, "陈一", "陈四");
        click(branches, R.id.filter_tv);
        ListView levels = popupList(R.id.listview);
        // The level row label counts 2, yet after the pass tab only one row of that level remains,
        // so the count doesn't follow the status tab.
        assertEquals("分销商(2)", ((TextView) row(levels, 1).findViewById(R.id.spinner_tv)).getText().toString());
        levels.performItemClick(null, 1, 1);
        waitForColumn(branches, list, R.id.name_tv, "陈一");

        // A search replaces the list, and the hit's dial icon starts ACTION_CALL with a tel: URI
        // for that branch's phone.
        search(branches, R.id.search_et, "陈三");
        waitForColumn(branches, list, R.id.name_tv, "陈三");
        rows(branches, list).get(0).findViewById(R.id.dial_phone_iv).performClick();
        Intent call = shadowOf(branches).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900001613", call.getDataString());

        // A search with no match shows the no-more-content toast and leaves the list empty.
        search(branches, R.id.search_et, "无此人");
        waitFor(() -> "没有更多内容了".equals(toast()));
        assertEquals(0, rows(branches, list).size());
    }

    @Test
    public void customersSortedAndSearchedWithCallAndSms() throws Exception {
        SettingActivity setting = settings("13900001601", "160160");
        click(setting, R.id.cusstom_rl);
        MyCustomerActivity customers = waitForNext(setting, MyCustomerActivity.class);
        int list = R.id.customer_lv;
        waitForColumn(customers, list, R.id.nickname_tv, "昵称：洪七公", "昵称：黄药师", "昵称：欧阳锋");
        // The default order gives totals 500, 150 and 300 and orders 1, 2 and 1.
        assertEquals(Arrays.asList("订单：1笔", "订单：2笔", "订单：1笔"), column(customers, list, R.id.order_number_tv));
        assertEquals(Arrays.asList("￥500.00", "￥150.00", "￥300.00"), column(customers, list, R.id.total_tv));

        // The volume tab toggles: the first click sorts totals ascending (150, 300, 500) and the
        // second descending (500, 300, 150).
        click(customers, R.id.trading_volume_rl);
        waitForColumn(customers, list, R.id.nickname_tv, "昵称：黄药师", "昵称：欧阳锋", "昵称：洪七公");
        click(customers, R.id.trading_volume_rl);
        waitForColumn(customers, list, R.id.nickname_tv, "昵称：洪七公", "昵称：欧阳锋", "昵称：黄药师");
        // The count tab toggles the same way on orders, giving 1, 1, 2 then 2, 1, 1; the two
        // one-order customers keep the same relative order both times.
        click(customers, R.id.number_rl);
        waitForColumn(customers, list, R.id.nickname_tv, "昵称：欧阳锋", "昵称：洪七公", "昵称：黄药师");
        click(customers, R.id.number_rl);
        waitForColumn(customers, list, R.id.nickname_tv, "昵称：黄药师", "昵称：欧阳锋", "昵称：洪七公");

        // A name fragment leaves one customer. Its phone icon dials, and its message icon starts
        // ACTION_SENDTO with an smsto: URI.
        search(customers, R.id.search_et, "欧阳");
        waitForColumn(customers, list, R.id.nickname_tv, "昵称：欧阳锋");
        assertEquals("客户 2", column(customers, list, R.id.cusstomer_name_tv).get(0));
        View row = rows(customers, list).get(0);
        row.findViewById(R.id.phone_iv).performClick();
        assertEquals("tel:13700001602", shadowOf(customers).getNextStartedActivity().getDataString());
        row.findViewById(R.id.message_iv).performClick();
        Intent sms = shadowOf(customers).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13700001602", sms.getDataString());
    }

    @Test
    public void myAgentsAndMyAreaWithTheirTotals() throws Exception {
        SettingActivity setting = settings("13900001601", "160160");
        click(setting, R.id.agent_rl);
        MerchantActivity agents = waitForNext(setting, MerchantActivity.class);
        int list = R.id.pull_list;
        waitForColumn(agents, list, R.id.name_tv, "陈一", "陈二", "陈三", "陈四");
        // The title carries the agent count, 4.
        assertEquals("我的代理(4)", text(agents, R.id.head_text_title));
        // The header totals equal the first row's turnover of 280.00 and share of 2.80.
        assertEquals("280.00", text(agents, R.id.totla_tv));
        assertEquals("2.80", text(agents, R.id.cash_tv));
        View first = rows(agents, list).get(0);
        // Each pair is expected text, then a view id name. The first row's parts add up: 200.00 +
        // 80.00 = 280.00 turnover, 2.00 + 0.80 = 2.80 share, and 1 + 1 = 2 businesses.
        String[][] shown = {{"￥280.00", "turnover_tv"}, {"￥2.80", "fen_tv"}, {"2位", "business_numbet_tv"},
                {"￥200.00", "turnover1_tv"}, {"￥2.00", "share_tv"}, {"￥80.00", "turnover2_tv"}, {"￥0.80", "share2_tv"},
                {"1位", "chu_tv"}, {"1位", "zhuan_tv"}};
        for (String[] s : shown) {
            int id = agents.getResources().getIdentifier(s[1], "id", agents.getPackageName());
            // The id name is passed as the assert message, so a failure names the field.
            assertEquals(s[1], s[0], ((TextView) first.findViewById(id)).getText().toString());
        }
        search(agents, R.id.seace_et, "陈四");
        waitForColumn(agents, list, R.id.name_tv, "陈四");
        rows(agents, list).get(0).findViewById(R.id.phone_iv).performClick();
        assertEquals("tel:13900001614", shadowOf(agents).getNextStartedActivity().getDataString());

        // Another account opens the same MerchantActivity through area_rl. Here search is hidden,
        // and the single area row's turnover equals the 730.00 header.
        SettingActivity areaSetting = settings("13900001605", "160560");
        click(areaSetting, R.id.area_rl);
        MerchantActivity area = waitForNext(areaSetting, MerchantActivity.class);
        assertEquals(View.GONE, area.findViewById(R.id.seace_et).getVisibility());
        waitForColumn(area, list, R.id.name_tv, "萧山区");
        assertEquals("730.00", text(area, R.id.totla_tv));
        assertEquals("1.00", text(area, R.id.cash_tv));
        assertEquals(Arrays.asList("730.00"), column(area, list, R.id.turnover_tv));
        assertEquals(Arrays.asList("4位"), column(area, list, R.id.chu_tv));
        assertEquals(Arrays.asList("3位"), column(area, list, R.id.agent_tv));
    }

    @Test
    public void subAccountsOfALevel() throws Exception {
        // The test logs in first, then builds the level screen directly with title and lfid
        // extras, since no screen launches it here.
        logIn("13900001601", "160160");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Merchant_LevelActivity.class)
                .putExtra("title", "分销商").putExtra("lfid", "1");
        Merchant_LevelActivity level = Robolectric.buildActivity(Merchant_LevelActivity.class, intent).setup().get();
        int list = R.id.merchant_item_list;
        // With lfid "1" only two accounts are listed, with turnovers 200.00 and 0.00 and shares
        // 2.00 and 0.00.
        waitForColumn(level, list, R.id.ml_text_name, "陈一", "陈三");
        assertEquals(Arrays.asList("交易总额:200.00", "交易总额:0.00"), column(level, list, R.id.ml_text_total));
        assertEquals(Arrays.asList("分润:2.00", "分润:0.00"), column(level, list, R.id.ml_text_splitting));
        assertEquals("13900001611", column(level, list, R.id.ml_text_tel).get(0));
    }
}
