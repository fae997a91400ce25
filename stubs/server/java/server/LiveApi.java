package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import static server.Api.now;

/**
 * The back end stand-in's methods for the live room: the live card (countdown or the room's goods),
 * entering, the anchor's group messages, the watch-time sign-in, the room's coupons and the prize
 * draw. The live (collection "live") starts at start_time (epoch seconds; 0: on), which the seed's
 * start_in sets that many seconds after the server starts; the draw ("livePrize") runs for duration
 * seconds from the first time it is asked for, then draws its winners among those who joined
 * (their live prizes, "livePrizes").
 */
class LiveApi {
    static final int PAGE = 20;

    static void register() {
        Api.on("User.aliyunLive.aliLiveCard", LiveApi::card);
        Api.on("User.aliyunLive.addLiveIn", LiveApi::addLiveIn);
        Api.on("User.aliyunLive.sendCoupon", LiveApi::sendMessage);
        Api.on("User.aliyunLive.getLivePrizeInfo", LiveApi::prizeInfo);
        Api.on("User.aliyunLive.addUserPrizeLog", LiveApi::joinPrize);
        Api.on("User.center.getLiveCoupons", LiveApi::coupons);
        Api.on("User.center.userGetLiveCoupons", LiveApi::takeCoupon);
    }

    /** A seed's start_in (seconds after the server starts) becomes the live's start_time. */
    static void schedule(Store store) {
        JsonObject live = store.object("live");
        if (live.has("start_in")) live.addProperty("start_time", now() + live.remove("start_in").getAsLong());
    }

    static String userId(JsonObject user) {
        return user.get("user_id").getAsString();
    }

