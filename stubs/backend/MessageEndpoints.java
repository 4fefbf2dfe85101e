// Part of the backend stand-in (see Backend.java): the system messages (the message center's topics) and pushed message bodies.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Records "messages": [{id, title, content, addtime, type}], the system messages sent to every user. A pushed
 * message of type 4 carries only the id of one of them, whose title and content msg/pullJpushMsg answers.
 */
public class MessageEndpoints {

    private final JsonObject db;

    public MessageEndpoints(Backend backend) {
        this.db = backend.records();
        backend.on("msg/pushList", r -> Backend.ok("获取成功", Backend.list(db.getAsJsonArray("messages").deepCopy())));
        backend.on("msg/pullJpushMsg", this::pull);
    }

    /** msg/pullJpushMsg: the title and content of message id (MyPushMessage). */
    private JsonObject pull(Backend.Request r) {
        for (JsonElement e : db.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("id").getAsString().equals(r.p("id"))) {
                JsonObject data = new JsonObject();
                data.add("title", m.get("title"));
                data.add("content", m.get("content"));
                return Backend.ok("获取成功", data);
            }
        }
        return Backend.fail(Backend.FAIL, "消息不存在");
    }
}
