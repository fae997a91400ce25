package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static server.Api.md5;

/**
 * The back end stand-in's methods for the product page, cart, order, payment and group buy.
 * Goods details, attributes and stock live in "goodsDetails" (keyed by goods id, over base.json's
 * goods); the cart in "cart"; orders this area creates in "orders"; addresses in "addresses".
 */
class ShopApi {
    static final Random RANDOM = new Random();

    static void register() {
        Api.on("App.goods.goodsDetails", ShopApi::goodsDetails);
        Api.on("App.goods.getGoodsAttrNumber", ShopApi::attrNumber);
        Api.on("App.goods.getEyeData", ShopApi::eyeData);
        Api.on("App.goods.getCommentList", ShopApi::commentList);
        Api.on("App.goods.userLikeComment", ShopApi::likeComment);
        Api.on("App.goods.collect", r -> collect(r, true));
        Api.on("App.goods.delCollect", r -> collect(r, false));
        Api.on("User.center.getUserCollect", ShopApi::collection);
        Api.on("App.goods.getCoupon", ShopApi::getCoupon);
        Api.on("App.category.addShareInfo", ShopApi::addShareInfo);
        Api.on("App.goods.getGoodsShopInfo", ShopApi::shopInfo);
        Api.on("App.goods.userFollowShop", ShopApi::followShop);
        Api.on("User.center.checkUserInfos", ShopApi::checkUserInfos);
        Api.on("cart.add", ShopApi::cartAdd);
        Api.on("cart.index", ShopApi::cartIndex);
        Api.on("App.cart.reduce", ShopApi::cartReduce);
        Api.on("App.cart.delete", r -> cartRemove(r, r.p("card_id")));
        Api.on("App.cart.clearAll", r -> cartRemove(r, null));
        Api.on("App.order.directOrder", r -> order(r, false, false));
        Api.on("App.order.getOrderDetails", r -> order(r, true, false));
        Api.on("App.order.directDone", r -> order(r, false, true));
        Api.on("App.order.orderDone", r -> order(r, true, true));
        Api.on("App.order.getShippingFee", ShopApi::shippingFee);
        Api.on("App.order.getBonusInfo", ShopApi::bonusInfo);
        Api.on("App.order.getAfterGoods", ShopApi::afterGoods);
        Api.on("User.center.getPayMode2", ShopApi::payMode);
        Api.on("User.center.userGoPay", ShopApi::pay);
        Api.on("User.center.AdaGoPay", ShopApi::pay);
        Api.on("App.xhInterface.getZfbOrderFind", r -> paidOrFail(r.store.find("orders", "order_sn", r.p("order_sn"))));
        Api.on("App.xhInterface.getZfbRequestUrl", r -> Api.ok("apiname=com.alipay.account.auth&app_id=YOUR_ALIPAY_APP_ID&target_id=" + r.p("user_id")));
        Api.on("User.center.getUserIsReal", r -> {
            if (s(r.user(), "real_name").isEmpty()) throw no("请先进行实名认证");
            return Api.ok(null);
        });
        Api.on("User.center.createBandBankNo", ShopApi::bindCard);
        Api.on("User.center.createBandBankConfirm", ShopApi::bindCardConfirm);
        Api.on("User.center.unBindCard", ShopApi::unbindCard);
        Api.on("User.center.fastPay", r -> fastPayCode(r, true));
        Api.on("User.center.sendFastPayCode", r -> fastPayCode(r, false));
        Api.on("User.center.fastPayConfirm", ShopApi::fastPayConfirm);
        Api.on("User.center.getPayResult", r -> paidOrFail(payable(r, s(r.user(), "user_id"))));
        Api.on("App.work.getAllFriends", ShopApi::friendOrders);
        Api.on("App.goods.getAllPt", r -> Api.ok(Store.page(fighting(r.store, r.p("goods_id")), r.i("page", 1), 10)));
    }

    // ---- helpers ----

