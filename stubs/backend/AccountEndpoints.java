// Part of the backend stand-in (see Backend.java): registering, SMS codes, password reset and the app version.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Random;

public class AccountEndpoints {

    private final Backend backend;
    private final JsonObject db;
    private final Random random = new Random();

    public AccountEndpoints(Backend backend) {
        this.backend = backend;
        this.db = backend.records();
        backend.on("user/regsms", r -> sendCode(r, "register"));
        backend.on("user/resetpwdsms", r -> sendCode(r, "reset"));
        backend.on("user/register", this::register);
        backend.on("user/resetpwd", this::resetPassword);
        backend.on("version/upgrade", this::upgrade);
    }

    /** Keeps a new code for the mobile under the purpose (records sms.register / sms.reset); the answer holds no code. */
    private JsonObject sendCode(Backend.Request r, String purpose) {
        String mobile = r.p("mobile");
        if ("reset".equals(purpose) && backend.user(mobile) == null) {
            return Backend.fail(Backend.FAIL, "该手机号未注册");
        }
        db.getAsJsonObject("sms").getAsJsonObject(purpose).addProperty(mobile, String.format("%06d", random.nextInt(1000000)));
        return Backend.ok("验证码已发送", null);
    }

    /** user/register: a new user at level 1 under the inviter, from mobile, password and the code. */
    private JsonObject register(Backend.Request r) {
        String mobile = r.p("mobile");
        if (backend.user(mobile) != null) {
            return Backend.fail(Backend.FAIL, "该手机号已注册");
        }
        if (!backend.useCode("register", mobile, r.p("code"))) {
            return Backend.fail(Backend.FAIL, "验证码错误");
        }
        JsonObject inviter = backend.user(r.p("invite_mobile"));
        backend.newUser(mobile, r.p("password"), "1", inviter == null ? "0" : Backend.usid(inviter));
        return Backend.ok("注册成功", null);
    }

    /** user/resetpwd: the code sent by user/resetpwdsms sets the new password. */
    private JsonObject resetPassword(Backend.Request r) {
        JsonObject user = backend.user(r.p("mobile"));
        if (user == null || !backend.useCode("reset", r.p("mobile"), r.p("code"))) {
            return Backend.fail(Backend.FAIL, "验证码错误");
        }
        user.addProperty("password", r.p("password"));
        return Backend.ok("密码已重置", null);
    }

    /** version/upgrade: the newest version's URL when its code is above the app's version_code, else "". */
    private JsonObject upgrade(Backend.Request r) {
        JsonObject newest = db.getAsJsonObject("version");
        boolean newer = newest.get("code").getAsInt() > Integer.parseInt(r.p("version_code"));
        return Backend.ok(newer ? "发现新版本" : "已是最新版本", new JsonPrimitive(newer ? newest.get("url").getAsString() : ""));
    }
}
