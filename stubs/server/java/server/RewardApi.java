package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static server.Api.md5;
import static server.Api.now;

/** The back end stand-in's methods for the lottery, daily sign-in and 金豆, exchanges, activities and live prizes. */
class RewardApi {
    static final Random RANDOM = new Random();

    static void register() {
        Api.on("User.center.getTurnTable", RewardApi::turnTable);
        Api.on("User.center.getTurnPrizeResult", RewardApi::spin);
        Api.on("User.center.getChoujiangList", r -> Api.ok(Store.page(mine(r, "prizeRecords", r.user()), r.i("page", 1), 10)));
        Api.on("User.center.receiveResult", RewardApi::receive);
        Api.on("App.leader.getOneListInfo", RewardApi::signPage);
        Api.on("User.center.signIn", RewardApi::signIn);
        Api.on("User.center.getUserBeanLog", RewardApi::beanLog);
        Api.on("User.center.getBeanGoods", RewardApi::beanGoods);
        Api.on("User.center.userBuyNewCoupon", RewardApi::buyCoupon);
        Api.on("User.center.userCallRecharge", r -> {
            JsonObject goods = r.store.find("beanGoods", "id", r.p("goods_id"));
            return goods != null && goods.has("money") ? MineApi.callRecharge(r) : buyGoods(r);
        });
        Api.on("User.center.userActList", RewardApi::activities);
        Api.on("User.center.getLivePrizeInfo", RewardApi::livePrizes);
        Api.on("User.center.getLiveOrder", RewardApi::liveOrder);
        Api.on("User.center.getLivePrize", RewardApi::livePrize);
        Api.on("User.center.getGoldenGoods", RewardApi::goldenGoods);
        Api.on("User.aliyunLive.getUserSignGoldenLogs", r -> Api.ok(Store.page(mine(r, "liveSignLogs", r.user()), r.i("page", 1), 10)));
        Api.on("User.aliyunLive.userSignGolden", r -> r.i("type", 1) == 2 ? liveSign(r) : LiveApi.sign(r));
    }

    // ---- the lottery ----

    /** The wheel: its pictures, its eight prizes (ids 1…8 in order) and the latest winners. */
    static Object turnTable(Request r) {
        r.user();
        return Api.ok(r.store.object("turnTable"));
    }

    /** One spin (type 1) or ten (type 2), signed; each costs spin_bean 金豆. Replies the prize ids. */
    static Object spin(Request r) {
        JsonObject user = r.user();
        checkSign(r);
        int count = r.i("type", 0) == 1 ? 1 : r.i("type", 0) == 2 ? 10 : 0;
        if (count == 0) throw new Api.Refusal(201, "抽奖类型错误");
        JsonObject table = r.store.object("turnTable");
        int cost = count * table.get("spin_bean").getAsInt();
        if (user.get("bean").getAsInt() < cost) throw new Api.Refusal(201, "金豆不足，签到可获得金豆");
        addBean(r.store, user, -cost, "幸运抽奖");
        JsonArray prizes = table.getAsJsonArray("info");
        int total = 0;
        for (JsonElement p : prizes) total += p.getAsJsonObject().get("chance").getAsInt();
        JsonArray ids = new JsonArray();
        for (int n = 0; n < count; n++) {
            int roll = RANDOM.nextInt(total), i = 0;
            while ((roll -= prizes.get(i).getAsJsonObject().get("chance").getAsInt()) >= 0) i++;
            JsonObject prize = prizes.get(i).getAsJsonObject();
            ids.add(i + 1);
            String kind = prize.get("kind").getAsString();
            if (kind.equals("none")) continue;
            if (kind.equals("bean")) addBean(r.store, user, prize.get("bean").getAsInt(), "抽奖获得");
            JsonObject record = new JsonObject();
            record.addProperty("id", String.valueOf(r.store.nextId()));
            record.addProperty("user_id", user.get("user_id").getAsString());
            record.addProperty("jp_name", prize.get("jp_name").getAsString());
            record.addProperty("jp_img", prize.get("prize_img").getAsString());
            record.addProperty("cj_time", String.valueOf(now()));
            record.addProperty("status", kind.equals("goods") ? "0" : "1");
            r.store.list("prizeRecords").add(record);
            JsonObject log = new JsonObject();
            log.addProperty("user_name", user.get("nickname").getAsString());
            log.addProperty("jp_name", prize.get("jp_name").getAsString());
            table.getAsJsonArray("logs").add(log);
        }
        return Api.ok(ids);
    }

