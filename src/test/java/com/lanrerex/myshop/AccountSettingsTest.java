/*
 * Drives the settings-area screens as the signed-in user 1001 and checks the effect in three
 * places. These are the fields of the user's store row, the values in prefs(), and which activity
 * is on top. Wrong input is checked through the toast each screen shows in screen(). Screens that
 * use the account's own number need only the get-code tap. Where a new number is involved, the
 * test types it first. The account-deletion tests also check that the user row disappears and a
 * cancellation row with the reason is recorded.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.lanrerex.myshop.utils.MyUtil;
import com.soundcloud.android.crop.Crop;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;

import cn.jpush.android.api.JPushInterface;

/** Passwords, phone, profile, settings, log out, account deletion and feedback of a signed-in user. */
public class AccountSettingsTest extends AppTest {

    /**
     * Fetched again on each call, so it reflects the latest writes and becomes null once the
     * account is deleted.
     */
    private JsonObject user1001() {
        return server.store.find("users", "user_id", "1001");
    }

    /** Taps the screen's "get code" and types the code the server issued for the mobile. */
    private void smsCode(String getCode, String codeField, String mobile) {
        // Any phone field must already be filled before this tap, since the code is looked up for
        // the given mobile.
        host.tap(getCode);
        host.type(codeField, server.store.find("smsCodes", "mobile", mobile).get("code").getAsString());
    }

    private void signedInFromSettings(String isLoginPwd) {
        signedIn("1001");
        // commit() writes synchronously, so the flag is in place before the settings screen reads
        // it. With "0" the change-password row opens SetPassWordActivity, and with "1" it opens
        // ChangePassWordActivity.
        prefs().edit().putString("is_loginPwd", isLoginPwd).commit();
        open(SettingActivity.class);
    }

    @Test
    public void loginPasswordSetBySmsThenChanged() {
        signedInFromSettings("0");
        host.tap("lin_change_password");
        assertEquals(SetPassWordActivity.class, host.top().getClass());
        smsCode("forget_getcode", "forget_phone_code", "13800000001");
        host.type("forget_password1", "abcdef");
        host.type("forget_password2", "abcdef");
        host.tap("forget_ok");
        assertEquals("abcdef", user1001().get("password").getAsString());

        // The second tap now opens the change screen, so setting a password switched what this row
        // opens.
        host.tap("lin_change_password");
        assertEquals(ChangePassWordActivity.class, host.top().getClass());
        host.type("old_password", "abcdef");
        host.type("new_password1", "ghijkl");
        host.type("new_password2", "ghijkl");
        host.tap("change_ok");
        assertTrue(screen().contains("toast: 修改成功"));
        assertEquals("ghijkl", user1001().get("password").getAsString());
    }

    @Test
    public void changePasswordRefusesShortEqualUnconfirmedAndWrongOld() {
        signedIn("1001");
        open(ChangePassWordActivity.class);
        host.type("old_password", "123456");
        // The checks run in this order: length, equal to the old password, the two new entries
        // differing, then a wrong old password; the stored password stays "123456".
        host.type("new_password1", "12345");
        host.tap("change_ok");
        assertTrue(screen().contains("toast: 密码长度至少六位"));
        host.type("new_password1", "123456");
        host.tap("change_ok");
        assertTrue(screen().contains("toast: 新密码不能和旧密码一致!"));
        host.type("new_password1", "654321");
        host.type("new_password2", "654320");
        host.tap("change_ok");
        assertTrue(screen().contains("toast: 两次新密码不一致!"));
        host.type("old_password", "111111");
        host.type("new_password2", "654321");
        host.tap("change_ok");
        assertTrue(screen().contains("toast: 原密码错误"));
        assertEquals("123456", user1001().get("password").getAsString());
    }

