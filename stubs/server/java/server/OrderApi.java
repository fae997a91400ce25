package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static server.Api.now;

/**
 * The back end stand-in's methods for orders, parcels, after-sales, reviews, addresses, invoices,
 * coupons and history. Data (stubs/server/data/orders.json): "orders" (each with its goods lines:
 * rec_id, goods_id, buy_number, goods_attr_id, attr_name, real_price; name and picture come from
 * base.json's goods), "parcels", "afterSales", "addresses", "regions", "invoices", "coupons" with
 * "couponTabs" and "couponGoods", "browse" and "groupBuys"; reviews are the product pages'
 * "goodsComments" (shop.json).
 */
class OrderApi {
    static final int PAGE = 10;
    static final String PHONE = "1[3-9]\\d{9}";

    static void register() {
        Api.on("User.center.getUserOrderNew2", r -> orderList(r, new String[]{"", "", "0", "1", "2", "4"}));
        Api.on("App.work.getOrderList", r -> orderList(r, new String[]{"", "0", "1", "2", "4?", "5"}));
        Api.on("User.center.getOrderDetailsNew2", r -> Api.ok(detail(r.store, order(r))));
        Api.on("User.center.cancelUserOrder", r -> release(r.store, changeOrder(r, "0", "6", "只有待付款的订单可以取消")));
        Api.on("User.center.userTakeNew", OrderApi::take);
        Api.on("User.center.userUpdateOrder", OrderApi::updateOrderAddress);
        Api.on("User.center.getOrderPackage", OrderApi::parcels);
        Api.on("User.center.getGuessGoods", OrderApi::guessGoods);
        Api.on("User.center.getDeviceDataNew2", OrderApi::deviceData);
        Api.on("User.center.getDeviceDataNew", OrderApi::deviceData);
        Api.on("User.center.addDeviceNew2", OrderApi::addDevice);
        Api.on("User.center.addDeviceNew", OrderApi::addDevice);
        Api.on("User.center.getDeviceListNew", r -> Api.ok(Store.page(rows(r, "afterSales", d -> true, "add_time", d -> device(r.store, d)), r.i("page", 1), PAGE)));
        Api.on("User.center.deviceDetailsNew", r -> Api.ok(device(r.store, mine(r, "afterSales", "id", r.p("id"), "售后申请不存在"))));
        Api.on("User.center.cancelDevice", OrderApi::cancelDevice);
        Api.on("User.center.addReturnWuliu", OrderApi::addReturnWuliu);
        Api.on("User.center.getReturnWuliu", OrderApi::returnWuliu);
        Api.on("openapi.jingxiaokang.com/openapi/upload", OrderApi::upload);
        Api.on("openapi.upload.example/openapi/upload", OrderApi::upload);
        Api.on("User.center.getUserAssess", OrderApi::assess);
        Api.on("User.center.addComment", OrderApi::addComment);
        Api.on("User.center.userDeleteComment", OrderApi::deleteComment);
        Api.on("User.center.orderGoods", OrderApi::orderGoods);
        Api.on("User.user.addressList", OrderApi::addressList);
        Api.on("User.user.insertAddress", r -> saveAddress(r, null));
        Api.on("User.user.updateAddress", r -> saveAddress(r, mine(r, "addresses", "address_id", r.p("address_id"), "地址不存在")));
        Api.on("User.user.deleteAddress", OrderApi::deleteAddress);
        Api.on("App.goods.getAddress", r -> Api.ok(r.store.list("regions")));
        Api.on("User.center.translateList", r -> Api.ok(Store.page(rows(r, "invoices", i -> true, "add_time", i -> invoice(r.store, i)), r.i("page", 1), PAGE)));
        Api.on("User.center.delTranslate", r -> remove(r, "invoices", "id", r.p("id"), "发票不存在"));
        Api.on("User.center.userAddTranslate", OrderApi::addInvoice);
        Api.on("User.center.getUserAllCoupon", OrderApi::coupons);
        Api.on("User.center.userCouponLog", r -> Api.ok(Store.page(rows(r, "coupons", c -> couponStatus(c).equals(r.p("status")), "end_time", c -> c), r.i("page", 1), PAGE)));
        Api.on("User.center.getNewCouponGoods", OrderApi::couponGoods);
        Api.on("User.user.updateUserInvite", OrderApi::bindCode);
        Api.on("User.center.getMyPt", OrderApi::myGroupBuys);
        Api.on("App.goods.getPtDetails", OrderApi::groupBuy);
        Api.on("User.center.userBrowser", OrderApi::history);
        Api.on("User.center.clearAllBrowser", r -> {
            String user = uid(r);
            JsonArray browse = r.store.list("browse");
            for (int i = browse.size() - 1; i >= 0; i--) if (s(browse.get(i).getAsJsonObject(), "user_id").equals(user)) browse.remove(i);
            return Api.ok(null);
        });
    }

