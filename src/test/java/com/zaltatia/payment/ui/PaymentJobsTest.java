/*
 * Drives the payment screens through the UI as a seeded shop owner and checks what each flow
 * writes to the backend records: face-to-face orders, sent SMS texts and WeChat share payloads.
 * cashier() goes from home through the shop to the O2O cashier. onSite() fills in an amount and
 * goods name for one channel and reaches the buyer details screen, and card() and code() fill in
 * the payment form and fetch the SMS code issued for it. sent() collects the texts recorded for a
 * mobile, and the tests look for the pay link in them.
 */
package com.zaltatia.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.zaltatia.payment.ui.activity.FaceToPayActivity;
import com.zaltatia.payment.ui.activity.IncomeActivity;
import com.zaltatia.payment.ui.activity.MSGActivity;
import com.zaltatia.payment.ui.activity.MainActivity;
import com.zaltatia.payment.ui.activity.MyShopActivity;
import com.zaltatia.payment.ui.activity.OrderActivity;
import com.zaltatia.payment.ui.activity.PayActivity;
import com.zaltatia.payment.ui.activity.ReceiveInfo_Activity;
import com.zaltatia.payment.ui.activity.SpotPayActivity;
import com.zaltatia.payment.ui.activity.YunPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.PaymentEndpoints;
import unnamed.ApiUrls;
import unnamed.WxApi;

/** Jobs H1–H7 (payments), as seed user 13900001301 (level 1, with a shop); only the on-site test pays. */
public class PaymentJobsTest extends AppTest {

    private static final String MOBILE = "13900001301";
    /**
     * The toast shown once a payment confirmed by SMS code is submitted; the order stays unpaid
     * until the payer opens the link.
     */
    private static final String WAITS = "验证已提交，等待买家点击短信链接确认订单付款！";

    /** Home → 我的店铺 → O2O收银台, once its channels have loaded. */
    private static YunPayActivity cashier() throws Exception {
        // Logs in again on each call, so every test gets a new cashier.
        MainActivity main = logIn(MOBILE, "130130");
        click(main, R.id.main_rela_shop);
        MyShopActivity shop = waitForNext(main, MyShopActivity.class);
        click(shop, R.id.o2o_good);
        YunPayActivity cashier = waitForNext(shop, YunPayActivity.class);
        // Waits for the channel list's adapter, because picking a row before the channels have
        // loaded would find no adapter.
        waitFor(() -> ((ListView) cashier.findViewById(R.id.yunpay_list_suorce)).getAdapter() != null);
        return cashier;
    }

    /** Taps the row of the cashier's list (pay modes or channels). */
    private static void pick(Activity a, int list, int position) {
        // list is the id of the ListView and position is the row to tap.
        tap((ListView) a.findViewById(list), position);
    }

    /** The cashier's order in the channel at that row, on to the buyer's details. */
    private static ReceiveInfo_Activity onSite(int channel, String money, String goods) throws Exception {
        YunPayActivity cashier = cashier();
        // channel is a row of the channel list; rows 0, 1 and 2 lead to the payment types the
        // tests check as 快捷支付, 无卡支付 and 网银支付.
        pick(cashier, R.id.yunpay_list_suorce, channel);
        type(cashier, R.id.yunpay_edit_money, money);
        type(cashier, R.id.yunpay_edit_no, goods);
        click(cashier, R.id.right_tv);
        return waitForNext(cashier, ReceiveInfo_Activity.class);
    }

    /** Types the card's details into the payment screen. */
    private static void card(SpotPayActivity spot, String card, String phone) {
        // Every card uses the same holder name and ID number; only the card number and phone
        // differ between calls.
        card(spot, card, "林平之", "330106199001013001", phone);
    }

    /** Asks for the card's SMS code and returns it once the stand-in has sent it. */
    private static String code(SpotPayActivity spot, String phone) throws Exception {
        click(spot, R.id.confirmation_code_tv);
        // The code is read from the records kept under "pay" for that phone, so the click that
        // asks for it must come first.
        return smsCode("pay", phone);
    }

