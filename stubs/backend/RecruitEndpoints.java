// Part of the backend stand-in (see Backend.java): sub-merchants (users under a parent_id), customers, agents, areas and the avatar.
package backend;

import static backend.Backend.money;
import static backend.Backend.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A user's branches are the users whose parent_id is the user's id ("direct"), and theirs below ("indirect").
 * Turnover is a user's paid orders of "orders" (shop status 1-3, O2O status 1); the split a user earned from
 * another is the sum of "income"."splits" from that user. Customers are the buyers (by mobile) of the user's
 * shop orders. Area names come from records "areas". Lists are 20 a page; an empty page has no list.
 */
public class RecruitEndpoints {

    private final Backend backend;
    private final JsonObject db;

    public RecruitEndpoints(Backend backend) {
        this.backend = backend;
        this.db = backend.records();
        backend.on("user/addchild", this::addChild);
        backend.on("user/profile_img", this::profileImg);
        backend.on("user/childUser", this::childUser);
        backend.on("myConsumer/lists", this::consumers);
        backend.on("user/ownV2", this::ownV2);
        backend.on("user/myarea", this::myArea);
        backend.on("user/childAccount", this::childAccount);
    }

    private static String p(JsonObject user, String key) {
        return str(user.getAsJsonObject("profile"), key);
    }

    /** Unset or "-1" matches every value. */
    private static boolean matches(String filter, String value) {
        return filter == null || filter.equals("-1") || filter.equals(value);
    }

    /** Empty keywords match every user; otherwise the name or the mobile holds them. */
    private static boolean found(String keywords, String name, String mobile) {
        return keywords == null || keywords.isEmpty() || name.contains(keywords) || mobile.contains(keywords);
    }

    private List<JsonObject> users() {
        return Backend.objects(db.getAsJsonArray("users"));
    }

