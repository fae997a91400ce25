package server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The methods of the back end stand-in, by the name the app sends in parameter s (or, for the
 * outside services, by host and path). Each part of the app registers its own in one class.
 * A reply is {"code":200,"message":…,"data":…}; a refusal another code and a message.
 */
public class Api {
    public interface Method {
        Object handle(Request r);
    }

    /** Ends a call with a code other than 200 and a message the app shows. */
    public static class Refusal extends RuntimeException {
        final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Map<String, Method> METHODS = new HashMap<>();

    static {
        StartApi.register();
        HomeApi.register();
        ShopApi.register();
        OrderApi.register();
        AccountApi.register();
        MineApi.register();
        MemberApi.register();
        RewardApi.register();
        LiveApi.register();
        StudyApi.register();
        JdApi.register();
    }

    public static void on(String name, Method method) {
        METHODS.put(name, method);
    }

    static Object call(Request r) {
        String name = r.path.endsWith("/index.php") ? r.p("s") : r.host + r.path;
        Method method = METHODS.get(name);
        if (method == null) return reply(404, "未知的方法 " + name, null);
        try {
            return method.handle(r);
        } catch (Refusal e) {
            return reply(e.code, e.getMessage(), null);
        }
    }

    public static Map<String, Object> ok(Object data) {
        return reply(200, "成功", data);
    }

    public static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        if (data != null) reply.put("data", data);
        return reply;
    }
}
