package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Random;
import java.util.UUID;

import static server.Api.md5;
import static server.Api.now;

/**
 * The back end stand-in's methods for log in, register, passwords, phone, profile, settings, log
 * out and account deletion. Users are base.json's "users"; a login gives the user a new key and
 * time (the session the app keeps and sends back). The SMS a real server would send goes to no
 * phone here: the code issued is kept in "smsCodes", printed, and checked. Login passwords come
 * plain from the app and are kept plain; the payment password is kept as the app's MD5 (upper-case
 * hex), which is what the paying screens send.
 */
class AccountApi {
    private static final Random RANDOM = new Random();
    private static final String MOBILE = "^1[3-9]\\d{9}$";

    static void register() {
        Api.on("User.common.sendSms", AccountApi::sendSms);
        Api.on("User.user.mobileLoginnew", AccountApi::mobileLogin);
        Api.on("User.user.login", AccountApi::login);
        Api.on("User.user.inviteInfo", AccountApi::inviteInfo);
        Api.on("User.user.register", AccountApi::registerUser);
        Api.on("User.user.forgetPwd", AccountApi::forgetPwd);
        Api.on("User.user.resetPwd", AccountApi::resetPwd);
        Api.on("User.user.setPayPwd", AccountApi::setPayPwd);
        Api.on("User.user.checkCode", r -> {
            checkSms(r, r.user().get("mobile").getAsString(), r.p("mobile_code"));
            return Api.ok(null);
        });
        Api.on("User.user.updateMobile", AccountApi::updateMobile);
        Api.on("User.user.userBandMobile", AccountApi::bandMobile);
        Api.on("User.user.userThirdLogin", AccountApi::thirdLogin);
        Api.on("User.center.userGetThird", AccountApi::getThird);
        Api.on("User.center.userBandThird", AccountApi::bandThird);
        Api.on("User.center.getUserInfo", AccountApi::userInfo);
        Api.on("User.center.updateInfo", AccountApi::updateInfo);
        Api.on("User.center.userCancellationInfo", AccountApi::cancellationInfo);
        Api.on("User.center.userCancellation2", AccountApi::cancel);
        Api.on("User.center.addUserFeed", AccountApi::addFeed);
        Api.on("User.common.getWxTCode", r -> {
            r.user();
            return Api.ok("{server}/img/wxcode_" + r.p("params").replaceAll("[^A-Za-z0-9]", "_") + ".png");
        });
    }

    /** Issues a 4-digit code for the mobile (kept, printed); sms_type 1 is register, 2 reset, 7/9 a new number. */
    static Object sendSms(Request r) {
        String mobile = r.p("mobile");
        if (!mobile.matches(MOBILE)) throw new Api.Refusal(201, "手机号码有误");
        boolean known = r.store.find("users", "mobile", mobile) != null;
        String type = r.p("sms_type");
        if (known && (type.equals("1") || type.equals("7") || type.equals("9"))) {
            throw new Api.Refusal(201, type.equals("1") ? "该手机号已注册" : "该手机号已被绑定");
        }
        if (!known && type.equals("2")) throw new Api.Refusal(201, "该手机号未注册");
        String code = String.format("%04d", RANDOM.nextInt(10000));
        JsonObject sms = r.store.find("smsCodes", "mobile", mobile);
        if (sms == null) {
            sms = new JsonObject();
            r.store.list("smsCodes").add(sms);
        }
        sms.addProperty("mobile", mobile);
        sms.addProperty("code", code);
        sms.addProperty("sms_type", type);
        printSms(mobile, r.p("sms_desc"), code);
        return Api.ok(null);
    }

    /** An SMS code as the phone receives it: printed, with the number and what it is for. */
    static void printSms(String mobile, String what, String code) {
        System.out.println("短信验证码 " + mobile + "（" + what + "）: " + code);
    }

    /** Refuses unless code is the last one issued for the mobile. */
    static void checkSms(Request r, String mobile, String code) {
        JsonObject sms = r.store.find("smsCodes", "mobile", mobile);
        if (code.isEmpty() || sms == null || !sms.get("code").getAsString().equals(code)) {
            throw new Api.Refusal(201, "验证码错误");
        }
    }

    /** SMS login; an unknown mobile becomes a new user (is_reg 1), invited by invite_name's code. */
    static Object mobileLogin(Request r) {
        checkSms(r, r.p("mobile"), r.p("mobile_code"));
        JsonObject user = r.store.find("users", "mobile", r.p("mobile"));
        boolean isNew = user == null;
        if (isNew) user = newUser(r, r.p("mobile"), r.store.find("users", "invite_code", r.p("invite_name")));
        bindOpenid(r, user);
        return Api.ok(session(r, user, isNew));
    }

