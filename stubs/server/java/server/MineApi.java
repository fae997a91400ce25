/*
 * Wires each handler to a request name through Api.on, then serves it from JSON lists and objects
 * held in r.store, such as txAuths, txBankCards, txRecords, mineBills and callAccounts. Most
 * handlers begin by fetching the signed-in user with r.user(), reject bad input by throwing
 * Api.Refusal with a code and message, and wrap their result in Api.ok. The withdrawal status from
 * txStatus gates the steps in order: authenticate, then sign, then saveBank and withdraw. Balance,
 * bean and call-credit changes are written straight into the shared user and account objects, and
 * bill adds the matching entry to mineBills.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import static server.Api.md5;
import static server.Api.now;

/** The back end stand-in's methods for the Mine page, wallet, withdrawal, top-ups, phone calls, yuanbao, messages, the service chat and games. */
public class MineApi {
    static final int PAGE = 10;
    /** The top-up amounts the phone credit page offers. */
    static final int[] CARDNUMS = {50, 100, 200, 300, 500};

    static void register() {
        Api.on("User.center.getInfoNew1", MineApi::mineInfo);
        Api.on("User.center.getGameUrl", MineApi::gameUrl);
        Api.on("App.work.getWorkInfo", r -> Api.ok(obj("user_money", str(r.user(), "user_money"))));
        Api.on("App.work.getMoneyManage", MineApi::moneyManage);
        Api.on("App.work.allGoodsPrice", r -> Api.ok(Store.page(mine(r, "mineCommissions", "user_id"), r.i("page", 1), 15)));
        Api.on("App.work.getTxInfo", MineApi::txInfo);
        Api.on("User.center.userAuthentication", MineApi::authenticate);
        Api.on("App.work.addUserPersonals", MineApi::sign);
        Api.on("App.work.addBankInfo", r -> saveBank(r, null));
        Api.on("App.work.updBankInfo", r -> saveBank(r, r.p("id")));
        Api.on("App.work.delBank", MineApi::deleteBank);
        Api.on("App.work.txMoneyNew", MineApi::withdraw);
        Api.on("App.work.getUserTxInfo", r -> Api.ok(Store.page(newestFirst(mine(r, "txRecords", "uid")), r.i("page", 1), PAGE)));
        Api.on("cx.shouji.360.cn/phonearea.php", MineApi::phoneArea);
        Api.on("User.center.userRecharge", MineApi::recharge);
        Api.on("User.center.myRecharge", r -> Api.ok(Store.page(newestFirst(mine(r, "phoneRecharges", "user_id")), r.i("page", 1), PAGE)));
        Api.on("User.center.getUserCallInfo", MineApi::callInfo);
        Api.on("User.center.callUserReg", MineApi::callRegister);
        Api.on("User.center.rechargeCard", MineApi::callCard);
        Api.on("User.center.getUserMoneyLog", r -> Api.ok(Store.page(newestFirst(filter(mine(r, "callMoneyLogs", "user_id"),
                l -> str(l, "type").equals(r.p("type")))), r.i("page", 1), PAGE)));
        Api.on("User.center.getCallUserLog", r -> Api.ok(Store.page(newestFirst(mine(r, "callLogs", "user_id")), r.i("page", 1), PAGE)));
        Api.on("User.center.callUserPhone", MineApi::call);
        Api.on("User.aliyunLive.getUserGolden", r -> Api.ok(yuanbao(r, r.store.list("yuanbaoGoods"), "goods")));
        Api.on("User.aliyunLive.getUserGoldenLogs", r -> Api.ok(yuanbao(r, Store.page(newestFirst(filter(mine(r, "yuanbaoLogs", "user_id"),
                l -> str(l, "kind").equals(r.p("type")))), r.i("page", 1), PAGE), "info")));
        Api.on("User.common.getNotices", MineApi::notices);
        Api.on("User.common.getNoticesInfo", MineApi::noticesInfo);
        Api.on("User.center.getServiceMsg", r -> Api.ok(mine(r, "serviceMessages", "user_id")));
        Api.on("User.center.addServiceMsg", MineApi::addServiceMsg);
    }

    // ---- the Mine page and the game ----

