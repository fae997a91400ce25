/*
 * Registers handlers for member requests (VIP card, fans and team, invites, commission reports,
 * merchant qualification, leaderboard, travel and paid sign-ups) and answers them from JSON kept
 * in the Store. Each handler takes the user from the request, filters a Store list with where,
 * orders it with sorted or pages it with Store.page, and returns Api.ok. Refusals thrown in this
 * file carry code 201. Per-user data lives under memberInfo, keyed by user id, and member creates
 * an empty entry on first read. Both sign-up flows (sanYaSignups, attendSignups) end in pay, which
 * deducts the balance for pay_id 8 and otherwise leaves the sign-up unpaid.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static server.Api.md5;

/** The back end stand-in's methods for VIP, team, invites, commission, merchant qualification, leaderboard, travel and deposit sign-up. */
class MemberApi {
    static final int PAGE = 6;
    static final ZoneId ZONE = ZoneId.systemDefault();

    static void register() {
        Api.on("User.center.getUserInterests", MemberApi::interests);
        Api.on("User.center.getInfo", MemberApi::info);
        // Also the wallet's (real name, withdrawal) and the address book's: theirs stay where present.
        Api.on("User.center.getCsUserInfo", MemberApi::csUserInfo);
        Api.on("App.work.allInviteInfoNew", MemberApi::fansNew);
        // Also the call service's fans list (rank 0, no pv range): this one answers both.
        Api.on("App.work.allInviteInfo", MemberApi::fansOld);
        Api.on("User.center.getFansAct", MemberApi::fansAct);
        Api.on("User.center.userTeamInfo", MemberApi::teamInfo);
        Api.on("User.center.addQrcodeInfo", MemberApi::addQrcode);
        Api.on("User.center.getInviteInfo", MemberApi::inviteInfo);
        Api.on("User.center.addInviteUser", MemberApi::addInvite);
        Api.on("App.work.getUserMoney", MemberApi::userMoney);
        Api.on("App.work.getBusiness", MemberApi::business);
        Api.on("App.work.getDataCenter", MemberApi::dataCenter);
        Api.on("User.center.getFranchisee", r -> Api.ok(franchisee(r, r.user())));
        Api.on("User.center.userAddFranchisee", r -> saveFranchisee(r, true));
        Api.on("User.center.userUpdFranchisee", r -> saveFranchisee(r, false));
        Api.on("User.center.getFranchiseeProblem", MemberApi::problems);
        Api.on("User.center.topList", MemberApi::topList);
        Api.on("User.center.getUserTravelInfo", MemberApi::travel);
        Api.on("User.center.getSanYaInfo", r -> Api.ok(signUpInfo(r, r.user(), "sanYaSignups")));
        Api.on("User.center.sanYaSignIn", MemberApi::sanYaSignIn);
        Api.on("User.center.getUserAttendInfo", MemberApi::attendInfo);
        Api.on("User.center.userAttendAct", MemberApi::attendAct);
    }

    // ---- helpers ----

