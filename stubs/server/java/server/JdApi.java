package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.Api.md5;

/**
 * The back end stand-in's methods for the JD affiliate screens: the JD union API at
 * api.jd.com/routerjson (by its "method" parameter, signed with the secret that the app key names
 * in jdApps) answered from the goods of jdGoods, and the shop server's JD page and JD goods.
 */
class JdApi {
    /** Goods a page when the request names no pageSize. */
    static final int PAGE = 6;
    private static final Pattern ITEM = Pattern.compile("item\\.jd\\.com/(\\d+)\\.html");

    static void register() {
        Api.on("api.jd.com/routerjson", JdApi::router);
        Api.on("App.goods.getJdIndex", r -> {
            if (!r.p("user_id").isEmpty()) r.user();
            return Api.ok(r.store.object("jdIndex"));
        });
        Api.on("App.goods.getJdGoods", JdApi::jdGoods);
    }

    /** The shop's JD goods: those of skuIds (comma-separated), else a page of the list eliteId. */
    static Object jdGoods(Request r) {
        if (!r.p("user_id").isEmpty()) r.user();
        JsonArray goods = new JsonArray();
        if (!r.p("skuIds").isEmpty()) {
            for (String sku : r.p("skuIds").split(",")) {
                JsonObject g = r.store.find("jdGoods", "skuId", sku.trim());
                if (g != null) goods.add(g);
            }
        } else {
            goods = Store.page(ShopApi.array(list(r.store, r.p("eliteId"))), r.i("page", 1), PAGE);
        }
        JsonObject data = new JsonObject();
        data.add("data", goods);
        return Api.ok(data);
    }