    static Object mineInfo(Request r) {
        JsonObject user = r.user();
        String id = str(user, "user_id");
        JsonObject auth = r.store.find("txAuths", "user_id", id);
        int status = txStatus(r, user);
        JsonObject info = obj("user_face", str(user, "user_face"), "nickname", str(user, "nickname"),
                "user_name", str(user, "invite_code"), "invite_code", str(user, "invite_code"),
                "is_loginPwd", str(user, "password").isEmpty() ? "0" : "1", "is_payPwd", str(user, "pay_password").isEmpty() ? "0" : "1",
                "real_name", auth == null ? "" : str(auth, "real_name"), "card_id", auth == null ? "" : str(auth, "card_id"),
                "is_fx", "{server}/img/rank" + str(user, "user_rank") + ".png", "pv", MemberApi.pv(r, user));
        info.addProperty("user_rank", user.get("user_rank").getAsInt());
        info.addProperty("is_invite", AccountApi.isInvite(r, user));
        info.addProperty("is_svip", user.has("is_svip") ? user.get("is_svip").getAsInt() : 0);
        info.addProperty("is_smrz", status == 0 || status == 2 || status == 3 ? 0 : 1);
        JsonArray assets = new JsonArray();
        assets.add(obj("id", "7", "assets_name", "我的活动", "assets_val",
                String.valueOf(filter(r.store.list("mineNotices"), n -> str(n, "kind").equals("1") && str(n, "is_end").equals("0")).size())));
        assets.add(obj("id", "4", "assets_name", "优惠券", "assets_val", String.valueOf(filter(mine(r, "coupons", "user_id"), c -> OrderApi.couponStatus(c).equals("0")).size())));
        assets.add(obj("id", "2", "assets_name", "金豆", "assets_val", str(user, "bean")));
        assets.add(obj("id", "1", "assets_name", "我的收益", "assets_val", str(user, "user_money")));
        JsonArray orders = mine(r, "orders", "user_id");
        JsonObject counts = obj("no_pay", count(orders, "0", false), "no_deliver", count(orders, "1", false),
                "deliver", count(orders, "2", false), "no_comment", count(orders, "4", true));
        JsonObject data = r.store.object("mineImages").deepCopy();
        data.remove("gameUrl");
        data.add("userInfo", info);
        data.add("assets", assets);
        data.add("orders", counts);
        data.add("common", r.store.object("mineTiles").get("common"));
        data.add("service", r.store.object("mineTiles").get("service"));
        return Api.ok(data);
    }

    /** Orders in a status (as text); "to comment" counts the finished ones not yet assessed. */
    static String count(JsonArray orders, String status, boolean unassessed) {
        return String.valueOf(filter(orders, o -> str(o, "order_status").equals(status)
                && !(unassessed && str(o, "is_assess_enum").equals("1"))).size());
    }

    static Object gameUrl(Request r) {
        JsonObject user = r.user();
        String url = str(r.store.object("mineImages"), "gameUrl");
        if (url.isEmpty()) throw new Api.Refusal(201, "游戏暂未开放");
        return Api.ok(url + "?user_id=" + str(user, "user_id") + "&token=" + md5(str(user, "user_id") + str(user, "key")));
    }

    // ---- earnings and bills ----

    /** The bills of a type (its code; "全部" or none for all) in a month (any second of it), newest first; the screen has no paging. */
    static Object moneyManage(Request r) {
        r.user();
        String type = r.p("type");
        YearMonth month = r.p("month").isEmpty() ? null : month((long) number(r.p("month")));
        JsonArray info = newestFirst(filter(mine(r, "mineBills", "user_id"), b -> (type.isEmpty() || type.equals("全部") || str(b, "type").equals(type))
                && (month == null || month.equals(month(b.get("add_time").getAsLong())))));
        JsonObject data = new JsonObject();
        data.add("info", info);
        return Api.ok(data);
    }

    static void bill(Request r, JsonObject user, String type, String content, String money) {
        JsonObject bill = obj("id", String.valueOf(r.store.nextId()), "user_id", str(user, "user_id"), "type", type, "content", content, "money", money);
        bill.addProperty("add_time", now());
        r.store.list("mineBills").add(bill);
    }

    // ---- real name, contract, bank cards, withdrawal ----

    /**
     * The withdrawal status: 0 not verified, 2 verification incomplete, 3 under review, 4 verified
     * but not signed, 5 signing failed, 6 no mobile bound, 1 ready.
     */
    static int txStatus(Request r, JsonObject user) {
        JsonObject auth = r.store.find("txAuths", "user_id", str(user, "user_id"));
        int status = auth == null ? 0 : auth.get("status").getAsInt();
        return status == 1 && str(user, "mobile").isEmpty() ? 6 : status;
    }

