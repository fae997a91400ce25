package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Map;

import static server.Api.now;

/** The back end stand-in's methods for home, zones, search, QR codes, the category tab and the start-up checks. */
class HomeApi {
    static void register() {
        Api.on("App.index.addUserIdLog", HomeApi::addUserIdLog);
        Api.on("App.index.getPartitionInfo", HomeApi::partitionInfo);
        Api.on("App.leader.getPartitionInfo", HomeApi::partitionInfo);
        Api.on("App.index.getBrandInfo", HomeApi::brandInfo);
        Api.on("App.category.allTypeShow", r -> Api.ok(r.store.list("categories")));
        Api.on("App.goods.searchGoods", HomeApi::searchGoods);
        Api.on("User.center.userReceiveCoupon", HomeApi::receiveCoupon);
        Api.on("User.user.addActivityUser", HomeApi::addActivityUser);
    }

    /** The user has seen the id dialog: home stops sending idInfo. */
    static Object addUserIdLog(Request r) {
        r.user().addProperty("id_logged", true);
        return Api.ok(null);
    }

    /** Page "page" of the goods of the id list. */
    static JsonArray page(Request r, String ids) {
        return Store.page(r.store.goods(ids), r.i("page", 1), StartApi.PAGE);
    }

    /**
     * A zone (partwo_id): its data, the goods id lists of its "topGoods" and of each "info" entry's
     * "goods" replaced by the goods, and a page of its goods of category goods_type (0 or none: all).
     */
    static JsonObject zone(Request r) {
        JsonObject zone = r.store.object("zones").getAsJsonObject(r.p("partwo_id"));
        if (zone == null) throw new Api.Refusal(201, "专区不存在");
        JsonObject data = zone.deepCopy();
        if (data.has("topGoods")) data.add("topGoods", r.store.goods(zone.get("topGoods").getAsString()));
        if (data.has("info")) {
            for (JsonElement e : data.getAsJsonArray("info")) {
                JsonObject info = e.getAsJsonObject();
                info.add("goods", r.store.goods(info.get("goods").getAsString()));
            }
        }
        int type = r.i("goods_type", 0);
        JsonArray goods = new JsonArray();
        for (JsonElement g : r.store.goods(zone.getAsJsonObject("basics").get("goods_ids").getAsString())) {
            if (type == 0 || g.getAsJsonObject().get("cat_id").getAsInt() == type) goods.add(g);
        }
        data.add("goods", Store.page(goods, r.i("page", 1), StartApi.PAGE));
        return data;
    }

    /**
     * A zone's goods for the other screens: with top_id the goods of that entry of the zone's
     * topInfo (its head picture as the header), else a page of the zone's goods of category
     * goods_type (0 or none: all), as goods and topGoods.
     */
    static Object leaderOneListInfo(Request r) {
        JsonObject zone = zone(r);
        if (r.p("top_id").isEmpty()) {
            zone.add("topGoods", zone.get("goods"));
            return Api.ok(zone);
        }
        for (JsonElement e : zone.has("topInfo") ? zone.getAsJsonArray("topInfo") : new JsonArray()) {
            JsonObject top = e.getAsJsonObject();
            if (!top.get("id").getAsString().equals(r.p("top_id"))) continue;
            JsonObject basics = zone.getAsJsonObject("basics");
            basics.add("head_img", top.get("head_img"));
            JsonObject data = new JsonObject();
            data.add("basics", basics);
            data.add("goods", page(r, top.get("goods_ids").getAsString()));
            return Api.ok(data);
        }
        throw new Api.Refusal(201, "专区不存在");
    }

