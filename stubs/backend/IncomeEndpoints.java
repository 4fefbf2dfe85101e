// Part of the backend stand-in (see Backend.java): income totals, withdrawals, split and commission records, bills.
package backend;

import static backend.Backend.money;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Records "income": {"splits": [{usid, type (1 商户, 2 升级, 3 代理, 4 区域), from_usid, split_order_money,
 * split_money, addtime}], "commissions": [{usid, type (4, 5, 8, 9), sn (a shop order), name, logo,
 * commission_money, addtime}], "cash": [withdrawals as CashListInfo and Cash_Detail read them, plus usid]}.
 * Income is the user's paid orders of "orders" (shop status 1-3, O2O status 1) by pay type, the splits (ptid
 * "-1") and the commissions (ptid "-2"); each withdrawal lowers what is left of its ptid. Lists are newest first,
 * 20 a page.
 */
public class IncomeEndpoints {

    private final Backend backend;
    private final JsonObject db;

    public IncomeEndpoints(Backend backend) {
        this.backend = backend;
        this.db = backend.records();
        backend.on("user/account", this::account);
        backend.on("paySetting/cash", this::cashTypes);
        backend.on("account/cash", r -> cash(r, r.p("ptid")));
        backend.on("account/splitCash", r -> cash(r, "-1"));
        backend.on("account/commissionCash", r -> cash(r, "-2"));
        backend.on("account/cashlist", this::cashList);
        backend.on("account/info", this::cashInfo);
        backend.on("user/split_detail", this::splits);
        backend.on("user/commission_detail", this::commissions);
        backend.on("user/accountList", this::bills);
    }

    private static double num(JsonObject o, String key) {
        return str(o, key).isEmpty() ? 0 : Double.parseDouble(str(o, key));
    }

    private static double sum(List<JsonObject> rows, String key) {
        double total = 0;
        for (JsonObject o : rows) {
            total += num(o, key);
        }
        return total;
    }

    private JsonArray records(String kind) {
        return db.getAsJsonObject("income").getAsJsonArray(kind);
    }

