package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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

    /** Upper-case hex MD5, as the app's MyUtil.md5Hex. */
    static String md5(String text) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The time in seconds, as the app's beans keep it. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
