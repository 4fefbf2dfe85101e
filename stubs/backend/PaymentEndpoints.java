// Part of the backend stand-in (see Backend.java): pay types, new O2O orders, the card and phone-transfer gateways, their SMS and pay pages.
package backend;

import static backend.Backend.now;
import static backend.Backend.str;
import static backend.Backend.usid;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Random;

/**
 * Records "pay_types" [{id, name, api}], the O2O orders of "orders"."ftf" (as OrderEndpoints reads them, plus
 * c_order_sn, payment, sms_mobile, url), "sms": {"pay": {mobile: card code}, "sent": [{mobile, text}]}. A payment
 * never succeeds by itself: the gateways send the payer a link to confirm it and answer that it waits for that
 * confirmation; pay(backend, sn) stands for the confirmation.
 */
public class PaymentEndpoints {

    private final Backend backend;
    private final JsonObject db;
    private final Random random = new Random();

    public PaymentEndpoints(Backend backend) {
        this.backend = backend;
        this.db = backend.records();
        backend.on("paySetting/pay", r -> Backend.okList(db.getAsJsonArray("pay_types")));
        backend.on("orderFtf/add", this::add);
        backend.on("orderFtf/addNew", this::addNew);
        backend.on("orderFtf/update", this::update);
        for (String sms : new String[] {"yeepay/ftfsms_new", "yeepay/yeesms", "tftpay/yunsms_new", "tftpay/tftsms", "tftpay/tftsms_one"}) {
            backend.on(sms, this::sendCode);
        }
        for (String card : new String[] {"yeepay/yeesubmit", "tftpay/ftf_tone", "tftpay/ftf_tzero"}) {
            backend.on(card, r -> card(r, false));
        }
        // The same two URLs are pay pages for the web view and card payments for SpotPayActivity (with credit_no).
        for (String wap : new String[] {"tftpay/spotwap_new", "yeepay/ftfwap_new"}) {
            backend.on(wap, r -> r.p("credit_no") == null ? page(r) : card(r, true));
        }
        backend.on("tftpay/ftfwap_new", this::page);
        backend.on("yeepay/air", r -> r.p("mobile") == null ? page(r) : transfer(r));
    }

    /** The order of any kind of "orders" with that sn and its kind, or null. */
    private static Map.Entry<String, JsonObject> find(Backend backend, String sn) {
        for (Map.Entry<String, JsonElement> kind : backend.records().getAsJsonObject("orders").entrySet()) {
            for (JsonElement e : kind.getValue().getAsJsonArray()) {
                if (str(e.getAsJsonObject(), "sn").equals(sn)) {
                    return new AbstractMap.SimpleEntry<String, JsonObject>(kind.getKey(), e.getAsJsonObject());
                }
            }
        }
        return null;
    }

    /**
     * The payer's confirmation of the order's payment: an unpaid order (status "0") of any kind is marked paid now,
     * an upgrade order also takes effect (UpgradeEndpoints.paid). False when there is no such unpaid order.
     */
    public static boolean pay(Backend backend, String sn) {
        synchronized (backend.records()) {
            Map.Entry<String, JsonObject> found = find(backend, sn);
            if (found == null || !str(found.getValue(), "status").equals("0")) {
                return false;
            }
            if (found.getKey().equals("upgrade")) {
                UpgradeEndpoints.paid(backend, found.getValue());
            } else {
                found.getValue().addProperty("status", "1");
                found.getValue().addProperty("paytime", now());
            }
            return true;
        }
    }

    /** The user's order (any kind) of the request's order_sn, or null. */
    private JsonObject mine(Backend.Request r) {
        Map.Entry<String, JsonObject> found = find(backend, r.p("order_sn"));
        return found == null || !str(found.getValue(), "usid").equals(usid(r.user)) ? null : found.getValue();
    }

    /** The web page that pays the order: baseUrl + wap.php/pay/index/sn/.. */
    private String payLink(String sn) {
        return backend.baseUrl() + "wap.php/pay/index/sn/" + sn;
    }

    private void sms(String mobile, String text) {
        JsonObject sent = new JsonObject();
        sent.addProperty("mobile", mobile);
        sent.addProperty("text", text);
        db.getAsJsonObject("sms").getAsJsonArray("sent").add(sent);
    }

    /** A new unpaid O2O order of the user for money, name and the pay type ptid, or null when there is no such pay type. */
    private JsonObject newOrder(Backend.Request r) {
        JsonObject type = backend.find("pay_types", "id", r.p("ptid"));
        if (type == null) {
            return null;
        }
        JsonArray orders = db.getAsJsonObject("orders").getAsJsonArray("ftf");
        JsonObject o = new JsonObject();
        o.addProperty("sn", String.format("FO%s%04d", usid(r.user), orders.size() + 1));
        o.addProperty("usid", usid(r.user));
        o.addProperty("money", r.p("money"));
        o.addProperty("name", r.p("name"));
        o.addProperty("message", r.p("message") == null ? "" : r.p("message"));
        o.addProperty("ptid", r.p("ptid"));
        o.add("pt_name", type.get("name"));
        o.addProperty("status", "0");
        o.addProperty("addtime", now());
        o.addProperty("paytime", "");
        for (String key : new String[] {"mai_name", "mai_mobile", "mai_address", "desc", "mobile"}) {
            o.addProperty(key, "");
        }
        o.addProperty("mai_fetch_type", 1);
        o.addProperty("mai_safe_trade", "0");
        orders.add(o);
        return o;
    }

