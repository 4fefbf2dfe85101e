// Part of the backend stand-in (see Backend.java): the user's shop (one per user) and file uploads.
package backend;

import com.google.gson.JsonObject;

import java.util.UUID;

public class ShopEndpoints {

    /** The shop fields shop/add and shop/update take from the request. */
    private static final String[] FIELDS = {"name", "weixin", "logo", "background", "province", "city", "area",
            "address", "order_close_time", "market_status", "commission_rate_total"};

    private final Backend backend;
    private final JsonObject db;

    public ShopEndpoints(Backend backend) {
        this.backend = backend;
        this.db = backend.records();
        backend.on("shop/add", this::add);
        backend.on("shop/info", this::info);
        backend.on("shop/update", this::update);
        backend.on("file/upload", this::upload);
    }

    private static void copyFields(Backend.Request r, JsonObject shop) {
        for (String key : FIELDS) {
            if (r.p(key) != null) {
                shop.addProperty(key, r.p(key));
            }
        }
    }

    /** shop/add: the user's one shop from name, weixin, logo and background; the user then has a shop. */
    private JsonObject add(Backend.Request r) {
        if (backend.shop(Backend.usid(r.user)) != null) {
            return Backend.fail(Backend.FAIL, "您已创建过店铺");
        }
        JsonObject shop = new JsonObject();
        shop.addProperty("usid", Backend.usid(r.user));
        for (String key : new String[] {"weixin", "province", "city", "area", "address"}) {
            shop.addProperty(key, "");
        }
        shop.addProperty("order_close_time", "3600");
        shop.addProperty("market_status", 0);
        shop.addProperty("commission_rate_total", 0);
        copyFields(r, shop);
        db.getAsJsonArray("shops").add(shop);
        r.user.getAsJsonObject("profile").addProperty("status_shop", "1");
        return Backend.ok("创建成功", null);
    }

    /** shop/info: the user's shop with its page (wap), the owner's name (us_name) and mobile (Shop). */
    private JsonObject info(Backend.Request r) {
        JsonObject shop = backend.shop(Backend.usid(r.user));
        if (shop == null) {
            return Backend.fail(Backend.FAIL, "您还没有店铺");
        }
        JsonObject data = shop.deepCopy();
        JsonObject profile = r.user.getAsJsonObject("profile");
        data.addProperty("wap", backend.baseUrl() + "wap.php/shop/index/usid/" + Backend.usid(r.user));
        data.add("mobile", profile.get("mobile"));
        data.add("us_name", profile.get("name"));
        return Backend.ok("获取成功", data);
    }

    /** shop/update: the fields sent replace the shop's; fields not sent are kept. */
    private JsonObject update(Backend.Request r) {
        JsonObject shop = backend.shop(Backend.usid(r.user));
        if (shop == null) {
            return Backend.fail(Backend.FAIL, "您还没有店铺");
        }
        copyFields(r, shop);
        return Backend.ok("保存成功", null);
    }

    /** file/upload: keeps the file part and answers its path, served back at baseUrl + path (FileInfo). */
    private JsonObject upload(Backend.Request r) {
        Backend.Upload file = r.files.get("file");
        if (file == null) {
            return Backend.fail(Backend.FAIL, "上传文件失败");
        }
        String name = file.filename;
        String path = "Uploads/" + r.p("type") + "/" + UUID.randomUUID().toString().replace("-", "")
                + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        backend.files().put(path, file.bytes);
        JsonObject data = new JsonObject();
        data.addProperty("url", path);
        return Backend.ok("上传成功", data);
    }
}