    /** The records of the array that belong to the user. */
    private static List<JsonObject> mine(Backend.Request r, JsonArray all) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : all) {
            if (str(e.getAsJsonObject(), "usid").equals(Backend.usid(r.user))) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** The user's paid orders of "shop" (status 1 to ship, 2 shipped, 3 done) or "ftf" (status 1). */
    private List<JsonObject> paid(Backend.Request r, String kind) {
        List<String> paid = kind.equals("shop") ? Arrays.asList("1", "2", "3") : Arrays.asList("1");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject o : mine(r, db.getAsJsonObject("orders").getAsJsonArray(kind))) {
            if (paid.contains(str(o, "status"))) {
                found.add(o);
            }
        }
        return found;
    }

    /** The fee rates of the user's level (levelFee/rate). */
    private JsonArray rates(Backend.Request r) {
        return db.getAsJsonObject("rates").getAsJsonArray(r.user.get("lfid").getAsString());
    }

    /** The order's pay type: its ptid, or for orders that keep only pt_name the ptid of that name. */
    private String ptid(Backend.Request r, JsonObject order) {
        if (!str(order, "ptid").isEmpty()) {
            return str(order, "ptid");
        }
        for (JsonElement e : rates(r)) {
            if (str(e.getAsJsonObject(), "pt_name").equals(str(order, "pt_name"))) {
                return str(e.getAsJsonObject(), "ptid");
            }
        }
        return "";
    }

    /** The amount of ptid the user has withdrawn. */
    private double withdrawn(Backend.Request r, String ptid) {
        double total = 0;
        for (JsonObject c : mine(r, records("cash"))) {
            total += str(c, "ptid").equals(ptid) ? num(c, "money") : 0;
        }
        return total;
    }

    /** The user's income of ptid: splits (-1), commissions (-2) or the paid orders of that pay type. */
    private double earned(Backend.Request r, String ptid) {
        if (ptid.equals("-1")) {
            return sum(mine(r, records("splits")), "split_money");
        }
        if (ptid.equals("-2")) {
            return sum(mine(r, records("commissions")), "commission_money");
        }
        double total = 0;
        for (String kind : new String[] {"shop", "ftf"}) {
            for (JsonObject o : paid(r, kind)) {
                total += ptid.equals(ptid(r, o)) ? num(o, "money") : 0;
            }
        }
        return total;
    }

    /** True when type is empty or "0" (all) or the row's type, and keyword is empty or in one of the keys. */
    private static boolean matches(JsonObject row, String type, String keyword, String... keys) {
        if (type != null && !type.isEmpty() && !type.equals("0") && !type.equals(str(row, "type"))) {
            return false;
        }
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        for (String key : keys) {
            if (str(row, key).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** user/account: the totals of each income kind and, per pay type of the user's level, what is paid and left. */
    private JsonObject account(Backend.Request r) {
        JsonObject total = new JsonObject();
        total.addProperty("usid", Backend.usid(r.user));
        total.addProperty("shop_total", money(sum(paid(r, "shop"), "money")));
        total.addProperty("ftf_total", money(sum(paid(r, "ftf"), "money")));
        total.addProperty("split_total", money(earned(r, "-1")));
        total.addProperty("split_usable", money(earned(r, "-1") - withdrawn(r, "-1")));
        total.addProperty("commission_total", money(earned(r, "-2")));
        total.addProperty("commission_usable", money(earned(r, "-2") - withdrawn(r, "-2")));
        JsonArray paytype = new JsonArray();
        List<String> seen = new ArrayList<String>();
        for (JsonElement e : rates(r)) {
            String ptid = str(e.getAsJsonObject(), "ptid");
            if (!ptid.startsWith("-") && !seen.contains(ptid)) {
                seen.add(ptid);
                JsonObject row = new JsonObject();
                row.addProperty("ptid", ptid);
                row.add("pt_name", e.getAsJsonObject().get("pt_name"));
                row.addProperty("total_money", money(earned(r, ptid)));
                row.addProperty("money", money(earned(r, ptid) - withdrawn(r, ptid)));
                paytype.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("total", total);
        data.add("paytype", paytype);
        return Backend.ok("获取成功", data);
    }

    /** paySetting/cash: the settlement channels (ctid, ct_name) of the user's rates. */
    private JsonObject cashTypes(Backend.Request r) {
        JsonArray list = new JsonArray();
        List<String> seen = new ArrayList<String>();
        for (JsonElement e : rates(r)) {
            JsonObject rate = e.getAsJsonObject();
            if (!seen.contains(str(rate, "ctid"))) {
                seen.add(str(rate, "ctid"));
                JsonObject type = new JsonObject();
                type.add("ctid", rate.get("ctid"));
                type.add("ct_name", rate.get("ct_name"));
                list.add(type);
            }
        }
        return Backend.ok("获取成功", Backend.list(list));
    }

    /**
     * account/cash (ptid of the request), account/splitCash (-1), account/commissionCash (-2): withdraws money
     * through the channel ctid, with the fee of the user's rate for ptid and ctid as GetMoneyActivity shows it.
     */
    private JsonObject cash(Backend.Request r, String ptid) {
        JsonObject rate = null;
        for (JsonElement e : rates(r)) {
            JsonObject row = e.getAsJsonObject();
            rate = str(row, "ptid").equals(ptid) && str(row, "ctid").equals(r.p("ctid")) ? row : rate;
        }
        if (rate == null) {
            return Backend.fail(Backend.FAIL, "结算方式不存在");
        }
        double amount = Double.parseDouble(r.p("money"));
        if (amount > earned(r, ptid) - withdrawn(r, ptid) + 0.001) {
            return Backend.fail(Backend.FAIL, "可结算金额不足");
        }
        double fee = Math.min(Math.max(num(rate, "fee_static_rate") * amount, num(rate, "fee_static_min")),
                num(rate, "fee_static_max"));
        JsonObject profile = r.user.getAsJsonObject("profile");
        JsonObject c = new JsonObject();
        c.addProperty("sn", "CA" + Backend.usid(r.user) + String.format("%04d", mine(r, records("cash")).size() + 1));
        c.addProperty("usid", Backend.usid(r.user));
        c.addProperty("ptid", ptid);
        for (String key : new String[] {"pt_name", "ctid", "ct_name", "fee_rate"}) {
            c.add(key, rate.get(key));
        }
        c.addProperty("money", money(amount));
        c.addProperty("fee_static", money(fee));
        c.addProperty("real_money", money(amount * (1 - num(rate, "fee_rate")) - fee));
        c.add("to_bankno", profile.get("bank_no"));
        c.add("name", profile.get("name"));
        c.addProperty("status", "0");
        c.addProperty("addtime", Backend.now());
        c.addProperty("dispostime", "");
        records("cash").add(c);
        return Backend.ok("结算申请已提交", null);
    }

    /** account/cashlist: the user's withdrawals; status 0 all, 1 not yet paid out (record status 0), 2 paid out. */
    private JsonObject cashList(Backend.Request r) {
        String status = r.p("status") == null ? "0" : r.p("status");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : mine(r, records("cash"))) {
            boolean done = !str(c, "status").equals("0");
            if ((status.equals("0") || status.equals(done ? "2" : "1"))
                    && (r.p("ptid") == null || r.p("ptid").equals(str(c, "ptid")))
                    && (r.p("ctid") == null || r.p("ctid").equals(str(c, "ctid")))) {
                found.add(c);
            }
        }
        return Backend.ok("获取成功", Backend.newestPage(found, "addtime", r.p("p")));
    }

    /** account/info: one of the user's withdrawals by sn. */
    private JsonObject cashInfo(Backend.Request r) {
        for (JsonObject c : mine(r, records("cash"))) {
            if (str(c, "sn").equals(r.p("sn"))) {
                return Backend.ok("获取成功", c.deepCopy());
            }
        }
        return Backend.fail(Backend.FAIL, "记录不存在");
    }

    /** user/split_detail: the user's splits by type and keyword (source's name or mobile), with their totals. */
    private JsonObject splits(Backend.Request r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject s : mine(r, records("splits"))) {
            JsonObject from = backend.userById(str(s, "from_usid"));
            JsonObject row = s.deepCopy();
            row.add("from_name", from.getAsJsonObject("profile").get("name"));
            row.add("from_mobile", from.getAsJsonObject("profile").get("mobile"));
            row.add("logo", from.getAsJsonObject("profile").get("headpic"));
            row.add("lf_name", backend.level(from.get("lfid").getAsString()).get("name"));
            if (matches(row, r.p("type"), r.p("keyword"), "from_name", "from_mobile")) {
                rows.add(row);
            }
        }
        JsonObject data = Backend.newestPage(rows, "addtime", r.p("p"));
        data.addProperty("count", Integer.toString(rows.size()));
        data.addProperty("money_total", money(sum(rows, "split_money")));
        data.addProperty("order_money_total", money(sum(rows, "split_order_money")));
        return Backend.ok("获取成功", data);
    }

    /** user/commission_detail: the user's commissions by type and keyword (name), with their and their orders' totals. */
    private JsonObject commissions(Backend.Request r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        double orderMoney = 0;
        for (JsonObject c : mine(r, records("commissions"))) {
            if (matches(c, r.p("type"), r.p("keyword"), "name")) {
                rows.add(c);
                for (JsonElement o : db.getAsJsonObject("orders").getAsJsonArray("shop")) {
                    orderMoney += str(o.getAsJsonObject(), "sn").equals(str(c, "sn")) ? num(o.getAsJsonObject(), "money") : 0;
                }
            }
        }
        JsonObject data = Backend.newestPage(rows, "addtime", r.p("p"));
        data.addProperty("count", Integer.toString(rows.size()));
        data.addProperty("money_total", money(sum(rows, "commission_money")));
        data.addProperty("order_money_total", money(orderMoney));
        return Backend.ok("获取成功", data);
    }

    private static JsonObject bill(String type, JsonObject from, String name, String time) {
        JsonObject bill = new JsonObject();
        bill.addProperty("type", type);
        bill.add("sn", from.get("sn"));
        bill.add("name", from.get(name));
        bill.add("money", from.get("money"));
        bill.add("paytime", from.get(time));
        return bill;
    }

    /**
     * user/accountList: the user's ledger; status 0 all, 1 paid O2O orders (type 1), 2 paid shop orders (type 2),
     * 3 withdrawals (type 3 paid out, 4 not yet).
     */
    private JsonObject bills(Backend.Request r) {
        String status = r.p("status") == null ? "0" : r.p("status");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        if (status.equals("0") || status.equals("1")) {
            for (JsonObject o : paid(r, "ftf")) {
                rows.add(bill("1", o, "mai_name", "paytime"));
            }
        }
        if (status.equals("0") || status.equals("2")) {
            for (JsonObject o : paid(r, "shop")) {
                rows.add(bill("2", o, "name", "paytime"));
            }
        }
        if (status.equals("0") || status.equals("3")) {
            for (JsonObject c : mine(r, records("cash"))) {
                rows.add(bill(str(c, "status").equals("0") ? "4" : "3", c, "name", "addtime"));
            }
        }
        return Backend.ok("获取成功", Backend.newestPage(rows, "paytime", r.p("p")));
    }
}