    private List<JsonObject> children(String id) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject u : users()) {
            if (str(u, "parent_id").equals(id)) {
                found.add(u);
            }
        }
        return found;
    }

    /** The user's indirect branches: the children's children and all below them. */
    private List<JsonObject> indirect(JsonObject user) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject child : children(p(user, "id"))) {
            found.addAll(children(p(child, "id")));
            found.addAll(indirect(child));
        }
        return found;
    }

    /** [{key: level id, lf_name, count}] of the users, by level. */
    private JsonArray levelCounts(List<JsonObject> users, String key) {
        Map<String, Integer> counts = new TreeMap<String, Integer>();
        for (JsonObject u : users) {
            counts.put(str(u, "lfid"), counts.containsKey(str(u, "lfid")) ? counts.get(str(u, "lfid")) + 1 : 1);
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, Integer> level : counts.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty(key, level.getKey());
            row.add("lf_name", backend.level(level.getKey()).get("name"));
            row.addProperty("count", level.getValue());
            rows.add(row);
        }
        return rows;
    }

    /** The user's paid orders' money. */
    private double turnover(JsonObject user) {
        double total = 0;
        for (String kind : new String[] {"shop", "ftf"}) {
            for (JsonElement e : db.getAsJsonObject("orders").getAsJsonArray(kind)) {
                JsonObject o = e.getAsJsonObject();
                String status = str(o, "status");
                boolean paid = kind.equals("shop") ? status.equals("1") || status.equals("2") || status.equals("3")
                        : status.equals("1");
                if (paid && str(o, "usid").equals(p(user, "id"))) {
                    total += Double.parseDouble(str(o, "money"));
                }
            }
        }
        return total;
    }

    private double turnover(List<JsonObject> users) {
        double total = 0;
        for (JsonObject u : users) {
            total += turnover(u);
        }
        return total;
    }

    /** What me earned in splits from the users. */
    private double split(JsonObject me, List<JsonObject> from) {
        double total = 0;
        for (JsonElement e : db.getAsJsonObject("income").getAsJsonArray("splits")) {
            JsonObject s = e.getAsJsonObject();
            for (JsonObject u : from) {
                if (str(s, "usid").equals(p(me, "id")) && str(s, "from_usid").equals(p(u, "id"))) {
                    total += Double.parseDouble(str(s, "split_money"));
                }
            }
        }
        return total;
    }

    private static List<JsonObject> one(JsonObject user) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        list.add(user);
        return list;
    }

    /** user/addchild: a new user under the current one, with the code user/regsms sent to its mobile. */
    private JsonObject addChild(Backend.Request r) {
        String mobile = r.p("mobile");
        if (backend.user(mobile) != null) {
            return Backend.fail(Backend.FAIL, "该手机号已注册");
        }
        if (!backend.useCode("register", mobile, r.p("code"))) {
            return Backend.fail(Backend.FAIL, "验证码错误");
        }
        JsonObject profile = backend.newUser(mobile, r.p("password"), r.p("lfid"), p(r.user, "id")).getAsJsonObject("profile");
        for (String key : new String[] {"name", "card_no", "bank", "bank_name", "bank_no", "bank_address"}) {
            profile.addProperty(key, r.p(key) == null ? "" : r.p(key));
        }
        profile.addProperty("is_base_check", 1);
        return Backend.ok("添加成功", null);
    }

    /** user/profile_img: the uploaded file becomes the user's avatar (PhotoInfo). */
    private JsonObject profileImg(Backend.Request r) {
        if (r.p("headpic") == null || !backend.files().containsKey(r.p("headpic"))) {
            return Backend.fail(Backend.FAIL, "头像文件不存在");
        }
        r.user.getAsJsonObject("profile").addProperty("headpic", r.p("headpic"));
        JsonObject data = new JsonObject();
        data.addProperty("headpic", r.p("headpic"));
        return Backend.ok("修改成功", data);
    }

    /** user/childUser: the direct branches by status, level and keywords, each with its own branches by level. */
    private JsonObject childUser(Backend.Request r) {
        List<JsonObject> children = children(p(r.user, "id"));
        List<JsonObject> chosen = new ArrayList<JsonObject>();
        for (JsonObject c : children) {
            if (matches(r.p("status"), p(c, "status")) && matches(r.p("lfid"), str(c, "lfid"))
                    && found(r.p("keywords"), p(c, "name"), p(c, "mobile"))) {
                chosen.add(c);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : Backend.page(chosen, r.p("p"))) {
            JsonObject row = new JsonObject();
            row.addProperty("logo", p(c, "headpic"));
            row.add("lf_name", backend.level(str(c, "lfid")).get("name"));
            row.addProperty("child_name", p(c, "name"));
            row.addProperty("child_mobile", p(c, "mobile"));
            row.add("z_child", levelCounts(children(p(c, "id")), "lf_id"));
            row.add("j_child", levelCounts(indirect(c), "lf_id"));
            list.add(row);
        }
        int indirect = indirect(r.user).size();
        JsonObject data = list.size() > 0 ? Backend.list(list) : new JsonObject();
        data.addProperty("total", children.size());
        data.addProperty("count", chosen.size());
        data.addProperty("child_z_total", children.size());
        data.addProperty("child_j_total", indirect);
        data.addProperty("child_z_j_total", children.size() + indirect);
        data.add("lf_total", levelCounts(children, "lf_id"));
        return Backend.ok("获取成功", data);
    }

    /** myConsumer/lists: the buyers of the user's shop orders; status 1 newest, ±2 by money, ±3 by orders. */
    private JsonObject consumers(Backend.Request r) {
        List<JsonObject> orders = new ArrayList<JsonObject>();
        for (JsonElement e : db.getAsJsonObject("orders").getAsJsonArray("shop")) {
            if (str(e.getAsJsonObject(), "usid").equals(p(r.user, "id"))) {
                orders.add(e.getAsJsonObject());
            }
        }
        orders.sort(Comparator.comparingLong(o -> Long.parseLong(str(o, "addtime"))));
        Map<String, JsonObject> byMobile = new LinkedHashMap<String, JsonObject>();
        Map<String, Long> latest = new LinkedHashMap<String, Long>();
        for (JsonObject o : orders) {
            JsonObject c = byMobile.get(str(o, "mobile"));
            if (c == null) {
                c = new JsonObject();
                c.addProperty("id", Integer.toString(byMobile.size() + 1));
                c.addProperty("c_mobile", str(o, "mobile"));
                c.addProperty("order_num", "0");
                c.addProperty("order_money_total", "0.00");
                byMobile.put(str(o, "mobile"), c);
            }
            c.addProperty("nickname", str(o, "name"));
            c.addProperty("order_num", Integer.toString(Integer.parseInt(str(c, "order_num")) + 1));
            c.addProperty("order_money_total", money(Double.parseDouble(str(c, "order_money_total"))
                    + Double.parseDouble(str(o, "money"))));
            latest.put(str(o, "mobile"), Long.parseLong(str(o, "addtime")));
        }
        List<JsonObject> chosen = new ArrayList<JsonObject>();
        for (JsonObject c : byMobile.values()) {
            if (found(r.p("keyword"), str(c, "nickname"), str(c, "c_mobile"))) {
                chosen.add(c);
            }
        }
        int status = Integer.parseInt(r.p("status"));
        Comparator<JsonObject> order = Math.abs(status) == 2
                ? Comparator.comparingDouble(c -> Double.parseDouble(str(c, "order_money_total")))
                : Math.abs(status) == 3 ? Comparator.comparingInt(c -> Integer.parseInt(str(c, "order_num")))
                : Comparator.comparingLong(c -> -latest.get(str(c, "c_mobile")));
        chosen.sort(status < 0 ? order.reversed() : order);
        JsonArray list = new JsonArray();
        for (JsonObject c : Backend.page(chosen, r.p("p"))) {
            list.add(c);
        }
        return Backend.ok("获取成功", list.size() > 0 ? Backend.list(list) : new JsonObject());
    }

    /** One downline user as UserChildAccount: its own turnover and the split from it, and the same for its branches. */
    private JsonObject account(JsonObject me, JsonObject u) {
        List<JsonObject> below = children(p(u, "id"));
        double sonCash = turnover(u), sonSplit = split(me, one(u));
        double grandchildCash = turnover(below), grandchildSplit = split(me, below);
        JsonObject row = new JsonObject();
        row.addProperty("usid", p(u, "id"));
        row.addProperty("lfid", str(u, "lfid"));
        row.add("lf_name", backend.level(str(u, "lfid")).get("name"));
        row.addProperty("us_name", p(u, "name"));
        row.addProperty("mobile", p(u, "mobile"));
        row.addProperty("son_cash", money(sonCash));
        row.addProperty("son_split", money(sonSplit));
        row.addProperty("grandchild_cash", money(grandchildCash));
        row.addProperty("grandchild_split", money(grandchildSplit));
        row.addProperty("total_cash", money(sonCash + grandchildCash));
        row.addProperty("total_split", money(sonSplit + grandchildSplit));
        row.addProperty("grandchild_count", Integer.toString(below.size()));
        row.add("grandchild_users", levelCounts(below, "lfid"));
        return row;
    }

    /** The users of the area other than me. */
    private List<JsonObject> inArea(JsonObject me, String area) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject u : users()) {
            if (p(u, "area_id").equals(area) && u != me) {
                found.add(u);
            }
        }
        return found;
    }

    /** user/ownV2: type "3" the users of the area (area_id, else mine), otherwise my direct branches, by keyword. */
    private JsonObject ownV2(Backend.Request r) {
        List<JsonObject> all = "3".equals(r.p("type"))
                ? inArea(r.user, r.p("area_id") != null ? r.p("area_id") : p(r.user, "area_id"))
                : children(p(r.user, "id"));
        List<JsonObject> chosen = new ArrayList<JsonObject>();
        double cash = 0, split = 0;
        for (JsonObject u : all) {
            if (found(r.p("keyword"), p(u, "name"), p(u, "mobile"))) {
                JsonObject row = account(r.user, u);
                chosen.add(row);
                cash += Double.parseDouble(str(row, "total_cash"));
                split += Double.parseDouble(str(row, "total_split"));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : Backend.page(chosen, r.p("p"))) {
            list.add(row);
        }
        JsonObject data = list.size() > 0 ? Backend.list(list) : new JsonObject();
        data.addProperty("count", Integer.toString(chosen.size()));
        data.addProperty("cash_total", money(cash));
        data.addProperty("split", money(split));
        return Backend.ok("获取成功", data);
    }

    /** user/myarea: a provincial agent (level 5) has the areas of its province, others their own area. */
    private JsonObject myArea(Backend.Request r) {
        List<String> areas = new ArrayList<String>();
        for (JsonObject u : users()) {
            String area = p(u, "area_id");
            boolean mine = str(r.user, "lfid").equals("5") ? p(u, "province_id").equals(p(r.user, "province_id"))
                    : area.equals(p(r.user, "area_id"));
            if (mine && !area.isEmpty() && !areas.contains(area)) {
                areas.add(area);
            }
        }
        JsonArray list = new JsonArray();
        double cash = 0, split = 0;
        for (String area : areas) {
            List<JsonObject> members = inArea(r.user, area);
            JsonObject row = new JsonObject();
            row.addProperty("area_id", area);
            row.addProperty("area_name", db.getAsJsonObject("areas").has(area) ? str(db.getAsJsonObject("areas"), area) : area);
            row.addProperty("total_cash", money(turnover(members)));
            row.addProperty("total_split", money(split(r.user, members)));
            row.add("grandchild_users", levelCounts(members, "lfid"));
            list.add(row);
            cash += turnover(members);
            split += split(r.user, members);
        }
        JsonObject data = Backend.list(list);
        data.addProperty("cash_total", money(cash));
        data.addProperty("split", money(split));
        return Backend.ok("获取成功", data);
    }

    /** user/childAccount: the direct branches of level lfid with their turnover and the split from them. */
    private JsonObject childAccount(Backend.Request r) {
        List<JsonObject> chosen = new ArrayList<JsonObject>();
        for (JsonObject c : children(p(r.user, "id"))) {
            if (str(c, "lfid").equals(r.p("lfid"))) {
                chosen.add(c);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : Backend.page(chosen, r.p("p"))) {
            JsonObject row = new JsonObject();
            row.addProperty("name", p(c, "name"));
            row.addProperty("mobile", p(c, "mobile"));
            row.addProperty("account", money(turnover(c)));
            row.addProperty("split", money(split(r.user, one(c))));
            list.add(row);
        }
        return Backend.ok("获取成功", Backend.list(list));
    }
}