    @Test
    public void paymentPasswordIsSetWithAnSmsCode() {
        signedInFromSettings("1");
        host.tap("lin_pay_word");
        host.type("pay_word_one", "246810");
        host.type("pay_word_two", "246810");
        // A made-up code is refused before a real one is requested.
        host.type("pay_word_phone_code", "0000");
        host.tap("pay_word_ok");
        assertTrue(screen().contains("toast: 验证码错误"));
        smsCode("pay_word_getcode", "pay_word_phone_code", "13800000001");
        host.tap("pay_word_ok");
        // The server holds the MD5 hex of the digits, not the digits themselves.
        assertEquals(MyUtil.md5Hex("246810"), user1001().get("pay_password").getAsString());
        assertEquals("1", prefs().getString("is_payPwd", ""));
    }

    @Test
    public void phoneChangedWithCodesForTheOldAndTheNewNumber() {
        signedInFromSettings("1");
        host.tap("lin_change_mobile");
        // The old number is verified first; the new-number screen then refuses 13800000002, which
        // another account already uses.
        smsCode("change_mobile_getcode", "change_mobile_phone_code", "13800000001");
        host.tap("change_mobile_ok");
        assertEquals(ChangeMobileNewActivity.class, host.top().getClass());
        host.type("change_mobile_new_mobile", "13800000002");
        host.tap("change_mobile_getcode");
        assertTrue(screen().contains("toast: 该手机号已被绑定"));
        host.type("change_mobile_new_mobile", "13700000001");
        smsCode("change_mobile_getcode", "change_mobile_phone_code", "13700000001");
        host.tap("change_mobile_ok");

        assertEquals(SettingActivity.class, host.top().getClass());
        assertEquals("13700000001", user1001().get("mobile").getAsString());
        assertEquals("13700000001", prefs().getString("mobile", ""));
    }

    @Test
    public void profileEditedWithANewAvatarAndShownOnTheQrCard() throws IOException {
        signedIn("1001");
        user1001().addProperty("real_name", "");
        open(UserInfoActivity.class);
        String screen = screen();
        assertTrue(screen, screen.contains("小明") && screen.contains("1990-01-01") && screen.contains("13800000001"));

        host.type("userinfo_nickname", "大明");
        host.tap("radioButton_woman");
        // The birthday picker is confirmed unchanged, and the stored birthday becomes today's
        // date.
        host.tap("userinfo_birth");
        host.tap("确定");
        // What the picker and the crop screen give back: a cropped picture's file.
        File picture = File.createTempFile("face", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ((UserInfoActivity) host.top()).onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra("output", Uri.fromFile(picture)));
        host.tap("userinfo_ok");

        assertTrue(screen().contains("toast: 修改成功"));
        assertEquals("大明", user1001().get("nickname").getAsString());
        assertEquals("大明", prefs().getString("nickname", ""));
        // The woman radio button is stored as sex 2.
        assertEquals(2, user1001().get("sex").getAsInt());
        assertEquals(LocalDate.now().toString(), user1001().get("birthday").getAsString());
        assertTrue(user1001().get("user_face").getAsString().contains("face1001_"));

        open(UserInfoActivity.class);
        host.tap("my_erweima");
        // The QR card shows the mobile masked as 138****0001.
        assertTrue(screen().contains("138****0001"));
    }

