/*
 * Stand-in for the app's own backend server (unnamed.AppConfig.baseUrl and the api.php?m=..&a=.. URLs of
 * unnamed.ApiUrls), which can't be had here. A plain JDK HttpServer on 127.0.0.1 (free port) keeps its
 * records in memory, seeded from seed.json beside this file; files under files/ (and later uploads) are
 * served at baseUrl + path. Every answer is {"result":{"code":..,"msg":..},"data":..}; the app takes
 * code 10000 as success and shows msg otherwise. Requests carry access_token and usid, by which the
 * user is found.
 *
 * Use: Backend b = new Backend(); AppConfig.baseUrl = b.start();
 * An endpoint is one handler from the request and the records to the envelope: on("m/a", handler).
 * Payments stay unpaid unless a test marks them paid in records() (PaymentEndpoints.pay). An answer
 * {"html": page} is served as that web page.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    public static final int OK = 10000;
    public static final int FAIL = 10001;
    /** Rows of a list page. */
    public static final int PAGE = 20;

    /** One endpoint: builds the envelope from the request and the records. */
    public interface Handler {
        JsonObject handle(Request r);
    }

    /** A file part of a multipart request. */
    public static class Upload {
        public String filename;
        public byte[] bytes;
    }

    /** Query string and body parameters together; user is the one found by access_token and usid, or null. */
    public static class Request {
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, Upload> files = new HashMap<String, Upload>();
        public JsonObject user;

        public String p(String name) {
            return params.get(name);
        }
    }

    private final JsonObject db;
    /** Served files by path relative to baseUrl (uploads add to it while others are served). */
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    /** The endpoints the app calls without access_token and usid (RequestManager flags 0, 1, 2, 26, 41). */
    private final Set<String> open = new HashSet<String>(Arrays.asList(
            "user/regsms", "user/register", "user/login", "user/resetpwdsms", "user/resetpwd"));
    private HttpServer server;
    private String baseUrl;

    /** Seeded from stubs/backend/seed.json under the working directory (the project root). */
    public Backend() throws IOException {
        this(new File("stubs/backend/seed.json"));
    }

    public Backend(File seed) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        }
        loadFiles(new File(seed.getParentFile(), "files"), "");
        on("user/login", this::login);
        on("levelFee/rate", this::rate);
        on("msg/adList", this::adList);
        new OrderEndpoints(this);
        new AccountEndpoints(this);
        new ProfileEndpoints(this);
        new ShopEndpoints(this);
        new GoodsEndpoints(this);
        new MarketEndpoints(this);
        new SupplierEndpoints(this);
        new IncomeEndpoints(this);
        new UpgradeEndpoints(this);
        new RecruitEndpoints(this);
        new PaymentEndpoints(this);
        new DirectEndpoints(this);
        new MessageEndpoints(this);
    }

    /** The handler serving m/a, or null (another class may serve ids of its own and pass the rest on). */
    public Handler handler(String ma) {
        return handlers.get(ma);
    }

    /** Serves m/a (e.g. "user/login") with the handler, replacing any earlier one. */
    public void on(String ma, Handler handler) {
        handlers.put(ma, handler);
    }

    /**
     * Starts on 127.0.0.1 at a free port and returns the base URL, ending with "/", for AppConfig.baseUrl. Exchanges
     * are served side by side, as the app sends them, so a slow one holds up no other.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The live records (users, levels, rates, ads, ...); lock on it while changing them from a test. */
    public JsonObject records() {
        return db;
    }

    public Map<String, byte[]> files() {
        return files;
    }

    public JsonObject user(String mobile) {
        for (JsonElement u : db.getAsJsonArray("users")) {
            if (u.getAsJsonObject().getAsJsonObject("profile").get("mobile").getAsString().equals(mobile)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject userById(String usid) {
        for (JsonElement u : db.getAsJsonArray("users")) {
            if (usid(u.getAsJsonObject()).equals(usid)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** A user who never logged in has no access_token and is found by none. */
    private JsonObject userByToken(String token, String usid) {
        for (JsonElement e : db.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!str(u, "access_token").isEmpty() && str(u, "access_token").equals(token) && usid(u).equals(usid)) {
                return u;
            }
        }
        return null;
    }

    /** The user's profile as User_profile reads it: the stored fields, the level and the counts. */
    public JsonObject profile(JsonObject user) {
        JsonObject p = user.getAsJsonObject("profile").deepCopy();
        p.add("level", level(user.get("lfid").getAsString()));
        int children = 0;
        for (JsonElement u : db.getAsJsonArray("users")) {
            children += usid(user).equals(str(u.getAsJsonObject(), "parent_id")) ? 1 : 0;
        }
        p.addProperty("child_count", Integer.toString(children));
        p.addProperty("invite_reg_url", baseUrl + "wap.php/reg/index/invite_mobile/" + p.get("mobile").getAsString());
        return p;
    }

    public JsonObject level(String id) {
        JsonObject level = find("levels", "id", id);
        return level == null ? null : level.deepCopy();
    }

    public static JsonObject ok(String msg, JsonElement data) {
        JsonObject answer = fail(OK, msg);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    public static JsonObject fail(int code, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer;
    }

    /** data {"list": list}, the shape of most list answers. */
    public static JsonObject list(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** data {"list": copies of the rows}. */
    public static JsonObject list(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(row.deepCopy());
        }
        return list(list);
    }

    /** "获取成功" with data {"list": a copy of the records}. */
    public static JsonObject okList(JsonArray records) {
        return ok("获取成功", list(records.deepCopy()));
    }

    // ---- shared by the endpoint classes

    /** The value of key as text, "" when absent or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The user's id. */
    public static String usid(JsonObject user) {
        return user.getAsJsonObject("profile").get("id").getAsString();
    }

    public static String money(double amount) {
        return String.format("%.2f", amount);
    }

    /** Now in seconds, as the records keep times. */
    public static String now() {
        return Long.toString(System.currentTimeMillis() / 1000);
    }

    /** The objects of the array as a list. */
    public static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement e : array) {
            all.add(e.getAsJsonObject());
        }
        return all;
    }

    /** Page p (1-based, 1 when absent or empty) of the rows, PAGE a page. */
    public static <T> List<T> page(List<T> rows, String p) {
        int from = (p == null || p.isEmpty() ? 0 : Integer.parseInt(p) - 1) * PAGE;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size()));
    }

    /** Page p of the rows sorted newest first by the time key, as {"list": [...]}. */
    public static JsonObject newestPage(List<JsonObject> rows, String key, String p) {
        rows.sort((a, b) -> Long.compare(Long.parseLong(str(b, key)), Long.parseLong(str(a, key))));
        return list(page(rows, p));
    }

    /** The first of the records whose key is value, or null. */
    public JsonObject find(String records, String key, String value) {
        for (JsonElement e : db.getAsJsonArray(records)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The shop record (records "shops") of the user id, or null. */
    public JsonObject shop(String usid) {
        return find("shops", "usid", usid);
    }

    /** One above the highest id of the records (a user's id is its profile's) and above floor. */
    public static int nextId(JsonArray records, int floor) {
        int id = floor;
        for (JsonElement e : records) {
            JsonObject o = e.getAsJsonObject();
            id = Math.max(id, (o.has("profile") ? o.getAsJsonObject("profile") : o).get("id").getAsInt());
        }
        return id + 1;
    }

    /** True once: the code sent to the mobile for the purpose (records sms.register, sms.reset) matches; it is then used up. */
    public boolean useCode(String purpose, String mobile, String code) {
        JsonObject codes = db.getAsJsonObject("sms").getAsJsonObject(purpose);
        if (mobile == null || code == null || !codes.has(mobile) || !codes.get(mobile).getAsString().equals(code)) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    /**
     * A new user of the mobile, password and level under the parent id (records "users"), with an empty profile
     * (status "0", no shop, no checks done).
     */
    public JsonObject newUser(String mobile, String password, String lfid, String parentId) {
        JsonObject profile = new JsonObject();
        profile.addProperty("id", Integer.toString(nextId(db.getAsJsonArray("users"), 0)));
        profile.addProperty("mobile", mobile);
        for (String key : new String[] {"name", "card_no", "bank", "bank_name", "bank_no", "bank_address", "address",
                "province_id", "city_id", "area_id", "headpic", "shop_logo"}) {
            profile.addProperty(key, "");
        }
        profile.addProperty("status", "0");
        profile.addProperty("status_shop", "0");
        for (String key : new String[] {"lfid_lock", "is_base_check", "is_file_check", "is_buy_goods_upgrade"}) {
            profile.addProperty(key, 0);
        }
        JsonObject user = new JsonObject();
        user.addProperty("password", password);
        user.addProperty("lfid", lfid);
        user.addProperty("parent_id", parentId);
        user.add("profile", profile);
        db.getAsJsonArray("users").add(user);
        return user;
    }

    /** The user's imported copy (goods of type "1" from a provider, "2" from the market) of the goods gid, or null. */
    public JsonObject copy(JsonObject user, String type, String gid) {
        for (JsonElement e : db.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (str(g, "usid").equals(usid(user)) && str(g, "type").equals(type) && str(g, "source_gid").equals(gid)) {
                return g;
            }
        }
        return null;
    }

    /** n_status of a goods by the viewer's copy of it: "0" none, "1" on the shelf, "2" off it. */
    public static String importState(JsonObject copy) {
        return copy == null ? "0" : str(copy, "status").equals("1") ? "1" : "2";
    }

    /** The web page of the goods id. */
    public String goodsPage(String id) {
        return baseUrl + "wap.php/goods/index/id/" + id;
    }

    /** The web page of the supplier upid. */
    public String providerPage(String upid) {
        return baseUrl + "wap.php/provider/index/upid/" + upid;
    }

    // ---- endpoints

    /** user/login: mobile + password → a new access_token and the profile (LoginInfo). */
    private JsonObject login(Request r) {
        JsonObject user = user(r.p("mobile"));
        if (user == null || !user.get("password").getAsString().equals(r.p("password"))) {
            return fail(FAIL, "手机号或密码错误");
        }
        user.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject data = new JsonObject();
        data.add("access_token", user.get("access_token"));
        data.add("profile", profile(user));
        return ok("登录成功", data);
    }

    /** levelFee/rate: the fee rates of level lfid (the user's own when absent) (RateInfo). */
    private JsonObject rate(Request r) {
        String lfid = r.p("lfid") != null ? r.p("lfid") : r.user.get("lfid").getAsString();
        JsonArray rows = db.getAsJsonObject("rates").getAsJsonArray(lfid);
        if (rows == null) {
            return fail(FAIL, "级别不存在");
        }
        return okList(rows);
    }

    /** msg/adList: the ads of the asked class (ADInfo). */
    private JsonObject adList(Request r) {
        JsonArray ads = new JsonArray();
        for (JsonElement ad : db.getAsJsonArray("ads")) {
            if (ad.getAsJsonObject().get("class").getAsString().equals(r.p("class"))) {
                ads.add(ad.deepCopy());
            }
        }
        return ok("获取成功", list(ads));
    }

    // ---- HTTP

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("api.php")) {
                Request r = new Request();
                parseUrlEncoded(ex.getRequestURI().getRawQuery(), r.params);
                String contentType = ex.getRequestHeaders().getFirst("Content-Type");
                if (contentType != null && contentType.startsWith("multipart/form-data")) {
                    parseMultipart(body, contentType, r);
                } else {
                    parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1), r.params);
                }
                String ma = r.p("m") + "/" + r.p("a");
                JsonObject answer = null;
                String text = "no handler for " + ma;
                synchronized (db) {
                    r.user = userByToken(r.p("access_token"), r.p("usid"));
                    Handler handler = handlers.get(ma);
                    if (handler != null) {
                        answer = r.user == null && !open.contains(ma) ? fail(FAIL, "登录已失效，请重新登录") : handler.handle(r);
                        // An answer may hold live records: it is written out before another request changes them.
                        text = answer.toString();
                    }
                }
                out = text.getBytes(StandardCharsets.UTF_8);
                status = answer != null ? 200 : 404;
                if (answer != null && answer.has("html")) {
                    out = answer.get("html").getAsString().getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                }
            } else {
                out = files.get(path);
                type = URLConnection.guessContentTypeFromName(path);
                if (out == null) {
                    out = ("no file " + path).getBytes(StandardCharsets.UTF_8);
                    status = 404;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = e.toString().getBytes(StandardCharsets.UTF_8);
            status = 500;
        }
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: text parts into params (UTF-8), file parts into files. */
    private static void parseMultipart(byte[] body, String contentType, Request r) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        b.find();
        String boundary = "--" + b.group(1);
        // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the bytes.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int at = all.indexOf(boundary);
        while (at >= 0 && !all.startsWith("--", at + boundary.length())) {
            int next = all.indexOf("\r\n" + boundary, at + boundary.length());
            if (next < 0) {
                break;
            }
            String part = all.substring(all.indexOf("\r\n", at) + 2, next);
            int split = part.indexOf("\r\n\r\n");
            String head = part.substring(0, split);
            byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (filename == null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                Upload upload = new Upload();
                upload.filename = filename;
                upload.bytes = content;
                r.files.put(name, upload);
            }
            at = next + 2;
        }
    }

    private static String headerParam(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private void loadFiles(File dir, String prefix) throws IOException {
        File[] list = dir.listFiles();
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i].isDirectory()) {
                loadFiles(list[i], prefix + list[i].getName() + "/");
            } else {
                files.put(prefix + list[i].getName(), Files.readAllBytes(list[i].toPath()));
            }
        }
    }
}