    /** The rows of a list whose fields equal the values (field, value, field, value …). */
    static List<JsonObject> rows(Store store, String list, String... match) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list(list)) {
            JsonObject o = e.getAsJsonObject();
            boolean all = true;
            for (int i = 0; i < match.length; i += 2) all &= o.has(match[i]) && o.get(match[i]).getAsString().equals(match[i + 1]);
            if (all) out.add(o);
        }
        return out;
    }

    /** The room's goods, each with the room's stock as goods_num. */
    static JsonObject roomGoods(Store store, JsonObject row) {
        JsonObject g = store.find("goods", "id", row.get("goods_id").getAsString()).deepCopy();
        g.addProperty("goods_num", row.get("stock").getAsInt());
        return g;
    }

    /** The live card: intime -1 without a live, the seconds to its start, or 0 with the room's goods. */
    static Object card(Request r) {
        JsonObject user = r.user();
        JsonObject live = r.store.object("live");
        JsonObject data = new JsonObject();
        if (!live.has("live_id")) {
            data.addProperty("intime", -1);
            return Api.ok(data);
        }
        String liveId = live.get("live_id").getAsString();
        data.addProperty("intime", Math.max(0, live.get("start_time").getAsLong() - now()));
        data.addProperty("live_id", liveId);
        data.addProperty("id", live.get("card_id").getAsString());
        for (String k : new String[]{"yg_img", "fx_img", "coupon_desc", "last_num", "like_count"}) data.add(k, live.get(k));
        data.addProperty("card_count", String.valueOf(rows(r.store, "cart", "user_id", userId(user)).size()));
        JsonArray goods = new JsonArray();
        JsonObject featured = null;
        for (JsonElement e : live.getAsJsonArray("goods")) {
            JsonObject g = roomGoods(r.store, e.getAsJsonObject());
            goods.add(g);
            if (g.get("id").getAsString().equals(live.get("re_goods").getAsString())) featured = g;
        }
        data.add("goods", Store.page(goods, r.i("page", 1), PAGE));
        data.add("re_goods", featured);
        JsonObject sign = live.getAsJsonObject("signInfo").deepCopy();
        sign.addProperty("live_id", Integer.parseInt(liveId));
        sign.addProperty("is_sign", rows(r.store, "liveSignLogs", "user_id", userId(user), "live_id", liveId, "status", "1").isEmpty() ? "0" : "1");
        data.add("signInfo", sign);
        JsonObject info = new JsonObject();
        info.addProperty("card_id", live.get("card_id").getAsString());
        info.addProperty("id", live.get("card_id").getAsString());
        info.addProperty("live_id", liveId);
        info.addProperty("last_num", live.get("last_num").getAsString());
        info.addProperty("likeCount", live.get("like_count").getAsString());
        info.addProperty("status", data.get("intime").getAsLong() == 0 ? "1" : "0");
        data.add("liveInfo", info);
        return Api.ok(data);
    }

    static JsonObject openLive(Store store) {
        JsonObject live = store.object("live");
        if (!live.has("live_id") || live.get("start_time").getAsLong() > now()) throw new Api.Refusal(201, "直播未开始");
        return live;
    }

    /** Entering the room (user_id only): counts a view and notes when the user came in. */
    static Object addLiveIn(Request r) {
        if (r.store.find("users", "user_id", r.p("user_id")) == null) throw new Api.Refusal(201, "用户不存在");
        JsonObject live = openLive(r.store);
        live.addProperty("last_num", live.get("last_num").getAsInt() + 1);
        JsonObject in = new JsonObject();
        in.addProperty("user_id", r.p("user_id"));
        in.addProperty("live_id", live.get("live_id").getAsString());
        in.addProperty("time", now());
        r.store.list("liveIns").add(in);
        return Api.ok(null);
    }

    /** A message the server sends to the room's group for the user (the entrance notice), as the anchor's, through the live SDK's message service. */
    @SuppressWarnings("unchecked")
    static Object sendMessage(Request r) {
        JsonObject user = r.user();
        JsonObject live = openLive(r.store);
        if (r.p("content").trim().isEmpty()) throw new Api.Refusal(201, "内容不能为空");
        JsonObject message = new JsonObject();
        message.addProperty("live_id", live.get("live_id").getAsString());
        message.addProperty("user_id", userId(user));
        message.addProperty("content", r.p("content"));
        message.addProperty("time", now());
        r.store.list("liveMessages").add(message);
        Object send = System.getProperties().get("myshop.live.send");
        if (send != null) ((Consumer<String[]>) send).accept(new String[]{live.get("live_id").getAsString(), live.get("anchor_id").getAsString(), r.p("content")});
        return Api.ok(null);
    }

    /** The watch-time sign-in of the live: once a live, after sign_time seconds in the room; pays its 元宝 and goes into the live sign-in log. */
    static Object sign(Request r) {
        JsonObject user = r.user();
        JsonObject live = r.store.object("live");
        String liveId = r.p("live_id");
        if (!live.has("live_id") || !live.get("live_id").getAsString().equals(liveId)) throw new Api.Refusal(201, "直播不存在");
        if (!rows(r.store, "liveSignLogs", "user_id", userId(user), "live_id", liveId, "status", "1").isEmpty()) throw new Api.Refusal(201, "您已签到");
        JsonObject sign = live.getAsJsonObject("signInfo");
        List<JsonObject> ins = rows(r.store, "liveIns", "user_id", userId(user), "live_id", liveId);
        if (ins.isEmpty() || now() - ins.get(0).get("time").getAsLong() < sign.get("sign_time").getAsLong()) {
            throw new Api.Refusal(201, "观看时长不足，请继续观看");
        }
        int golden = sign.get("bean").getAsInt();
        RewardApi.addGolden(r.store, user, golden, "直播签到");
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId(user));
        row.addProperty("live_id", Integer.parseInt(liveId));
        row.addProperty("content", "直播签到");
        row.addProperty("number", String.valueOf(golden));
        row.addProperty("get_time", now());
        row.addProperty("status", 1);
        r.store.list("liveSignLogs").add(row);
        return Api.ok(null);
    }

    /** The room's coupons (id: live id), each with this user's is_get and the number left. */
    static Object coupons(Request r) {
        JsonObject user = r.user();
        JsonArray out = new JsonArray();
        for (JsonObject c : rows(r.store, "liveCoupons", "live_id", r.p("id"))) {
            JsonObject item = c.deepCopy();
            JsonObject g = r.store.find("goods", "id", c.get("goods_id").getAsString());
            item.add("goods_name", g.get("goods_name"));
            item.add("goods_img", g.get("goods_img"));
            item.addProperty("is_get", rows(r.store, "coupons", "user_id", userId(user), "type", "7", "coupon_id", c.get("id").getAsString()).isEmpty() ? 0 : 1);
            out.add(item);
        }
        return Api.ok(out);
    }

    /** Takes one of a coupon (id) into the user's coupons (a 直播券, tab 7): once a user; 902 when none is left. */
    static Object takeCoupon(Request r) {
        JsonObject user = r.user();
        JsonObject coupon = r.store.find("liveCoupons", "id", r.p("id"));
        if (coupon == null) throw new Api.Refusal(201, "优惠券不存在");
        if (!rows(r.store, "coupons", "user_id", userId(user), "type", "7", "coupon_id", r.p("id")).isEmpty()) throw new Api.Refusal(201, "您已领取过该优惠券");
        int left = coupon.get("coupons_num").getAsInt();
        if (left <= 0) throw new Api.Refusal(902, "优惠券已抢光");
        coupon.addProperty("coupons_num", left - 1);
        JsonObject taken = new JsonObject();
        taken.addProperty("id", String.valueOf(r.store.nextId()));
        taken.addProperty("user_id", userId(user));
        taken.addProperty("coupon_id", r.p("id"));
        for (String k : new String[]{"goods_id", "price", "min_price", "end_time"}) taken.add(k, coupon.get(k));
        taken.addProperty("type", 7);
        taken.addProperty("coupon_type", 11);
        taken.addProperty("name", "直播券");
        taken.addProperty("start_time", String.valueOf(now()));
        taken.addProperty("status", "0");
        r.store.list("coupons").add(taken);
        JsonObject data = new JsonObject();
        data.add("end_time", coupon.get("end_time"));
        return Api.ok(data);
    }

    /** The draw of the live now on: its seconds left, whether this user joined, and, once drawn, its winners. */
    static Object prizeInfo(Request r) {
        JsonObject user = r.user();
        JsonObject prize = prize(r.store);
        JsonObject data = new JsonObject();
        for (String k : new String[]{"id", "content", "type", "num", "rule_img", "status"}) data.add(k, prize.get(k));
        JsonObject g = r.store.find("goods", "id", prize.get("goods_id").getAsString());
        JsonObject goods = new JsonObject();
        for (String k : new String[]{"goods_name", "goods_img", "line_price"}) goods.add(k, g.get(k));
        data.add("goods", goods);
        data.addProperty("intime", Math.max(0, prize.get("end_time").getAsLong() - now()));
        data.addProperty("user_status", rows(r.store, "livePrizeLog", "prize_id", prize.get("id").getAsString(), "user_id", userId(user)).isEmpty() ? 0 : 1);
        JsonArray winners = new JsonArray();
        rows(r.store, "livePrizes", "draw_id", prize.get("id").getAsString()).forEach(winners::add);
        data.add("prizeResult", winners);
        return Api.ok(data);
    }

    /** The draw, started on first use and drawn once its time is over; 220523 when the live has none. */
    static JsonObject prize(Store store) {
        JsonObject prize = store.object("livePrize");
        JsonObject live = store.object("live");
        if (!prize.has("id") || !live.has("live_id") || !prize.get("live_id").getAsString().equals(live.get("live_id").getAsString())) {
            throw new Api.Refusal(220523, "暂无抽奖");
        }
        if (prize.get("end_time").getAsLong() == 0) prize.addProperty("end_time", now() + prize.get("duration").getAsLong());
        if (prize.get("status").getAsInt() == 0 && prize.get("end_time").getAsLong() <= now()) {
            List<JsonObject> joined = rows(store, "livePrizeLog", "prize_id", prize.get("id").getAsString());
            Collections.shuffle(joined);
            JsonObject g = store.find("goods", "id", prize.get("goods_id").getAsString());
            for (JsonObject j : joined.subList(0, Math.min(joined.size(), prize.get("num").getAsInt()))) {
                JsonObject u = store.find("users", "user_id", j.get("user_id").getAsString());
                JsonObject w = new JsonObject();
                w.addProperty("draw_id", prize.get("id").getAsString());
                w.addProperty("prize_id", String.valueOf(store.nextId()));
                w.addProperty("user_id", userId(u));
                w.add("type", prize.get("type"));
                w.addProperty("status", 0);
                w.add("user_face", u.get("user_face"));
                w.add("nickname", u.get("nickname"));
                w.add("goods_name", g.get("goods_name"));
                w.add("goods_id", g.get("id"));
                w.addProperty("goods_num", "1");
                for (String k : new String[]{"intime", "add_time"}) w.addProperty(k, now());
                w.addProperty("get_time", 0);
                store.list("livePrizes").add(w);
            }
            prize.addProperty("status", 1);
        }
        return prize;
    }

    /** Joins the running draw (id), once a user. */
    static Object joinPrize(Request r) {
        JsonObject user = r.user();
        JsonObject prize = prize(r.store);
        if (!prize.get("id").getAsString().equals(r.p("id"))) throw new Api.Refusal(201, "抽奖不存在");
        if (prize.get("status").getAsInt() != 0) throw new Api.Refusal(201, "抽奖已结束");
        if (!rows(r.store, "livePrizeLog", "prize_id", r.p("id"), "user_id", userId(user)).isEmpty()) throw new Api.Refusal(201, "您已参与抽奖");
        JsonObject log = new JsonObject();
        log.addProperty("prize_id", r.p("id"));
        log.addProperty("user_id", userId(user));
        log.addProperty("time", now());
        r.store.list("livePrizeLog").add(log);
        return Api.ok(null);
    }
}