    /** One call of the JD union API: app key and sign checked, then the method's result. */
    static Object router(Request r) {
        JsonObject apps = r.store.object("jdApps");
        if (!apps.has(r.p("app_key"))) return error("10", "无效的app_key", "Invalid app_key");
        String secret = apps.get(r.p("app_key")).getAsString();
        StringBuilder signed = new StringBuilder(secret);
        for (Map.Entry<String, Object> e : new TreeMap<>(r.params).entrySet()) {
            if (!e.getKey().equals("sign") && e.getValue() instanceof String) signed.append(e.getKey()).append(e.getValue());
        }
        if (!md5(signed.append(secret).toString()).equals(r.p("sign"))) return error("19", "无效签名", "Invalid signature");
        JsonObject param;
        try {
            param = JsonParser.parseString(r.p("360buy_param_json")).getAsJsonObject();
        } catch (RuntimeException e) {
            return error("41", "参数格式错误", "Invalid 360buy_param_json");
        }
        String method = r.p("method");
        switch (method) {
            case "jd.union.open.goods.jingfen.query": {
                JsonObject req = object(param, "goodsReq");
                if (text(req, "eliteId").isEmpty()) return result(method, "queryResult", status(400, "eliteId不能为空"));
                return result(method, "queryResult", goodsPage(req, list(r.store, text(req, "eliteId"))));
            }
            case "jd.union.open.goods.query": {
                JsonObject req = object(param, "goodsReqDTO");
                String keyword = text(req, "keyword").trim().toLowerCase();
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement g : r.store.list("jdGoods")) {
                    if (text(g.getAsJsonObject(), "skuName").toLowerCase().contains(keyword)) found.add(g.getAsJsonObject());
                }
                return result(method, "queryResult", goodsPage(req, found));
            }
            case "jd.union.open.promotion.common.get":
                return result(method, "getResult", promotion(r.store, object(param, "promotionCodeReq")));
            default:
                return error("22", "无效的方法", "Invalid method");
        }
    }

    /**
     * The click link of a goods item (materialId: its item page or group-buy link) for a site and
     * position, with one of its coupons when couponUrl names one. The same request gets the same
     * link back; a new one is kept in jdLinks.
     */
    static JsonObject promotion(Store store, JsonObject req) {
        String material = text(req, "materialId");
        JsonObject goods = null;
        Matcher item = ITEM.matcher(material);
        if (item.find()) {
            goods = store.find("jdGoods", "skuId", item.group(1));
        } else if (!material.isEmpty()) {
            for (JsonElement g : store.list("jdGoods")) {
                if (material.equals(text(object(g.getAsJsonObject(), "pinGouInfo"), "pingouUrl"))) goods = g.getAsJsonObject();
            }
        }
        if (goods == null) return status(2001701, "推广物料不存在");
        String coupon = text(req, "couponUrl");
        if (!coupon.isEmpty()) {
            boolean known = false;
            for (JsonElement c : object(goods, "couponInfo").getAsJsonArray("couponList")) {
                known |= coupon.equals(text(c.getAsJsonObject(), "link"));
            }
            if (!known) return status(2001702, "优惠券不存在或已过期");
        }
        JsonObject link = null;
        for (JsonElement l : store.list("jdLinks")) {
            JsonObject o = l.getAsJsonObject();
            if (text(o, "skuId").equals(text(goods, "skuId")) && text(o, "couponUrl").equals(coupon)
                    && text(o, "positionId").equals(text(req, "positionId")) && text(o, "siteId").equals(text(req, "siteId"))) link = o;
        }
        if (link == null) {
            link = new JsonObject();
            link.addProperty("clickURL", "https://u.jd.com/" + Long.toString(store.nextId(), 36).toUpperCase());
            link.addProperty("skuId", text(goods, "skuId"));
            link.addProperty("materialId", material);
            link.addProperty("couponUrl", coupon);
            link.addProperty("siteId", text(req, "siteId"));
            link.addProperty("positionId", text(req, "positionId"));
            store.list("jdLinks").add(link);
        }
        JsonObject data = new JsonObject();
        data.addProperty("clickURL", text(link, "clickURL"));
        JsonObject out = status(200, "success");
        out.add("data", data);
        return out;
    }

    /** The goods of a list: those whose eliteIds hold the id, or whose first category it is. */
    static List<JsonObject> list(Store store, String eliteId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("jdGoods")) {
            JsonObject g = e.getAsJsonObject();
            boolean inList = false;
            for (JsonElement id : g.getAsJsonArray("eliteIds")) inList |= id.getAsString().equals(eliteId);
            if (inList || text(object(g, "categoryInfo"), "cid1").equals(eliteId)) out.add(g);
        }
        return out;
    }

    /**
     * A page (pageIndex, pageSize) of the goods, sorted by sortName (a number of the item, its
     * priceInfo or its commissionInfo) in sort's order (desc unless "asc"); no sortName keeps the
     * list's order.
     */
    static JsonObject goodsPage(JsonObject req, List<JsonObject> goods) {
        String sortName = text(req, "sortName");
        if (!sortName.isEmpty()) {
            Comparator<JsonObject> bySort = Comparator.comparingDouble(g -> number(g, sortName));
            goods.sort("asc".equals(text(req, "sort")) ? bySort : bySort.reversed());
        }
        JsonArray all = ShopApi.array(goods);
        int size = number(req, "pageSize") > 0 ? (int) number(req, "pageSize") : PAGE;
        JsonObject out = status(200, "success");
        out.add("data", Store.page(all, (int) Math.max(number(req, "pageIndex"), 1), size));
        out.addProperty("totalCount", all.size());
        return out;
    }

    /** The method's result, as the union API sends it: a JSON text inside {method}_responce. */
    static JsonObject result(String method, String name, JsonObject result) {
        JsonObject responce = new JsonObject();
        responce.addProperty("code", "0");
        responce.addProperty(name, Server.GSON.toJson(result));
        JsonObject out = new JsonObject();
        out.add(method.replace('.', '_') + "_responce", responce);
        return out;
    }

    /** A result's code and message (200: success). */
    static JsonObject status(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        return out;
    }

    /** A refusal of the API's gateway (key, sign, method), in the union API's error form. */
    static JsonObject error(String code, String zh, String en) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("zh_desc", zh);
        body.addProperty("en_desc", en);
        JsonObject out = new JsonObject();
        out.add("error_response", body);
        return out;
    }

    private static JsonObject object(JsonObject o, String name) {
        return o != null && o.has(name) && o.get(name).isJsonObject() ? o.getAsJsonObject(name) : new JsonObject();
    }

    private static String text(JsonObject o, String name) {
        return o != null && o.has(name) && o.get(name).isJsonPrimitive() ? o.get(name).getAsString() : "";
    }

    /** The field of the item, its priceInfo or its commissionInfo as a number; 0 if none. */
    private static double number(JsonObject g, String name) {
        for (JsonObject o : new JsonObject[]{g, object(g, "priceInfo"), object(g, "commissionInfo")}) {
            try {
                if (!text(o, name).isEmpty()) return Double.parseDouble(text(o, name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