    static Object txInfo(Request r) {
        JsonObject user = r.user();
        JsonObject auth = r.store.find("txAuths", "user_id", str(user, "user_id"));
        JsonObject data = obj("tx_img", "{server}/img/tx_rules.png", "user_money", str(user, "user_money"), "txMoney", fmt(monthWithdrawn(r, user)),
                "real_name", auth == null ? "" : str(auth, "real_name"), "card_id", auth == null ? "" : str(auth, "card_id"),
                "user_card", auth == null ? "" : str(auth, "card_id"), "intime", auth == null ? "" : str(auth, "intime"));
        data.addProperty("is_ms", auth == null ? 0 : auth.get("is_ms").getAsInt());
        data.addProperty("status", txStatus(r, user));
        data.add("bankList", mine(r, "txBankCards", "user_id"));
        return Api.ok(data);
    }

    /** What the user has withdrawn this month (the fee-free 1000 a month counts it). */
    static double monthWithdrawn(Request r, JsonObject user) {
        YearMonth now = YearMonth.now();
        double sum = 0;
        for (JsonElement e : mine(r, "txRecords", "uid")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("status").getAsInt() != 2 && month(t.get("tx_time").getAsLong()).equals(now)) {
                sum += Double.parseDouble(str(t, "tx_money"));
            }
        }
        return sum;
    }

    /** Real name and ID (status 0) with both ID photos, or the photos again (status 2); verified at once, the contract still to sign. */
    static Object authenticate(Request r) {
        JsonObject user = r.user();
        int status = txStatus(r, user);
        if (status != 0 && status != 2) throw new Api.Refusal(201, "您已提交过实名认证");
        JsonObject auth = r.store.find("txAuths", "user_id", str(user, "user_id"));
        if (status == 0) {
            if (r.p("real_name").isEmpty() || !r.p("card_id").matches("\\d{15}|\\d{17}[\\dXx]")) throw new Api.Refusal(201, "请填写正确的姓名和身份证号码");
            if (!adult(r.p("card_id"))) throw new Api.Refusal(230201, "年龄不符合平台要求");
        }
        if (r.file("face_img") == null || r.file("back_img") == null) throw new Api.Refusal(201, "请上传身份证照片");
        if (auth == null) {
            auth = obj("user_id", str(user, "user_id"), "real_name", r.p("real_name"), "card_id", r.p("card_id").toUpperCase(), "intime", "");
            auth.addProperty("is_ms", 0);
            r.store.list("txAuths").add(auth);
        }
        auth.addProperty("status", 4);
        return Api.ok(null);
    }

    /** Of 18 to 65 by the birth date in the ID number (digits 7-14 of 18, 7-12 of 15 with 19 before). */
    static boolean adult(String cardId) {
        try {
            String birth = cardId.length() == 18 ? cardId.substring(6, 14) : "19" + cardId.substring(6, 12);
            int age = Period.between(LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
            return age >= 18 && age <= 65;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The signed contract image: verified users (status 4 or 5) become ready to withdraw. */
    static Object sign(Request r) {
        JsonObject user = r.user();
        int status = txStatus(r, user);
        if (status == 0 || status == 2 || status == 3) throw new Api.Refusal(201, "实名认证后才可以签约");
        if (r.file("user_pdf") == null || r.file("user_pdf").length == 0) throw new Api.Refusal(201, "签约文件有误，请重新签名");
        JsonObject auth = r.store.find("txAuths", "user_id", str(user, "user_id"));
        auth.addProperty("status", 1);
        auth.addProperty("intime", String.valueOf(now()));
        return Api.ok(null);
    }

    /** Adds a card (id null) or changes one of the user's, with the SMS code sent to its reserved mobile. */
    static Object saveBank(Request r, String id) {
        JsonObject user = r.user();
        int status = txStatus(r, user);
        if (status == 0 || status == 2 || status == 3) throw new Api.Refusal(201, "实名认证后才可以添加银行卡");
        JsonObject card = id == null ? new JsonObject() : r.store.find("txBankCards", "id", id);
        if (id != null && (card == null || !str(card, "user_id").equals(str(user, "user_id")))) throw new Api.Refusal(201, "银行卡不存在");
        int bankType = r.i("bank_type", 0);
        if (r.p("bank").isEmpty() || bankType < 1 || bankType > 12 || r.p("bank_address").isEmpty()) throw new Api.Refusal(201, "请完善银行卡信息");
        if (!r.p("bank_cards").matches("\\d{12,19}")) throw new Api.Refusal(201, "银行卡号有误");
        if (!r.p("reserve_mobile").matches("1[3-9]\\d{9}")) throw new Api.Refusal(201, "手机号码有误");
        AccountApi.checkSms(r, r.p("reserve_mobile"), r.p("mobile_code"));
        JsonObject same = r.store.find("txBankCards", "bank_cards", r.p("bank_cards"));
        if (same != null && same != card) throw new Api.Refusal(201, "该银行卡已添加");
        if (id == null) {
            card.addProperty("id", String.valueOf(r.store.nextId()));
            card.addProperty("user_id", str(user, "user_id"));
            r.store.list("txBankCards").add(card);
        }
        card.addProperty("bank", r.p("bank"));
        card.addProperty("bank_type", bankType);
        card.addProperty("bank_cards", r.p("bank_cards"));
        card.addProperty("bank_address", r.p("bank_address"));
        card.addProperty("reserve_mobile", r.p("reserve_mobile"));
        return Api.ok(null);
    }

    static Object deleteBank(Request r) {
        JsonObject user = r.user();
        JsonObject card = r.store.find("txBankCards", "id", r.p("id"));
        if (card == null || !str(card, "user_id").equals(str(user, "user_id"))) throw new Api.Refusal(201, "银行卡不存在");
        r.store.list("txBankCards").remove(card);
        return Api.ok(null);
    }

    static final String[] STATUS_REFUSALS = {"实名认证后才可以提现", "", "实名认证信息不全，补全后才可以提现", "实名认证中，通过后才可以提现",
            "您还未签约，签约后才可提现", "签约失败，请重新签约", "绑定手机号后才可以提现"};

    /**
     * A withdrawal to one of the user's cards: 100 up to the balance, which falls at once. The fee
     * is 7% of what goes past 1000 withdrawn this month, none with an invoice (ktype 1 the image,
     * 2 the courier and its number) or for 民生 accounts.
     */
    static Object withdraw(Request r) {
        JsonObject user = r.user();
        int status = txStatus(r, user);
        if (status != 1) throw new Api.Refusal(201, STATUS_REFUSALS[status]);
        JsonObject auth = r.store.find("txAuths", "user_id", str(user, "user_id"));
        double amount = number(r.p("tx_money"));
        double balance = Double.parseDouble(str(user, "user_money"));
        if (!(amount >= 100)) throw new Api.Refusal(201, "最低提现金额为100元");
        if (amount > balance) throw new Api.Refusal(201, "超出可提现余额");
        JsonObject card = r.store.find("txBankCards", "id", r.p("bank_id"));
        if (card == null || !str(card, "user_id").equals(str(user, "user_id"))) throw new Api.Refusal(201, "请选择银行卡");
        int ktype = r.i("ktype", 0);
        if (ktype == 1 && r.file("img") == null) throw new Api.Refusal(201, "请上传发票");
        if (ktype == 2 && (r.p("kuaidi").isEmpty() || r.p("kuaidi_sn").isEmpty())) throw new Api.Refusal(201, "请填写快递信息");
        if (!adult(str(auth, "card_id"))) throw new Api.Refusal(230201, "年龄不符合提现规则");
        double before = monthWithdrawn(r, user);
        double fee = ktype != 0 || auth.get("is_ms").getAsInt() == 1 ? 0 : Math.max(0, amount + before - Math.max(before, 1000)) * 0.07;
        long id = r.store.nextId();
        user.addProperty("user_money", fmt(balance - amount));
        JsonObject record = obj("bank", str(card, "bank"), "bank_address", str(card, "bank_address"), "tx_money", fmt(amount),
                "real_money", fmt(amount - fee), "payment_money", fmt(fee), "service_money", fmt(fee), "kuaidi", r.p("kuaidi"), "kuaidi_sn", r.p("kuaidi_sn"),
                "img", ktype == 1 ? "{server}/img/invoice" + id + ".png" : "", "real_name", str(auth, "real_name"), "id_card", str(auth, "card_id"), "t_area", "");
        record.addProperty("id", id);
        record.addProperty("uid", Long.parseLong(str(user, "user_id")));
        record.addProperty("status", 0);
        record.addProperty("tx_time", now());
        record.addProperty("real_get_time", 0);
        record.addProperty("ktype", ktype);
        record.addProperty("new_type", ktype != 0 ? 3 : fee > 0 ? 2 : 1);
        record.addProperty("type", 1);
        r.store.list("txRecords").add(record);
        bill(r, user, "8", "提现", "-" + fmt(amount));
        return Api.ok(obj("url", ""));
    }

    // ---- phone credit top-up ----

    /** The outside phone-area service: province, city and carrier of a number, by the longest prefix in the table. */
    static Object phoneArea(Request r) {
        JsonObject area = area(r, r.p("number"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", area == null ? 1 : 0);
        reply.put("data", area == null ? null : obj("province", str(area, "province"), "city", str(area, "city"), "sp", str(area, "sp")));
        return reply;
    }

    /** The table's row of an 11-digit mobile number (the longest prefix that fits), or null. */
    static JsonObject area(Request r, String number) {
        JsonObject best = null;
        for (JsonElement e : r.store.list("phoneAreas")) {
            String prefix = str(e.getAsJsonObject(), "prefix");
            if (number.matches("1\\d{10}") && number.startsWith(prefix) && (best == null || prefix.length() > str(best, "prefix").length())) best = e.getAsJsonObject();
        }
        return best;
    }

    /**
     * Tops up a number (cardnum of 50 … 500). The price is the carrier's by the area table (移动
     * 99.9%, 联通 and 电信 99.8%, else the face value); with
     * is_bean the beans pay up to a tenth of the face value, 100 beans a yuan. pay_money must come
     * to at least that. The balance (pay_id 8, with the pay password) pays at once; Alipay (7) and
     * WeChat (9) get an order to pay, unpaid until they answer.
     */
    static Object recharge(Request r) {
        JsonObject user = r.user();
        if (!r.p("mobile").matches("1[3-9]\\d{9}")) throw new Api.Refusal(201, "手机号码有误");
        int cardnum = r.i("cardnum", 0);
        if (java.util.Arrays.stream(CARDNUMS).noneMatch(c -> c == cardnum)) throw new Api.Refusal(201, "请选择充值金额");
        int beans = user.get("bean").getAsInt();
        double pay = number(r.p("pay_money"));
        double beanYuan = r.p("is_bean").equals("1") ? Math.min(beans / 100.0, cardnum / 10.0) : 0;
        JsonObject area = area(r, r.p("mobile"));
        String sp = area == null ? "" : str(area, "sp");
        double price = beanYuan > 0 ? cardnum - beanYuan : cardnum * (sp.equals("移动") ? 0.999 : sp.isEmpty() ? 1 : 0.998);
        if (!(pay >= price - 0.005 && pay <= cardnum)) throw new Api.Refusal(201, "支付金额有误");
        int usedBeans = (int) Math.round((cardnum - pay) * 100);
        JsonObject order = obj("recharge_sn", "CZ" + r.store.nextId(), "user_id", str(user, "user_id"), "mobile", r.p("mobile"),
                "pay_money", fmt(pay), "add_time", String.valueOf(now()), "status", "0");
        order.addProperty("cardnum", cardnum);
        order.addProperty("bean", beanYuan > 0 ? usedBeans : 0);
        Object payData = pay(r, user, pay, str(order, "recharge_sn"));
        if (payData == null) {
            if (beanYuan > 0) user.addProperty("bean", beans - usedBeans);
            order.addProperty("status", "2");
            bill(r, user, "7", "话费充值 " + r.p("mobile"), "-" + fmt(pay));
        }
        r.store.list("phoneRecharges").add(order);
        return Api.ok(payData);
    }

    /** Pays from the balance (pay_id 8: null once paid) or answers the order to pay through Alipay (7) or WeChat (9). */
    static Object pay(Request r, JsonObject user, double amount, String sn) {
        switch (r.p("pay_id")) {
            case "8":
                AccountApi.checkPayPwd(r, user);
                double balance = Double.parseDouble(str(user, "user_money"));
                if (balance < amount - 0.005) throw new Api.Refusal(201, "余额不足");
                user.addProperty("user_money", fmt(balance - amount));
                return null;
            case "7":
                return obj("con", "app_id=shop&method=alipay.trade.app.pay&out_trade_no=" + sn + "&total_amount=" + fmt(amount), "tradeNO", sn);
            case "9":
                return obj("appid", "wx_shop", "mch_id", "shop", "prepay_id", "wx" + sn, "nonce_str", sn, "time", String.valueOf(now()),
                        "sign", md5("prepay_id=wx" + sn + "&total=" + fmt(amount)));
            default:
                throw new Api.Refusal(201, "请选择支付方式");
        }
    }

    // ---- the call service ----

    static Object callInfo(Request r) {
        JsonObject user = r.user();
        JsonObject account = r.store.find("callAccounts", "user_id", str(user, "user_id"));
        JsonObject data = obj("money", account == null ? "0.00" : str(account, "money"), "minute", account == null ? "0" : str(account, "minute"));
        data.addProperty("is_bank", account == null ? 0 : 1);
        data.addProperty("money_end_time", account == null ? 0 : account.get("money_end_time").getAsLong());
        return Api.ok(data);
    }

    /** Opens the account on the user's mobile, with 10 yuan (50 minutes) for a year as a welcome. */
    static Object callRegister(Request r) {
        JsonObject user = r.user();
        if (str(user, "mobile").isEmpty()) throw new Api.Refusal(201, "请先绑定手机号码");
        if (r.store.find("callAccounts", "user_id", str(user, "user_id")) != null) throw new Api.Refusal(201, "账号已开通");
        JsonObject account = obj("user_id", str(user, "user_id"), "money", "0.00", "minute", "0");
        account.addProperty("money_end_time", now());
        r.store.list("callAccounts").add(account);
        credit(r, account, 10, "接口充值");
        return Api.ok(null);
    }

    /** Adds money (5 minutes a yuan) and a year of validity from now, and logs the top-up. */
    static void credit(Request r, JsonObject account, int money, String from) {
        account.addProperty("money", fmt(Double.parseDouble(str(account, "money")) + money));
        account.addProperty("minute", String.valueOf(Integer.parseInt(str(account, "minute")) + money * 5));
        account.addProperty("money_end_time", Math.max(account.get("money_end_time").getAsLong(), now()) + 365L * 86400);
        JsonObject log = obj("user_id", str(account, "user_id"), "createtime", String.valueOf(System.currentTimeMillis()),
                "changeb", String.valueOf(money), "fromb", from);
        log.addProperty("type", 1);
        r.store.list("callMoneyLogs").add(log);
    }

    static JsonObject account(Request r, JsonObject user) {
        JsonObject account = r.store.find("callAccounts", "user_id", str(user, "user_id"));
        if (account == null) throw new Api.Refusal(201, "请先开通ABC电话");
        return account;
    }

    static Object callCard(Request r) {
        JsonObject account = account(r, r.user());
        JsonObject card = r.store.find("callCards", "cardNo", r.p("cardNo"));
        if (card == null || !str(card, "pwd").equals(r.p("pwd"))) throw new Api.Refusal(201, "充值卡号或密码错误");
        if (!str(card, "used_by").isEmpty()) throw new Api.Refusal(201, "该充值卡已使用");
        card.addProperty("used_by", str(account, "user_id"));
        credit(r, account, card.get("money").getAsInt(), "充值卡");
        return Api.ok(null);
    }

    /** Call credit bought with beans plus money: the balance pays at once, Alipay and WeChat get an order to pay. */
    static Object callRecharge(Request r) {
        JsonObject user = r.user();
        JsonObject account = account(r, user);
        JsonObject goods = r.store.find("beanGoods", "id", r.p("goods_id"));
        if (goods == null) throw new Api.Refusal(201, "商品不存在");
        int beans = user.get("bean").getAsInt();
        if (beans < goods.get("bean").getAsInt()) throw new Api.Refusal(201, "金豆不足");
        Object payData = pay(r, user, Double.parseDouble(str(goods, "price")), "HF" + r.store.nextId());
        if (payData == null) {
            user.addProperty("bean", beans - goods.get("bean").getAsInt());
            credit(r, account, goods.get("money").getAsInt(), "接口充值");
        }
        return Api.ok(payData);
    }

    /** Places a callback call to the number: the account must have minutes and be in date; the call goes into the log. */
    static Object call(Request r) {
        JsonObject user = r.user();
        JsonObject account = account(r, user);
        String number = r.p("callPhone").replaceAll("[\\s-]", "");
        if (!number.matches("\\+?\\d{5,15}")) throw new Api.Refusal(201, "电话号码有误");
        if (account.get("money_end_time").getAsLong() < now()) throw new Api.Refusal(201, "话费已过期，请充值");
        if (Integer.parseInt(str(account, "minute")) <= 0) throw new Api.Refusal(201, "话费余额不足，请充值");
        r.store.list("callLogs").add(obj("user_id", str(user, "user_id"), "calle164", number, "status", "已呼叫",
                "calltime", String.valueOf(System.currentTimeMillis())));
        return Api.ok("{server}/img/call_bg.png");
    }

    // ---- yuanbao and notices ----

    /** The yuanbao balance (what the logs add up to) with the given list. */
    static JsonObject yuanbao(Request r, JsonArray list, String name) {
        JsonObject data = obj("golden_num", String.valueOf(yuanbao(r.store, str(r.user(), "user_id"))));
        data.add(name, list);
        return data;
    }

    /** The user's yuanbao: what the user's logs add up to. */
    public static long yuanbao(Store store, String userId) {
        long sum = 0;
        for (JsonElement log : filter(store.list("yuanbaoLogs"), l -> str(l, "user_id").equals(userId))) sum += Long.parseLong(str(log.getAsJsonObject(), "number"));
        return sum;
    }

    /** The latest notice of each kind (1 activities, 2 payments) with how many the user has not read. */
    static Object notices(Request r) {
        JsonObject data = new JsonObject();
        for (String kind : new String[]{"1", "2"}) {
            JsonArray list = newestFirst(filter(r.store.list("mineNotices"), n -> str(n, "kind").equals(kind)));
            long read = readUntil(r, kind);
            JsonObject latest = list.size() == 0 ? new JsonObject() : list.get(0).getAsJsonObject();
            JsonObject summary = obj("title", latest.has("title") ? str(latest, "title") : str(latest, "main_title"),
                    "content", latest.has("content") ? str(latest, "content") : str(latest, "subtitle"));
            summary.addProperty("intime", latest.has("intime") ? latest.get("intime").getAsLong() : 0);
            summary.addProperty("num", filter(list, n -> n.get("intime").getAsLong() > read).size());
            data.add(kind.equals("1") ? "actNotice" : "payNotice", summary);
        }
        return Api.ok(data);
    }

    static long readUntil(Request r, String kind) {
        JsonObject reads = r.store.object("mineNoticeReads");
        String key = r.p("user_id") + "/" + kind;
        return reads.has(key) ? reads.get(key).getAsLong() : 0;
    }

    /** The notices of both kinds, newest first; the asked kind counts as read from now. */
    static Object noticesInfo(Request r) {
        JsonObject data = new JsonObject();
        data.add("actNotices", newestFirst(filter(r.store.list("mineNotices"), n -> str(n, "kind").equals("1"))));
        data.add("payNotices", newestFirst(filter(r.store.list("mineNotices"), n -> str(n, "kind").equals("2"))));
        if (!r.p("user_id").isEmpty()) r.store.object("mineNoticeReads").addProperty(r.p("user_id") + "/" + r.p("type"), now());
        return Api.ok(data);
    }

    /** A message from the user to the shop's service, kept in the user's conversation (ChatBean, oldest first). */
    static Object addServiceMsg(Request r) {
        JsonObject user = r.user();
        if (r.p("content").trim().isEmpty()) throw new Api.Refusal(201, "请输入内容");
        JsonObject message = obj("user_id", str(user, "user_id"), "content", r.p("content"), "add_time", String.valueOf(now()));
        message.addProperty("is_user", 1);
        r.store.list("serviceMessages").add(message);
        return Api.ok(null);
    }

    // ---- helpers ----

    /** The signed-in user's items of a list (by the field holding the user id). */
    static JsonArray mine(Request r, String list, String field) {
        String id = str(r.user(), "user_id");
        return filter(r.store.list(list), o -> str(o, field).equals(id));
    }

    static JsonArray filter(JsonArray items, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) if (test.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    /** The items in reverse order: the ones added last (the newest) first. */
    static JsonArray newestFirst(JsonArray items) {
        JsonArray out = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) out.add(items.get(i));
        return out;
    }

    static JsonObject obj(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.addProperty(pairs[i], pairs[i + 1]);
        return o;
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static String fmt(double v) {
        return String.format("%.2f", v + 1e-9);
    }

    /** The month (here) of a time in seconds. */
    static YearMonth month(long seconds) {
        return YearMonth.from(Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()));
    }
}