    /** Password login by mobile, user name or id. */
    static Object login(Request r) {
        String account = r.p("username");
        JsonObject user = r.store.find("users", "mobile", account);
        if (user == null) user = r.store.find("users", "username", account);
        if (user == null) user = r.store.find("users", "user_id", account);
        if (user == null || text(user, "password").isEmpty() || !text(user, "password").equals(r.p("password"))) {
            throw new Api.Refusal(201, "账号或密码错误");
        }
        return Api.ok(session(r, user, false));
    }

    /** The inviter of a 12-character invite code (sent as sign). */
    static Object inviteInfo(Request r) {
        JsonObject inviter = r.store.find("users", "invite_code", r.p("sign"));
        if (inviter == null) throw new Api.Refusal(201, "未找到邀请人，请检查优惠码");
        JsonObject data = new JsonObject();
        data.addProperty("user_face", text(inviter, "user_face"));
        data.addProperty("nickname", text(inviter, "nickname"));
        data.addProperty("user_name", text(inviter, "username"));
        return Api.ok(data);
    }

    static Object registerUser(Request r) {
        String mobile = r.p("username");
        checkSms(r, mobile, r.p("mobile_code"));
        if (r.store.find("users", "mobile", mobile) != null) throw new Api.Refusal(201, "该手机号已注册");
        JsonObject inviter = r.store.find("users", "invite_code", r.p("invite_code"));
        if (inviter == null) throw new Api.Refusal(201, "未找到邀请人，请检查优惠码");
        JsonObject user = newUser(r, mobile, inviter);
        bindOpenid(r, user);
        return Api.ok(session(r, user, true));
    }

    /** Sets the login password of the mobile's user with an SMS code. */
    static Object forgetPwd(Request r) {
        checkSms(r, r.p("mobile"), r.p("mobile_code"));
        JsonObject user = r.store.find("users", "mobile", r.p("mobile"));
        if (user == null) throw new Api.Refusal(201, "该手机号未注册");
        if (r.p("password").length() < 6) throw new Api.Refusal(201, "密码长度至少六位");
        user.addProperty("password", r.p("password"));
        return Api.ok(null);
    }

    static Object resetPwd(Request r) {
        JsonObject user = r.user();
        String newPassword = r.p("newPassword");
        if (!text(user, "password").equals(r.p("oldPassword"))) throw new Api.Refusal(201, "原密码错误");
        if (newPassword.length() < 6) throw new Api.Refusal(201, "密码长度至少六位");
        if (newPassword.equals(r.p("oldPassword"))) throw new Api.Refusal(201, "新密码不能和旧密码一致");
        user.addProperty("password", newPassword);
        return Api.ok(null);
    }

    static Object setPayPwd(Request r) {
        JsonObject user = r.user();
        checkSms(r, text(user, "mobile"), r.p("mobile_code"));
        if (!r.p("payPassword").matches("\\d{6}")) throw new Api.Refusal(201, "支付密码必须为六位数字");
        user.addProperty("pay_password", md5(r.p("payPassword")));
        return Api.ok(null);
    }

    /** The pay password of a payment from the balance: what the app sends (its MD5) is what setPayPwd keeps. */
    static void checkPayPwd(Request r, JsonObject user) {
        if (text(user, "pay_password").isEmpty()) throw new Api.Refusal(201, "请先设置支付密码");
        if (!r.p("pay_pwd").equals(text(user, "pay_password"))) throw new Api.Refusal(201, "支付密码错误");
    }

    /** A new number for the user: the code of the old number (checkCode's) and of the new one. */
    static Object updateMobile(Request r) {
        JsonObject user = r.user();
        checkSms(r, text(user, "mobile"), r.p("mobile_code"));
        return setMobile(r, user, r.p("new_mobile"), r.p("new_mobile_code"));
    }

    /** A number for a user who has none (a syy account). */
    static Object bandMobile(Request r) {
        return setMobile(r, r.user(), r.p("band_mobile"), r.p("mobile_code"));
    }

    static Object setMobile(Request r, JsonObject user, String mobile, String code) {
        if (!mobile.matches(MOBILE)) throw new Api.Refusal(201, "手机号码有误");
        checkSms(r, mobile, code);
        if (r.store.find("users", "mobile", mobile) != null) throw new Api.Refusal(201, "该手机号已被绑定");
        user.addProperty("mobile", mobile);
        return Api.ok(null);
    }