    /**
     * A partition of the given type (partition_id; an entry of it: partwo_id): its pictures, a page of its goods
     * (sixType 2: the next round's), its top goods, the seconds left of today's round and its
     * coupons, each marked is_get "1" once the user has taken it.
     */
    static Object partitionInfo(Request r) {
        JsonObject partitions = r.store.object("partitions");
        String key = r.p("partition_id") + "-" + r.p("partwo_id");
        if (!partitions.has(key)) key = r.p("partition_id");
        JsonObject partition = partitions.getAsJsonObject(key);
        if (partition == null || !partition.get("partition_type").getAsString().equals(r.p("partition_type"))) {
            throw new Api.Refusal(201, "专区不存在");
        }
        JsonObject data = new JsonObject();
        data.add("basics", partition.get("basics"));
        String ids = partition.get(r.i("sixType", 1) == 2 && partition.has("next_goods_ids") ? "next_goods_ids" : "goods_ids").getAsString();
        data.add("goods", page(r, ids));
        data.add("topGoods", r.store.goods(partition.has("topGoods") ? partition.get("topGoods").getAsString() : ""));
        LocalDateTime now = LocalDateTime.now();
        data.addProperty("intime", now.until(LocalDate.now().plusDays(1).atStartOfDay(), ChronoUnit.SECONDS));
        data.addProperty("countTime", partition.has("countTime") ? partition.get("countTime").getAsInt() : 0);
        JsonArray coupons = new JsonArray();
        for (JsonElement e : r.store.list("zoneCoupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (!coupon.get("partition").getAsString().equals(key)) continue;
            JsonObject c = coupon.deepCopy();
            c.addProperty("is_get", taken(r, coupon) ? "1" : "0");
            coupons.add(c);
        }
        data.add("userCoupon", coupons);
        return Api.ok(data);
    }

    static boolean taken(Request r, JsonObject coupon) {
        return !LiveApi.rows(r.store, "coupons", "user_id", r.p("user_id"), "coupon_type", "10", "coupon_id", coupon.get("id").getAsString()).isEmpty();
    }

    /** A user (by user_id: these calls send no key) takes a zone coupon, once: a 领券满减 coupon (tab 3) of the user's coupons, which leads to its zone. */
    static Object receiveCoupon(Request r) {
        if (r.store.find("users", "user_id", r.p("user_id")) == null) throw new Api.Refusal(3003, "登录过期，请重新登录");
        JsonObject coupon = r.store.find("zoneCoupons", "id", r.p("id"));
        if (coupon == null) throw new Api.Refusal(201, "优惠券不存在");
        if (taken(r, coupon)) throw new Api.Refusal(201, "您已领取过该优惠券");
        String[] zone = coupon.get("partition").getAsString().split("-");
        r.store.list("coupons").add(ShopApi.obj("id", String.valueOf(r.store.nextId()), "user_id", r.p("user_id"), "coupon_id", coupon.get("id").getAsString(),
                "type", 3, "coupon_type", 10, "name", "优惠券", "price", coupon.get("coupon_price").getAsString(), "min_price", coupon.get("price").getAsString(),
                "status", "0", "start_time", String.valueOf(now()), "end_time", coupon.get("end_time").getAsString(), "goods_id", zone[0], "partwo_id", zone[1],
                "partition_type", r.store.object("partitions").getAsJsonObject(coupon.get("partition").getAsString()).get("partition_type").getAsString()));
        return Api.ok(null);
    }

    /** A brand of a zone's info list (its id): its colours and picture, and a page of its goods. */
    static Object brandInfo(Request r) {
        for (Map.Entry<String, JsonElement> zone : r.store.object("zones").entrySet()) {
            if (!zone.getValue().getAsJsonObject().has("info")) continue;
            for (JsonElement e : zone.getValue().getAsJsonObject().getAsJsonArray("info")) {
                JsonObject brand = e.getAsJsonObject();
                if (!brand.get("id").getAsString().equals(r.p("id"))) continue;
                JsonObject info = new JsonObject();
                for (String key : new String[]{"into_colour", "category_name", "into_img"}) info.add(key, brand.get(key));
                JsonObject data = new JsonObject();
                data.add("info", info);
                data.add("goods", page(r, brand.get("goods").getAsString()));
                return Api.ok(data);
            }
        }
        throw new Api.Refusal(201, "品牌不存在");
    }

    /**
     * Goods whose name or description holds the keywords, narrowed to a category (cat_id, and
     * child_id: that sub-category's goods), to a zone (type 1: partwo_id) or a shop (type 2:
     * shop_id); a page of them. A signed-in user's key is checked.
     */
    static Object searchGoods(Request r) {
        if (!r.p("user_id").isEmpty()) r.user();
        String ids = null;
        if (!r.p("child_id").isEmpty()) {
            for (JsonElement c : r.store.list("categories")) {
                for (JsonElement child : c.getAsJsonObject().getAsJsonArray("child_type")) {
                    if (child.getAsJsonObject().get("id").getAsString().equals(r.p("child_id"))) ids = child.getAsJsonObject().get("goods_ids").getAsString();
                }
            }
            if (ids == null) throw new Api.Refusal(201, "分类不存在");
        } else if (r.i("type", 0) == 1) {
            ids = zone(r).getAsJsonObject("basics").get("goods_ids").getAsString();
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : ids == null ? r.store.list("goods") : r.store.goods(ids)) {
            JsonObject g = e.getAsJsonObject();
            String text = g.get("goods_name").getAsString() + " " + g.get("goods_desc").getAsString();
            if (!r.p("keywords").isEmpty() && !text.contains(r.p("keywords").trim())) continue;
            if (!r.p("cat_id").isEmpty() && !g.get("cat_id").getAsString().equals(r.p("cat_id"))) continue;
            if (r.i("type", 0) == 2 && !(g.has("shop_id") && g.get("shop_id").getAsString().equals(r.p("shop_id")))) continue;
            found.add(g);
        }
        return Api.ok(Store.page(found, r.i("page", 1), StartApi.PAGE));
    }

    /** The user joins the activity of the activity QR code: 200 the first time, 201 after. */
    static Object addActivityUser(Request r) {
        if (r.store.find("users", "user_id", r.p("user_id")) == null) throw new Api.Refusal(3003, "登录过期，请重新登录");
        if (r.store.find("activityUsers", "user_id", r.p("user_id")) != null) return Api.reply(201, "您已参加过活动", null);
        JsonObject joined = new JsonObject();
        joined.addProperty("user_id", r.p("user_id"));
        joined.addProperty("time", now());
        r.store.list("activityUsers").add(joined);
        return Api.ok(null);
    }
}
