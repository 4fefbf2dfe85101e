// Part of the backend stand-in (see Backend.java): direct suppliers (微商直供), their goods and the purchase orders of them.
package backend;

import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Records "direct_providers" [{upid, shop_name, shop_logo, shop_big_logo, shop_phrase, shop_tab[], comp_add, comp_tel,
 * comp_intro, tel}] and "direct_goods" [{id, upid, gcid, name, desc, img, thumb, stick_img, price, sale_price, sale_rate,
 * market_price, pf_num, pf_num_optional, stock, sale_count, commission, status, addtime}]; a supplier's company page is
 * wap, a goods page wap_new. A purchase goes into "orders"."pf" in OrderEndpoints' shape (plus upid, gsid, num, ps_num
 * and the drop-ship address), unpaid (status "0") until its payment is confirmed.
 */
public class DirectEndpoints {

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

    /** The supplier's goods on sale, oldest first, each with its page. */
    private List<JsonObject> goods(String upid) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : db.getAsJsonArray("direct_goods")) {
            JsonObject g = e.getAsJsonObject();
            if (str(g, "upid").equals(upid) && str(g, "status").equals("1")) {
                JsonObject v = g.deepCopy();
                v.addProperty("wap_new", backend.goodsPage(str(g, "id")));
                found.add(v);
            }
        }
        return found;
    }

    /** goods/providerDirectList: page p of the direct suppliers, each with its first goods and their count. */
    private JsonObject list(Backend.Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject p : Backend.page(Backend.objects(db.getAsJsonArray("direct_providers")), r.p("p"))) {
            List<JsonObject> goods = goods(str(p, "upid"));
            JsonObject row = new JsonObject();
            row.add("id", p.get("upid"));
            row.add("shop_name", p.get("shop_name"));
            row.add("shop_big_logo", p.get("shop_big_logo"));
            row.addProperty("wap", backend.providerPage(str(p, "upid")));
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
        JsonObject p = backend.find("direct_providers", "upid", r.p("upid"));
        if (p == null) {
            return Backend.fail(Backend.FAIL, "供应商不存在");
        }
        List<JsonObject> goods = goods(str(p, "upid"));
        JsonObject data = Backend.list(Backend.page(goods, r.p("p")));
        for (String key : new String[] {"shop_logo", "shop_big_logo", "shop_phrase", "shop_tab", "comp_intro", "tel"}) {
            data.add(key, p.get(key).deepCopy());
        }
        data.add("name", p.get("shop_name"));
        data.addProperty("wap", backend.providerPage(str(p, "upid")));
        data.addProperty("count", Integer.toString(goods.size()));
        return Backend.ok("获取成功", data);
    }

    /**
     * orderPf/add: an unpaid purchase of num of the goods gsid at its purchase price, delivered ps_num to the address
     * (all empty when not drop-shipped) (AddOrderInfo {sn}).
     */
    private JsonObject add(Backend.Request r) {
        JsonObject g = backend.find("direct_goods", "id", r.p("gsid"));
        if (g == null) {
            return Backend.fail(Backend.FAIL, "商品不存在");
        }
        JsonObject p = backend.find("direct_providers", "upid", str(g, "upid"));
        String usid = Backend.usid(r.user);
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
        o.addProperty("money", Backend.money(num * Double.parseDouble(str(g, "sale_price"))));
        o.add("name", p.get("shop_name"));
        o.add("mobile", p.get("tel"));
        o.addProperty("addtime", Backend.now());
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