    /** Claims a goods prize of the user's records to one of the user's addresses. */
    static Object receive(Request r) {
        JsonObject user = r.user();
        JsonObject record = r.store.find("prizeRecords", "id", r.p("id"));
        if (record == null || !record.get("user_id").getAsString().equals(user.get("user_id").getAsString())) {
            throw new Api.Refusal(201, "奖品不存在");
        }
        if (!record.get("status").getAsString().equals("0")) throw new Api.Refusal(201, "奖品已领取");
        record.addProperty("address_id", address(r, user).get("address_id").getAsString());
        record.addProperty("status", "1");
        return Api.ok(null);
    }

    /** The share picture of an invite code (params "code=…"). */
    // ---- daily sign-in and 金豆 ----

    /** A zone's page (partwo_id of base.json's zones), else (no partwo_id, "10", …) the sign-in page: user, week, goods by category. */
    static Object signPage(Request r) {
        if (!r.p("partwo_id").equals("10") && r.store.object("zones").has(r.p("partwo_id"))) return HomeApi.leaderOneListInfo(r);
        JsonObject user = r.user();
        JsonObject data = new JsonObject();
        data.add("basics", r.store.object("signPage").get("basics"));
        JsonObject info = new JsonObject();
        for (String key : new String[]{"user_money", "user_face", "bean", "nickname", "user_rank"}) info.add(key, user.get(key));
        info.addProperty("user_name", user.get("username").getAsString());
        data.add("userInfo", info);
        JsonObject sign = r.store.find("signs", "user_id", user.get("user_id").getAsString());
        long last = sign == null ? 0 : sign.get("day").getAsLong(), today = LocalDate.now().toEpochDay();
        JsonObject signInfo = new JsonObject();
        signInfo.addProperty("days", String.valueOf(last >= today - 1 ? sign.get("days").getAsInt() : 0));
        signInfo.addProperty("is_sign", last == today ? "1" : "0");
        signInfo.addProperty("is_lianxu", last >= today - 1 ? "1" : "0");
        data.add("signInfo", signInfo);
        data.add("category", r.store.object("home").get("category"));
        int type = r.i("goods_type", 0);
        JsonArray goods = new JsonArray();
        for (JsonElement g : r.store.list("goods")) {
            if (type == 0 || g.getAsJsonObject().get("cat_id").getAsInt() == type) goods.add(g);
        }
        data.add("goods", Store.page(goods, r.i("page", 1), StartApi.PAGE));
        return Api.ok(data);
    }

    /** Signs in once a day (signed request): the run of days goes on from yesterday, else starts again; day n of the week gives day_beans[n-1]. */
    static Object signIn(Request r) {
        JsonObject user = r.user();
        checkSign(r);
        String userId = user.get("user_id").getAsString();
        JsonObject sign = r.store.find("signs", "user_id", userId);
        long today = LocalDate.now().toEpochDay();
        if (sign == null) {
            sign = new JsonObject();
            sign.addProperty("user_id", userId);
            sign.addProperty("day", 0);
            sign.addProperty("days", 0);
            r.store.list("signs").add(sign);
        }
        long last = sign.get("day").getAsLong();
        if (last == today) throw new Api.Refusal(201, "今天已经签到过了");
        int days = last == today - 1 ? sign.get("days").getAsInt() % 7 + 1 : 1;
        int number = r.store.object("signPage").getAsJsonArray("day_beans").get(days - 1).getAsInt();
        sign.addProperty("day", today);
        sign.addProperty("days", days);
        addBean(r.store, user, number, "每日签到");
        JsonObject data = new JsonObject();
        data.addProperty("days", String.valueOf(days));
        data.addProperty("number", String.valueOf(number));
        return Api.ok(data);
    }

