/*
 * Drives the login, registration and third-party sign-in screens through host, which types into
 * views and taps them by id or text. Each test starts from agreed() or signedIn(...). It then
 * checks three things: the top activity, the toasts in screen(), and the rows in the fake
 * server.store. A session counts as stored when prefs() holds a non-empty "key" that equals the
 * user row's "key"; an empty string means logged out. The helpers read SMS codes and user rows
 * straight from the store, so a test can type the code the server issued.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanrerex.myshop.utils.CodeUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Log in by SMS or password, register with an invite code, QQ/WeChat sign-in. */
public class AccountLoginTest extends AppTest {

    /**
     * Reads the code the server stored for this mobile, so callers only use it after the get-code
     * tap has made the server issue one.
     */
    private String sms(String mobile) {
        return server.store.find("smsCodes", "mobile", mobile).get("code").getAsString();
    }

    /**
     * Returns the live store row, so fields read later reflect changes made by the app; it returns
     * null when no row matches, as the registration refusal test checks.
     */
    private JsonObject user(String field, String value) {
        return server.store.find("users", field, value);
    }

    /** Asks for a code on a login screen and types it in. */
    private void smsCode(String phoneField, String getCode, String codeField, String mobile) {
        // The phone is typed before the tap because the code is requested for whatever number is
        // in the field.
        host.type(phoneField, mobile);
        host.tap(getCode);
        host.type(codeField, sms(mobile));
    }

    @Test
    public void smsLoginFromTheCartTabSavesTheSessionAndUpdatesTheBadge() {
        agreed();
        // A cart row for user 1001 is seeded before any screen opens, so the cart badge shows 1
        // once that user has logged in.
        JsonObject row = new JsonObject();
        row.addProperty("user_id", "1001");
        server.store.list("cart").add(row);
        open(MainActivity.class);
        // Tapping the cart tab while logged out lands on the login chooser.
        host.tap("frame_tab_three");
        assertEquals(LoginSelectActivity.class, host.top().getClass());

        host.type("login_name", "13800000001");
        host.tap("login_getcode");
        assertTrue(screen().contains("s后重新获取"));
        host.type("login_phone_code", sms("13800000001"));
        host.tap("cb_xieyi");
        host.tap("login_code");

        assertEquals(MainActivity.class, host.top().getClass());
        // The saved key equals user 1001's key, showing the login matched 13800000001 to that
        // account.
        assertEquals(user("user_id", "1001").get("key").getAsString(), prefs().getString("key", ""));
        host.tap("知道了");
        assertEquals("1", ((TextView) host.find("shopping_cart_num")).getText().toString());
    }

    @Test
    public void smsLoginChecksPhoneCodeAndAgreement() {
        agreed();
        open(LoginSelectActivity.class);
        // The checks surface in this order: a malformed phone on get-code, then an empty code,
        // then the unticked agreement. A wrong code is only reported once the agreement is ticked,
        // and no key is saved.
        host.type("login_name", "1380000");
        host.tap("login_getcode");
        assertTrue(screen().contains("toast: 手机号码有误!"));
        host.type("login_name", "13800000001");
        host.tap("login_code");
        assertTrue(screen().contains("toast: 验证码错误"));
        host.type("login_phone_code", "0000");
        host.tap("login_code");
        assertTrue(screen().contains("toast: 请同意用户协议!"));
        host.tap("cb_xieyi");
        host.tap("login_code");
        assertTrue(screen().contains("toast: 验证码错误"));
        assertEquals("", prefs().getString("key", ""));
        assertEquals(LoginSelectActivity.class, host.top().getClass());
    }

    @Test
    public void passwordLoginAfterResettingAForgottenPassword() {
        agreed();
        open(LoginSelectActivity.class);
        host.tap("login_mima");
        host.tap("login_forget");
        smsCode("forget_password_phone", "forget_password_getcode", "forget_password_code", "13800000001");
        host.type("forget_password_new1", "654321");
        host.type("forget_password_new2", "654321");
        host.tap("forget_password_ok");
        assertTrue(screen().contains("toast: 设置成功，请重新登录"));

        host.type("login_name", "13800000001");
        host.type("login_password", "123456");
        // The image captcha's expected text is read from the CodeUtils singleton that drew it.
        host.type("img_code_edt", CodeUtils.getInstance().getCode());
        host.tap("cb_xieyi");
        host.tap("login_login");
        // After the reset, the old password is refused and the new one is accepted.
        assertTrue(screen().contains("toast: 账号或密码错误"));
        host.type("login_password", "654321");
        host.tap("login_login");

        assertEquals(user("user_id", "1001").get("key").getAsString(), prefs().getString("key", ""));
        // The login screen was opened alone, so once it finishes no activity is left.
        assertNull(host.top());
    }

    @Test
    public void passwordLoginChecksOnThePhone() {
        agreed();
        open(LoginActivity.class);
        host.type("login_name", "13800000001");
        // Phone-side order of checks: password length, then the image code, then the agreement;
        // none of them saves a key.
        host.type("login_password", "12345");
        host.tap("login_login");
        assertTrue(screen().contains("toast: 密码长度至少六位"));
        host.type("login_password", "123456");
        host.type("img_code_edt", "????");
        host.tap("login_login");
        assertTrue(screen().contains("toast: 验证码错误!"));
        host.type("img_code_edt", CodeUtils.getInstance().getCode());
        host.tap("login_login");
        assertTrue(screen().contains("toast: 请同意用户协议!"));
        assertEquals("", prefs().getString("key", ""));
    }

