// Part of the backend stand-in (see Backend.java): the system messages (the message center's topics) and pushed message bodies.
package backend;

import com.google.gson.JsonObject;

/**
 * Records "messages": [{id, title, content, addtime, type}], the system messages sent to every user. A pushed
 * message of type 4 carries only the id of one of them, whose title and content msg/pullJpushMsg answers.
 */
public class MessageEndpoints {

    private final Backend backend;
    private final JsonObject db;

    public MessageEndpoints(Backend backend) {
        this.backend = backend;
        this.db = backend.records();
        backend.on("msg/pushList", r -> Backend.okList(db.getAsJsonArray("messages")));
        backend.on("msg/pullJpushMsg", this::pull);
    }

    /** msg/pullJpushMsg: the title and content of message id (MyPushMessage). */
    private JsonObject pull(Backend.Request r) {
        JsonObject m = backend.find("messages", "id", r.p("id"));
        if (m == null) {
            return Backend.fail(Backend.FAIL, "消息不存在");
        }
        JsonObject data = new JsonObject();
        data.add("title", m.get("title"));
        data.add("content", m.get("content"));
        return Backend.ok("获取成功", data);
    }
}