    /** The user's 金豆 log: type 1 income, 2 spending, newest first. */
    static Object beanLog(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : mine(r, "beanLogs", r.user())) {
            if (e.getAsJsonObject().get("type").getAsInt() == r.i("type", 1)) out.add(e);
        }
        return Api.ok(Store.page(out, r.i("page", 1), 10));
    }

    // ---- exchanges ----

    /** Goods for 金豆: the exchange's (no type) or the list of that type. */
    static Object beanGoods(Request r) {
        r.user();
        JsonArray out = new JsonArray();
        for (JsonElement g : r.store.list("beanGoods")) {
            if (g.getAsJsonObject().get("type").getAsInt() == r.i("type", 0)) out.add(g);
        }
        return Api.ok(out);
    }

    /** A coupon for 金豆 alone (goods_type 2), signed; the 金豆 come off the balance and the coupon (a 通用券, tab 6) is the user's for its days. */
    static Object buyCoupon(Request r) {
        JsonObject user = r.user();
        checkSign(r);
        JsonObject goods = r.store.find("beanGoods", "id", r.p("id"));
        if (goods == null || goods.get("goods_type").getAsInt() != 2) throw new Api.Refusal(201, "兑换商品不存在");
        int bean = goods.get("bean").getAsInt();
        if (user.get("bean").getAsInt() < bean) throw new Api.Refusal(201, "金豆不足");
        addBean(r.store, user, -bean, "兑换" + goods.get("goods_name").getAsString());
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", String.valueOf(r.store.nextId()));
        coupon.addProperty("user_id", user.get("user_id").getAsString());
        coupon.addProperty("type", 6);
        coupon.addProperty("name", goods.get("goods_name").getAsString());
        coupon.addProperty("price", goods.get("coupon_price").getAsString());
        coupon.addProperty("min_price", goods.get("min_price").getAsString());
        coupon.addProperty("status", "0");
        coupon.addProperty("start_time", String.valueOf(now()));
        coupon.addProperty("end_time", String.valueOf(now() + goods.get("days").getAsLong() * 86400));
        r.store.list("coupons").add(coupon);
        return Api.ok(null);
    }

    /**
     * Goods for 金豆 and money (signed when the app signs): pay_id 8 pays from the balance with the
     * pay password (its MD5, as the app sends it), taking the 金豆 at once; 7 (Alipay) and 9 (WeChat)
     * leave an unpaid order and reply what the pay app needs.
     */
    static Object buyGoods(Request r) {
        JsonObject user = r.user();
        if (r.params.containsKey("sign")) checkSign(r);
        JsonObject goods = r.store.find("beanGoods", "id", r.p("goods_id"));
        if (goods == null) throw new Api.Refusal(201, "商品不存在");
        int bean = goods.get("bean").getAsInt();
        BigDecimal price = new BigDecimal(goods.get("price").getAsString());
        if (user.get("bean").getAsInt() < bean) throw new Api.Refusal(201, "金豆不足");
        String pay = r.p("pay_id");
        if (!pay.equals("7") && !pay.equals("8") && !pay.equals("9")) throw new Api.Refusal(201, "请选择支付方式");
        if (pay.equals("8")) {
            AccountApi.checkPayPwd(r, user);
            BigDecimal money = new BigDecimal(user.get("user_money").getAsString());
            if (money.compareTo(price) < 0) throw new Api.Refusal(201, "余额不足");
            user.addProperty("user_money", money.subtract(price).setScale(2).toPlainString());
            addBean(r.store, user, -bean, "换购" + goods.get("goods_name").getAsString());
        }
        JsonObject order = new JsonObject();
        String sn = "BG" + r.store.nextId();
        order.addProperty("order_sn", sn);
        order.addProperty("user_id", user.get("user_id").getAsString());
        order.addProperty("goods_id", r.p("goods_id"));
        order.addProperty("bean", bean);
        order.addProperty("money", price.toPlainString());
        order.addProperty("pay_id", pay);
        order.addProperty("pay_status", pay.equals("8") ? "1" : "0");
        r.store.list("beanOrders").add(order);
        JsonObject data = new JsonObject();
        if (pay.equals("8")) {
            return Api.ok(null);
        } else if (pay.equals("7")) {
            data.addProperty("con", "app_id=stand-in&out_trade_no=" + sn + "&total_amount=" + price.toPlainString());
            data.addProperty("tradeNO", sn);
        } else {
            for (String key : new String[]{"appid", "mch_id", "nonce_str", "sign"}) data.addProperty(key, key + "-" + sn);
            data.addProperty("prepay_id", "wx" + sn);
            data.addProperty("time", String.valueOf(now()));
        }
        return Api.ok(data);
    }

    // ---- activities ----

    static Object activities(Request r) {
        r.user();
        JsonArray out = new JsonArray();
        for (JsonElement a : r.store.list("activities")) {
            if (a.getAsJsonObject().get("status").getAsString().equals(r.p("status"))) out.add(a);
        }
        return Api.ok(out);
    }

    // ---- live prizes and live sign-in ----

    /** Type 1: the user's live prizes (red packets, goods); type 2: the user's 元宝 log. */
    static Object livePrizes(Request r) {
        return Api.ok(Store.page(mine(r, r.i("type", 1) == 2 ? "yuanbaoLogs" : "livePrizes", r.user()), r.i("page", 1), 10));
    }

    /** The order to confirm: type 1 a live prize of the user (id = prize_id), type 2 goods for 元宝 (id = goods id); with the default address. */
    static Object liveOrder(Request r) {
        JsonObject user = r.user();
        JsonObject goods = new JsonObject();
        JsonObject source;
        if (r.i("type", 1) == 1) {
            JsonObject prize = livePrize(r, user);
            source = r.store.find("goods", "id", prize.get("goods_id").getAsString());
            goods.addProperty("buy_number", prize.get("goods_num").getAsString());
        } else {
            source = goldenSource(r);
            goods.addProperty("buy_number", "1");
        }
        for (String key : new String[]{"goods_img", "goods_name", "line_price", "real_price", "golden_num"}) {
            goods.add(key, source.has(key) ? source.get(key) : null);
        }
        JsonObject data = new JsonObject();
        data.add("goods", goods);
        JsonObject address = null;
        for (JsonElement a : mine(r, "addresses", user)) {
            if (address == null || a.getAsJsonObject().get("is_default").getAsString().equals("1")) address = a.getAsJsonObject();
        }
        if (address == null) {
            address = new JsonObject();
            address.addProperty("address_id", "");
        }
        data.add("user_address", address);
        return Api.ok(data);
    }

    /** Claims an unclaimed goods prize of the user's live prizes to one of the user's addresses. */
    static Object livePrize(Request r) {
        JsonObject user = r.user();
        JsonObject prize = livePrize(r, user);
        prize.addProperty("address_id", address(r, user).get("address_id").getAsString());
        prize.addProperty("status", 1);
        prize.addProperty("get_time", now());
        return Api.ok(null);
    }

    /** Goods for 元宝: the 元宝 come off, an order is made; replies its order_id. */
    static Object goldenGoods(Request r) {
        JsonObject user = r.user();
        JsonObject goods = goldenSource(r);
        JsonObject address = address(r, user);
        int golden = goods.get("golden_num").getAsInt();
        if (MineApi.yuanbao(r.store, user.get("user_id").getAsString()) < golden) throw new Api.Refusal(201, "元宝不足");
        addGolden(r.store, user, -golden, "兑换" + goods.get("goods_name").getAsString());
        JsonObject order = new JsonObject();
        String id = String.valueOf(r.store.nextId());
        order.addProperty("order_id", id);
        order.addProperty("order_sn", "GD" + id);
        order.addProperty("user_id", user.get("user_id").getAsString());
        order.addProperty("order_status", "1");
        order.addProperty("pay_status", "1");
        order.addProperty("money_paid", "0.00");
        order.addProperty("goods_amount", "0.00");
        order.addProperty("order_amount", "0.00");
        order.addProperty("pay_golden", golden);
        for (String key : new String[]{"address_id", "consignee", "tel", "address", "details"}) order.add(key, address.get(key));
        order.addProperty("add_time", String.valueOf(now()));
        JsonObject line = new JsonObject();
        for (String key : new String[]{"goods_img", "goods_name"}) line.add(key, goods.get(key));
        line.addProperty("goods_id", goods.get("id").getAsString());
        line.addProperty("buy_number", "1");
        line.addProperty("attr_name", "");
        JsonArray lines = new JsonArray();
        lines.add(line);
        order.add("goods", lines);
        r.store.list("orders").add(order);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", id);
        return Api.ok(data);
    }

    /** Live sign-in: type 1 in the room (live_id), type 2 making up a missed one (status 2); each gives its 元宝 once. */
    static Object liveSign(Request r) {
        JsonObject user = r.user();
        JsonObject log = null;
        for (JsonElement e : mine(r, "liveSignLogs", user)) {
            if (e.getAsJsonObject().get("live_id").getAsString().equals(r.p("live_id"))) log = e.getAsJsonObject();
        }
        if (r.i("type", 1) == 2 && (log == null || log.get("status").getAsInt() != 2)) throw new Api.Refusal(201, "该场直播不能补签");
        if (log != null && log.get("status").getAsInt() == 1) throw new Api.Refusal(201, "已经签到过了");
        if (log != null && log.get("status").getAsInt() == 3) throw new Api.Refusal(201, "补签已失效");
        if (log == null) {
            log = new JsonObject();
            log.addProperty("user_id", user.get("user_id").getAsString());
            log.addProperty("live_id", r.i("live_id", 0));
            log.addProperty("content", "直播签到");
            log.addProperty("number", "5");
            r.store.list("liveSignLogs").add(log);
        }
        log.addProperty("status", 1);
        log.addProperty("get_time", now());
        int number = log.get("number").getAsInt();
        addGolden(r.store, user, number, r.i("type", 1) == 2 ? "直播补签" : "直播签到");
        return Api.ok(null);
    }

    // ---- shared ----

    /** The items of the list that belong to the user, newest (last added) first. */
    static JsonArray mine(Request r, String list, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.store.list(list)) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(user.get("user_id").getAsString())) out.add(e);
        }
        JsonArray reversed = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) reversed.add(out.get(i));
        return reversed;
    }

    /** The user's address of address_id (collection "addresses", AddressBean's fields and user_id), or a refusal. */
    static JsonObject address(Request r, JsonObject user) {
        JsonObject address = r.store.find("addresses", "address_id", r.p("address_id"));
        if (r.p("address_id").isEmpty() || address == null || !address.get("user_id").getAsString().equals(user.get("user_id").getAsString())) {
            throw new Api.Refusal(201, "请选择收货地址");
        }
        return address;
    }

    static JsonObject livePrize(Request r, JsonObject user) {
        for (JsonElement e : mine(r, "livePrizes", user)) {
            JsonObject prize = e.getAsJsonObject();
            if (prize.get("prize_id").getAsString().equals(r.p("id"))) {
                if (prize.get("type").getAsInt() != 2 || prize.get("status").getAsInt() != 0) throw new Api.Refusal(201, "奖品已领取或已失效");
                return prize;
            }
        }
        throw new Api.Refusal(201, "奖品不存在");
    }

    static JsonObject goldenSource(Request r) {
        JsonObject goods = r.store.find("goods", "id", r.p("id"));
        if (goods == null || !goods.has("golden_num")) throw new Api.Refusal(201, "该商品不能用元宝兑换");
        return goods;
    }

    static void addBean(Store store, JsonObject user, int number, String content) {
        user.addProperty("bean", user.get("bean").getAsInt() + number);
        JsonObject log = new JsonObject();
        log.addProperty("user_id", user.get("user_id").getAsString());
        log.addProperty("type", number >= 0 ? 1 : 2);
        log.addProperty("content", content);
        log.addProperty("number", String.valueOf(number));
        log.addProperty("add_time", String.valueOf(now()));
        store.list("beanLogs").add(log);
    }

    /** A line of the user's 元宝 log (their balance is what the log adds up to, MineApi.yuanbao). */
    static void addGolden(Store store, JsonObject user, int number, String content) {
        JsonObject log = new JsonObject();
        log.addProperty("user_id", user.get("user_id").getAsString());
        log.addProperty("kind", number >= 0 ? 1 : 2);
        log.addProperty("type", number >= 0 ? 1 : 2);
        log.addProperty("content", content);
        log.addProperty("number", String.valueOf(number));
        log.addProperty("get_time", now());
        log.addProperty("add_time", now());
        store.list("yuanbaoLogs").add(log);
    }

    /** The app's signature (MyUtil.getSignString): every other parameter as "name=value", sorted, joined by "&", MD5 in upper-case hex. */
    static void checkSign(Request r) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, Object> e : r.params.entrySet()) {
            if (!e.getKey().equals("sign") && e.getValue() instanceof String) pairs.add(e.getKey() + "=" + e.getValue());
        }
        Collections.sort(pairs);
        if (!md5(String.join("&", pairs)).equals(r.p("sign"))) throw new Api.Refusal(201, "签名错误");
    }
}