    /** The texts the stand-in sent to the mobile by SMS. */
    private static String sent(String mobile) {
        StringBuilder texts = new StringBuilder();
        // Reads the shared records under their lock, the same one taken when they are changed.
        synchronized (backend.records()) {
            // Each sent SMS is a record with mobile and text; the texts of matching records are
            // joined with newlines so callers can search them with contains.
            for (JsonElement e : backend.records().getAsJsonObject("sms").getAsJsonArray("sent")) {
                if (e.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                    texts.append(e.getAsJsonObject().get("text").getAsString()).append('\n');
                }
            }
        }
        return texts.toString();
    }

    @Test
    public void collectOnSiteStaysUnpaidUntilThePayerConfirmsThenCountsAsIncome() throws Exception {
        ReceiveInfo_Activity receive = onSite(0, "100", "茶叶");
        assertEquals("100", text(receive, R.id.receive_text_money));
        click(receive, R.id.right_tv);
        SpotPayActivity spot = waitForNext(receive, SpotPayActivity.class);
        // The new order's sn travels in the SpotPayActivity intent and ties the screen to its ftf
        // record.
        String sn = spot.getIntent().getStringExtra("sn");
        JsonObject record = order("ftf", sn);
        assertEquals("100", record.get("money").getAsString());
        assertEquals("快捷支付", record.get("pt_name").getAsString());

        card(spot, "6217001234567890", "13700001301");
        type(spot, R.id.confirmation_et, code(spot, "13700001301"));
        click(spot, R.id.right_tv);
        waitFor(() -> WAITS.equals(toast()));
        assertTrue(spot.isFinishing());
        // Status stays "0", because submitting only sends the payer a link.
        assertEquals("0", order("ftf", sn).get("status").getAsString());
        assertTrue(sent("13700001301").contains("wap.php/pay/index/sn/" + sn));

        // Calls the backend's pay endpoint as the payer's confirmation, which is asserted true,
        // and the order's status then becomes "1".
        assertTrue(PaymentEndpoints.pay(backend, sn));
        assertEquals("1", order("ftf", sn).get("status").getAsString());
        // A fresh login loads the income screen, which must now show the 100 that was paid.
        MainActivity main = logIn(MOBILE, "130130");
        click(main, R.id.main_rela_income);
        IncomeActivity income = waitForNext(main, IncomeActivity.class);
        waitFor(() -> text(income, R.id.money_text_yutotal_num).equals("￥100.00"));
    }

    @Test
    public void weChatRequestSharesTheOrdersPayPage() throws Exception {
        YunPayActivity cashier = cashier();
        // Row 1 of the pay-mode list sends a WeChat request instead of collecting on site.
        pick(cashier, R.id.yunpay_list_pay, 1);
        type(cashier, R.id.yunpay_edit_money, "25.5");
        type(cashier, R.id.yunpay_edit_no, "花茶");
        click(cashier, R.id.right_tv);
        // Reads the cashier order number shown on screen, which must match the c_order_sn saved on
        // the record.
        String c = text(cashier, R.id.yunpay_text_no);
        // WxApi.lastSent holds the last request handed to the WeChat API, and its page URL ends
        // with the ftf order's sn.
        waitFor(() -> WxApi.lastSent != null && WxApi.lastSent.message.title.equals("收款金额25.5元")
                && ((WXWebpageObject) WxApi.lastSent.message.mediaObject).webpageUrl.contains("/pay/"));
        String url = ((WXWebpageObject) WxApi.lastSent.message.mediaObject).webpageUrl;
        // The sn is the text after the last slash of the URL.
        JsonObject record = order("ftf", url.substring(url.lastIndexOf('/') + 1));
        assertEquals(url, record.get("url").getAsString());
        assertEquals(c, record.get("c_order_sn").getAsString());
        // payment "2" is the value stored for an order made this way.
        assertEquals("2", record.get("payment").getAsString());
    }