    /** QQ (type 0) or WeChat (1) sign-in: the bound user's session, else no user_id (bind by phone). */
    static Object thirdLogin(Request r) {
        JsonObject third = third(r, r.p("openid"), r.p("type"));
        JsonObject user = third == null ? null : r.store.find("users", "user_id", text(third, "user_id"));
        if (user == null) {
            JsonObject none = new JsonObject();
            none.addProperty("user_id", "");
            return Api.ok(none);
        }
        return Api.ok(session(r, user, false));
    }

    static Object getThird(Request r) {
        String userId = text(r.user(), "user_id");
        JsonObject data = new JsonObject();
        for (String[] kind : new String[][]{{"qq", "0"}, {"wx", "1"}}) {
            JsonObject band = new JsonObject();
            band.addProperty("is_band", "0");
            band.addProperty("nickname", "");
            band.addProperty("head_img", "");
            for (JsonElement e : r.store.list("thirds")) {
                JsonObject t = e.getAsJsonObject();
                if (text(t, "user_id").equals(userId) && text(t, "type").equals(kind[1])) {
                    band.addProperty("is_band", "1");
                    band.addProperty("nickname", text(t, "nickname"));
                    band.addProperty("head_img", text(t, "head_img"));
                }
            }
            data.add(kind[0], band);
        }
        return Api.ok(data);
    }

    static Object bandThird(Request r) {
        JsonObject user = r.user();
        JsonObject third = third(r, r.p("openid"), r.p("type"));
        if (third != null && !text(third, "user_id").isEmpty()) throw new Api.Refusal(201, "该账号已绑定其他用户");
        addThird(r, r.p("openid"), r.p("type"), text(user, "user_id"));
        return Api.ok(null);
    }

    /** The profile; also what MyApplication.checkLogin asks to learn whether the session holds (3003). */
    static Object userInfo(Request r) {
        JsonObject user = r.user();
        JsonObject data = new JsonObject();
        data.addProperty("user_face", text(user, "user_face"));
        data.addProperty("sex", sex(user));
        data.addProperty("nickname", text(user, "nickname"));
        String birthday = text(user, "birthday");
        data.addProperty("birthday", birthday.isEmpty() || birthday.equals("0") ? "0"
                : String.valueOf(LocalDate.parse(birthday).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()));
        data.addProperty("real_name", text(user, "real_name"));
        data.addProperty("card_id", text(user, "card_id"));
        JsonObject inviter = r.store.find("users", "user_id", MemberApi.inviter(r, user));
        JsonObject invite = new JsonObject();
        invite.addProperty("user_face", inviter == null ? "" : text(inviter, "user_face"));
        data.add("invite_info", invite);
        data.addProperty("mobile_phone", text(user, "mobile"));
        data.addProperty("user_name", text(user, "username"));
        return Api.ok(data);
    }

    /** Nickname, sex (app: 0 man, 1 woman; kept 1/2), birthday (yyyy-MM-dd, "0" unset) and the avatar file. */
    static Object updateInfo(Request r) {
        JsonObject user = r.user();
        JsonObject before = user.deepCopy();
        if (!r.p("nickname").isEmpty()) user.addProperty("nickname", r.p("nickname"));
        user.addProperty("sex", r.p("sex").equals("1") ? 2 : 1);
        if (r.p("birthday").matches("\\d{4}-\\d{2}-\\d{2}")) user.addProperty("birthday", r.p("birthday"));
        if (r.file("user_face") != null) {
            user.addProperty("user_face", "{server}/img/face" + text(user, "user_id") + "_" + r.store.nextId() + ".png");
        }
        // The app shows this answer as saved: nothing was changed.
        if (user.equals(before)) throw new Api.Refusal(201, "修改失败，请稍后重试");
        return Api.ok(null);
    }

    /** What the user gives up: growth value, level, balance and the users they invited. */
    static Object cancellationInfo(Request r) {
        JsonObject user = r.user();
        JsonObject data = new JsonObject();
        data.addProperty("pv", MemberApi.pv(r, user));
        data.addProperty("rank", text(user, "user_rank"));
        data.addProperty("user_money", text(user, "user_money"));
        data.addProperty("user_fans", String.valueOf(MemberApi.fans(r, text(user, "user_id")).size()));
        return Api.ok(data);
    }

