// Part of the backend stand-in (see Backend.java): the goods in users' shops (records "goods") and the goods categories.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A goods record is one item in one user's shop: usid, id, type (0 self, 1 provider, 2 market, 3 direct),
 * source_gid (for types 1-3: the provider goods id or the other shop's goods id it was taken from), name, desc,
 * img, thumb, price, market_price, size[], stock, sale_count, commission, status (shelf: "0" off, "1" on),
 * market_status and commission_rate (listed on the market), gcid. Shop goods ids are unique over all shops;
 * goods/upDownGoods and goods/delete take either a shop goods id or the source_gid of the user's copy.
 */
public class GoodsEndpoints {

    private final Backend backend;
    private final JsonObject db;

    public GoodsEndpoints(Backend backend) {
        this.backend = backend;
        this.db = backend.records();
        backend.on("goods/add", this::add);
        backend.on("goods/edit", this::edit);
        backend.on("goods/delete", this::delete);
        backend.on("goods/upDownGoods", this::upDown);
        backend.on("goods/lists_new", this::list);
        backend.on("goods/category", r -> Backend.ok("获取成功", db.getAsJsonArray("categories").deepCopy()));
    }

    /** The user's goods with this shop goods id, or else the user's copy of the goods with this source id. */
    private JsonObject find(JsonObject user, String gid) {
        JsonObject copy = null;
        for (JsonElement e : db.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("usid").getAsString().equals(Backend.usid(user))) {
                if (g.get("id").getAsString().equals(gid)) {
                    return g;
                }
                if (copy == null && gid.equals(g.get("source_gid").getAsString())) {
                    copy = g;
                }
            }
        }
        return copy;
    }

    /** The goods of the comma list of ids that the user has. */
    private List<JsonObject> findAll(JsonObject user, String gids) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (String gid : (gids == null ? "" : gids).split(",")) {
            JsonObject g = find(user, gid);
            if (g != null) {
                found.add(g);
            }
        }
        return found;
    }

    /** The goods as the app reads it (GoodListInfo): the record with its page. */
    private JsonObject view(JsonObject goods) {
        JsonObject v = goods.deepCopy();
        v.addProperty("wap", backend.goodsPage(goods.get("id").getAsString()));
        return v;
    }

    /**
     * Takes name, desc, img, thumb, market_price, gcid, status and the spec rows (size, a JSON array) from the
     * request. New rows get ids; the price is the one sent, else the first row's; the stock is the rows' sum.
     */
    private void fill(JsonObject g, Backend.Request r) {
        for (String key : new String[] {"name", "desc", "img", "thumb", "market_price", "gcid", "status"}) {
            if (r.p(key) != null) {
                g.addProperty(key, r.p(key));
            }
        }
        JsonArray size = JsonParser.parseString(r.p("size")).getAsJsonArray();
        int stock = 0;
        for (int i = 0; i < size.size(); i++) {
            JsonObject row = size.get(i).getAsJsonObject();
            if (row.get("id") == null || row.get("id").getAsString().isEmpty()) {
                row.addProperty("id", g.get("id").getAsString() + "-" + (i + 1));
            }
            stock += Integer.parseInt(row.get("stock").getAsString());
        }
        g.add("size", size);
        g.addProperty("stock", Integer.toString(stock));
        g.addProperty("price", r.p("price") != null ? r.p("price") : size.get(0).getAsJsonObject().get("price").getAsString());
    }

    /** goods/add: a new self goods (type 0) in the user's shop, on the shelf unless a status is sent. */
    private JsonObject add(Backend.Request r) {
        JsonObject g = new JsonObject();
        g.addProperty("id", Integer.toString(Backend.nextId(db.getAsJsonArray("goods"), 1000)));
        g.addProperty("usid", Backend.usid(r.user));
        g.addProperty("type", "0");
        g.addProperty("source_gid", "");
        g.addProperty("status", "1");
        g.addProperty("sale_count", "0");
        g.addProperty("commission", "0");
        g.addProperty("market_status", 0);
        g.addProperty("commission_rate", "0");
        g.addProperty("gcid", "");
        fill(g, r);
        db.getAsJsonArray("goods").add(g);
        return Backend.ok("添加成功", null);
    }

    /** goods/edit: the user's self goods gid takes the sent values. */
    private JsonObject edit(Backend.Request r) {
        JsonObject g = find(r.user, r.p("gid"));
        if (g == null || !"0".equals(g.get("type").getAsString())) {
            return Backend.fail(Backend.FAIL, "商品不存在");
        }
        fill(g, r);
        return Backend.ok("修改成功", null);
    }

    /** goods/delete: removes the goods of the comma list gid from the user's shop. */
    private JsonObject delete(Backend.Request r) {
        List<JsonObject> found = findAll(r.user, r.p("gid"));
        if (found.isEmpty()) {
            return Backend.fail(Backend.FAIL, "商品不存在");
        }
        for (JsonObject g : found) {
            db.getAsJsonArray("goods").remove(g);
        }
        return Backend.ok("删除成功", null);
    }

    /** goods/upDownGoods: puts the goods of the comma list gid on the shelf (status 1) or takes them off (0). */
    private JsonObject upDown(Backend.Request r) {
        List<JsonObject> found = findAll(r.user, r.p("gid"));
        if (found.isEmpty()) {
            return Backend.fail(Backend.FAIL, "商品不存在");
        }
        for (JsonObject g : found) {
            g.addProperty("status", r.p("status"));
        }
        return Backend.ok("1".equals(r.p("status")) ? "上架成功" : "下架成功", null);
    }

    /**
     * goods/lists_new: the user's goods, newest first, 20 a page (p), filtered by status: -1 all, 2 self,
     * 3 provider, 4 market, 5 direct (item types 0-3), 1 on the shelf, 0 off it (GoodsInfo: count and list).
     */
    private JsonObject list(Backend.Request r) {
        String filter = r.p("status") != null ? r.p("status") : "-1";
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : db.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            boolean match;
            switch (filter) {
                case "0":
                case "1":
                    match = g.get("status").getAsString().equals(filter);
                    break;
                case "2":
                case "3":
                case "4":
                case "5":
                    match = g.get("type").getAsString().equals(Integer.toString("2345".indexOf(filter)));
                    break;
                default:
                    match = true;
            }
            if (match && g.get("usid").getAsString().equals(Backend.usid(r.user))) {
                found.add(g);
            }
        }
        found.sort((a, b) -> Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt()));
        JsonArray page = new JsonArray();
        for (JsonObject g : Backend.page(found, r.p("p"))) {
            page.add(view(g));
        }
        JsonObject data = Backend.list(page);
        data.addProperty("count", Integer.toString(found.size()));
        return Backend.ok("获取成功", data);
    }
}
