package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The back end stand-in's methods for the start: the splash, the start-up call, home and tabs. */
class StartApi {
    static final int PAGE = 6;

    static void register() {
        Api.on("App.leader.getStartImg", r -> Api.ok(r.store.list("startImgs")));
        Api.on("User.user.getBaseInfo", StartApi::baseInfo);
        Api.on("App.index.index", StartApi::index);
        Api.on("App.index.getOneListInfo", StartApi::oneListInfo);
    }

    /** The start-up settings, with the user's ranking (where the user has one), a user's offered update ("update") and the count of the user's cart rows. */
    static Object baseInfo(Request r) {
        JsonObject info = r.store.object("baseInfo").deepCopy();
        JsonObject user = r.store.find("users", "user_id", r.p("user_id"));
        if (user != null && user.has("ranking")) info.add("ranking", user.get("ranking"));
        if (user != null && user.has("update")) user.getAsJsonObject("update").entrySet().forEach(e -> info.add(e.getKey(), e.getValue()));
        int count = 0;
        for (JsonElement row : r.store.list("cart")) {
            if (row.getAsJsonObject().get("user_id").getAsString().equals(r.p("user_id"))) count++;
        }
        info.addProperty("count", String.valueOf(count));
        return Api.ok(info);
    }

    /** Home: page 1 has the header, zones, categories and search words; every page its goods. */
    static Object index(Request r) {
        JsonObject data = r.store.object("home").deepCopy();
        int type = r.i("goods_type", 0);
        JsonArray goods = new JsonArray();
        for (JsonElement g : r.store.list("goods")) {
            if (type == 0 || g.getAsJsonObject().get("cat_id").getAsInt() == type) goods.add(g);
        }
        data.add("typeGoods", Store.page(goods, r.i("page", 1), PAGE));
        JsonObject user = r.store.find("users", "user_id", r.p("user_id"));
        if (user != null && r.p("key").equals(user.get("key").getAsString()) && !user.has("id_logged")) {
            JsonObject idInfo = new JsonObject();
            idInfo.addProperty("num", 1);
            idInfo.addProperty("user_account", user.get("user_id").getAsString());
            idInfo.addProperty("article1", "您的会员ID");
            idInfo.addProperty("article2", "请牢记，找回账号时需要");
            data.add("idInfo", idInfo);
        }
        return Api.ok(data);
    }

    /** A zone (partwo_id): its header and a page of its goods. */
    static Object oneListInfo(Request r) {
        return Api.ok(HomeApi.zone(r));
    }
}