    /** Deletes the account (with an SMS code and a reason, which is kept). */
    static Object cancel(Request r) {
        JsonObject user = r.user();
        checkSms(r, text(user, "mobile"), r.p("mobile_code"));
        if (r.p("reason").isEmpty()) throw new Api.Refusal(201, "请输入注销原因");
        r.store.list("users").remove(user);
        r.store.list("thirds").forEach(t -> {
            if (text(t.getAsJsonObject(), "user_id").equals(text(user, "user_id"))) t.getAsJsonObject().addProperty("user_id", "");
        });
        JsonObject cancellation = new JsonObject();
        cancellation.addProperty("user_id", text(user, "user_id"));
        cancellation.addProperty("mobile", text(user, "mobile"));
        cancellation.addProperty("reason", r.p("reason"));
        cancellation.addProperty("time", String.valueOf(now()));
        r.store.list("cancellations").add(cancellation);
        return Api.ok(null);
    }

    static Object addFeed(Request r) {
        JsonObject user = r.user();
        if (r.p("content").trim().isEmpty()) throw new Api.Refusal(201, "请输入反馈内容");
        JsonObject feed = new JsonObject();
        feed.addProperty("id", r.store.nextId());
        feed.addProperty("user_id", text(user, "user_id"));
        feed.addProperty("type", r.p("type"));
        feed.addProperty("topic", r.p("topic"));
        feed.addProperty("content", r.p("content"));
        r.store.list("feedback").add(feed);
        return Api.ok(null);
    }

    /** A new user of the mobile: user name = mobile, no password yet, a new 12-character invite code. */
    static JsonObject newUser(Request r, String mobile, JsonObject inviter) {
        JsonObject user = new JsonObject();
        String id = String.valueOf(r.store.nextId());
        user.addProperty("user_id", id);
        user.addProperty("username", mobile);
        user.addProperty("mobile", mobile);
        user.addProperty("password", "");
        user.addProperty("nickname", "用户" + mobile.substring(7));
        user.addProperty("user_face", "{server}/img/face" + id + ".png");
        user.addProperty("user_rank", 0);
        user.addProperty("syy_id", "0");
        user.addProperty("invite_code", UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase());
        user.addProperty("real_name", "");
        user.addProperty("sex", 1);
        user.addProperty("birthday", "");
        user.addProperty("user_money", "0.00");
        user.addProperty("bean", 0);
        user.addProperty("pay_password", "");
        user.addProperty("reg_time", String.valueOf(now()));
        r.store.list("users").add(user);
        if (inviter != null) MemberApi.join(r, user, inviter);
        return user;
    }

    /** A new key and time for the user, and the session the app keeps (LoginBean). */
    static JsonObject session(Request r, JsonObject user, boolean isNew) {
        user.addProperty("key", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty("time", String.valueOf(now()));
        JsonObject data = new JsonObject();
        for (String k : new String[]{"username", "mobile", "user_id", "time", "key", "nickname", "syy_id", "user_face", "reg_time"}) {
            data.addProperty(k, text(user, k));
        }
        data.addProperty("user_rank", user.get("user_rank").getAsInt());
        data.addProperty("is_invite", isInvite(r, user));
        data.addProperty("is_reg", isNew ? 1 : 0);
        return data;
    }

    /** is_invite: 1 while the user has no inviter (a code may still be bound), else 0. */
    static int isInvite(Request r, JsonObject user) {
        return MemberApi.inviter(r, user).isEmpty() ? 1 : 0;
    }

    /** The app's sex (0 man, 1 woman) of the kept one (1 man, 2 woman). */
    static String sex(JsonObject user) {
        return text(user, "sex").equals("2") ? "1" : "0";
    }

    /** The QQ/WeChat account that signed in before binding by phone (openid) now belongs to the user. */
    static void bindOpenid(Request r, JsonObject user) {
        JsonObject third = r.store.find("thirds", "openid", r.p("openid"));
        if (!r.p("openid").isEmpty() && third != null && text(third, "user_id").isEmpty()) {
            third.addProperty("user_id", text(user, "user_id"));
        }
    }

    static JsonObject third(Request r, String openid, String type) {
        JsonObject third = r.store.find("thirds", "openid", openid);
        return third != null ? third : addThird(r, openid, type, "");
    }

    /** Records the account's openid, nickname and picture (nickname and head_img of the request). */
    static JsonObject addThird(Request r, String openid, String type, String userId) {
        JsonObject third = r.store.find("thirds", "openid", openid);
        if (third == null) {
            third = new JsonObject();
            r.store.list("thirds").add(third);
        }
        third.addProperty("openid", openid);
        third.addProperty("type", type);
        third.addProperty("nickname", r.p("nickname"));
        third.addProperty("head_img", r.p("head_img"));
        third.addProperty("user_id", userId);
        return third;
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
