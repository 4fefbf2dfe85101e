// Part of the backend stand-in (see Backend.java): direct suppliers (微商直供), their goods and the purchase orders of them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Records "direct_providers" [{upid, shop_name, shop_logo, shop_big_logo, shop_phrase, shop_tab[], comp_add, comp_tel,
 * comp_intro, favs, tel, is_direct}] and "direct_goods" [{id, upid, gcid, name, desc, img, thumb, stick_img, price,
 * sale_price, sale_rate, market_price, pf_num, pf_num_optional, stock, sale_count, commission, status, addtime}]; a
 * supplier's company page is wap, a goods page wap_new. A purchase goes into "orders"."pf" in OrderEndpoints' shape
 * (plus upid, gsid, num, ps_num and the drop-ship address), unpaid (status "0") until its payment is confirmed.
 */
public class DirectEndpoints {

    private static final int PAGE = 20;
    /** Goods shown with each supplier in the list. */
    private static final int SAMPLES = 4;

    private final Backend backend;
    private final JsonObject db;

    public DirectEndpoints(Backend backend) {
        this.backend = backend;
        this.db = backend.records();
        backend.on("goods/providerDirectList", this::list);
        backend.on("goods/providerDirect", this::shop);
        backend.on("orderPf/add", this::add);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int page(Backend.Request r) {
        return r.p("p") == null || r.p("p").isEmpty() ? 1 : Integer.parseInt(r.p("p"));
    }

    private JsonObject find(String records, String key, String value) {
        for (JsonElement e : db.getAsJsonArray(records)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String wap(JsonObject provider) {
        return backend.baseUrl() + "wap.php/provider/index/upid/" + str(provider, "upid");
    }

    /** The supplier's goods on sale, oldest first, each with its page. */
    private List<JsonObject> goods(String upid) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : db.getAsJsonArray("direct_goods")) {
            JsonObject g = e.getAsJsonObject();
            if (str(g, "upid").equals(upid) && str(g, "status").equals("1")) {
                JsonObject v = g.deepCopy();
                v.addProperty("wap_new", backend.baseUrl() + "wap.php/goods/index/id/" + str(g, "id"));
                found.add(v);
            }
        }
        return found;
    }

    /** goods/providerDirectList: page p of the direct suppliers, each with its first goods and their count. */
    private JsonObject list(Backend.Request r) {
        JsonArray providers = db.getAsJsonArray("direct_providers");
        JsonArray list = new JsonArray();
        for (int i = (page(r) - 1) * PAGE; i < providers.size() && i < page(r) * PAGE; i++) {
            JsonObject p = providers.get(i).getAsJsonObject();
            List<JsonObject> goods = goods(str(p, "upid"));
            JsonObject row = new JsonObject();
            row.add("id", p.get("upid"));
            row.add("shop_name", p.get("shop_name"));
            row.add("shop_big_logo", p.get("shop_big_logo"));
            row.addProperty("wap", wap(p));
            row.addProperty("goods_num", Integer.toString(goods.size()));
            JsonArray samples = new JsonArray();
            for (int j = 0; j < goods.size() && j < SAMPLES; j++) {
                samples.add(goods.get(j));
            }
            row.add("goods", samples);
            list.add(row);
        }
        return Backend.ok("获取成功", Backend.list(list));
    }

    /** goods/providerDirect: the supplier upid's header and page p of its goods (ProviderGoodsInfo). */
    private JsonObject shop(Backend.Request r) {
        JsonObject p = find("direct_providers", "upid", r.p("upid"));
        if (p == null) {
            return Backend.fail(Backend.FAIL, "供应商不存在");
        }
        List<JsonObject> goods = goods(str(p, "upid"));
        JsonArray list = new JsonArray();
        for (int i = (page(r) - 1) * PAGE; i < goods.size() && i < page(r) * PAGE; i++) {
            list.add(goods.get(i));
        }
        JsonObject data = Backend.list(list);
        for (String key : new String[] {"shop_logo", "shop_big_logo", "shop_phrase", "shop_tab", "comp_intro", "tel"}) {
            data.add(key, p.get(key).deepCopy());
        }
        data.add("name", p.get("shop_name"));
        data.addProperty("wap", wap(p));
        data.addProperty("count", Integer.toString(goods.size()));
        return Backend.ok("获取成功", data);
    }

    /**
     * orderPf/add: an unpaid purchase of num of the goods gsid at its purchase price, delivered ps_num to the address
     * (all empty when not drop-shipped) (AddOrderInfo {sn}).
     */
    private JsonObject add(Backend.Request r) {
        JsonObject g = find("direct_goods", "id", r.p("gsid"));
        if (g == null) {
            return Backend.fail(Backend.FAIL, "商品不存在");
        }
        JsonObject p = find("direct_providers", "upid", str(g, "upid"));
        String usid = r.user.getAsJsonObject("profile").get("id").getAsString();
        JsonArray orders = db.getAsJsonObject("orders").getAsJsonArray("pf");
        int num = Integer.parseInt(r.p("num"));
        JsonObject line = new JsonObject();
        line.add("name", g.get("name"));
        line.addProperty("num", Integer.toString(num));
        line.add("price", g.get("sale_price"));
        line.add("thumb", g.get("thumb"));
        JsonObject o = new JsonObject();
        o.addProperty("sn", String.format("PO%s%04d", usid, orders.size() + 1));
        o.addProperty("usid", usid);
        o.addProperty("seller_usid", "0");
        o.add("upid", g.get("upid"));
        o.add("gsid", g.get("id"));
        o.addProperty("num", Integer.toString(num));
        for (String key : new String[] {"ps_num", "province", "city", "area", "address"}) {
            o.addProperty(key, r.p(key));
        }
        o.addProperty("money", String.format("%.2f", num * Double.parseDouble(str(g, "sale_price"))));
        o.add("name", p.get("shop_name"));
        o.add("mobile", p.get("tel"));
        o.addProperty("addtime", Long.toString(System.currentTimeMillis() / 1000));
        o.addProperty("paytime", "");
        o.addProperty("status", "0");
        o.addProperty("logistics", "");
        o.addProperty("logistics_no", "");
        JsonArray lines = new JsonArray();
        lines.add(line);
        o.add("goods", lines);
        orders.add(o);
        JsonObject data = new JsonObject();
        data.add("sn", o.get("sn"));
        return Backend.ok("订单已生成", data);
    }
}
