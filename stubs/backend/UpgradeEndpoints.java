// Part of the backend stand-in (see Backend.java): levels, upgrade goods and the upgrade, deposit and upgrade-goods orders.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Records "levels" (ordered by id), "upgrade_goods" (goods whose purchase makes the buyer a level-2 dealer) and
 * "orders": {"upgrade": [{sn, usid, order_type "3" upgrade fee / "4" deposit / "6" upgrade goods, lfid or gsid,
 * num, province, city, area, address, money, status "0" unpaid / "1" paid, addtime, paytime}]}. The orders stay
 * unpaid until a payment of theirs succeeds; paid(order) then applies them to their user.
 */
public class UpgradeEndpoints {

    private final Backend backend;
    private final JsonObject db;

    public UpgradeEndpoints(Backend backend) {
        this.backend = backend;
        this.db = backend.records();
        backend.on("levelFee/lists", r -> Backend.okList(db.getAsJsonArray("levels")));
        backend.on("goods/upgrade_list", this::goodsList);
        backend.on("user/upgrade", this::upgrade);
        backend.on("user/upgrade_deposit", this::deposit);
        backend.on("user/upgrade_goods", this::upgradeGoods);
    }

    /** Marks the order paid and applies it: the target level (3), the deposit paid (4), the dealer level by goods (6). */
    public static void paid(Backend backend, JsonObject order) {
        order.addProperty("status", "1");
        order.addProperty("paytime", Backend.now());
        JsonObject user = backend.userById(order.get("usid").getAsString());
        if (user == null) {
            return;
        }
        String type = order.get("order_type").getAsString();
        if (type.equals("3")) {
            user.add("lfid", order.get("lfid"));
        } else if (type.equals("4")) {
            user.getAsJsonObject("profile").addProperty("lfid_lock", 0);
        } else {
            user.addProperty("lfid", "2");
            user.getAsJsonObject("profile").addProperty("is_buy_goods_upgrade", 1);
        }
    }

    /** A new unpaid order of the user for money, kept under "orders"."upgrade". */
    private JsonObject newOrder(Backend.Request r, String type, String money) {
        JsonArray orders = db.getAsJsonObject("orders").getAsJsonArray("upgrade");
        JsonObject order = new JsonObject();
        order.addProperty("sn", String.format("UO%s%04d", Backend.usid(r.user), orders.size()));
        order.addProperty("usid", Backend.usid(r.user));
        order.addProperty("order_type", type);
        order.addProperty("money", money);
        order.addProperty("status", "0");
        order.addProperty("addtime", Backend.now());
        order.addProperty("paytime", "");
        orders.add(order);
        return order;
    }

    private static JsonObject sn(JsonObject order) {
        JsonObject data = new JsonObject();
        data.add("sn", order.get("sn"));
        return data;
    }

    private static float amount(JsonObject o, String key) {
        return Float.parseFloat(o.get(key).getAsString());
    }

    /** goods/upgrade_list: page p of the upgrade goods, each with its web page (wap_new). */
    private JsonObject goodsList(Backend.Request r) {
        JsonArray page = new JsonArray();
        for (JsonObject g : Backend.page(Backend.objects(db.getAsJsonArray("upgrade_goods")), r.p("p"))) {
            JsonObject v = g.deepCopy();
            v.addProperty("wap_new", backend.goodsPage(g.get("id").getAsString()));
            page.add(v);
        }
        return Backend.ok("获取成功", Backend.list(page));
    }

    /** user/upgrade: an order for level lfid, its upgrade fee plus its deposit (UpgradeInfo). */
    private JsonObject upgrade(Backend.Request r) {
        JsonObject level = backend.level(r.p("lfid"));
        if (level == null) {
            return Backend.fail(Backend.FAIL, "级别不存在");
        }
        JsonObject order = newOrder(r, "3", Backend.money(amount(level, "fee_upgrade") + amount(level, "deposit")));
        order.add("lfid", level.get("id"));
        return Backend.ok("订单已生成", sn(order));
    }

    /** user/upgrade_deposit: an order for the deposit of the user's locked level lfid_lock (Upgrade_Ddeposit_info). */
    private JsonObject deposit(Backend.Request r) {
        JsonObject level = backend.level(r.user.getAsJsonObject("profile").get("lfid_lock").getAsString());
        if (level == null) {
            return Backend.fail(Backend.FAIL, "无需缴纳风险金");
        }
        JsonObject data = sn(newOrder(r, "4", level.get("deposit").getAsString()));
        data.add("deposit", level.get("deposit"));
        return Backend.ok("订单已生成", data);
    }

    /** user/upgrade_goods: an order for num of the upgrade goods gsid sent to the address (AddOrderInfo). */
    private JsonObject upgradeGoods(Backend.Request r) {
        JsonObject g = backend.find("upgrade_goods", "id", r.p("gsid"));
        if (g == null) {
            return Backend.fail(Backend.FAIL, "商品不存在");
        }
        JsonObject order = newOrder(r, "6", Backend.money(amount(g, "price") * Integer.parseInt(r.p("num"))));
        for (String key : new String[] {"gsid", "num", "province", "city", "area", "address"}) {
            order.addProperty(key, r.p(key));
        }
        return Backend.ok("订单已生成", sn(order));
    }
}