    static String s(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static String id(JsonObject user) {
        return s(user, "user_id");
    }

    /** The member data of a user (pv, inviter, QR code …), created empty on first use. */
    static JsonObject member(Request r, String userId) {
        JsonObject all = r.store.object("memberInfo");
        if (!all.has(userId)) all.add(userId, new JsonObject());
        return all.getAsJsonObject(userId);
    }

    static JsonArray where(JsonArray list, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) if (test.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    static JsonArray sorted(JsonArray list, String field) {
        List<JsonElement> items = new ArrayList<>();
        list.forEach(items::add);
        items.sort(Comparator.comparing((JsonElement e) -> Double.parseDouble(s(e.getAsJsonObject(), field))).reversed());
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    static LocalDate day(String seconds) {
        return Instant.ofEpochSecond(Long.parseLong(seconds)).atZone(ZONE).toLocalDate();
    }

    static String money(BigDecimal value) {
        return value.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    static void required(String value, String message) {
        if (value.trim().isEmpty()) throw new Api.Refusal(201, message);
    }

    static JsonArray fans(Request r, String userId) {
        return where(r.store.list("fans"), f -> s(f, "inviter").equals(userId));
    }

    /** The user's inviter (user id, "" for none): the member data's, as the team card reads it. */
    static String inviter(Request r, JsonObject user) {
        return s(member(r, id(user)), "inviter");
    }

    /** The user joins the inviter's team: the inviter is the user's, and the user one of the inviter's fans (no longer another's). */
    static void join(Request r, JsonObject user, JsonObject inviter) {
        member(r, id(user)).addProperty("inviter", id(inviter));
        r.store.list("fans").remove(r.store.find("fans", "user_name", s(user, "invite_code")));
        JsonObject fan = new JsonObject();
        fan.addProperty("inviter", id(inviter));
        fan.addProperty("user_name", s(user, "invite_code"));
        for (String f : new String[]{"nickname", "user_face"}) fan.addProperty(f, s(user, f));
        for (String f : new String[]{"mobile_phone", "call_mobile"}) fan.addProperty(f, s(user, "mobile"));
        fan.addProperty("reg_time", s(user, "reg_time").isEmpty() ? String.valueOf(Api.now()) : s(user, "reg_time"));
        fan.addProperty("user_rank", user.get("user_rank").getAsInt());
        for (String f : new String[]{"pv", "integral", "fans_num"}) fan.addProperty(f, "0");
        r.store.list("fans").add(fan);
    }

    /** The user's growth value (the member's pv, "0" for none), wherever it shows. */
    static String pv(Request r, JsonObject user) {
        String pv = s(member(r, id(user)), "pv");
        return pv.isEmpty() ? "0" : pv;
    }

    static boolean vip(JsonObject fan) {
        return fan.get("user_rank").getAsInt() >= 101;
    }

    // ---- VIP ----

    static Object interests(Request r) {
        JsonObject user = r.user();
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("pv", pv(r, user));
        userInfo.addProperty("user_rank", user.get("user_rank").getAsInt());
        userInfo.addProperty("user_face", s(user, "user_face"));
        userInfo.addProperty("nickname", s(user, "nickname"));
        userInfo.addProperty("user_name", s(user, "username"));
        JsonArray partitions = new JsonArray();
        for (JsonElement e : r.store.list("vipPartitions")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.add("goods", r.store.goods(s(p, "goods_ids")));
            partitions.add(p);
        }
        JsonObject data = new JsonObject();
        data.add("userInfo", userInfo);
        data.add("interests", r.store.list("vipInterests"));
        data.add("partition", partitions);
        data.add("goods", Store.page(r.store.list("goods"), r.i("page", 1), PAGE));
        return Api.ok(data);
    }

    static Object info(Request r) {
        JsonObject user = r.user();
        JsonObject userInfo = new JsonObject();
        for (String f : new String[]{"user_face", "nickname", "invite_code", "real_name"}) userInfo.addProperty(f, s(user, f));
        userInfo.addProperty("user_name", s(user, "username"));
        userInfo.addProperty("user_rank", user.get("user_rank").getAsInt());
        userInfo.addProperty("pv", pv(r, user));
        JsonObject data = new JsonObject();
        data.add("userInfo", userInfo);
        return Api.ok(data);
    }

    // ---- city partner and fans ----

    static Object csUserInfo(Request r) {
        JsonObject user = r.user();
        JsonArray fans = fans(r, id(user));
        if (r.p("type").equals("1")) return Api.ok(Store.page(fans, r.i("page", 1), PAGE));
        if (!r.p("type").equals("2")) throw new Api.Refusal(201, "参数错误");
        int isCs = s(member(r, id(user)), "is_cs").equals("1") ? 1 : 0;
        JsonObject data = new JsonObject();
        data.add("img", r.store.list("csImages"));
        data.addProperty("is_cs", isCs);
        data.addProperty("count", fans.size());
        data.addProperty("counts", money(BigDecimal.valueOf(fans.size() * 100.0 / (isCs == 1 ? 199 : 99))));
        return Api.ok(data);
    }

    static Object fansNew(Request r) {
        JsonArray fans = fans(r, id(r.user()));
        JsonObject data = new JsonObject();
        data.addProperty("fans", String.valueOf(fans.size()));
        data.addProperty("vipFans", String.valueOf(where(fans, MemberApi::vip).size()));
        data.add("todayFans", Store.page(fans, r.i("page", 1), PAGE));
        return Api.ok(data);
    }

    /** Fans filtered by rank (0 all, 1 registered, 2 VIP) and the monthly pv range (0 - 0: any). */
    static Object fansOld(Request r) {
        String userId = id(r.user());
        int rank = r.i("rank", 0), min = r.i("minPv", 0), max = r.i("maxPv", 0);
        if (max < min) throw new Api.Refusal(201, "最高值不能低于最低值");
        JsonArray fans = where(fans(r, userId), f -> (rank == 0 || (rank == 2) == vip(f))
                && (max == 0 || (Double.parseDouble(s(f, "integral")) >= min && Double.parseDouble(s(f, "integral")) <= max)));
        return Api.ok(Store.page(fans, r.i("page", 1), PAGE));
    }

    static Object fansAct(Request r) {
        JsonObject act = r.store.object("fansAct");
        long start = act.get("start").getAsLong();
        JsonObject data = new JsonObject();
        data.addProperty("img", s(act, "img"));
        data.addProperty("allNum", act.get("allNum").getAsInt());
        data.addProperty("num", where(fans(r, id(r.user())), f -> Long.parseLong(s(f, "reg_time")) >= start).size());
        return Api.ok(data);
    }

    // ---- team card ----

    static JsonObject card(Request r, String userId) {
        JsonObject user = r.store.find("users", "user_id", userId);
        JsonObject card = new JsonObject();
        card.addProperty("user_face", s(user, "user_face"));
        card.addProperty("nickname", s(user, "nickname"));
        card.addProperty("qrcode", user == null ? "" : s(member(r, userId), "qrcode"));
        return card;
    }

    static Object teamInfo(Request r) {
        String userId = id(r.user());
        JsonObject data = new JsonObject();
        data.add("invite", card(r, s(member(r, userId), "inviter")));
        data.add("user", card(r, userId));
        return Api.ok(data);
    }

    static Object addQrcode(Request r) {
        JsonObject user = r.user();
        if (r.file("qrcode") == null || r.file("qrcode").length == 0) throw new Api.Refusal(201, "请选择二维码图片");
        member(r, id(user)).addProperty("qrcode", "{server}/img/qr_" + r.store.nextId() + ".png");
        return Api.ok(null);
    }

    // ---- invites ----

    static JsonArray invites(Request r, String userId) {
        return where(r.store.list("invites"), i -> s(i, "user_id").equals(userId));
    }

    static Object inviteInfo(Request r) {
        JsonArray mine = invites(r, id(r.user()));
        JsonObject data = new JsonObject();
        data.addProperty("count", mine.size());
        data.add("info", mine);
        return Api.ok(data);
    }

    /** Invites a member by account (at most two); with id, resubmits that rejected invite. */
    static Object addInvite(Request r) {
        JsonObject user = r.user();
        String name = r.p("invite_name").trim();
        required(name, "请输入您想要邀请的会员账号");
        JsonObject invited = r.store.find("users", "username", name);
        if (invited == null) throw new Api.Refusal(201, "该会员账号不存在");
        if (id(invited).equals(id(user))) throw new Api.Refusal(201, "不能邀请自己");
        JsonArray mine = invites(r, id(user));
        JsonObject invite = null;
        for (JsonElement e : mine) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "id").equals(r.p("id"))) invite = o;
            else if (s(o, "user_name").equals(name)) throw new Api.Refusal(201, "该会员已邀请过");
        }
        if (invite == null) {
            if (!r.p("id").isEmpty()) throw new Api.Refusal(201, "邀请记录不存在");
            if (mine.size() >= 2) throw new Api.Refusal(201, "最多只能邀请两位会员");
            invite = new JsonObject();
            invite.addProperty("id", String.valueOf(r.store.nextId()));
            invite.addProperty("user_id", id(user));
            r.store.list("invites").add(invite);
        } else if (invite.get("ischeck").getAsInt() != 3) {
            throw new Api.Refusal(201, "只有被驳回的邀请可以修改");
        }
        invite.addProperty("user_name", name);
        invite.addProperty("intime", java.time.LocalDateTime.now(ZONE).withNano(0).toString().replace('T', ' '));
        invite.addProperty("memo", "");
        invite.addProperty("ischeck", 0);
        return Api.ok(null);
    }

    // ---- commission and reports ----

    static JsonArray commissions(Request r, String userId, int moneyType) {
        return where(r.store.list("commissions"), c -> s(c, "user_id").equals(userId)
                && (moneyType == 0 || c.get("money_type").getAsInt() == moneyType));
    }

    static BigDecimal sum(JsonArray items, String field) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : items) total = total.add(new BigDecimal(s(e.getAsJsonObject(), field)));
        return total;
    }

    /**
     * One page of the commission orders of money_type (order_type 0-2: status 待结算, 已结算,
     * 已失效; 3: all; day: the month of that time; order_sn: a search), and the settled and
     * unsettled totals of day_type's period (0 all, 1 today, 2 this month, 3 last month).
     */
    static Object userMoney(Request r) {
        String userId = id(r.user());
        int moneyType = r.i("money_type", 0), orderType = r.i("order_type", 3), dayType = r.i("day_type", 0);
        JsonArray all = commissions(r, userId, moneyType);
        LocalDate today = LocalDate.now(ZONE);
        JsonArray period = where(all, c -> {
            LocalDate d = day(s(c, "add_time"));
            return dayType == 0 || (dayType == 1 && d.equals(today))
                    || (dayType == 2 && YearMonth.from(d).equals(YearMonth.from(today)))
                    || (dayType == 3 && YearMonth.from(d).equals(YearMonth.from(today).minusMonths(1)));
        });
        String month = r.p("day"), sn = r.p("order_sn").trim();
        JsonArray list = sorted(where(all, c -> (orderType == 3 || s(c, "status").equals(String.valueOf(orderType)))
                && (month.isEmpty() || YearMonth.from(day(s(c, "add_time"))).equals(YearMonth.from(day(month))))
                && (sn.isEmpty() || s(c, "order_sn").contains(sn))), "add_time");
        JsonObject data = new JsonObject();
        data.addProperty("already_sett", money(sum(where(period, c -> s(c, "status").equals("1")), "get_money")));
        data.addProperty("no_sett", money(sum(where(period, c -> s(c, "status").equals("0")), "get_money")));
        data.addProperty("img", s(r.store.object("commissionImgs"), String.valueOf(moneyType)));
        data.add("orderGoods", Store.page(list, r.i("page", 1), PAGE));
        return Api.ok(data);
    }

    static JsonObject counts(JsonArray orders) {
        JsonObject info = new JsonObject();
        info.addProperty("count", String.valueOf(orders.size()));
        String[] names = {"gift_count", "self_count", "jd_count"};
        for (int t = 1; t <= 3; t++) {
            int type = t;
            info.addProperty(names[t - 1], String.valueOf(where(orders, c -> c.get("money_type").getAsInt() == type).size()));
        }
        return info;
    }

    /** The orders of the day and of the month of intime (seconds; empty: now), by kind. */
    static Object business(Request r) {
        JsonArray all = commissions(r, id(r.user()), 0);
        LocalDate date = r.p("intime").isEmpty() ? LocalDate.now(ZONE) : day(r.p("intime"));
        JsonObject data = new JsonObject();
        data.add("todayInfo", counts(where(all, c -> day(s(c, "add_time")).equals(date))));
        data.add("monthInfo", counts(where(all, c -> YearMonth.from(day(s(c, "add_time"))).equals(YearMonth.from(date)))));
        data.addProperty("img", s(r.store.object("commissionImgs"), "business"));
        return Api.ok(data);
    }

    /**
     * The daily amounts of unshipped (money) and shipped (money2) orders over the last `days`
     * days, or from start_time to end_time (milliseconds); order_status 1-3 keeps one kind only.
     */
    static Object dataCenter(Request r) {
        String userId = id(r.user());
        LocalDate end = LocalDate.now(ZONE);
        LocalDate start = end.minusDays(Math.max(r.i("days", 7), 1) - 1);
        if (!r.p("start_time").isEmpty() && !r.p("end_time").isEmpty()) {
            start = Instant.ofEpochMilli(Long.parseLong(r.p("start_time"))).atZone(ZONE).toLocalDate();
            end = Instant.ofEpochMilli(Long.parseLong(r.p("end_time"))).atZone(ZONE).toLocalDate();
            if (end.isBefore(start)) throw new Api.Refusal(201, "结束时间不能早于开始时间");
            if (start.plusDays(366).isBefore(end)) throw new Api.Refusal(201, "查询时间不能超过一年");
        }
        String status = r.p("order_status");
        JsonArray orders = where(commissions(r, userId, 0), c -> status.isEmpty() || s(c, "ship").equals(status));
        JsonArray info = new JsonArray();
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            LocalDate date = d;
            JsonArray ofDay = where(orders, c -> day(s(c, "add_time")).equals(date));
            JsonObject point = new JsonObject();
            point.addProperty("atime", date.toString());
            point.addProperty("money", money(sum(where(ofDay, c -> s(c, "ship").equals("1")), "money_paid")));
            point.addProperty("money2", money(sum(where(ofDay, c -> s(c, "ship").equals("2")), "money_paid")));
            info.add(point);
        }
        JsonObject figures = r.store.object("dataCenter").getAsJsonObject(userId);
        JsonObject zero = new JsonObject();
        for (String f : new String[]{"count1", "count2", "count3"}) zero.addProperty(f, "0");
        JsonObject data = new JsonObject();
        data.add("info", info);
        data.add("userInfo", figures == null ? zero : figures.get("userInfo"));
        data.add("zlInfo", figures == null ? zero.deepCopy() : figures.get("zlInfo"));
        return Api.ok(data);
    }

    // ---- merchant qualification ----

    static JsonObject franchisee(Request r, JsonObject user) {
        return r.store.find("franchisees", "user_id", id(user));
    }

    static Object saveFranchisee(Request r, boolean add) {
        JsonObject user = r.user();
        JsonObject record = franchisee(r, user);
        if (add && record != null) {
            throw new Api.Refusal(201, record.get("status").getAsInt() == 1 ? "您已通过认证" : "已提交审核，请耐心等待");
        }
        if (!add && (record == null || record.get("status").getAsInt() != 2)) throw new Api.Refusal(201, "没有可修改的认证信息");
        if (!r.p("license_type").matches("[123]")) throw new Api.Refusal(201, "请选择营业执照类型");
        if (add && r.file("img") == null) throw new Api.Refusal(201, "请上传营业执照照片");
        int codeLength = r.p("social_code").length();
        if (codeLength != 15 && codeLength != 18) throw new Api.Refusal(201, "统一社会信用代码填写有误");
        if (!r.p("reg_time").matches("\\d+")) throw new Api.Refusal(201, "注册日期不能为空");
        required(r.p("merchants_name"), "商户名称不能为空");
        required(r.p("city"), "请选择所在省市");
        required(r.p("address"), "详细地址不能为空");
        if (add && (r.file("card_main") == null || r.file("card_back") == null)) throw new Api.Refusal(201, "请上传身份证照片");
        required(r.p("card_name"), "请填写证件姓名");
        if (r.p("card_num").length() != 15 && r.p("card_num").length() != 18) throw new Api.Refusal(201, "请填写15或18位身份证号码");
        if (!r.p("valid_time").matches("\\d+")) throw new Api.Refusal(201, "请选择证件有效期");
        if (!r.p("mobile").matches("1\\d{10}")) throw new Api.Refusal(201, "手机号码格式错误");
        required(r.p("email"), "请填写邮箱地址");
        AccountApi.checkSms(r, r.p("mobile"), r.p("code"));
        if (record == null) {
            record = new JsonObject();
            record.addProperty("id", String.valueOf(r.store.nextId()));
            record.addProperty("user_id", id(user));
            r.store.list("franchisees").add(record);
        }
        record.addProperty("status", 0);
        record.addProperty("t_area", "");
        for (String f : new String[]{"social_code", "merchants_name", "city", "address", "card_name", "card_num", "mobile", "email"}) {
            record.addProperty(f, r.p(f));
        }
        for (String f : new String[]{"license_type", "reg_time", "valid_time"}) record.addProperty(f, Long.parseLong(r.p(f)));
        for (String f : new String[]{"img", "card_main", "card_back"}) {
            if (r.file(f) != null) record.addProperty(f, "{server}/img/" + f + "_" + s(record, "id") + "_" + r.store.nextId() + ".png");
        }
        return Api.ok(null);
    }

    static Object problems(Request r) {
        JsonObject all = r.store.object("franchiseeProblems");
        if (!all.has(r.p("type"))) throw new Api.Refusal(201, "问题类型错误");
        return Api.ok(all.get(r.p("type")));
    }

    // ---- leaderboard and travel ----

    /** A month's board (type 0: this month, 1-3: April to June): rank 1, 2-3, 4-6, then the rest. */
    static Object topList(Request r) {
        r.user();
        JsonObject board = r.store.object("topLists").getAsJsonObject(r.p("type"));
        if (board == null) throw new Api.Refusal(201, "榜单不存在");
        JsonArray ranking = sorted(board.getAsJsonArray("ranking"), "count");
        JsonArray[] tiers = {new JsonArray(), new JsonArray(), new JsonArray(), new JsonArray()};
        for (int i = 0; i < ranking.size(); i++) {
            JsonObject row = ranking.get(i).getAsJsonObject().deepCopy();
            row.addProperty("order", String.valueOf(i + 1));
            tiers[i < 1 ? 0 : i < 3 ? 1 : i < 6 ? 2 : 3].add(row);
        }
        JsonObject data = new JsonObject();
        data.add("month", board.get("month"));
        data.add("rule_img", board.get("rule_img"));
        data.add("specList", board.get("specList"));
        data.add("firstList", tiers[0]);
        data.add("secondList", tiers[1]);
        data.add("thirdList", tiers[2]);
        data.add("list", tiers[3]);
        return Api.ok(data);
    }

    /** The user's travel consumption (price) towards the goal (total), and how many reached it. */
    static Object travel(Request r) {
        JsonObject user = r.user();
        JsonObject travel = r.store.object("travel");
        int total = travel.get("total").getAsInt();
        int reached = 0;
        for (String userId : r.store.object("memberInfo").keySet()) {
            if (member(r, userId).has("travel_price") && member(r, userId).get("travel_price").getAsInt() >= total) reached++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("background", s(travel, "background"));
        data.addProperty("num", String.valueOf(reached));
        data.addProperty("price", member(r, id(user)).has("travel_price") ? member(r, id(user)).get("travel_price").getAsInt() : 0);
        data.addProperty("total", total);
        return Api.ok(data);
    }

    // ---- paid sign-ups (travel and deposit activity) ----

    static JsonObject signUp(Request r, JsonObject user, String list) {
        return r.store.find(list, "user_id", id(user));
    }

    /** The user's details for the form; address and contact only once the sign-up is paid. */
    static JsonObject signUpInfo(Request r, JsonObject user, String list) {
        JsonObject signUp = signUp(r, user, list);
        boolean paid = signUp != null && signUp.get("pay_status").getAsInt() == 1;
        JsonObject data = new JsonObject();
        data.addProperty("real_name", s(user, "real_name"));
        data.addProperty("sex", AccountApi.sex(user));
        data.addProperty("card_id", s(member(r, id(user)), "card_id"));
        data.addProperty("mobile", paid ? s(signUp, "mobile") : s(user, "mobile"));
        data.addProperty("mobile_phone", paid ? s(signUp, "mobile") : s(user, "mobile"));
        data.addProperty("address", paid ? s(signUp, "address") : "");
        data.addProperty("jinji_mobile", paid ? s(signUp, "jinji_mobile") : "");
        data.addProperty("pay_status", paid ? 1 : 0);
        return data;
    }

    static Object sanYaSignIn(Request r) {
        JsonObject user = r.user();
        required(r.p("address"), "请选择所在省市");
        required(r.p("mobile_phone"), "请填写手机号");
        required(r.p("jinji_mobile"), "请填写紧急联系人手机号");
        return pay(r, user, "sanYaSignups", s(r.store.object("sanYa"), "price"), r.p("mobile_phone"));
    }

    static Object attendInfo(Request r) {
        JsonObject data = signUpInfo(r, r.user(), "attendSignups");
        data.addProperty("rule_img", s(r.store.object("attend"), "rule_img"));
        return Api.ok(data);
    }

    static Object attendAct(Request r) {
        JsonObject user = r.user();
        required(r.p("address"), "请选择所在省市");
        required(r.p("mobile"), "请填写手机号");
        return pay(r, user, "attendSignups", s(r.store.object("attend"), "price"), r.p("mobile"));
    }

    /**
     * Records the sign-up and its payment: pay_id 8 takes the price from the balance after the
     * pay password (AccountApi.checkPayPwd); 7 (Alipay) and 9 (WeChat) leave it
     * unpaid with the order the payment service would complete.
     */
    static Object pay(Request r, JsonObject user, String list, String price, String mobile) {
        JsonObject signUp = signUp(r, user, list);
        if (signUp != null && signUp.get("pay_status").getAsInt() == 1) throw new Api.Refusal(201, "您已报名成功");
        String payId = r.p("pay_id");
        if (!payId.matches("[789]")) throw new Api.Refusal(201, "支付方式错误");
        if (payId.equals("8")) {
            AccountApi.checkPayPwd(r, user);
            BigDecimal balance = new BigDecimal(s(user, "user_money"));
            if (balance.compareTo(new BigDecimal(price)) < 0) throw new Api.Refusal(201, "余额不足");
            user.addProperty("user_money", money(balance.subtract(new BigDecimal(price))));
        }
        if (signUp == null) {
            signUp = new JsonObject();
            signUp.addProperty("user_id", id(user));
            r.store.list(list).add(signUp);
        }
        String sn = "SU" + r.store.nextId();
        signUp.addProperty("order_sn", sn);
        signUp.addProperty("price", price);
        signUp.addProperty("pay_id", payId);
        signUp.addProperty("address", r.p("address"));
        signUp.addProperty("mobile", mobile);
        signUp.addProperty("jinji_mobile", r.p("jinji_mobile"));
        signUp.addProperty("pay_status", payId.equals("8") ? 1 : 0);
        JsonObject data = new JsonObject();
        if (payId.equals("7")) {
            // This Alipay order string holds only the order number, amount and subject, with no
            // app id or signature; a real Alipay app payment string carries those and is signed by
            // the merchant.
            data.addProperty("con", "out_trade_no=" + sn + "&total_amount=" + price + "&subject=报名费");
            data.addProperty("tradeNO", sn);
            data.addProperty("pt_id", 0);
        } else if (payId.equals("9")) {
            // The app id and merchant id are fixed here, and the prepay_id, nonce and sign are
            // built from the order number. WeChat Pay issues the prepay_id from its own order
            // service, and the app-payment sign covers the payment fields with the merchant key.
            data.addProperty("appid", "YOUR_WX_APP_ID");
            data.addProperty("mch_id", "1000000001");
            data.addProperty("prepay_id", "wx" + sn);
            data.addProperty("nonce_str", md5(sn).substring(0, 16));
            data.addProperty("time", String.valueOf(Instant.now().getEpochSecond()));
            data.addProperty("sign", md5("prepay_id=wx" + sn));
        }
        return Api.ok(data);
    }
}