    @Test
    public void smsRequestNeedsAmountAndPhoneThenTheBuyerGetsTheLink() throws Exception {
        YunPayActivity cashier = cashier();
        // Submitting with no amount is refused before anything else is checked.
        click(cashier, R.id.right_tv);
        assertEquals("请填写金额", toast());
        // Row 2 of the pay modes shows the phone field that an SMS request needs.
        pick(cashier, R.id.yunpay_list_pay, 2);
        assertEquals(View.VISIBLE, cashier.findViewById(R.id.yunpay_linear_telsms).getVisibility());
        type(cashier, R.id.yunpay_edit_money, "60");
        click(cashier, R.id.right_tv);
        assertEquals("请填写手机号！", toast());
        type(cashier, R.id.yunpay_edit_tel, "13700001302");
        click(cashier, R.id.right_tv);
        waitFor(() -> "短信已发送".equals(toast()));
        assertTrue(cashier.isFinishing());
        // The text carries the amount and a pay link for order FO1301 on the backend's base URL.
        assertTrue(sent("13700001302").contains("60元的收款请求，付款请点击 " + backend.baseUrl() + "wap.php/pay/index/sn/FO1301"));
    }

    @Test
    public void buyerDetailsAreSavedOnTheOrderAndShownOnThePaymentScreen() throws Exception {
        // An empty goods name is shown as 无.
        ReceiveInfo_Activity receive = onSite(1, "80", "");
        assertEquals("无", text(receive, R.id.receive_text_goodname));
        type(receive, R.id.receive_edit_buyername, "岳灵珊");
        type(receive, R.id.receive_edit_tel, "13600001301");
        type(receive, R.id.receive_edit_address, "杭州市龙井路8号");
        click(receive, R.id.receive_text_type);
        ListView types = popupList(R.id.popwindow_view);
        // Position 1 of the delivery popup is 送货上门, which is saved as mai_fetch_type 2.
        types.performItemClick(null, 1, 1);
        assertEquals("送货上门", text(receive, R.id.receive_text_type));
        // The seven-day icon turns on guaranteed trade, which is saved as mai_safe_trade "1" and
        // shown in the buyer dialog.
        click(receive, R.id.receive_img_seven);
        click(receive, R.id.right_tv);
        SpotPayActivity spot = waitForNext(receive, SpotPayActivity.class);

        JsonObject record = order("ftf", spot.getIntent().getStringExtra("sn"));
        assertEquals("岳灵珊", record.get("mai_name").getAsString());
        assertEquals("13600001301", record.get("mai_mobile").getAsString());
        assertEquals("杭州市龙井路8号", record.get("mai_address").getAsString());
        assertEquals(2, record.get("mai_fetch_type").getAsInt());
        assertEquals("1", record.get("mai_safe_trade").getAsString());
        assertEquals("无卡支付", record.get("pt_name").getAsString());
        click(spot, R.id.spotpay_rela_buyerinfo);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("收货方式  送货上门", ((TextView) dialog.findViewById(R.id.buyerdialog_type)).getText().toString());
        assertEquals("支付7天担保交易", ((TextView) dialog.findViewById(R.id.buyerdialog_seven)).getText().toString());
    }

    @Test
    public void cardPaymentChecksTheFormAndTheSmsCode() throws Exception {
        ReceiveInfo_Activity receive = onSite(2, "30", "果盘");
        click(receive, R.id.right_tv);
        SpotPayActivity spot = waitForNext(receive, SpotPayActivity.class);
        // 网银支付 (yeepay::ftf) asks for the holder's name and ID only for the BINs of setting/bankNumList.
        click(spot, R.id.right_tv);
        // An empty card number is refused first.
        assertEquals("请输入正确银行卡号", toast());
        type(spot, R.id.pay_edit_bank, "4367421234567890");
        // A card whose BIN is not in the list keeps the name and ID fields hidden.
        assertEquals(View.GONE, spot.findViewById(R.id.pay_rela_name).getVisibility());
        // Once setting/bankNumList has come, 622202 is one of them.
        waitFor(() -> {
            // Retypes the card on every poll, because the BIN list may arrive only after the first
            // entry and the field has to be checked again.
            card(spot, "6222021234567890", "13700001303");
            return spot.findViewById(R.id.pay_rela_name).getVisibility() == View.VISIBLE;
        });
        // Clearing the name makes it the first field to fail.
        type(spot, R.id.pay_edit_name, "");
        click(spot, R.id.right_tv);
        assertEquals("请输入正确姓名", toast());
        card(spot, "6222021234567890", "13700001303");
        click(spot, R.id.right_tv);
        assertEquals("请输入验证码", toast());

        String code = code(spot, "13700001303");
        // Types a code that differs from the real one, using 111111 if the real code happens to be
        // 000000.
        type(spot, R.id.confirmation_et, code.equals("000000") ? "111111" : "000000");
        click(spot, R.id.right_tv);
        waitFor(() -> "验证码错误".equals(toast()));
        type(spot, R.id.confirmation_et, code);
        click(spot, R.id.right_tv);
        waitFor(() -> WAITS.equals(toast()));
    }