    // ---- shared helpers -------------------------------------------------------------------

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    static double num(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The signed-in user's id (refuses with 3003 otherwise). */
    static String uid(Request r) {
        return s(r.user(), "user_id");
    }

    /** The signed-in user's item of the list whose field is the value, or a refusal. */
    static JsonObject mine(Request r, String list, String field, String value, String missing) {
        String user = uid(r);
        for (JsonElement e : r.store.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, field).equals(value) && s(o, "user_id").equals(user)) return o;
        }
        throw new Api.Refusal(201, missing);
    }

    /** The user's items of a list (theirs, or those whose "users" hold them) that pass the test, newest (by the sort field) first, as rows. */
    static JsonArray rows(Request r, String list, Predicate<JsonObject> test, String sort, java.util.function.Function<JsonObject, JsonObject> row) {
        String user = uid(r);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : r.store.list(list)) {
            JsonObject o = e.getAsJsonObject();
            boolean in = s(o, "user_id").equals(user) || o.has("users") && o.getAsJsonArray("users").contains(new JsonPrimitive(user));
            if (in && test.test(o)) items.add(o);
        }
        items.sort(Comparator.comparingLong((JsonObject o) -> (long) num(s(o, sort))).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject o : items) out.add(row.apply(o));
        return out;
    }

    static Object remove(Request r, String list, String field, String value, String missing) {
        r.store.list(list).remove(mine(r, list, field, value, missing));
        return Api.ok(null);
    }

    /** An uploaded picture kept by the server: its address. */
    static void keepPicture(Request r, String part, JsonArray imgs) {
        if (r.file(part) != null) imgs.add("{server}/img/upload" + r.store.nextId() + ".png");
    }

    // ---- orders ---------------------------------------------------------------------------

    static JsonObject order(Request r) {
        return expire(r.store, mine(r, "orders", "order_id", r.p("order_id"), "订单不存在"));
    }

    /** An unpaid order closes when its time to pay has run out. */
    static JsonObject expire(Store store, JsonObject order) {
        if (s(order, "order_status").equals("0") && order.has("pay_deadline") && num(s(order, "pay_deadline")) <= now()) {
            order.addProperty("order_status", "7");
            release(store, order);
        }
        return order;
    }

    /** A cancelled or closed unpaid order gives back its coupon (unused again) and its 金豆. */
    static Object release(Store store, JsonObject order) {
        JsonObject coupon = store.find("coupons", "id", s(order, "coupon_id"));
        if (coupon != null) coupon.addProperty("status", "0");
        JsonObject user = store.find("users", "user_id", s(order, "user_id"));
        user.addProperty("bean", user.get("bean").getAsInt() + (int) num(s(order, "user_bean")));
        order.addProperty("user_bean", "0");
        return Api.ok(null);
    }

    /** A goods line of an order with the goods' name, picture and prices. */
    static JsonObject line(Store store, JsonObject line) {
        JsonObject out = line.deepCopy();
        JsonObject goods = store.find("goods", "id", s(line, "goods_id"));
        if (goods != null) {
            for (String key : new String[]{"goods_name", "goods_img", "line_price", "goods_desc", "real_price"}) {
                if (!out.has(key)) out.add(key, goods.get(key));
            }
        }
        return out;
    }

    /** The order's goods lines: all of them for goods id "0" (or none given), else that goods'. */
    static JsonArray lines(Store store, JsonObject order, String goodsId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject line = e.getAsJsonObject();
            if (goodsId.isEmpty() || goodsId.equals("0") || s(line, "goods_id").equals(goodsId)) out.add(line(store, line));
        }
        return out;
    }

    static List<JsonObject> parcelsOf(Store store, JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("parcels")) {
            if (s(e.getAsJsonObject(), "order_id").equals(s(order, "order_id"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** A row of the order list (OrderBean). */
    static JsonObject row(Store store, JsonObject order) {
        JsonObject row = order.deepCopy();
        row.add("goods", lines(store, order, "0"));
        int count = 0;
        for (JsonElement e : order.getAsJsonArray("goods")) count += (int) num(s(e.getAsJsonObject(), "buy_number"));
        row.addProperty("count", String.valueOf(count));
        List<JsonObject> parcels = parcelsOf(store, order);
        row.add("expressInfo", parcels.isEmpty() ? JsonNull.INSTANCE : parcels.get(0));
        row.addProperty("expressCount", parcels.size());
        row.addProperty("zfb_user_id", "");
        return row;
    }

    /** The order's detail (OrderDetailBean): the row with the times left to pay and to confirm. */
    static JsonObject detail(Store store, JsonObject order) {
        JsonObject detail = row(store, order);
        detail.addProperty("cancelTime", String.valueOf(Math.max(0, (long) num(s(order, "pay_deadline")) - now())));
        detail.addProperty("takesTime", String.valueOf(Math.max(0, (long) num(s(order, "take_deadline")) - now())));
        detail.addProperty("pv", "0");
        detail.add("goods_gifts", new JsonArray());
        return detail;
    }

    /** The user's orders of a list tab: codes[tab] is the order status ("" all, "4?" done and not reviewed). */
    static Object orderList(Request r, String[] codes) {
        int tab = r.i("status", 0);
        String code = tab >= 0 && tab < codes.length ? codes[tab] : "";
        JsonArray rows = rows(r, "orders", o -> {
            expire(r.store, o);
            if (code.equals("4?")) return s(o, "order_status").equals("4") && s(o, "is_assess_enum").equals("0");
            return code.isEmpty() || s(o, "order_status").equals(code);
        }, "add_time", o -> row(r.store, o));
        return Api.ok(Store.page(rows, r.i("page", 1), PAGE));
    }

    /** The user's order, moved from one status to another: the order. */
    static JsonObject changeOrder(Request r, String from, String to, String refusal) {
        JsonObject order = order(r);
        if (!s(order, "order_status").equals(from)) throw new Api.Refusal(201, refusal);
        order.addProperty("order_status", to);
        return order;
    }

    /** Confirms receipt of a shipped order: it is done, waiting for reviews and an invoice. */
    static Object take(Request r) {
        JsonObject order = changeOrder(r, "2", "4", "订单当前不能确认收货");
        order.addProperty("shipping_status", "2");
        order.addProperty("take_time", String.valueOf(now()));
        return Api.ok(null);
    }

    /** An unpaid order goes to another of the user's addresses. */
    static Object updateOrderAddress(Request r) {
        JsonObject order = order(r);
        if (!s(order, "order_status").equals("0")) throw new Api.Refusal(201, "订单已付款，不能修改地址");
        JsonObject address = mine(r, "addresses", "address_id", r.p("address_id"), "地址不存在");
        for (String key : new String[]{"address_id", "consignee", "tel", "address", "details"}) order.add(key, address.get(key));
        return Api.ok(null);
    }

    // ---- parcels --------------------------------------------------------------------------

    static Object parcels(Request r) {
        List<JsonObject> parcels = parcelsOf(r.store, order(r));
        if (parcels.isEmpty()) throw new Api.Refusal(201, "暂无物流信息");
        JsonArray out = new JsonArray();
        parcels.forEach(out::add);
        return Api.ok(out);
    }

    /** Goods the user may like: those not yet bought first, best sellers first. */
    static Object guessGoods(Request r) {
        String user = uid(r);
        List<String> bought = new ArrayList<>();
        for (JsonElement e : r.store.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "user_id").equals(user)) o.getAsJsonArray("goods").forEach(l -> bought.add(s(l.getAsJsonObject(), "goods_id")));
        }
        List<JsonObject> goods = new ArrayList<>();
        r.store.list("goods").forEach(g -> goods.add(g.getAsJsonObject()));
        goods.sort(Comparator.comparing((JsonObject g) -> bought.contains(s(g, "id")))
                .thenComparing(g -> -num(s(g, "sell_count"))));
        JsonArray out = new JsonArray();
        goods.stream().limit(6).forEach(out::add);
        return Api.ok(out);
    }

    // ---- after-sales ----------------------------------------------------------------------

    /** An order that can have an after-sales request: paid, shipped or done, with none open. */
    static JsonObject serviceable(Request r) {
        JsonObject order = order(r);
        if (!"124".contains(s(order, "order_status")) || s(order, "order_status").isEmpty()) {
            throw new Api.Refusal(201, "订单状态有误，请重试");
        }
        return order;
    }

    static Object deviceData(Request r) {
        JsonObject order = serviceable(r);
        JsonObject data = new JsonObject();
        data.add("goods", lines(r.store, order, r.p("goods_id")));
        data.addProperty("money_paid", s(order, "money_paid"));
        data.addProperty("is_jd", order.has("is_jd") ? order.get("is_jd").getAsInt() : 0);
        return Api.ok(data);
    }

    /** A new after-sales request (type 1 return and refund, 2 refund, 3 exchange), or one filed again. */
    static Object addDevice(Request r) {
        JsonObject order = serviceable(r);
        String type = r.p("type");
        if (!type.equals("1") && !type.equals("2") && !type.equals("3")) throw new Api.Refusal(201, "售后类型有误");
        if (r.p("reason").trim().isEmpty() || r.p("reason").equals("请选择")) throw new Api.Refusal(201, "请选择售后原因");
        JsonArray lines = lines(r.store, order, r.p("goods_id"));
        if (lines.size() == 0) throw new Api.Refusal(201, "订单中没有该商品");
        double amount = 0;
        for (JsonElement e : lines) amount += num(s(e.getAsJsonObject(), "real_price")) * num(s(e.getAsJsonObject(), "buy_number"));
        if (r.p("goods_id").equals("0") || r.p("goods_id").isEmpty()) amount = num(s(order, "money_paid"));

        JsonObject device = null;
        for (JsonElement e : r.store.list("afterSales")) {
            JsonObject d = e.getAsJsonObject();
            if (s(d, "id").equals(r.p("device_id")) && s(d, "user_id").equals(s(order, "user_id"))) device = d;
        }
        if (device == null) {
            device = new JsonObject();
            device.addProperty("id", String.valueOf(r.store.nextId()));
            device.addProperty("user_id", s(order, "user_id"));
            r.store.list("afterSales").add(device);
        }
        device.addProperty("order_id", s(order, "order_id"));
        device.addProperty("goods_id", r.p("goods_id"));
        device.addProperty("device_type", type);
        device.addProperty("status", "0");
        device.addProperty("is_agree", "0");
        device.addProperty("user_status", "1");
        device.addProperty("is_wuliu", 0);
        device.addProperty("reason", r.p("reason"));
        device.addProperty("tk_reason", r.p("tk_reason"));
        device.addProperty("goods_status", type.equals("3") ? "1" : r.p("goods_status"));
        JsonArray imgs = new JsonArray();
        keepPicture(r, "imgs[]", imgs);
        for (String img : r.p("jd_imgs").split(",")) if (!img.isEmpty()) imgs.add(img);
        device.add("imgs", imgs);
        device.addProperty("add_time", String.valueOf(now()));
        device.addProperty("order_amount", money(amount));
        device.addProperty("prev_status", s(order, "order_status"));
        order.addProperty("order_status", "5");
        order.addProperty("is_device", 1);
        JsonObject data = new JsonObject();
        data.addProperty("device_id", s(device, "id"));
        return Api.ok(data);
    }

    /** An after-sales request as the list and the detail read it (ShouHouBean). */
    static JsonObject device(Store store, JsonObject device) {
        JsonObject row = device.deepCopy();
        JsonObject order = store.find("orders", "order_id", s(device, "order_id"));
        row.addProperty("order_sn", s(order, "order_sn"));
        row.add("goods", lines(store, order, s(device, "goods_id")));
        JsonObject address = new JsonObject();
        address.addProperty("tel", s(order, "tel"));
        row.add("userAddress", address);
        row.remove("returnWuliu");
        return row;
    }

    /** Withdraws a request still waiting for review; the order goes back to where it was. */
    static Object cancelDevice(Request r) {
        JsonObject device = mine(r, "afterSales", "id", r.p("id"), "售后申请不存在");
        if (!s(device, "status").equals("0") || !s(device, "user_status").equals("1")) throw new Api.Refusal(201, "当前状态不能撤销申请");
        device.addProperty("user_status", "0");
        device.addProperty("cancel_time", String.valueOf(now()));
        JsonObject order = r.store.find("orders", "order_id", s(device, "order_id"));
        order.addProperty("order_status", s(device, "prev_status"));
        order.addProperty("is_device", 0);
        return Api.ok(null);
    }

    static Object addReturnWuliu(Request r) {
        JsonObject device = mine(r, "afterSales", "id", r.p("device_id"), "售后申请不存在");
        if (!s(device, "status").equals("2") || device.get("is_wuliu").getAsInt() == 1) throw new Api.Refusal(201, "当前状态不能填写退货物流");
        if (r.p("wuliu_sn").isEmpty()) throw new Api.Refusal(201, "请填写物流单号");
        if (r.p("wuliu").isEmpty()) throw new Api.Refusal(201, "请选择物流公司");
        if (!r.p("tel").isEmpty() && !r.p("tel").matches(PHONE)) throw new Api.Refusal(201, "联系电话有误");
        JsonObject wuliu = new JsonObject();
        for (String key : new String[]{"wuliu", "wuliu_sn", "explain", "tel"}) wuliu.addProperty(key, r.p(key));
        JsonArray imgs = new JsonArray();
        keepPicture(r, "imgs[]", imgs);
        wuliu.add("imgs", imgs);
        device.add("returnWuliu", wuliu);
        device.addProperty("is_wuliu", 1);
        return Api.ok(null);
    }

    static Object returnWuliu(Request r) {
        JsonObject device = mine(r, "afterSales", "id", r.p("device_id"), "售后申请不存在");
        if (!device.has("returnWuliu")) throw new Api.Refusal(201, "暂无退货物流信息");
        return Api.ok(device.get("returnWuliu"));
    }

    /** The picture upload for JD goods' after-sales: the kept pictures' addresses, comma-joined. */
    static Object upload(Request r) {
        Map<String, Object> reply = new LinkedHashMap<>();
        JsonArray imgs = new JsonArray();
        keepPicture(r, "multipartFiles", imgs);
        reply.put("success", imgs.size() > 0);
        reply.put("data", imgs.size() > 0 ? imgs.get(0).getAsString() : "");
        return reply;
    }

    // ---- reviews --------------------------------------------------------------------------

    static JsonObject commentOf(Store store, String recId) {
        return store.find("goodsComments", "rec_id", recId);
    }

    /** The goods lines of the user's finished orders, to review (status 0) or reviewed (1). */
    static Object assess(Request r) {
        boolean reviewed = r.p("status").equals("1");
        JsonArray out = new JsonArray();
        for (JsonElement o : rows(r, "orders", o -> s(o, "order_status").equals("4"), "add_time", o -> o)) {
            JsonObject order = o.getAsJsonObject();
            for (JsonElement e : lines(r.store, order, "0")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject comment = commentOf(r.store, s(line, "rec_id"));
                if ((comment != null) != reviewed) continue;
                JsonObject row = line.deepCopy();
                row.addProperty("goods_price", s(line, "real_price"));
                row.addProperty("goods_attr", s(line, "attr_name"));
                row.addProperty("is_assess", comment == null ? "0" : "1");
                row.addProperty("order_id", s(order, "order_id"));
                row.add("comment", comment);
                out.add(row);
            }
        }
        return Api.ok(Store.page(out, r.i("page", 1), PAGE));
    }

    /** The user's finished order holding the goods line, or a refusal. */
    static JsonObject orderOfLine(Request r, String recId) {
        String user = uid(r);
        for (JsonElement e : r.store.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (!s(order, "user_id").equals(user) || !s(order, "order_status").equals("4")) continue;
            for (JsonElement l : order.getAsJsonArray("goods")) if (s(l.getAsJsonObject(), "rec_id").equals(recId)) return order;
        }
        throw new Api.Refusal(201, "没有可评价的商品");
    }

    /** Marks the order reviewed when every goods line has a review, else to review. */
    static void markReviewed(Store store, JsonObject order) {
        boolean all = true;
        for (JsonElement l : order.getAsJsonArray("goods")) all &= commentOf(store, s(l.getAsJsonObject(), "rec_id")) != null;
        order.addProperty("is_assess_enum", all ? "1" : "0");
    }

    static Object addComment(Request r) {
        JsonObject order = orderOfLine(r, r.p("rec_id"));
        if (r.p("content").isEmpty()) throw new Api.Refusal(201, "请填写评论");
        JsonObject comment = commentOf(r.store, r.p("rec_id"));
        if (r.p("is_zp").equals("1")) {
            if (comment == null) throw new Api.Refusal(201, "请先评价该商品");
            if (!s(comment, "zpComment").isEmpty()) throw new Api.Refusal(201, "您已追评过该商品");
            comment.addProperty("zpComment", r.p("content"));
            return Api.ok(null);
        }
        if (comment != null) throw new Api.Refusal(201, "您已评价过该商品");
        comment = new JsonObject();
        comment.addProperty("comment_id", String.valueOf(r.store.nextId()));
        comment.addProperty("user_id", s(order, "user_id"));
        comment.addProperty("order_id", s(order, "order_id"));
        comment.addProperty("rec_id", r.p("rec_id"));
        comment.addProperty("goods_id", r.p("goods_id"));
        comment.addProperty("user_fan", String.valueOf(Math.max(1, Math.min(5, num(r.p("user_fan"))))));
        comment.addProperty("content", r.p("content"));
        JsonArray imgs = new JsonArray();
        keepPicture(r, "comment_img[]", imgs);
        comment.add("comment_img", imgs);
        comment.add("zpComment", JsonNull.INSTANCE);
        comment.addProperty("add_time", String.valueOf(now()));
        comment.addProperty("user_header_img", s(r.user(), "user_face"));
        comment.addProperty("user_name", s(r.user(), "nickname"));
        for (JsonElement l : order.getAsJsonArray("goods")) if (s(l.getAsJsonObject(), "rec_id").equals(r.p("rec_id"))) comment.add("attr_name", l.getAsJsonObject().get("attr_name"));
        r.store.list("goodsComments").add(comment);
        markReviewed(r.store, order);
        return Api.ok(null);
    }

    static Object deleteComment(Request r) {
        JsonObject comment = mine(r, "goodsComments", "comment_id", r.p("comment_id"), "评价不存在");
        r.store.list("goodsComments").remove(comment);
        JsonObject order = r.store.find("orders", "order_id", s(comment, "order_id"));
        if (order != null) markReviewed(r.store, order);
        return Api.ok(null);
    }

    /** The goods of a finished order still to review (PingLunListBean). */
    static Object orderGoods(Request r) {
        JsonObject order = order(r);
        if (!s(order, "order_status").equals("4")) throw new Api.Refusal(201, "订单未完成，暂不能评价");
        JsonArray out = new JsonArray();
        for (JsonElement e : lines(r.store, order, "0")) {
            JsonObject line = e.getAsJsonObject();
            if (commentOf(r.store, s(line, "rec_id")) != null) continue;
            line.addProperty("goods_attr", s(line, "attr_name"));
            out.add(line);
        }
        return Api.ok(out);
    }

    // ---- addresses ------------------------------------------------------------------------

    static Object addressList(Request r) {
        if (r.p("user_id").isEmpty()) return Api.ok(new JsonArray());
        return Api.ok(rows(r, "addresses", a -> true, "is_default", a -> a));
    }

    /** Adds (address null) or changes one of the user's addresses; one default at most. */
    static Object saveAddress(Request r, JsonObject address) {
        String user = uid(r);
        if (r.p("consignee").trim().isEmpty()) throw new Api.Refusal(201, "请填写收货人姓名");
        if (!r.p("tel").matches(PHONE)) throw new Api.Refusal(201, "手机号码有误");
        if (r.p("address").trim().isEmpty()) throw new Api.Refusal(201, "请选择省/市/区");
        if (r.p("details").trim().isEmpty()) throw new Api.Refusal(201, "请填写详细地址");
        boolean first = rows(r, "addresses", a -> true, "is_default", a -> a).size() == 0;
        if (address == null) {
            address = new JsonObject();
            address.addProperty("address_id", String.valueOf(r.store.nextId()));
            address.addProperty("user_id", user);
            address.addProperty("cityId", "");
            r.store.list("addresses").add(address);
        }
        for (String key : new String[]{"consignee", "tel", "address", "details", "tag"}) address.addProperty(key, r.p(key));
        String isDefault = first || r.p("is_default").equals("1") ? "1" : "0";
        if (isDefault.equals("1")) {
            for (JsonElement e : r.store.list("addresses")) {
                if (s(e.getAsJsonObject(), "user_id").equals(user)) e.getAsJsonObject().addProperty("is_default", "0");
            }
        }
        address.addProperty("is_default", isDefault);
        JsonObject data = new JsonObject();
        data.addProperty("address_id", s(address, "address_id"));
        return Api.ok(data);
    }

    static Object deleteAddress(Request r) {
        JsonObject address = mine(r, "addresses", "address_id", r.p("address_id"), "地址不存在");
        r.store.list("addresses").remove(address);
        JsonArray left = rows(r, "addresses", a -> true, "address_id", a -> a);
        if (s(address, "is_default").equals("1") && left.size() > 0) left.get(0).getAsJsonObject().addProperty("is_default", "1");
        return Api.ok(null);
    }

    // ---- invoices -------------------------------------------------------------------------

    static JsonObject invoice(Store store, JsonObject invoice) {
        JsonObject row = invoice.deepCopy();
        JsonObject order = store.find("orders", "order_id", s(invoice, "order_id"));
        row.addProperty("order_sn", s(order, "order_sn"));
        row.addProperty("order_status", s(order, "order_status"));
        row.addProperty("type", s(invoice, "open_type"));
        row.addProperty("translate_name", (s(invoice, "open_type").equals("0") ? "个人：" : "企业：") + s(invoice, "open_name"));
        return row;
    }

    /** Asks for an invoice of a finished order, once per order. */
    static Object addInvoice(Request r) {
        JsonObject order = order(r);
        if (!s(order, "order_status").equals("4")) throw new Api.Refusal(201, "订单完成后才能申请发票");
        if (order.get("is_trans").getAsInt() == 1) throw new Api.Refusal(201, "该订单已申请过发票");
        if (r.p("open_name").trim().isEmpty()) throw new Api.Refusal(201, "发票抬头不能为空");
        if (r.p("open_type").equals("0") ? r.p("user_card").isEmpty() : r.p("open_num").isEmpty()) {
            throw new Api.Refusal(201, r.p("open_type").equals("0") ? "身份证号不能为空" : "企业信用代码不能为空");
        }
        if (!r.p("open_email").matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw new Api.Refusal(201, "邮箱格式错误");
        if (!r.p("open_tel").isEmpty() && !r.p("open_tel").matches(PHONE)) throw new Api.Refusal(201, "手机号码有误");
        JsonObject invoice = new JsonObject();
        invoice.addProperty("id", String.valueOf(r.store.nextId()));
        invoice.addProperty("user_id", s(order, "user_id"));
        invoice.addProperty("order_id", s(order, "order_id"));
        invoice.addProperty("translate_money", s(order, "money_paid"));
        invoice.addProperty("add_time", String.valueOf(now()));
        invoice.addProperty("status", "0");
        for (String key : new String[]{"open_type", "open_name", "user_card", "open_num"}) invoice.addProperty(key, r.p(key));
        invoice.addProperty("tel", r.p("open_tel"));
        invoice.addProperty("email", r.p("open_email"));
        r.store.list("invoices").add(invoice);
        order.addProperty("is_trans", 1);
        return Api.ok(null);
    }

    // ---- coupons --------------------------------------------------------------------------

    /** "0" unused, "1" used, "2" expired (an unused coupon past its end time is expired). */
    static String couponStatus(JsonObject coupon) {
        String status = s(coupon, "status");
        return status.equals("0") && num(s(coupon, "end_time")) < now() ? "2" : status;
    }

    /** A tab (type) of the user's coupons of a status, with the count of unused ones per tab. */
    static Object coupons(Request r) {
        JsonArray coupons = rows(r, "coupons", c -> s(c, "type").equals(r.p("type")) && couponStatus(c).equals(r.p("status")), "end_time", c -> c);
        JsonArray info = new JsonArray();
        for (JsonElement e : r.store.list("couponTabs")) {
            String type = s(e.getAsJsonObject(), "type");
            JsonObject tab = new JsonObject();
            tab.addProperty("name", s(e.getAsJsonObject(), "name"));
            tab.addProperty("number", String.valueOf(rows(r, "coupons", c -> s(c, "type").equals(type) && couponStatus(c).equals("0"), "end_time", c -> c).size()));
            info.add(tab);
        }
        JsonObject data = new JsonObject();
        data.add("coupon", Store.page(coupons, r.i("page", 1), PAGE));
        data.add("info", info);
        return Api.ok(data);
    }

    /** The goods a coupon of a kind (type) can be used on: those of its zone costing at least its price. */
    static Object couponGoods(Request r) {
        JsonElement ids = r.store.object("couponGoods").get(r.p("type"));
        JsonArray out = new JsonArray();
        if (ids != null) {
            for (JsonElement g : r.store.goods(ids.getAsString())) {
                if (num(s(g.getAsJsonObject(), "real_price")) >= num(r.p("price"))) out.add(g);
            }
        }
        return Api.ok(Store.page(out, r.i("page", 1), PAGE));
    }

    /** Binds or changes the user's discount code: another user's invite code, whose owner becomes the user's inviter. */
    static Object bindCode(Request r) {
        JsonObject user = r.user();
        String code = r.p("invite_name").trim();
        JsonObject owner = r.store.find("users", "invite_code", code.toUpperCase());
        if (owner == null) throw new Api.Refusal(201, "优惠码不存在");
        if (owner == user) throw new Api.Refusal(201, "不能绑定自己的优惠码");
        MemberApi.join(r, user, owner);
        return Api.ok(null);
    }

    // ---- group buys and history -----------------------------------------------------------

    static long timeLeft(JsonObject group) {
        return Math.max(0, (long) num(s(group, "end_time")) - now());
    }

    static Object myGroupBuys(Request r) {
        int status = r.i("status", 0);
        JsonArray out = rows(r, "groupBuys", g -> {
            boolean done = s(g, "status").equals("1");
            return status == 0 || (status == 1 && !done && timeLeft(g) > 0) || (status == 2 && done) || (status == 3 && !done && timeLeft(g) == 0);
        }, "add_time", g -> {
            JsonObject goods = r.store.find("goods", "id", s(g, "goods_id"));
            JsonObject row = g.deepCopy();
            row.add("goods_img", goods.get("goods_img"));
            row.add("goods_name", goods.get("goods_name"));
            prices(r, g, goods, row);
            row.addProperty("sy_time", (int) Math.min(Integer.MAX_VALUE, timeLeft(g)));
            return row;
        });
        return Api.ok(Store.page(out, r.i("page", 1), PAGE));
    }

    /** A group's prices for the user: pt_price what their paid order line cost, goods_price its attribute alone (else the goods'). */
    static void prices(Request r, JsonObject group, JsonObject goods, JsonObject out) {
        out.add("pt_price", goods.get("pt_price"));
        out.add("goods_price", goods.get("real_price"));
        JsonArray orders = rows(r, "orders", o -> s(o, "pt_id").equals(s(group, "id")) && s(o, "pay_status").equals("1"), "add_time", o -> o);
        if (orders.size() == 0) return;
        JsonObject line = orders.get(0).getAsJsonObject().getAsJsonArray("goods").get(0).getAsJsonObject();
        out.add("pt_price", line.get("real_price"));
        JsonObject attr = ShopApi.attr(r.store, s(line, "goods_id"), s(line, "goods_attr_id"));
        if (attr != null) out.add("goods_price", attr.get("real_price"));
    }

    static Object groupBuy(Request r) {
        String user = uid(r);
        JsonObject group = r.store.find("groupBuys", "id", r.p("id"));
        if (group == null || !group.getAsJsonArray("users").toString().contains("\"" + user + "\"")) throw new Api.Refusal(201, "拼团不存在");
        JsonObject goods = r.store.find("goods", "id", s(group, "goods_id"));
        JsonObject g = new JsonObject();
        for (String key : new String[]{"goods_img", "goods_name", "goods_desc"}) g.add(key, goods.get(key));
        prices(r, group, goods, g);
        g.add("goods_id", goods.get("id"));
        JsonArray users = new JsonArray();
        for (JsonElement id : group.getAsJsonArray("users")) {
            JsonObject face = new JsonObject();
            face.add("user_face", r.store.find("users", "user_id", id.getAsString()).get("user_face"));
            users.add(face);
        }
        JsonObject assemble = new JsonObject();
        assemble.add("users", users);
        assemble.addProperty("is_full", s(group, "status").equals("1") ? 1 : 0);
        assemble.addProperty("time", (int) Math.min(Integer.MAX_VALUE, timeLeft(group) * 1000));
        JsonObject data = new JsonObject();
        data.add("goods", g);
        data.add("assemble", assemble);
        data.add("end_time", group.get("end_time"));
        return Api.ok(data);
    }

    /** The goods the user looked at, latest first (PaySuccessBean's goods). */
    static Object history(Request r) {
        JsonArray goods = new JsonArray();
        for (JsonElement b : rows(r, "browse", b -> true, "time", b -> b)) {
            JsonObject g = r.store.find("goods", "id", s(b.getAsJsonObject(), "goods_id"));
            if (g != null) goods.add(g);
        }
        JsonObject data = new JsonObject();
        data.add("goods", Store.page(goods, r.i("page", 1), PAGE));
        return Api.ok(data);
    }
}