    /** orderFtf/add: a face-to-face order (AddOrderFTFInfo {sn}). */
    private JsonObject add(Backend.Request r) {
        JsonObject o = newOrder(r);
        if (o == null) {
            return Backend.fail(Backend.FAIL, "支付方式不存在");
        }
        JsonObject data = new JsonObject();
        data.add("sn", o.get("sn"));
        return Backend.ok("订单已生成", data);
    }

    /**
     * orderFtf/addNew: a collection order with the app's number c_order_sn (AddNewOrderInfo {order_sn, url}); url is
     * its pay page, which payment "2" shares by WeChat and payment "3" sends by SMS to sms_mobile.
     */
    private JsonObject addNew(Backend.Request r) {
        JsonObject o = newOrder(r);
        if (o == null) {
            return Backend.fail(Backend.FAIL, "支付方式不存在");
        }
        for (String key : new String[] {"c_order_sn", "payment", "sms_mobile"}) {
            o.addProperty(key, r.p(key));
        }
        o.addProperty("url", payLink(str(o, "sn")));
        if ("3".equals(r.p("payment"))) {
            sms(r.p("sms_mobile"), "您的好友或店家向你发起一笔" + r.p("money") + "元的收款请求，付款请点击 " + str(o, "url"));
        }
        JsonObject data = new JsonObject();
        data.add("order_sn", o.get("sn"));
        data.add("url", o.get("url"));
        return Backend.ok("订单已生成", data);
    }

    /** orderFtf/update: the buyer's name, mobile, address, fetch type and 7-day guarantee on the user's order. */
    private JsonObject update(Backend.Request r) {
        JsonObject o = mine(r);
        if (o == null) {
            return Backend.fail(Backend.FAIL, "订单不存在");
        }
        for (String key : new String[] {"mai_name", "mai_mobile", "mai_address", "mai_safe_trade"}) {
            o.addProperty(key, r.p(key));
        }
        o.addProperty("mai_fetch_type", Integer.parseInt(r.p("mai_fetch_type")));
        o.addProperty("mobile", r.p("mai_mobile"));
        return Backend.ok("保存成功", null);
    }

    /** The card SMS senders: a new code for the mobile (sms.pay) to pay the user's order order_sn with. */
    private JsonObject sendCode(Backend.Request r) {
        if (mine(r) == null) {
            return Backend.fail(Backend.FAIL, "订单不存在");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        db.getAsJsonObject("sms").getAsJsonObject("pay").addProperty(r.p("mobile"), code);
        sms(r.p("mobile"), "您的支付验证码为" + code);
        return Backend.ok("验证码已发送", null);
    }

    /**
     * The card payments: with the code sent to mobile (used up), the payer is sent the link that confirms the
     * payment; status "1" = waits for it, "0" = the order is already paid. Flag 63 reads data.status, flag 19
     * (msgStatus) the msg.
     */
    private JsonObject card(Backend.Request r, boolean msgStatus) {
        JsonObject o = mine(r);
        if (o == null) {
            return Backend.fail(Backend.FAIL, "订单不存在");
        }
        if (!backend.useCode("pay", r.p("mobile"), r.p("code"))) {
            return Backend.fail(Backend.FAIL, "验证码错误");
        }
        String status = str(o, "status").equals("0") ? "1" : "0";
        if (status.equals("1")) {
            sms(r.p("mobile"), "请点击链接确认支付" + str(o, "money") + "元 " + payLink(str(o, "sn")));
        }
        if (msgStatus) {
            return Backend.ok(status, null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        return Backend.ok("支付已提交", data);
    }

    /** yeepay/air (phone transfer): sends the payer's mobile the link that pays the user's order. */
    private JsonObject transfer(Backend.Request r) {
        JsonObject o = mine(r);
        if (o == null) {
            return Backend.fail(Backend.FAIL, "订单不存在");
        }
        sms(r.p("mobile"), "请点击链接支付" + str(o, "money") + "元 " + payLink(str(o, "sn")));
        return Backend.ok("付款短信已发送至" + r.p("mobile"), null);
    }

    /** The pay pages (pay_url of the web view): a plain page with the order's number, amount and state. */
    private JsonObject page(Backend.Request r) {
        JsonObject o = mine(r);
        String body = o == null ? "订单不存在" : "订单号 " + str(o, "sn") + "<br>金额 " + str(o, "money") + "元<br>"
                + (str(o, "status").equals("0") ? "待付款" : "已付款");
        JsonObject page = new JsonObject();
        page.addProperty("html", "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>");
        return page;
    }
}