    @Test
    public void faceToFaceCollectionOpensThePayPageOfItsOrder() throws Exception {
        MainActivity main = logIn(MOBILE, "130130");
        FaceToPayActivity face = open(main, FaceToPayActivity.class);
        // Waits until the default pay type has loaded into the form.
        waitFor(() -> text(face, R.id.facetopay_text_pay).equals("快捷支付"));
        click(face, R.id.right_tv);
        assertEquals("请输入金额", toast());
        type(face, R.id.facepay_edit_money, "45");
        click(face, R.id.right_tv);
        assertEquals("请输入品名", toast());
        type(face, R.id.facepay_edit_name, "围巾");
        click(face, R.id.facetopay_rela_pay);
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
        // Position 3 of the pay-type dialog is the one titled 空中支付 on the next screen, and it is
        // stored as ptid "4".
        types.performItemClick(null, 3, 3);
        click(face, R.id.facetopay_rela_type);
        ListView kinds = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
        // Position 1 picks a kind whose shown text is passed on to the pay screen as type_name.
        kinds.performItemClick(null, 1, 1);
        click(face, R.id.right_tv);

        PayActivity pay = waitForNext(face, PayActivity.class);
        assertEquals("空中支付", text(pay, R.id.head_text_title));
        assertEquals("45", text(pay, R.id.pay_money_tv));
        // The pay screen receives the fixed URL for this pay type, not one built per order.
        assertEquals(ApiUrls.yeepayAirUrl, pay.getIntent().getStringExtra("pay_url"));
        assertEquals(text(face, R.id.facetopay_text_type), pay.getIntent().getStringExtra("type_name"));
        JsonObject record = order("ftf", pay.getIntent().getStringExtra("no"));
        assertEquals("围巾", record.get("name").getAsString());
        assertEquals("4", record.get("ptid").getAsString());
        assertEquals("0", record.get("status").getAsString());
    }

    @Test
    public void orderPaidByMobileTransferSendsThePayerTheLink() throws Exception {
        // Only the orphan UpgradeActivity starts OrderActivity, with order_type 3, which hides 手机转账: the
        // system starts it here for the user's unpaid O2O order.
        MainActivity main = logIn(MOBILE, "130130");
        // order_type "2" keeps the mobile transfer entry visible.
        Intent intent = new Intent(main, OrderActivity.class).putExtra("sn", "FO13010001").putExtra("money", "66.00")
                .putExtra("order_type", "2").putExtra("name", "茶具");
        OrderActivity orderScreen = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, orderScreen.findViewById(R.id.order_relate_msg).getVisibility());
        click(orderScreen, R.id.order_relate_msg);
        click(orderScreen, R.id.text_to_pay);
        MSGActivity msg = next(orderScreen, MSGActivity.class);
        assertEquals("FO13010001", text(msg, R.id.text_ordernum));
        // A ten-digit number is refused with the msg_tel_no text.
        type(msg, R.id.edit_phone, "1370000130");
        click(msg, R.id.msg_button_sent);
        assertEquals(msg.getString(R.string.msg_tel_no), toast());
        type(msg, R.id.edit_phone, "13700001304");
        click(msg, R.id.msg_button_sent);
        waitFor(() -> "付款短信已发送至13700001304".equals(toast()));
        // Success finishes both the message screen and the order screen.
        assertTrue(msg.isFinishing() && orderScreen.isFinishing());
        assertTrue(sent("13700001304").contains("66.00元 " + backend.baseUrl() + "wap.php/pay/index/sn/FO13010001"));
        // The order is still unpaid, because only the link has been sent.
        assertEquals("0", order("ftf", "FO13010001").get("status").getAsString());
    }
}
