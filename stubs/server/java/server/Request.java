package server;

import com.google.gson.JsonObject;

import java.util.Map;

/** One call to the back end stand-in: the original host, the path and the form's parameters. */
public class Request {
    public final String host;
    public final String path;
    public final Map<String, Object> params;
    public final Store store;

    Request(String host, String path, Map<String, Object> params, Store store) {
        this.host = host;
        this.path = path;
        this.params = params;
        this.store = store;
    }

    /** The text parameter, or "" when it is missing. */
    public String p(String name) {
        Object v = params.get(name);
        return v instanceof String ? (String) v : "";
    }

    /** The parameter as a number, or the fallback when it is missing or not a number. */
    public int i(String name, int fallback) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The bytes of an uploaded file part, or null. */
    public byte[] file(String name) {
        Object v = params.get(name);
        return v instanceof byte[] ? (byte[]) v : null;
    }

    /** The signed-in user of user_id and key; refuses with 3003 (login expired) otherwise. */
    public JsonObject user() {
        JsonObject user = store.find("users", "user_id", p("user_id"));
        if (user == null || p("key").isEmpty() || !p("key").equals(user.has("key") ? user.get("key").getAsString() : null)) {
            throw new Api.Refusal(3003, "登录过期，请重新登录");
        }
        return user;
    }
}
