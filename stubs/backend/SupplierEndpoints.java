// Part of the backend stand-in (see Backend.java): brand-distribution suppliers (品牌分销), their goods, reviews and favourites.
package backend;

import static backend.Backend.str;
import static backend.Backend.usid;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Records "providers" [{upid, shop_name, shop_logo, shop_big_logo, shop_phrase, shop_tab[], comp_add, comp_tel, tel}],
 * "provider_goods" [{id, upid, gcid, name, desc, img, thumb, stick_img, price, market_price, postage, stock, sale_count,
 * fav_count, commission, size[], status, addtime}], "provider_comments" [{gid, level (1 好评, 2 中评, 3 差评), name, logo,
 * content, addtime}] and "provider_favs" [{usid, upid}] (the upid of a supplier or of a direct supplier, DirectEndpoints'
 * "direct_providers"); goods categories are "categories" (GoodsEndpoints). Provider goods ids stay below the shop goods ids
 * (1000 up), as goods/upDownGoods, goods/delete and goods/goodsInfo take both. An import is a copy in the user's goods
 * (type 1, source_gid the provider goods id), from which is_add and n_status follow.
 */
public class SupplierEndpoints {

    private final Backend backend;
    private final JsonObject db;

    public SupplierEndpoints(Backend backend) {
        this.backend = backend;
        this.db = backend.records();
        backend.on("goods/providerIndex", this::index);
        backend.on("goods/categoryList", this::categoryList);
        backend.on("goods/provider", this::goods);
        backend.on("goods/providerRecommend", this::recommend);
        backend.on("goods/providerList", this::providerList);
        Backend.Handler shopGoodsInfo = backend.handler("goods/goodsInfo");
        backend.on("goods/goodsInfo", r -> backend.find("provider_goods", "id", r.p("gid")) != null ? info(r) : shopGoodsInfo.handle(r));
        backend.on("goods/goodsComment", this::comments);
        backend.on("goods/add_from_provider", this::add);
        backend.on("shop/infoProvider", this::provider);
        backend.on("fav/addProvider", this::favAdd);
        backend.on("fav/delProvider", this::favDel);
        backend.on("fav/listProvider", this::favList);
    }

    /** Page p of the rows, or page "page" (the Supplier screen's name for it). */
    private static List<JsonObject> page(List<JsonObject> rows, Backend.Request r) {
        return Backend.page(rows, r.p("p") != null ? r.p("p") : r.p("page"));
    }

    /** The brand-distribution supplier upid, else the direct supplier upid (DirectEndpoints), or null. */
    private JsonObject supplier(String upid) {
        JsonObject p = backend.find("providers", "upid", upid);
        return p != null ? p : backend.find("direct_providers", "upid", upid);
    }

    /** How many provider goods the user has imported. */
    private int addCount(JsonObject user) {
        int n = 0;
        for (JsonElement e : db.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            n += str(g, "usid").equals(usid(user)) && str(g, "type").equals("1") ? 1 : 0;
        }
        return n;
    }

    /** A provider goods as the viewer sees it (GoodListInfo and GoodsManager's goodInfo): with its page and import state. */
    private JsonObject view(JsonObject goods, JsonObject viewer) {
        JsonObject v = goods.deepCopy();
        JsonObject copy = backend.copy(viewer, "1", str(goods, "id"));
        v.addProperty("type", "1");
        v.addProperty("is_add", copy == null ? "0" : "1");
        v.addProperty("n_status", Backend.importState(copy));
        v.addProperty("wap_new", backend.goodsPage(str(goods, "id")));
        return v;
    }