    @Test
    public void settingsSwitchPushClearCacheShowPagesAndLogOut() {
        signedIn("1001");
        prefs().edit().putString("is_loginPwd", "1").commit();
        open(MainActivity.class);
        host.tap("知道了");
        host.tap("frame_tab_four");
        host.tap("mine_setting");
        host.tap("lin_message_check");
        // Switching messages off stores false under "message_check" and stops JPush.
        assertFalse(prefs().getBoolean("message_check", true));
        assertTrue(JPushInterface.isPushStopped(host.app()));
        host.tap("lin_clear_cache");
        assertTrue(screen().contains("toast: 清除成功"));
        host.tap("lin_yhxy");
        assertTrue(screen().contains("AgreeWebViewActivity") && screen().contains("用户协议"));
        host.back();
        host.tap("lin_about");
        assertEquals(AboutActivity.class, host.top().getClass());
        host.back();

        // Logging out clears "key" and shows the login chooser, from which the same user logs back
        // in by SMS.
        host.tap("lin_exit");
        host.tap("确定");
        assertEquals(LoginSelectActivity.class, host.top().getClass());
        assertEquals("", prefs().getString("key", ""));
        host.tap("btn_help");
        assertEquals(LoginHelpActivity.class, host.top().getClass());
        host.back();
        host.type("login_name", "13800000001");
        smsCode("login_getcode", "login_phone_code", "13800000001");
        host.tap("cb_xieyi");
        host.tap("login_code");
        assertEquals(MainActivity.class, host.top().getClass());
        assertTrue(screen().contains("品牌馆"));
        host.tap("frame_tab_four");
        host.tap("mine_setting");
        host.tap("lin_change_password");
        // is_loginPwd is still "1" after the new login, so the row opens the change screen.
        assertEquals("the same user, logged in again, has the page's settings", ChangePassWordActivity.class, host.top().getClass());
    }

    @Test
    public void accountDeletedAfterReasonBoxesSentenceAndSmsCode() {
        signedInFromSettings("1");
        host.tap("lin_logout");
        host.tap("logout_ok");
        // The confirmation shows the account balance before the reason screen.
        assertTrue(screen().contains("账号余额: 500.00"));
        host.type("login_one_reason", "不再使用");
        // All four boxes must be ticked, and the sentence must match exactly, before the SMS step
        // is offered.
        for (String row : new String[]{"lin1", "lin2", "lin3", "lin4"}) host.tap(row);
        host.type("login_one_edt", "我自愿注销我的账户,注销后账户将被删除,不能再次登录");
        host.tap("logout_next");
        smsCode("logout_getcode", "logout_phone_code", "13800000001");
        host.tap("logout_next");
        host.tap("logout_ok");

        assertTrue(screen().contains("toast: 注销成功"));
        assertEquals(MainActivity.class, host.top().getClass());
        // Deletion removes the user row, records the reason under "cancellations", clears the
        // session and returns to MainActivity.
        assertNull(user1001());
        assertEquals("不再使用", server.store.find("cancellations", "user_id", "1001").get("reason").getAsString());
        assertEquals("", prefs().getString("key", ""));
    }

    @Test
    public void deletionNeedsAReasonEveryBoxAndTheExactSentence() {
        signedIn("1001");
        open(LogOutReasonActivity.class);
        // The checks run in this order: empty reason, unticked boxes, then a sentence that is not
        // the exact text; the screen stays open.
        host.tap("logout_next");
        assertTrue(screen().contains("toast: 请输入注销原因"));
        host.type("login_one_reason", "不再使用");
        host.tap("lin1");
        host.tap("logout_next");
        assertTrue(screen().contains("toast: 请勾选全部注销内容"));
        for (String row : new String[]{"lin2", "lin3", "lin4"}) host.tap(row);
        host.type("login_one_edt", "我自愿注销我的账户");
        host.tap("logout_next");
        assertTrue(screen().contains("toast: 确认文字输入有误"));
        assertEquals(LogOutReasonActivity.class, host.top().getClass());
    }

    @Test
    public void feedbackIsSentWithItsTopic() {
        signedIn("1001");
        // The "type" extra of "1" opens the feedback form; an empty message is refused.
        open(FanKuiActivity.class, "type", "1");
        host.tap("kefu_commit");
        assertTrue(screen().contains("toast: 请输入反馈内容"));
        host.type("kefu_neirong", "物流太慢");
        host.tap("lin2");
        host.tap("kefu_commit");
        assertTrue(screen().contains("toast: 提交反馈成功"));
        JsonObject feed = server.store.find("feedback", "user_id", "1001");
        assertEquals("物流太慢", feed.get("content").getAsString());
        // Tapping lin2 selected the topic the server stores as "物流问题".
        assertEquals("物流问题", feed.get("topic").getAsString());
    }
}
