// Part of the backend stand-in (see Backend.java): the market (集市) of users' shops and the goods they list on it.
package backend;

import static backend.Backend.str;
import static backend.Backend.usid;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop is on the market while its market_status is 1; a goods record is on the market while its own
 * market_status is 1 and its shop is. A viewer's import is a copy in the viewer's goods (type 2, source_gid
 * the market goods id), from which n_status follows: "0" none, "1" on the shelf, "2" off it. The copy's shelf
 * state and removal go through goods/upDownGoods and goods/delete (GoodsEndpoints), which take the market id.
 */
public class MarketEndpoints {

    private final Backend backend;
    private final JsonObject db;

    public MarketEndpoints(Backend backend) {
        this.backend = backend;
        this.db = backend.records();
        backend.on("myMarket/lists", this::lists);
        backend.on("goods/pid_lists_new", this::shopGoods);
        backend.on("goods/goodsInfo", this::info);
        backend.on("goods/add_from_market", this::addFromMarket);
        backend.on("shop/updateCommission", this::updateCommission);
        backend.on("myMarket/goodsList", this::myGoods);
        backend.on("myMarket/grounding", this::grounding);
    }

    /** The goods of this user (all of them, or only those on the market), newest first. */
    private List<JsonObject> goodsOf(String usid, boolean onMarket) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : db.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (str(g, "usid").equals(usid) && (!onMarket || g.get("market_status").getAsInt() == 1)) {
                found.add(g);
            }
        }
        found.sort((a, b) -> Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt()));
        return found;
    }

    private boolean marketOpen(String usid) {
        JsonObject shop = backend.shop(usid);
        return shop != null && shop.get("market_status").getAsInt() == 1;
    }

    /** A market goods as others see it, with the viewer's import state. */
    private JsonObject marketView(JsonObject goods, JsonObject viewer) {
        JsonObject v = new JsonObject();
        for (String key : new String[] {"id", "name", "thumb", "price", "commission"}) {
            v.add(key, goods.get(key));
        }
        v.addProperty("n_status", Backend.importState(backend.copy(viewer, "2", str(goods, "id"))));
        return v;
    }

    /** myMarket/lists: the other users' shops on the market, 20 a page, each with its first two market goods. */
    private JsonObject lists(Backend.Request r) {
        List<JsonObject> markets = new ArrayList<JsonObject>();
        for (JsonElement e : db.getAsJsonArray("shops")) {
            JsonObject shop = e.getAsJsonObject();
            if (shop.get("market_status").getAsInt() == 1 && !str(shop, "usid").equals(usid(r.user))) {
                JsonObject m = new JsonObject();
                m.addProperty("usid", shop.get("usid").getAsInt());
                m.add("name", shop.get("name"));
                m.add("logo", shop.get("logo"));
                JsonArray goods = new JsonArray();
                for (JsonObject g : goodsOf(str(shop, "usid"), true)) {
                    if (goods.size() < 2) {
                        goods.add(marketView(g, r.user));
                    }
                }
                m.add("goods", goods);
                markets.add(m);
            }
        }
        JsonObject data = Backend.list(Backend.page(markets, r.p("p")));
        JsonObject own = backend.shop(usid(r.user));
        data.addProperty("market_status", own == null ? 0 : own.get("market_status").getAsInt());
        return Backend.ok("获取成功", data);
    }

    /** goods/pid_lists_new: the market goods of the shop of from_usid, 20 a page, with its owner and shop. */
    private JsonObject shopGoods(Backend.Request r) {
        String from = r.p("from_usid");
        JsonObject owner = backend.userById(from);
        if (owner == null || !marketOpen(from)) {
            return Backend.fail(Backend.FAIL, "该店铺未开通集市");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : goodsOf(from, true)) {
            rows.add(marketView(g, r.user));
        }
        JsonObject data = Backend.list(Backend.page(rows, r.p("p")));
        data.add("name", owner.getAsJsonObject("profile").get("name"));
        data.add("mobile", owner.getAsJsonObject("profile").get("mobile"));
        data.add("logo", backend.shop(from).get("logo"));
        data.add("background", backend.shop(from).get("background"));
        data.addProperty("count", Integer.toString(rows.size()));
        return Backend.ok("获取成功", data);
    }

    /** goods/goodsInfo: the details of the shop goods gid (GoodDetailInfo); no favourites or reviews are kept. */
    private JsonObject info(Backend.Request r) {
        JsonObject g = backend.find("goods", "id", r.p("gid"));
        if (g == null) {
            return Backend.fail(Backend.FAIL, "商品不存在");
        }
        JsonObject data = new JsonObject();
        for (String key : new String[] {"name", "price", "market_price", "sale_count", "commission", "desc", "img", "size"}) {
            data.add(key, g.get(key).deepCopy());
        }
        data.addProperty("postage", "0.00");
        data.addProperty("fav_count", "0");
        data.addProperty("comment_count", "0");
        return Backend.ok("获取成功", data);
    }

    /** goods/add_from_market: a copy of the market goods gid in the user's shop (type 2), on the shelf. */
    private JsonObject addFromMarket(Backend.Request r) {
        JsonObject source = backend.find("goods", "id", r.p("gid"));
        if (source == null || source.get("market_status").getAsInt() != 1 || !marketOpen(str(source, "usid"))) {
            return Backend.fail(Backend.FAIL, "该商品已不在集市");
        }
        if (backend.copy(r.user, "2", r.p("gid")) != null) {
            return Backend.fail(Backend.FAIL, "该商品已在您的店铺中");
        }
        JsonObject g = source.deepCopy();
        g.addProperty("id", Integer.toString(Backend.nextId(db.getAsJsonArray("goods"), 1000)));
        g.addProperty("usid", usid(r.user));
        g.addProperty("type", "2");
        g.addProperty("source_gid", str(source, "id"));
        g.addProperty("status", "1");
        g.addProperty("sale_count", "0");
        g.addProperty("market_status", 0);
        g.addProperty("commission_rate", "0");
        db.getAsJsonArray("goods").add(g);
        return Backend.ok("入库成功", null);
    }

    /**
     * shop/updateCommission: opens (market_status 1) or closes (0) the user's market with its total rate, and when it
     * opens, its diamond (commission_rate_zj) and initial (commission_rate_cj) rates.
     */
    private JsonObject updateCommission(Backend.Request r) {
        JsonObject shop = backend.shop(usid(r.user));
        if (shop == null) {
            return Backend.fail(Backend.FAIL, "您还没有店铺");
        }
        shop.addProperty("market_status", Integer.parseInt(r.p("market_status")));
        shop.addProperty("commission_rate_total", Float.parseFloat(r.p("commission_rate_total")));
        if (r.p("commission_rate_zj") != null) {
            shop.addProperty("commission_rate_zj", Float.parseFloat(r.p("commission_rate_zj")));
            shop.addProperty("commission_rate_cj", Float.parseFloat(r.p("commission_rate_cj")));
        }
        return Backend.ok("1".equals(r.p("market_status")) ? "集市已开通" : "集市已关闭", null);
    }

    /** myMarket/goodsList: the user's goods, newest first, 20 a page, with their market state (GoodsInfo). */
    private JsonObject myGoods(Backend.Request r) {
        List<JsonObject> rows = goodsOf(usid(r.user), false);
        JsonObject data = Backend.list(Backend.page(rows, r.p("p")));
        data.addProperty("count", Integer.toString(rows.size()));
        return Backend.ok("获取成功", data);
    }

    /**
     * myMarket/grounding: lists the user's goods gid on the market (status 1) at commission_rate, a fraction of
     * its price that becomes its commission, or takes it off (status 0).
     */
    private JsonObject grounding(Backend.Request r) {
        for (JsonObject g : goodsOf(usid(r.user), false)) {
            if (str(g, "id").equals(r.p("gid"))) {
                boolean on = "1".equals(r.p("status"));
                float rate = on ? Float.parseFloat(r.p("commission_rate")) : 0f;
                g.addProperty("market_status", on ? 1 : 0);
                g.addProperty("commission_rate", r.p("commission_rate"));
                g.addProperty("commission", Backend.money(Float.parseFloat(str(g, "price")) * rate));
                return Backend.ok(on ? "上架成功" : "下架成功", null);
            }
        }
        return Backend.fail(Backend.FAIL, "商品不存在");
    }
}
