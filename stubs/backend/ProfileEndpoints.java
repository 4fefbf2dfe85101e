// Part of the backend stand-in (see Backend.java): the basic profile, real-name files (uploaded through ShopEndpoints' file/upload), bank and text settings, feedback.
package backend;

import com.google.gson.JsonObject;

public class ProfileEndpoints {

    /** user/user_base request names and the profile keys they are kept under. */
    private static final String[][] BASE_FIELDS = {{"name", "name"}, {"card_no", "card_no"}, {"bank", "bank"},
            {"bank_name", "bank_name"}, {"bank_no", "bank_no"}, {"bank_address", "bank_address"},
            {"province", "province_id"}, {"city", "city_id"}, {"area", "area_id"}, {"address", "address"}};
    private static final String[] AUTH_FILES = {"card_front", "card_back", "card_hand", "video"};

    private final Backend backend;
    private final JsonObject db;

    public ProfileEndpoints(Backend backend) {
        this.backend = backend;
        this.db = backend.records();
        backend.on("user/user_base", this::userBase);
        backend.on("user/file_profile", this::fileProfile);
        backend.on("setting/bankList", r -> Backend.okList(db.getAsJsonArray("banks")));
        backend.on("setting/bankNumList", r -> Backend.okList(db.getAsJsonArray("bank_bins")));
        backend.on("setting/getContent", this::content);
        backend.on("msg/opinionAdd", this::opinionAdd);
    }

    /** data {"profile": ...}, as LoginInfo reads it. */
    private JsonObject profileAnswer(JsonObject user, String msg) {
        JsonObject data = new JsonObject();
        data.add("profile", backend.profile(user));
        return Backend.ok(msg, data);
    }

    /** user/user_base: keeps the sent name, ID number, bank card, region and address on the user; the base check is then done. */
    private JsonObject userBase(Backend.Request r) {
        JsonObject profile = r.user.getAsJsonObject("profile");
        for (String[] field : BASE_FIELDS) {
            if (r.p(field[0]) != null) {
                profile.addProperty(field[1], r.p(field[0]));
            }
        }
        profile.addProperty("is_base_check", 1);
        return profileAnswer(r.user, "提交成功");
    }

    /** user/file_profile: keeps the uploaded real-name files; the file check is done and an incomplete profile ("2") awaits review ("0"). */
    private JsonObject fileProfile(Backend.Request r) {
        JsonObject profile = r.user.getAsJsonObject("profile");
        JsonObject files = new JsonObject();
        for (String key : AUTH_FILES) {
            if (r.p(key) == null || !backend.files().containsKey(r.p(key))) {
                return Backend.fail(Backend.FAIL, "认证资料不完整");
            }
            files.addProperty(key, r.p(key));
        }
        profile.add("auth_file", files);
        profile.addProperty("is_file_check", 1);
        if ("2".equals(profile.get("status").getAsString())) {
            profile.addProperty("status", "0");
        }
        return profileAnswer(r.user, "提交成功");
    }

    /** setting/getContent: the text kept under skey (records contents). */
    private JsonObject content(Backend.Request r) {
        JsonObject contents = db.getAsJsonObject("contents");
        if (!contents.has(r.p("skey"))) {
            return Backend.fail(Backend.FAIL, "内容不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("skey", r.p("skey"));
        data.add("svalue", contents.get(r.p("skey")));
        return Backend.ok("获取成功", data);
    }

    /** msg/opinionAdd: stores the feedback with its sender (records opinions). */
    private JsonObject opinionAdd(Backend.Request r) {
        JsonObject opinion = new JsonObject();
        opinion.addProperty("usid", Backend.usid(r.user));
        opinion.addProperty("content", r.p("content"));
        opinion.addProperty("mobile", r.p("mobile"));
        opinion.addProperty("type", r.p("type"));
        db.getAsJsonArray("opinions").add(opinion);
        return Backend.ok("提交成功，感谢您的反馈", null);
    }
}