    @Test
    public void aSyyAccountWithoutAPhoneIsAskedToBindOne() {
        agreed();
        // The row is held before login, so the final assertion reads this same object after the
        // server updates it.
        JsonObject syy = user("user_id", "1004");
        open(LoginActivity.class);
        host.type("login_name", "SYY20001");
        host.type("login_password", "123456");
        host.type("img_code_edt", CodeUtils.getInstance().getCode());
        host.tap("cb_xieyi");
        host.tap("login_login");
        host.tap("activity_dialog_go");

        assertEquals(ChangeMobileNewActivity.class, host.top().getClass());
        smsCode("change_mobile_new_mobile", "change_mobile_getcode", "change_mobile_phone_code", "13700000002");
        host.tap("change_mobile_ok");
        assertEquals("13700000002", syy.get("mobile").getAsString());
        assertEquals("13700000002", prefs().getString("mobile", ""));
    }

    @Test
    public void registerWithAConfirmedInviterLogsTheNewUserIn() {
        agreed();
        open(MainActivity.class);
        // MainActivity is opened first so registration returns to it; the invite_code extra
        // supplies the inviter's code.
        open(LoginSelectActivity.class, "invite_code", "ABCDEF123456");
        host.tap("phone_register");
        smsCode("register_name", "register_getcode", "register_phone_code", "13700000009");
        host.tap("cb_xieyi");
        host.tap("register_register");
        // The inviter's name is shown for confirmation before the account is created.
        assertTrue(screen().contains("小明"));
        host.tap("inviter_true");

        JsonObject created = user("mobile", "13700000009");
        assertEquals(created.get("key").getAsString(), prefs().getString("key", ""));
        assertEquals(MainActivity.class, host.top().getClass());
        // Finds the showing dialog that has the register_top_text2 view and checks that it
        // displays the invite code.
        Dialog welcome = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.register_top_text2) != null).findFirst().get();
        assertEquals("ABCDEF123456", ((TextView) welcome.findViewById(R.id.register_top_text2)).getText().toString());
        open(MyZhanDuiOneActivity.class);
        assertTrue(screen(), screen().contains("\"小明\""));
    }

    @Test
    public void registerNeedsAKnownInviteCodeAndTheInvitersConfirmation() {
        agreed();
        open(LoginRegisterActivity.class);
        host.type("register_name", "13800000001");
        host.tap("register_getcode");
        // A number that already belongs to user 1001 is refused when a code is requested.
        assertTrue(screen().contains("toast: 该手机号已注册"));
        smsCode("register_name", "register_getcode", "register_phone_code", "13700000009");
        host.tap("cb_xieyi");
        // An 11-character code fails the local format check; the 12-character unknown code is
        // refused afterwards with the not-found toast.
        host.type("register_invite", "ABCDEF12345");
        host.tap("register_register");
        assertTrue(screen().contains("toast: 优惠码有误!"));
        host.type("register_invite", "ZZZZZZ999999");
        host.tap("register_register");
        assertTrue(screen().contains("toast: 未找到邀请人，请检查优惠码"));
        host.type("register_invite", "ABCDEF123456");
        host.tap("register_register");
        // Backing out of the confirmation leaves the register screen in place, and refusing the
        // inviter creates no user.
        host.tap("btn_back");
        assertEquals(LoginRegisterActivity.class, host.top().getClass());
        host.tap("register_register");
        host.tap("inviter_false");
        assertTrue(screen().contains("toast: 请检查优惠码是否正确"));
        assertNull(user("mobile", "13700000009"));
    }

    @Test
    public void qqAndWeChatSignInDidNotHappen() {
        agreed();
        open(LoginSelectActivity.class);
        host.tap("cb_xieyi");
        // QQ sign-in reports that it is unavailable, and WeChat reports that it is not installed.
        host.tap("qq_login");
        assertTrue(screen().contains("toast: 第三方登录不可用，未登录"));
        host.tap("wx_login");
        assertTrue(screen().contains("toast: 未安装微信"));

        signedIn("1001");
        open(ZhangHaoBangDingActivity.class);
        String screen = screen();
        assertTrue(screen, screen.contains("小明的微信") && screen.contains("点击绑定"));
        host.tap("lin_bangding_qq");
        assertTrue(screen().contains("toast: 第三方登录不可用，未登录"));
        // The failed QQ bind leaves user 1001's existing third-party row in the store.
        assertNotNull(server.store.find("thirds", "user_id", "1001"));
    }

    @Test
    public void anotherLoginEndsTheStoredSession() {
        signedIn("1001");
        // Giving the server row a different key makes the stored session stale, so the next visit
        // to the mine tab sends the user to login and clears "key".
        user("user_id", "1001").addProperty("key", "a-newer-session");
        open(MainActivity.class);
        host.tap("frame_tab_four");
        assertEquals(LoginSelectActivity.class, host.top().getClass());
        assertEquals("", prefs().getString("key", ""));
    }
}
