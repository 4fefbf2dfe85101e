// Part of the backend stand-in (see Backend.java): shop, O2O (face-to-face) and purchase orders, couriers and tracking.
package backend;

import static backend.Backend.str;
import static backend.Backend.usid;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Records "orders": {"shop": [..], "ftf": [..], "pf": [..]}, each order in the shape its bean reads plus its owner
 * ("usid"; purchase orders also "seller_usid"); "express": {"couriers": [{name}], "tracking": [{logistics,
 * logistics_no, list}]}. Lists are newest first (addtime), 20 a page.
 */
public class OrderEndpoints {

    private final JsonObject db;

    public OrderEndpoints(Backend backend) {
        this.db = backend.records();
        backend.on("orderShop/lists", this::shopLists);
        backend.on("orderShop/info", r -> info(r, "shop"));
        backend.on("orderShop/send", this::send);
        backend.on("orderShop/delete", this::delete);
        backend.on("orderFtf/lists", this::ftfLists);
        backend.on("orderFtf/info", r -> info(r, "ftf"));
        backend.on("orderPf/lists", this::pfLists);
        backend.on("express/lists", r -> Backend.okList(db.getAsJsonObject("express").getAsJsonArray("couriers")));
        backend.on("express/info", this::expressInfo);
    }

    private JsonArray orders(String kind) {
        return db.getAsJsonObject("orders").getAsJsonArray(kind);
    }

    /** The order of that kind with the request's sn owned by the user, or null. */
    private JsonObject find(Backend.Request r, String kind) {
        for (JsonElement e : orders(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "sn").equals(r.p("sn")) && str(o, "usid").equals(usid(r.user))) {
                return o;
            }
        }
        return null;
    }

    /** True when keywords is empty or found in one of the order's keys (or its goods' names). */
    private static boolean matches(JsonObject o, String keywords, String... keys) {
        if (keywords == null || keywords.isEmpty()) {
            return true;
        }
        for (String key : keys) {
            if (str(o, key).contains(keywords)) {
                return true;
            }
        }
        JsonArray goods = o.getAsJsonArray("goods");
        for (int i = 0; goods != null && i < goods.size(); i++) {
            if (str(goods.get(i).getAsJsonObject(), "name").contains(keywords)) {
                return true;
            }
        }
        return false;
    }

    /** orderShop/lists: the user's shop orders by status (one, a comma list, or -1 all), goods type (-1 or none: all), keywords, p. */
    private JsonObject shopLists(Backend.Request r) {
        List<String> statuses = Arrays.asList(r.p("status") == null ? new String[] {"-1"} : r.p("status").split(","));
        String type = r.p("type");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : orders("shop")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "usid").equals(usid(r.user))
                    && (statuses.contains("-1") || statuses.contains(str(o, "status")))
                    && (type == null || type.equals("-1") || type.equals(str(o, "type")))
                    && matches(o, r.p("keywords"), "sn", "name", "mobile")) {
                found.add(o);
            }
        }
        return Backend.ok("获取成功", Backend.newestPage(found, "addtime", r.p("p")));
    }

    /** orderShop/info, orderFtf/info: one of the user's orders by sn. */
    private JsonObject info(Backend.Request r, String kind) {
        JsonObject o = find(r, kind);
        return o == null ? Backend.fail(Backend.FAIL, "订单不存在") : Backend.ok("获取成功", o.deepCopy());
    }

    /** orderShop/send: ships a paid order (status 1 → 2) with the courier and waybill number. */
    private JsonObject send(Backend.Request r) {
        JsonObject o = find(r, "shop");
        if (o == null || !str(o, "status").equals("1")) {
            return Backend.fail(Backend.FAIL, "该订单不能发货");
        }
        o.addProperty("status", "2");
        o.addProperty("logistics", r.p("logistics"));
        o.addProperty("logistics_no", r.p("logistics_no"));
        o.addProperty("sendtime", Backend.now());
        return Backend.ok("发货成功", null);
    }

    /** orderShop/delete: removes an unpaid (0) or closed (5) order. */
    private JsonObject delete(Backend.Request r) {
        JsonObject o = find(r, "shop");
        if (o == null || !(str(o, "status").equals("0") || str(o, "status").equals("5"))) {
            return Backend.fail(Backend.FAIL, "该订单不能删除");
        }
        orders("shop").remove(o);
        return Backend.ok("删除成功", null);
    }

    /** orderFtf/lists: the user's O2O orders; status 0/1/2/3 asks for record status 0/1/-1/-2, -1 for all. */
    private JsonObject ftfLists(Backend.Request r) {
        String status = r.p("status") == null ? "-1" : r.p("status");
        String wanted = status.equals("2") ? "-1" : status.equals("3") ? "-2" : status;
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : orders("ftf")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "usid").equals(usid(r.user)) && (status.equals("-1") || wanted.equals(str(o, "status")))
                    && matches(o, r.p("keywords"), "sn", "name", "mai_name", "mai_mobile")) {
                found.add(o);
            }
        }
        return Backend.ok("获取成功", Backend.newestPage(found, "addtime", r.p("p")));
    }

    /** orderPf/lists: type 1 the user's purchases, type 2 the user's sales. */
    private JsonObject pfLists(Backend.Request r) {
        String owner = "2".equals(r.p("type")) ? "seller_usid" : "usid";
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : orders("pf")) {
            if (str(e.getAsJsonObject(), owner).equals(usid(r.user))) {
                found.add(e.getAsJsonObject());
            }
        }
        return Backend.ok("获取成功", Backend.newestPage(found, "addtime", r.p("p")));
    }

    /** express/info: the tracking lines of the waybill; ischeck "0" and no lines when none are known. */
    private JsonObject expressInfo(Backend.Request r) {
        JsonObject data = new JsonObject();
        data.addProperty("ischeck", "0");
        data.add("list", new JsonArray());
        for (JsonElement e : db.getAsJsonObject("express").getAsJsonArray("tracking")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "logistics_no").equals(r.p("logistics_no")) && str(t, "logistics").equals(r.p("logistics"))) {
                data.addProperty("ischeck", "1");
                data.add("list", t.get("list").deepCopy());
            }
        }
        return Backend.ok("查询成功", data);
    }
}