    static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int n(JsonObject o, String k) {
        return (int) d(o, k);
    }

    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
        }
        return o;
    }

    static Api.Refusal no(String message) {
        return new Api.Refusal(201, message);
    }

    static String now() {
        return String.valueOf(Api.now());
    }

    static String code() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    /** Refuses a request whose sign is not MyUtil.getSignString of the other parameters. */
    static void checkSign(Request r) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, Object> e : r.params.entrySet()) {
            if (!e.getKey().equals("sign")) pairs.add(e.getKey() + "=" + e.getValue());
        }
        Collections.sort(pairs);
        if (!md5(String.join("&", pairs)).equals(r.p("sign"))) throw new Api.Refusal(400, "签名错误");
    }

    /** The signed-in user when user_id and key match, else null (pages that work without login). */
    static JsonObject optUser(Request r) {
        JsonObject user = r.store.find("users", "user_id", r.p("user_id"));
        return user != null && !r.p("key").isEmpty() && r.p("key").equals(s(user, "key")) ? user : null;
    }

    static JsonObject findIn(JsonArray list, String field, String value) {
        for (JsonElement e : list) if (s(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        return null;
    }

    static List<JsonObject> rows(Store st, String list, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.list(list)) if (s(e.getAsJsonObject(), field).equals(value)) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    // ---- goods ----

    /** The goods of base.json. */
    static JsonObject goods(Store st, String id) {
        return st.find("goods", "id", id);
    }

    /** The goods' detail entry, made on first use with one default attribute from its goods fields. */
    static JsonObject details(Store st, String id) {
        JsonObject g = goods(st, id);
        if (g == null) throw no("商品不存在");
        JsonObject all = st.object("goodsDetails");
        if (!all.has(id)) all.add(id, obj("shop_id", "1"));
        JsonObject e = all.getAsJsonObject(id);
        if (!e.has("goodsInfo")) e.add("goodsInfo", new JsonObject());
        JsonObject gi = e.getAsJsonObject("goodsInfo");
        if (n(gi, "is_mattr") == 0 && !gi.has("attrEyeInfo") && !gi.has("attrInfo")) {
            JsonArray attrs = new JsonArray();
            attrs.add(obj("id", id + "01", "goods_id", id, "attr_name", "默认", "attr_img", s(g, "goods_img"), "line_price", s(g, "line_price"),
                    "real_price", s(g, "real_price"), "pt_price", s(g, "pt_price"), "goods_num", n(g, "goods_num"), "small_num", 1));
            gi.add("attrInfo", attrs);
            gi.addProperty("default_id", Integer.parseInt(id + "01"));
        }
        return e;
    }

    /** The attribute (or the combination of a multi-attribute goods) with that id, or null. */
    static JsonObject attr(Store st, String goodsId, String attrId) {
        JsonObject e = details(st, goodsId);
        JsonObject gi = e.getAsJsonObject("goodsInfo");
        JsonObject a = gi.has("attrInfo") ? findIn(gi.getAsJsonArray("attrInfo"), "id", attrId) : null;
        return a == null && e.has("skus") ? findIn(e.getAsJsonArray("skus"), "id", attrId) : a;
    }

    static Object goodsDetails(Request r) {
        String id = r.p("goods_id");
        JsonObject e = details(r.store, id);
        JsonObject user = optUser(r);
        String uid = user == null ? "" : s(user, "user_id");
        if (user != null) {
            for (JsonObject b : rows(r.store, "browse", "user_id", uid)) if (s(b, "goods_id").equals(id)) r.store.list("browse").remove(b);
            r.store.list("browse").add(obj("user_id", uid, "goods_id", id, "time", now()));
        }
        JsonObject info = goods(r.store, id).deepCopy();
        e.getAsJsonObject("goodsInfo").entrySet().forEach(x -> info.add(x.getKey(), x.getValue().deepCopy()));
        if (s(info, "presale").equals("0")) info.addProperty("presale", "");
        JsonObject data = new JsonObject();
        for (String k : new String[]{"activity", "writing"}) if (e.has(k)) data.add(k, e.get(k));
        data.add("goodsInfo", info);
        JsonObject shop = r.store.find("shops", "id", s(e, "shop_id"));
        if (shop != null) {
            JsonObject si = shop.deepCopy();
            si.addProperty("is_follow", follow(r.store, uid, s(shop, "id")) == null ? 0 : 1);
            data.add("shopInfo", si);
        }
        data.addProperty("is_collect", collected(r.store, uid, id) == null ? 0 : 1);
        List<JsonObject> comments = comments(r.store, id, "", uid);
        data.addProperty("comment_count", String.valueOf(comments.size()));
        data.addProperty("comment_avg", goodRate(comments));
        data.add("comment", array(comments.subList(0, Math.min(2, comments.size()))));
        JsonArray pics = new JsonArray();
        pics.add(s(info, "goods_img"));
        data.add("goodsRotation", pics);
        data.add("goods_details", pics.deepCopy());
        data.add("fighting", fighting(r.store, id));
        return Api.ok(data);
    }

    /** Availability of each choice given the other groups' choices; the combination when complete. */
    static Object attrNumber(Request r) {
        JsonObject e = details(r.store, r.p("goods_id"));
        JsonArray groups = e.getAsJsonObject("goodsInfo").getAsJsonArray("attrMoreInfo");
        if (groups == null || groups.size() != r.i("type", 0)) throw no("商品属性有误");
        List<String> chosen = new ArrayList<>();
        for (String k : new String[]{"attr_id", "attr2_id", "attr3_id"}) if (!r.p(k).isEmpty()) chosen.add(r.p(k));
        JsonArray out = new JsonArray();
        for (JsonElement ge : groups) {
            JsonArray details = ge.getAsJsonObject().getAsJsonArray("attrDetails").deepCopy();
            for (JsonElement de : details) {
                JsonObject d = de.getAsJsonObject();
                boolean any = false;
                for (JsonElement ke : e.getAsJsonArray("skus")) {
                    JsonObject sku = ke.getAsJsonObject();
                    JsonArray ids = sku.getAsJsonArray("ids");
                    boolean fits = ids.toString().contains("\"" + s(d, "id") + "\"") && n(sku, "goods_num") > 0;
                    for (String c : chosen) {
                        boolean sameGroup = findIn(details, "id", c) != null;
                        if (!sameGroup && !ids.toString().contains("\"" + c + "\"")) fits = false;
                    }
                    any |= fits;
                }
                d.addProperty("is_num", any ? "1" : "0");
            }
            out.add(obj("attrDetails", details));
        }
        JsonObject data = obj("attrInfo", out);
        for (JsonElement ke : e.getAsJsonArray("skus")) {
            JsonObject sku = ke.getAsJsonObject();
            if (chosen.size() == groups.size() && chosen.stream().allMatch(c -> sku.getAsJsonArray("ids").toString().contains("\"" + c + "\""))) {
                data.add("info", obj("real_price", s(sku, "real_price"), "attr_img", s(goods(r.store, r.p("goods_id")), "goods_img"),
                        "attr_id", s(sku, "id"), "goodsRotation", new JsonArray(), "goods_details", new JsonArray()));
            }
        }
        if (!data.has("info")) data.add("info", obj("real_price", "", "attr_id", ""));
        return Api.ok(data);
    }

    /** Layer 2: the prescription choices; layer 3: the lens series that fit the degrees. */
    static Object eyeData(Request r) {
        if (r.p("layer").equals("2")) return Api.ok(r.store.object("eyeData"));
        if (!r.p("layer").equals("3")) throw no("参数错误");
        int degree = Math.max(Math.abs(num(r.p("leftDegrees"))), Math.abs(num(r.p("rightDegrees"))));
        JsonArray out = new JsonArray();
        for (JsonElement se : r.store.list("lenses")) {
            JsonArray fit = new JsonArray();
            for (JsonElement le : se.getAsJsonObject().getAsJsonArray("info")) {
                if (n(le.getAsJsonObject(), "max_degree") >= degree) fit.add(le);
            }
            if (fit.size() > 0) out.add(obj("specsName", s(se.getAsJsonObject(), "specsName"), "info", fit));
        }
        if (out.size() == 0) throw new Api.Refusal(80002, "暂无适合该度数的镜片");
        return Api.ok(out);
    }

    static int num(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject lens(Store st, String id) {
        for (JsonElement se : st.list("lenses")) {
            JsonObject l = findIn(se.getAsJsonObject().getAsJsonArray("info"), "id", id);
            if (l != null) return obj("series", s(se.getAsJsonObject(), "specsName"), "lens", l);
        }
        return null;
    }

    // ---- comments, favourites, coupons, share ----

    /** The goods' comments, filtered by type ("1" with pictures, "2" shared), with is_like for the user. */
    static List<JsonObject> comments(Store st, String goodsId, String type, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows(st, "goodsComments", "goods_id", goodsId)) {
            if (type.equals("1") && c.getAsJsonArray("comment_img").size() == 0) continue;
            if (type.equals("2") && n(c, "is_share") != 1) continue;
            JsonObject copy = c.deepCopy();
            copy.addProperty("is_like", likeOf(st, uid, s(c, "comment_id")) == null ? 0 : 1);
            out.add(copy);
        }
        return out;
    }

    static String goodRate(List<JsonObject> comments) {
        long good = comments.stream().filter(c -> d(c, "user_fan") >= 4).count();
        return comments.isEmpty() ? "100" : String.valueOf(good * 100 / comments.size());
    }

    static JsonObject likeOf(Store st, String uid, String commentId) {
        for (JsonObject l : rows(st, "commentLikes", "user_id", uid)) if (s(l, "comment_id").equals(commentId)) return l;
        return null;
    }

    static Object commentList(Request r) {
        JsonObject user = optUser(r);
        String uid = user == null ? "" : s(user, "user_id");
        List<JsonObject> all = comments(r.store, r.p("goods_id"), "", uid);
        List<JsonObject> shown = comments(r.store, r.p("goods_id"), r.p("type"), uid);
        double avg = all.stream().mapToDouble(c -> d(c, "user_fan")).average().orElse(5);
        return Api.ok(obj("comment", Store.page(array(shown), r.i("page", 1), 10), "avg", BigDecimal.valueOf(avg).setScale(1, RoundingMode.HALF_UP),
                "allCount", all.size(), "showCount", comments(r.store, r.p("goods_id"), "2", uid).size(),
                "imgCount", comments(r.store, r.p("goods_id"), "1", uid).size(), "comment_avg", goodRate(all)));
    }

    /** A like, or taking it back when the user has liked the comment already. */
    static Object likeComment(Request r) {
        String uid = s(r.user(), "user_id");
        JsonObject c = r.store.find("goodsComments", "comment_id", r.p("comment_id"));
        if (c == null) throw no("评论不存在");
        JsonObject like = likeOf(r.store, uid, r.p("comment_id"));
        if (like == null) r.store.list("commentLikes").add(obj("user_id", uid, "comment_id", r.p("comment_id")));
        else r.store.list("commentLikes").remove(like);
        c.addProperty("like_count", n(c, "like_count") + (like == null ? 1 : -1));
        return Api.ok(obj("like_count", n(c, "like_count")));
    }

    static JsonObject collected(Store st, String uid, String goodsId) {
        for (JsonObject c : rows(st, "goodsCollects", "user_id", uid)) if (s(c, "goods_id").equals(goodsId)) return c;
        return null;
    }

    static Object collect(Request r, boolean add) {
        String uid = s(r.user(), "user_id");
        String id = r.p("goods_id");
        if (goods(r.store, id) == null) throw no("商品不存在");
        JsonObject row = collected(r.store, uid, id);
        if (add && row != null) throw no("已收藏过该商品");
        if (!add && row == null) throw no("未收藏该商品");
        if (add) r.store.list("goodsCollects").add(obj("user_id", uid, "goods_id", id, "type", r.p("type"), "add_time", now()));
        else r.store.list("goodsCollects").remove(row);
        return Api.ok(null);
    }

    /** The user's collected goods and followed shops (CollectionBean). */
    static Object collection(Request r) {
        String uid = s(r.user(), "user_id");
        JsonArray goods = new JsonArray(), shops = new JsonArray();
        for (JsonObject c : rows(r.store, "goodsCollects", "user_id", uid)) goods.add(goods(r.store, s(c, "goods_id")));
        for (JsonObject f : rows(r.store, "shopFollows", "user_id", uid)) shops.add(r.store.find("shops", "id", s(f, "shop_id")));
        return Api.ok(obj("goods", goods, "shop", shops));
    }

    /** Claims coupon type 1 or 2 of "shopCoupons" into the user's coupons (a 通用券, tab 6), once per user. */
    static Object getCoupon(Request r) {
        String uid = s(r.user(), "user_id");
        JsonObject t = r.store.find("shopCoupons", "type", r.p("type"));
        if (t == null) throw no("优惠券不存在");
        if (!LiveApi.rows(r.store, "coupons", "user_id", uid, "type", "6", "coupon_id", r.p("type")).isEmpty()) throw no("您已领取过该优惠券");
        long start = Api.now();
        r.store.list("coupons").add(obj("id", String.valueOf(r.store.nextId()), "user_id", uid, "type", 6, "coupon_id", r.p("type"), "name", s(t, "name"),
                "desc", "满" + s(t, "min_price") + "减" + s(t, "price"), "price", s(t, "price"), "min_price", s(t, "min_price"), "discount_type", "1",
                "is_all", "0", "coupon_type", 1, "bonus_type", 0, "start_time", String.valueOf(start), "end_time", String.valueOf(start + 30 * 86400), "status", "0"));
        return Api.ok(null);
    }

    static Object addShareInfo(Request r) {
        if (goods(r.store, r.p("goods_id")) == null) throw no("商品不存在");
        String id = String.valueOf(r.store.nextId());
        r.store.list("shareInfos").add(obj("id", id, "user_id", r.p("user_id"), "goods_id", r.p("goods_id"), "code", r.p("code"), "add_time", now()));
        return Api.ok(obj("id", id));
    }

    // ---- shop ----

    static JsonObject follow(Store st, String uid, String shopId) {
        for (JsonObject f : rows(st, "shopFollows", "user_id", uid)) if (s(f, "shop_id").equals(shopId)) return f;
        return null;
    }

    /** Follows the shop, or unfollows it when the user follows it already. */
    static Object followShop(Request r) {
        String uid = s(r.user(), "user_id");
        if (r.store.find("shops", "id", r.p("shop_id")) == null) throw no("店铺不存在");
        JsonObject f = follow(r.store, uid, r.p("shop_id"));
        if (f == null) r.store.list("shopFollows").add(obj("user_id", uid, "shop_id", r.p("shop_id")));
        else r.store.list("shopFollows").remove(f);
        return Api.ok(obj("is_follow", f == null ? 1 : 0));
    }

    /** Tabs: 1 home (pictures and goods), 2 all goods by typeTwo_id (1 as is, 2 sales, 3 newest, 4 price), 3 new by day, 4 offers. */
    static Object shopInfo(Request r) {
        JsonObject shop = r.store.find("shops", "id", r.p("shop_id"));
        if (shop == null) throw no("店铺不存在");
        JsonObject user = optUser(r);
        JsonObject info = shop.deepCopy();
        info.addProperty("is_follow", user != null && follow(r.store, s(user, "user_id"), r.p("shop_id")) != null ? 1 : 0);
        List<JsonObject> list = new ArrayList<>();
        r.store.goods(s(shop, "goods_ids")).forEach(g -> list.add(g.getAsJsonObject()));
        int type = r.i("type_id", 1);
        if (type == 2) {
            int sort = r.i("typeTwo_id", 1);
            if (sort == 2) list.sort(Comparator.comparingInt((JsonObject g) -> n(g, "sell_count")).reversed());
            if (sort == 3) list.sort(Comparator.comparingInt((JsonObject g) -> num(s(g, "id"))).reversed());
            if (sort == 4) list.sort(r.i("priceType", 1) == 1 ? Comparator.comparingDouble((JsonObject g) -> d(g, "real_price"))
                    : Comparator.comparingDouble((JsonObject g) -> d(g, "real_price")).reversed());
        }
        if (type == 4) list.removeIf(g -> n(details(r.store, s(g, "id")).getAsJsonObject("goodsInfo"), "is_reduction") != 1);
        JsonObject data = obj("info", info, "shop_img", shop.get("shop_img"), "header_img", s(shop, "header_img"), "goods", Store.page(array(list), r.i("page", 1), 6));
        JsonArray days = new JsonArray();
        if (type == 3 && r.i("page", 1) == 1) days.add(obj("intime", n(shop, "intime"), "goods", Store.page(array(list), 1, 4)));
        data.add("goodsInfo", days);
        return Api.ok(data);
    }

    // ---- account checks ----

    static JsonArray addresses(Store st, JsonObject user) {
        return array(rows(st, "addresses", "user_id", s(user, "user_id")));
    }

    static Object checkUserInfos(Request r) {
        JsonObject user = r.user();
        String[] ranks = {"普通会员", "银卡会员", "金卡会员", "钻石会员"};
        int rank = Math.min(Math.max(n(user, "user_rank"), 0), 3);
        return Api.ok(obj("username", s(user, "username"), "rank", ranks[rank], "pv", MemberApi.pv(r, user)));
    }

    // ---- cart ----

    static JsonObject cartRow(Request r, String uid) {
        JsonObject row = r.store.find("cart", "card_id", r.p("card_id"));
        if (row == null || !s(row, "user_id").equals(uid)) throw no("购物车中没有该商品");
        return row;
    }

    static int inCart(Store st, String uid, String goodsId) {
        int count = 0;
        for (JsonObject row : rows(st, "cart", "user_id", uid)) if (s(row, "goods_id").equals(goodsId)) count += n(row, "buy_number");
        return count;
    }

    /** Adds the attribute to the cart: stock, coupon goods and the per-account limit (1228) checked. */
    static Object cartAdd(Request r) {
        String uid = s(r.user(), "user_id");
        String goodsId = r.p("goods_id");
        JsonObject gi = details(r.store, goodsId).getAsJsonObject("goodsInfo");
        JsonObject a = attr(r.store, goodsId, r.p("goods_attr_id"));
        int num = r.i("buy_number", 0);
        if (a == null) throw no("请选择属性");
        if (n(gi, "coupon_id") != 0) throw no("请直接购买");
        if (num < 1) throw no("购买数量有误");
        JsonObject row = null;
        for (JsonObject c : rows(r.store, "cart", "user_id", uid)) {
            if (s(c, "goods_id").equals(goodsId) && s(c, "goods_attr_id").equals(s(a, "id"))) row = c;
        }
        int have = row == null ? 0 : n(row, "buy_number");
        if (n(a, "goods_num") < have + num) throw no("库存不足");
        int limit = n(gi, "is_xg");
        if (limit > 0 && inCart(r.store, uid, goodsId) + num > limit) {
            throw new Api.Refusal(1228, "该商品每个账号限购" + limit + "件，您的购物车中已有" + inCart(r.store, uid, goodsId) + "件");
        }
        if (row == null) {
            r.store.list("cart").add(obj("card_id", String.valueOf(r.store.nextId()), "user_id", uid, "goods_id", goodsId, "goods_attr_id", s(a, "id"), "buy_number", String.valueOf(num)));
        } else {
            row.addProperty("buy_number", String.valueOf(have + num));
        }
        return Api.ok(null);
    }

    static Object cartIndex(Request r) {
        String uid = s(r.user(), "user_id");
        JsonArray list = new JsonArray();
        for (JsonObject row : rows(r.store, "cart", "user_id", uid)) {
            JsonObject g = goods(r.store, s(row, "goods_id"));
            JsonObject gi = details(r.store, s(row, "goods_id")).getAsJsonObject("goodsInfo");
            JsonObject a = attr(r.store, s(row, "goods_id"), s(row, "goods_attr_id"));
            list.add(obj("card_id", s(row, "card_id"), "buy_number", s(row, "buy_number"), "goods_id", s(row, "goods_id"), "goods_name", s(g, "goods_name"),
                    "goods_img", s(g, "goods_img"), "real_price", s(a, "real_price"), "goods_price", s(a, "line_price"), "goods_attr", s(a, "attr_name"),
                    "is_reduction", n(gi, "is_reduction"), "is_vip", "0", "is_six", "0", "is_show", "1", "rank_minbuy", Math.max(1, n(gi, "rank_minbuy"))));
        }
        return Api.ok(obj("goods", list, "reductionImg", "{server}/img/reduction.png", "notice", "满99减50，满199减100"));
    }

    /** is_reduce 0 adds one (within stock), 1 takes one off (not below 1, nor below rank_minbuy for ranks from 101). */
    static Object cartReduce(Request r) {
        JsonObject user = r.user();
        JsonObject row = cartRow(r, s(user, "user_id"));
        int count = n(row, "buy_number");
        if (r.p("is_reduce").equals("0")) {
            if (n(attr(r.store, s(row, "goods_id"), s(row, "goods_attr_id")), "goods_num") <= count) throw no("库存不足");
            count++;
        } else {
            int min = n(details(r.store, s(row, "goods_id")).getAsJsonObject("goodsInfo"), "rank_minbuy");
            if (n(user, "user_rank") >= 101 && min > 1 && count <= min) throw no("该商品最低购买数量为" + min);
            if (count <= 1) throw no("购买数量不能少于1");
            count--;
        }
        row.addProperty("buy_number", String.valueOf(count));
        return Api.ok(null);
    }

    /** Removes one row (card_id) or, with null, every row of the user. */
    static Object cartRemove(Request r, String cardId) {
        String uid = s(r.user(), "user_id");
        if (cardId != null) r.store.list("cart").remove(cartRow(r, uid));
        else rows(r.store, "cart", "user_id", uid).forEach(r.store.list("cart")::remove);
        return Api.ok(null);
    }

    // ---- orders ----

    /** The order's goods lines: one from goods_id/attr_id/buy_number (or a glasses set), or the cart rows in cards. */
    static List<JsonObject> lines(Request r, String uid, boolean fromCart) {
        List<JsonObject> out = new ArrayList<>();
        if (fromCart) {
            for (String card : r.p("cards").split(",")) {
                if (card.trim().isEmpty()) continue;
                JsonObject row = r.store.find("cart", "card_id", card.trim());
                if (row == null || !s(row, "user_id").equals(uid)) throw no("购物车中没有该商品");
                out.add(line(r, s(row, "goods_id"), s(row, "goods_attr_id"), n(row, "buy_number"), false));
            }
            if (out.isEmpty()) throw no("未选择商品");
        } else {
            out.add(line(r, r.p("goods_id"), r.p("attr_id"), r.i("buy_number", 0), r.p("is_pt").equals("1")));
        }
        return out;
    }

    static JsonObject line(Request r, String goodsId, String attrId, int num, boolean pt) {
        JsonObject g = goods(r.store, goodsId);
        if (g == null) throw no("商品不存在");
        if (num < 1) throw no("购买数量有误");
        if (r.i("type", 0) != 0 && !r.params.containsKey("cards")) {
            JsonArray frames = details(r.store, goodsId).getAsJsonObject("goodsInfo").getAsJsonArray("attrEyeInfo");
            JsonObject frame = frames == null ? null : findIn(frames, "id", r.p("frame_id"));
            JsonObject lens = lens(r.store, r.p("specsId"));
            if (frame == null || lens == null) throw no("请选择镜框和镜片");
            JsonObject l = lens.getAsJsonObject("lens");
            int degree = Math.max(Math.abs(num(r.p("leftDegrees"))), Math.abs(num(r.p("rightDegrees"))));
            if (n(l, "max_degree") < degree) throw no("该镜片不适合您的度数");
            String name = s(frame, "frame_name") + s(frame, "frame_type") + s(frame, "frame_color") + " " + s(lens, "series") + s(l, "attr_name");
            return obj("goods_id", goodsId, "goods_attr_id", s(frame, "id") + "/" + s(l, "id"), "buy_number", "1", "goods_name", s(g, "goods_name"),
                    "goods_img", s(g, "goods_img"), "goods_desc", s(g, "goods_desc"), "attr_name", name, "line_price", s(g, "line_price"),
                    "real_price", money(d(frame, "frame_price") + d(l, "attr_price")), "series", s(lens, "series"), "lens", s(l, "attr_name"));
        }
        JsonObject a = attr(r.store, goodsId, attrId);
        if (a == null) throw no("请选择属性");
        if (n(a, "goods_num") < num) throw no("库存不足");
        return obj("goods_id", goodsId, "goods_attr_id", s(a, "id"), "buy_number", String.valueOf(num), "goods_name", s(g, "goods_name"),
                "goods_img", s(g, "goods_img"), "goods_desc", s(g, "goods_desc"), "attr_name", s(a, "attr_name"), "line_price", s(a, "line_price"),
                "real_price", pt ? s(a, "pt_price") : s(a, "real_price"));
    }

    /** The shipping fee the app shows: "0" for the usual rule (新疆 pays shipping_fee), else the fee. */
    static String fee(JsonObject address) {
        return s(address, "address").startsWith("西藏") ? "20.00" : "0";
    }

    static double shipping(JsonObject address) {
        return s(address, "address").startsWith("新疆") ? 10 : d(obj("f", fee(address)), "f");
    }

    static JsonObject address(Request r, String uid) {
        JsonObject a = r.store.find("addresses", "address_id", r.p("address_id"));
        if (a == null || !s(a, "user_id").equals(uid)) throw no("请选择收货地址");
        return a;
    }

    /** The user's unused coupons that the total reaches, red packets first, each with the discount_type and is_all the order screen sends. */
    static JsonArray coupons(Store st, String uid, double total) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows(st, "coupons", "user_id", uid)) {
            if (!OrderApi.couponStatus(c).equals("0") || d(c, "min_price") > total) continue;
            JsonObject copy = c.deepCopy();
            if (!copy.has("discount_type")) copy.addProperty("discount_type", "1");
            if (!copy.has("is_all")) copy.addProperty("is_all", "0");
            out.add(copy);
        }
        out.sort(Comparator.comparingInt((JsonObject c) -> n(c, "bonus_type")).reversed());
        return array(out);
    }

    /**
     * directOrder / getOrderDetails (done false) load what the order screen shows; directDone /
     * orderDone (done true) create the order, unpaid, with the amount reckoned here.
     */
    static Object order(Request r, boolean fromCart, boolean done) {
        checkSign(r);
        JsonObject user = r.user();
        String uid = s(user, "user_id");
        List<JsonObject> lines = lines(r, uid, fromCart);
        JsonObject first = lines.get(0);
        JsonObject entry = details(r.store, s(first, "goods_id"));
        JsonObject gi = entry.getAsJsonObject("goodsInfo");
        double goodsPrice = 0, reducible = 0;
        for (JsonObject l : lines) {
            double sum = d(l, "real_price") * n(l, "buy_number");
            goodsPrice += sum;
            if (n(details(r.store, s(l, "goods_id")).getAsJsonObject("goodsInfo"), "is_reduction") == 1) reducible += sum;
        }
        int tier = reducible >= 199 ? 2 : reducible >= 99 ? 1 : 0;
        if (fromCart && !done && r.i("coupon_type", 0) != tier) throw no("满减信息已变化，请刷新购物车");
        double lijian = fromCart ? (tier == 2 ? 100 : tier == 1 ? 50 : 0) : 0;
        double total = goodsPrice - lijian;
        int limit = n(gi, "is_xg");
        if (!fromCart && limit > 0 && n(first, "buy_number") > limit) throw new Api.Refusal(1228, "该商品每个账号限购" + limit + "件");
        JsonObject group = r.p("is_pt").equals("1") ? checkJoin(r, uid) : null;
        int useBean = Math.min(n(user, "bean"), (int) (total * 10));
        JsonArray zp = entry.has("goods_zp") && lines.size() == 1 ? entry.getAsJsonArray("goods_zp") : new JsonArray();
        if (!done) {
            JsonArray addrs = addresses(r.store, user);
            JsonObject def = null;
            for (JsonElement a : addrs) if (def == null || s(a.getAsJsonObject(), "is_default").equals("1")) def = a.getAsJsonObject();
            JsonObject data = obj("payPwd", s(user, "pay_password").isEmpty() ? "0" : "1", "pv", 0, "actBean", 0, "goods_zp", zp,
                    "user_address", def == null ? new JsonObject() : def, "live_shipping_fee", "0", "shipping_fee", "10.00",
                    "total", money(total), "goods_price", money(goodsPrice), "lijian_price", lijian, "discount_price", 0,
                    "coupon", coupons(r.store, uid, total), "goods", array(lines), "giftGoods", new JsonArray(),
                    "use_bonus_money", num(s(user, "syy_id")) > 0 ? money(Math.min(10, total * 0.05)) : "0",
                    "real_name", s(user, "real_name"), "card_id", s(user, "card_id"), "bean", String.valueOf(n(user, "bean")), "use_bean", useBean);
            if (first.has("series")) {
                String astig = r.p("leftAstigmatism").isEmpty() && r.p("rightAstigmatism").isEmpty() ? "" : "左眼" + r.p("leftAstigmatism") + "度 右眼" + r.p("rightAstigmatism") + "度";
                data.add("eyeInfo", obj("frame", s(first, "attr_name").split(" ")[0], "degrees", "左眼" + r.p("leftDegrees") + "度 右眼" + r.p("rightDegrees") + "度",
                        "pupil", r.p("pupil"), "astigmatism", astig, "wheel", r.p("leftWheel").isEmpty() ? "" : r.p("leftWheel") + "/" + r.p("rightWheel"),
                        "specsGn", s(first, "series"), "specsGg", s(first, "lens")));
            }
            return Api.ok(data);
        }
        JsonObject address = address(r, uid);
        String zpId = r.p("zp_id");
        if (zp.size() >= 2 && findIn(zp, "id", zpId) == null) throw no("请选择赠品");
        if (zp.size() == 1) zpId = s(zp.get(0).getAsJsonObject(), "id");
        JsonObject coupon = null;
        if (!r.p("coupon_id").isEmpty()) {
            coupon = r.store.find("coupons", "id", r.p("coupon_id"));
            if (coupon == null || !s(coupon, "user_id").equals(uid) || !OrderApi.couponStatus(coupon).equals("0") || d(coupon, "min_price") > total) throw no("优惠券不可用");
        }
        int beans = r.p("is_bean").equals("1") ? useBean : 0;
        double ship = shipping(address);
        double amount = Math.max(0.01, total - d(coupon, "price") - beans / 100.0 + ship);
        for (JsonObject l : lines) {
            JsonObject a = first.has("series") ? goods(r.store, s(l, "goods_id")) : attr(r.store, s(l, "goods_id"), s(l, "goods_attr_id"));
            a.addProperty("goods_num", n(a, "goods_num") - n(l, "buy_number"));
        }
        if (coupon != null) coupon.addProperty("status", "1");
        user.addProperty("bean", n(user, "bean") - beans);
        if (fromCart) for (String card : r.p("cards").split(",")) r.store.list("cart").remove(r.store.find("cart", "card_id", card.trim()));
        String id = String.valueOf(r.store.nextId());
        JsonObject order = obj("order_id", id, "order_sn", "SN" + now() + id, "user_id", uid, "order_status", "0", "pay_status", "0",
                "goods_amount", money(goodsPrice), "lijian_price", lijian, "coupon_price", money(d(coupon, "price")), "coupon_id", s(coupon, "id"), "user_bean", String.valueOf(beans),
                "shipping_fee", money(ship), "order_amount", money(amount), "money_paid", "0.00", "consignee", s(address, "consignee"), "tel", s(address, "tel"),
                "address", s(address, "address"), "details", s(address, "details"), "goods", array(lines), "zp_id", zpId, "add_time", now(), "pay_deadline", Api.now() + 1800,
                "is_pt", r.p("is_pt").equals("1") ? "1" : "0", "is_sender", r.p("is_sender"), "pt_id", group == null ? "" : s(group, "id"),
                "is_open", r.p("is_open"), "open_type", r.p("open_type"), "open_name", r.p("open_name"), "open_num", r.p("open_num"),
                "open_tel", r.p("open_tel"), "open_email", r.p("open_email"), "user_card", r.p("user_card"), "zfb_user_id", "");
        r.store.list("orders").add(order);
        return Api.ok(obj("order_id", id, "order_sn", s(order, "order_sn"), "zfb_user_id", "", "buyer_id", "", "openid", ""));
    }

    static Object shippingFee(Request r) {
        return Api.ok(fee(address(r, s(r.user(), "user_id"))));
    }

    /** A red packet (up to 10 yuan) for users of a private-domain operator (syy_id), once each. */
    static Object bonusInfo(Request r) {
        JsonObject user = r.user();
        String uid = s(user, "user_id");
        if (num(s(user, "syy_id")) <= 0) throw no("暂无可领取的红包");
        for (JsonObject c : rows(r.store, "coupons", "user_id", uid)) if (n(c, "bonus_type") == 1) throw no("您已领取过红包");
        double price = Math.min(10, d(obj("p", r.p("price")), "p"));
        if (price <= 0) throw no("暂无可领取的红包");
        long start = Api.now();
        r.store.list("coupons").add(obj("id", String.valueOf(r.store.nextId()), "user_id", uid, "type", 1, "name", "红包", "desc", "红包",
                "price", money(price), "min_price", "0", "discount_type", "1", "is_all", "0", "coupon_type", 1, "bonus_type", 1,
                "start_time", String.valueOf(start), "end_time", String.valueOf(start + 7 * 86400), "status", "0"));
        return Api.ok(obj("price", money(price), "coupon", coupons(r.store, uid, d(obj("t", r.p("total")), "t"))));
    }

    /** After paying: what was paid and goods to buy next (those not in the order). */
    static Object afterGoods(Request r) {
        JsonObject order = r.store.find("orders", "order_id", r.p("order_id"));
        if (order == null) throw no("订单不存在");
        JsonArray goods = new JsonArray();
        for (JsonElement g : r.store.list("goods")) {
            if (goods.size() < 4 && !order.get("goods").toString().contains("\"goods_id\":\"" + s(g.getAsJsonObject(), "id") + "\"")) goods.add(g);
        }
        return Api.ok(obj("imgs", "", "rand_coupon_price", "0", "money_paid", s(order, "money_paid"), "goods", goods));
    }

    // ---- payment ----

    static Object payMode(Request r) {
        JsonObject data = r.store.object("payConfig").deepCopy();
        JsonArray cards = new JsonArray();
        for (JsonObject c : rows(r.store, "bankCards", "user_id", s(r.user(), "user_id"))) {
            JsonObject copy = c.deepCopy();
            copy.remove("card_no");
            copy.addProperty("is_check", 0);
            cards.add(copy);
        }
        data.add("user_banks", cards);
        return Api.ok(data);
    }

    /** The order that this user may pay: their own, or one a friend asked them to pay. */
    static JsonObject payable(Request r, String uid) {
        JsonObject order = r.store.find("orders", "order_id", r.p("order_id"));
        if (order == null || !(s(order, "user_id").equals(uid) || s(order, "friend_user_id").equals(uid))) throw no("订单不存在");
        return order;
    }

    static Object paidOrFail(JsonObject order) {
        if (order == null) throw no("订单不存在");
        if (!s(order, "pay_status").equals("1")) throw no("订单未支付");
        return Api.ok(null);
    }

    /**
     * pay_id 8 pays from the balance (pay password checked); 7 (Alipay) and 9 (WeChat) hand back
     * what their apps need, the order staying unpaid until they confirm; 6 asks a friend to pay.
     */
    static Object pay(Request r) {
        checkSign(r);
        JsonObject user = r.user();
        JsonObject order = payable(r, s(user, "user_id"));
        if (s(order, "pay_status").equals("1")) throw no("订单已支付");
        double amount = d(order, "order_amount");
        switch (r.p("pay_id")) {
            case "8":
                AccountApi.checkPayPwd(r, user);
                if (d(user, "user_money") < amount) throw no("余额不足");
                user.addProperty("user_money", money(d(user, "user_money") - amount));
                return Api.ok(obj("pt_id", paid(r.store, order, "余额支付")));
            case "7":
                if (r.p("s").equals("User.center.AdaGoPay")) return Api.ok(obj("tradeNO", s(order, "order_sn"), "pt_id", 0));
                return Api.ok(obj("con", "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&out_trade_no=" + s(order, "order_sn") + "&total_amount=" + s(order, "order_amount"), "pt_id", 0));
            case "9":
                return Api.ok(obj("appid", "YOUR_WX_APP_ID", "mch_id", "1000000001", "prepay_id", "wx" + s(order, "order_sn"), "nonce_str", code(), "time", now(), "sign", md5(s(order, "order_sn"))));
            case "6":
                String name = r.p("friend_name").trim();
                JsonObject friend = r.store.find("users", "username", name);
                if (friend == null) friend = r.store.find("users", "mobile", name);
                if (friend == null) throw no("代付账号不存在");
                if (s(friend, "user_id").equals(s(user, "user_id"))) throw no("不能请自己代付");
                order.addProperty("friend_user_id", s(friend, "user_id"));
                return Api.ok(null);
            default:
                throw no("参数错误，支付失败");
        }
    }

    /** Marks the order paid; a group-buy order opens its group or joins one. Gives the group id (0: none). */
    static int paid(Store st, JsonObject order, String payName) {
        order.addProperty("pay_status", "1");
        order.addProperty("order_status", "1");
        order.addProperty("money_paid", s(order, "order_amount"));
        order.addProperty("pay_time", now());
        order.addProperty("pay_name", payName);
        if (!s(order, "is_pt").equals("1")) return 0;
        JsonObject line = order.getAsJsonArray("goods").get(0).getAsJsonObject();
        JsonObject group = st.find("groupBuys", "id", s(order, "pt_id"));
        if (group == null || !open(group)) {
            group = obj("id", String.valueOf(st.nextId()), "user_id", s(order, "user_id"), "goods_id", s(line, "goods_id"), "attr_id", s(line, "goods_attr_id"),
                    "order_id", s(order, "order_id"), "status", "0", "users", new JsonArray(), "add_time", now(), "end_time", Api.now() + 86400);
            st.list("groupBuys").add(group);
            order.addProperty("pt_id", s(group, "id"));
        }
        group.getAsJsonArray("users").add(s(order, "user_id"));
        if (group.getAsJsonArray("users").size() >= 2) group.addProperty("status", "1");
        return num(s(group, "id"));
    }

    /** Starts binding a quick-pay card: an SMS code to the card's phone (51016: bound already). */
    static Object bindCard(Request r) {
        String uid = s(r.user(), "user_id");
        String cardNo = r.p("card_id").replace(" ", "");
        if (!cardNo.matches("\\d{12,19}")) throw no("银行卡号有误");
        if (!r.p("tel").matches("1\\d{10}")) throw no("手机号码有误");
        for (JsonObject c : rows(r.store, "bankCards", "user_id", uid)) {
            if (s(c, "card_no").equals(cardNo)) throw new Api.Refusal(51016, "该银行卡已绑定");
        }
        rows(r.store, "bankBinds", "user_id", uid).forEach(r.store.list("bankBinds")::remove);
        String code = code();
        r.store.list("bankBinds").add(obj("user_id", uid, "code", code, "tel", r.p("tel"), "type", r.p("type"), "bank_type", r.p("bank_type"), "card_no", cardNo));
        AccountApi.printSms(r.p("tel"), "绑定银行卡", code);
        return Api.ok(null);
    }

    static Object bindCardConfirm(Request r) {
        String uid = s(r.user(), "user_id");
        List<JsonObject> binds = rows(r.store, "bankBinds", "user_id", uid);
        if (binds.isEmpty() || !s(binds.get(0), "code").equals(r.p("code"))) throw no("验证码错误");
        JsonObject b = binds.get(0);
        String cardNo = s(b, "card_no");
        r.store.list("bankBinds").remove(b);
        r.store.list("bankCards").add(obj("id", String.valueOf(r.store.nextId()), "user_id", uid, "mobile", s(b, "tel"), "bank_name", s(b, "bank_type"),
                "card_id", "**** " + cardNo.substring(cardNo.length() - 4), "bank_img", "{server}/img/bank.png", "type", s(b, "type"), "card_no", cardNo));
        return Api.ok(null);
    }

    static Object unbindCard(Request r) {
        JsonObject card = r.store.find("bankCards", "id", r.p("bank_id"));
        if (card == null || !s(card, "user_id").equals(s(r.user(), "user_id"))) throw no("银行卡不存在");
        r.store.list("bankCards").remove(card);
        return Api.ok(null);
    }

    /** fastPay starts a card payment with an SMS code; sendFastPayCode sends a new code for it. */
    static Object fastPayCode(Request r, boolean start) {
        String uid = s(r.user(), "user_id");
        JsonObject order = payable(r, uid);
        if (s(order, "pay_status").equals("1")) throw no("订单已支付");
        JsonObject pending = r.store.find("fastPays", "order_id", s(order, "order_id"));
        if (start) {
            JsonObject card = r.store.find("bankCards", "id", r.p("bank_id"));
            if (card == null || !s(card, "user_id").equals(uid)) throw no("请选择银行卡");
            if (pending != null) r.store.list("fastPays").remove(pending);
            pending = obj("user_id", uid, "order_id", s(order, "order_id"), "bank_id", s(card, "id"));
            r.store.list("fastPays").add(pending);
        } else if (pending == null || !s(pending, "user_id").equals(uid)) {
            throw no("请先发起支付");
        }
        pending.addProperty("code", code());
        AccountApi.printSms(s(r.store.find("bankCards", "id", s(pending, "bank_id")), "mobile"), "快捷支付", s(pending, "code"));
        return Api.ok(null);
    }

    static Object fastPayConfirm(Request r) {
        String uid = s(r.user(), "user_id");
        JsonObject order = payable(r, uid);
        JsonObject pending = r.store.find("fastPays", "order_id", s(order, "order_id"));
        if (pending == null || !s(pending, "user_id").equals(uid) || !s(pending, "code").equals(r.p("code"))) throw no("验证码错误");
        r.store.list("fastPays").remove(pending);
        paid(r.store, order, "快捷支付");
        return Api.ok(null);
    }

    /** The unpaid orders that friends asked this user to pay. */
    static Object friendOrders(Request r) {
        String uid = s(r.user(), "user_id");
        JsonArray list = new JsonArray();
        for (JsonObject o : rows(r.store, "orders", "friend_user_id", uid)) {
            if (s(o, "pay_status").equals("1")) continue;
            JsonObject asker = r.store.find("users", "user_id", s(o, "user_id"));
            list.add(obj("order_sn", s(o, "order_sn"), "friend_name", s(asker, "nickname"), "pay_money", s(o, "order_amount"), "order_id", s(o, "order_id")));
        }
        return Api.ok(Store.page(list, r.i("page", 1), 10));
    }

    // ---- group buy ----

    /** A group (the order area's "groupBuys": starter user_id, users, status "1" once full) is open while it has one member and its 24 hours last. */
    static boolean open(JsonObject group) {
        return group.getAsJsonArray("users").size() < 2 && d(group, "end_time") > Api.now();
    }

    static JsonArray fighting(Store st, String goodsId) {
        JsonArray out = new JsonArray();
        for (JsonObject g : rows(st, "groupBuys", "goods_id", goodsId)) {
            if (!open(g)) continue;
            JsonObject u = st.find("users", "user_id", s(g, "user_id"));
            out.add(obj("id", s(g, "id"), "user_id", s(u, "user_id"), "goods_id", goodsId, "is_sender", "1", "is_full", "0", "add_time", s(g, "add_time"),
                    "status", "0", "user_name", s(u, "username"), "nickname", s(u, "nickname"), "user_face", s(u, "user_face")));
        }
        return out;
    }

    /** Before a group-buy order: the goods must be a group-buy goods; a group to join must be open and not the user's. */
    static JsonObject checkJoin(Request r, String uid) {
        if (n(goods(r.store, r.p("goods_id")), "is_pt") != 1) throw no("该商品不支持拼团");
        if (r.p("is_sender").equals("1")) return null;
        JsonObject group = r.store.find("groupBuys", "id", r.p("pt_id"));
        if (group == null || !s(group, "goods_id").equals(r.p("goods_id"))) throw no("拼团不存在");
        if (!open(group)) throw no("该拼团已结束");
        if (group.getAsJsonArray("users").toString().contains("\"" + uid + "\"")) throw no("您已在该拼团中");
        return group;
    }
}