    /** The provider goods on sale that match upid, category gcid (or its parent) and keyword, where given; newest first. */
    private List<JsonObject> search(String upid, String gcid, String keyword) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : db.getAsJsonArray("provider_goods")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject category = backend.find("categories", "id", str(g, "gcid"));
            boolean inCategory = gcid == null || gcid.isEmpty() || gcid.equals(str(g, "gcid"))
                    || category != null && gcid.equals(str(category, "pid"));
            if (str(g, "status").equals("1") && inCategory && (upid == null || upid.isEmpty() || upid.equals(str(g, "upid")))
                    && (keyword == null || str(g, "name").contains(keyword))) {
                found.add(g);
            }
        }
        found.sort(Comparator.comparing((JsonObject g) -> str(g, "addtime")).reversed());
        return found;
    }

    private List<JsonObject> views(List<JsonObject> goods, JsonObject viewer) {
        List<JsonObject> views = new ArrayList<JsonObject>();
        for (JsonObject g : goods) {
            views.add(view(g, viewer));
        }
        return views;
    }

    /** goods/providerIndex: the suppliers' banners and logos, and each top category with its goods (SupplierCatetoryGoodInfo). */
    private JsonObject index(Backend.Request r) {
        JsonArray banners = new JsonArray();
        JsonArray logos = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("providers")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject banner = new JsonObject();
            banner.add("upid", p.get("upid"));
            banner.add("logo", p.get("shop_big_logo"));
            banners.add(banner);
            JsonObject logo = new JsonObject();
            logo.add("upid", p.get("upid"));
            logo.add("logo", p.get("shop_logo"));
            logos.add(logo);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "pid").equals("0")) {
                JsonObject row = new JsonObject();
                row.add("gcid", c.get("id"));
                row.add("gcname", c.get("name"));
                JsonArray glist = new JsonArray();
                views(search(null, str(c, "id"), null), r.user).forEach(glist::add);
                row.add("glist", glist);
                list.add(row);
            }
        }
        JsonObject data = Backend.list(list);
        data.add("logo_h_list", banners);
        data.add("logo_list", logos);
        data.addProperty("count", Integer.toString(search(null, null, null).size()));
        data.addProperty("add_count", Integer.toString(addCount(r.user)));
        return Backend.ok("获取成功", data);
    }

    /** goods/categoryList: the children of category gcid ("0" for the top level) (CategoryListInfo). */
    private JsonObject categoryList(Backend.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "pid").equals(r.p("gcid"))) {
                JsonObject row = new JsonObject();
                row.addProperty("gcid", Integer.parseInt(str(c, "id")));
                row.add("gcname", c.get("name"));
                row.add("img", c.get("img"));
                list.add(row);
            }
        }
        return Backend.ok("获取成功", Backend.list(list));
    }

    /**
     * goods/provider: page p (page) of the provider goods of supplier upid, category gcid and keyword, sorted by order_type
     * (price, sale_count, commission_rate; else newest first) in order_sort, with the supplier's header when upid is given
     * (ProviderGoodsInfo; also GoodsManager's strict reader: count and add_count always there).
     */
    private JsonObject goods(Backend.Request r) {
        JsonObject provider = null;
        if (r.p("upid") != null && !r.p("upid").isEmpty()) {
            provider = backend.find("providers", "upid", r.p("upid"));
            if (provider == null) {
                return Backend.fail(Backend.FAIL, "供应商不存在");
            }
        }
        List<JsonObject> found = search(r.p("upid"), r.p("gcid"), r.p("keyword"));
        String order = r.p("order_type") == null ? "" : r.p("order_type");
        Comparator<JsonObject> by = null;
        switch (order) {
            case "price":
                by = Comparator.comparingDouble(g -> Double.parseDouble(str(g, "price")));
                break;
            case "sale_count":
                by = Comparator.comparingInt(g -> Integer.parseInt(str(g, "sale_count")));
                break;
            case "commission_rate":
                by = Comparator.comparingDouble(g -> Double.parseDouble(str(g, "commission")) / Double.parseDouble(str(g, "price")));
                break;
        }
        if (by != null) {
            found.sort("desc".equals(r.p("order_sort") == null ? "" : r.p("order_sort").trim()) ? by.reversed() : by);
        }
        JsonObject data = Backend.list(page(views(found, r.user), r));
        data.addProperty("count", Integer.toString(found.size()));
        data.addProperty("add_count", addCount(r.user));
        if (provider != null) {
            for (String key : new String[] {"shop_logo", "shop_big_logo", "shop_phrase", "shop_tab", "tel"}) {
                data.add(key, provider.get(key).deepCopy());
            }
            data.add("name", provider.get("shop_name"));
            data.addProperty("wap", backend.providerPage(str(provider, "upid")));
        }
        return Backend.ok("获取成功", data);
    }

    /** goods/providerRecommend: page p of the provider goods, best sellers first (type 1) or highest commission first (2). */
    private JsonObject recommend(Backend.Request r) {
        List<JsonObject> found = search(null, null, null);
        String key = "2".equals(r.p("type")) ? "commission" : "sale_count";
        found.sort(Comparator.comparingDouble((JsonObject g) -> Double.parseDouble(str(g, key))).reversed());
        return Backend.ok("获取成功", Backend.list(page(views(found, r.user), r)));
    }

    /** goods/providerList: page p of the suppliers whose name holds keyword (SupplierListInfo). */
    private JsonObject providerList(Backend.Request r) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : db.getAsJsonArray("providers")) {
            JsonObject p = e.getAsJsonObject();
            if (r.p("keyword") == null || str(p, "shop_name").contains(r.p("keyword"))) {
                JsonObject row = new JsonObject();
                row.add("id", p.get("upid"));
                row.add("shop_name", p.get("shop_name"));
                row.add("shop_logo", p.get("shop_logo"));
                found.add(row);
            }
        }
        return Backend.ok("获取成功", Backend.list(page(found, r)));
    }

    private List<JsonObject> commentsOf(String gid) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : db.getAsJsonArray("provider_comments")) {
            if (str(e.getAsJsonObject(), "gid").equals(gid)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** goods/goodsInfo for a provider goods gid: its details with its review count (GoodDetailInfo). */
    private JsonObject info(Backend.Request r) {
        JsonObject g = backend.find("provider_goods", "id", r.p("gid"));
        JsonObject data = new JsonObject();
        for (String key : new String[] {"name", "price", "market_price", "postage", "sale_count", "fav_count", "commission",
                "desc", "img", "size"}) {
            data.add(key, g.get(key).deepCopy());
        }
        data.addProperty("comment_count", Integer.toString(commentsOf(r.p("gid")).size()));
        return Backend.ok("获取成功", data);
    }

    /** goods/goodsComment: page p of the reviews of goods gid at level, newest first, with the count of each level. */
    private JsonObject comments(Backend.Request r) {
        List<JsonObject> all = commentsOf(r.p("gid"));
        int[] counts = new int[4];
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : all) {
            counts[Integer.parseInt(str(c, "level"))]++;
            if (str(c, "level").equals(r.p("level"))) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparing((JsonObject c) -> str(c, "addtime")).reversed());
        JsonObject data = Backend.list(page(found, r));
        data.addProperty("count", Integer.toString(all.size()));
        data.addProperty("good_count", Integer.toString(counts[1]));
        data.addProperty("middle_count", Integer.toString(counts[2]));
        data.addProperty("bad_count", Integer.toString(counts[3]));
        return Backend.ok("获取成功", data);
    }

    /** goods/add_from_provider: a copy of each provider goods of the comma list gid in the user's shop (type 1), on the shelf. */
    private JsonObject add(Backend.Request r) {
        List<JsonObject> sources = new ArrayList<JsonObject>();
        for (String gid : r.p("gid").split(",")) {
            JsonObject source = backend.find("provider_goods", "id", gid);
            if (source == null) {
                return Backend.fail(Backend.FAIL, "商品不存在");
            }
            if (backend.copy(r.user, "1", gid) != null) {
                return Backend.fail(Backend.FAIL, "该商品已在您的店铺中");
            }
            sources.add(source);
        }
        for (JsonObject source : sources) {
            int id = Backend.nextId(db.getAsJsonArray("goods"), 1000);
            JsonObject g = new JsonObject();
            g.addProperty("id", Integer.toString(id));
            g.addProperty("usid", usid(r.user));
            g.addProperty("type", "1");
            g.add("source_gid", source.get("id"));
            for (String key : new String[] {"name", "desc", "img", "thumb", "price", "market_price", "stock", "commission", "gcid"}) {
                g.add(key, source.get(key));
            }
            JsonArray size = source.getAsJsonArray("size").deepCopy();
            for (int i = 0; i < size.size(); i++) {
                size.get(i).getAsJsonObject().addProperty("id", id + "-" + (i + 1));
            }
            g.add("size", size);
            g.addProperty("sale_count", "0");
            g.addProperty("status", "1");
            g.addProperty("market_status", 0);
            g.addProperty("commission_rate", "0");
            db.getAsJsonArray("goods").add(g);
        }
        return Backend.ok("入库成功", null);
    }

    private int favs(String upid) {
        int n = 0;
        for (JsonElement e : db.getAsJsonArray("provider_favs")) {
            n += str(e.getAsJsonObject(), "upid").equals(upid) ? 1 : 0;
        }
        return n;
    }

    private JsonObject fav(JsonObject user, String upid) {
        for (JsonElement e : db.getAsJsonArray("provider_favs")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "usid").equals(usid(user)) && str(f, "upid").equals(upid)) {
                return f;
            }
        }
        return null;
    }

    /** shop/infoProvider: the supplier (or direct supplier) upid with its number of favourites (ProviderInfo). */
    private JsonObject provider(Backend.Request r) {
        JsonObject p = supplier(r.p("upid"));
        if (p == null) {
            return Backend.fail(Backend.FAIL, "供应商不存在");
        }
        JsonObject data = new JsonObject();
        for (String key : new String[] {"shop_name", "shop_logo", "comp_add", "comp_tel"}) {
            data.add(key, p.get(key));
        }
        data.addProperty("favs", Integer.toString(favs(r.p("upid"))));
        return Backend.ok("获取成功", data);
    }

    /** fav/addProvider: the supplier (or direct supplier) upid becomes one of the user's favourites. */
    private JsonObject favAdd(Backend.Request r) {
        if (supplier(r.p("upid")) == null) {
            return Backend.fail(Backend.FAIL, "供应商不存在");
        }
        if (fav(r.user, r.p("upid")) != null) {
            return Backend.fail(Backend.FAIL, "您已收藏过该店铺");
        }
        JsonObject f = new JsonObject();
        f.addProperty("usid", usid(r.user));
        f.addProperty("upid", r.p("upid"));
        db.getAsJsonArray("provider_favs").add(f);
        return Backend.ok("收藏成功", null);
    }

    /** fav/delProvider: the supplier upid is no longer one of the user's favourites. */
    private JsonObject favDel(Backend.Request r) {
        JsonObject f = fav(r.user, r.p("upid"));
        if (f == null) {
            return Backend.fail(Backend.FAIL, "您没有收藏该店铺");
        }
        db.getAsJsonArray("provider_favs").remove(f);
        return Backend.ok("删除成功", null);
    }

    /** fav/listProvider: the user's favourite suppliers in the order they were added (ProviderShopInfo). */
    private JsonObject favList(Backend.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("provider_favs")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "usid").equals(usid(r.user))) {
                JsonObject p = supplier(str(f, "upid"));
                JsonObject row = new JsonObject();
                row.add("upid", p.get("upid"));
                row.add("shop_name", p.get("shop_name"));
                row.add("vshop_logo", p.get("shop_logo"));
                row.add("comp_add", p.get("comp_add"));
                row.add("comp_tel", p.get("comp_tel"));
                list.add(row);
            }
        }
        return Backend.ok("获取成功", Backend.list(list));
    }
}
