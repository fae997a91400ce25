/*
 * Covers the VIP page and club, the city partner recruiting page, the fans lists, the team card's
 * QR codes and member invites, all for user 1001. Most tests drive screens through host and read
 * the rendered text. Several change a record in server.store or member(...) between two openings
 * of the same screen, so the second opening reads the new state. The QR and invite tests also call
 * endpoints directly to check the server's refusals.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.lanrerex.myshop.app.Config;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class MemberTeamTest extends MemberAppTest {

    @Test
    public void vipPageOpensEveryBenefitTab() {
        mineTab("1001");
        host.tap("我的会员");
        String screen = screen();
        assertTrue(screen, screen.contains("小明") && screen.contains("专属折扣") && screen.contains("推广佣金"));
        // Benefit tile 5 opens the detail screen on its fifth section; tapping lin6 switches to
        // section six and hides section five.
        host.tap("vip_top_quanyi_lin5");
        assertEquals(MyVipQuanYiActivity.class, host.top().getClass());
        assertTrue(screen().contains("quanyi_details_bottom5"));
        host.tap("quanyi_details_lin6");
        screen = screen();
        assertTrue(screen, screen.contains("quanyi_details_bottom6") && !screen.contains("quanyi_details_bottom5"));
    }

    @Test
    public void vipClubShowsTheCodeAndTheRealNameTask() {
        signedIn("1001");
        open(VipClubActivity.class);
        String screen = screen();
        assertTrue(screen, screen.contains("ABCDEF123456") && screen.contains("已绑定"));
        JsonObject auth = server.store.find("txAuths", "user_id", "1001");
        // The store may hold no real-name record for 1001, so one is created. The same object is
        // then edited in place, and each reopening of the club reads status 0 as not yet verified
        // and 1 as verified.
        if (auth == null) server.store.list("txAuths").add(auth = new JsonObject());
        auth.addProperty("user_id", "1001");
        auth.addProperty("status", 0);
        open(VipClubActivity.class);
        assertTrue(screen().contains("去认证"));
        auth.addProperty("status", 1);
        open(VipClubActivity.class);
        assertTrue(screen().contains("已认证"));
    }

    @Test
    public void cityPartnerListsRecruitsAndTheProgressTowardsItsTarget() {
        signedIn("1001");
        open(HeHuoRenOneActivity.class);
        String screen = screen();
        assertTrue(screen, screen.contains("GHIJKL654321") && screen.contains("13700000004"));
        open(HeHuoRenTwoActivity.class);
        host.tap("招募进度");
        screen = screen();
        // 5 recruits against a target of 99 give 5 / 99 = 5.05%.
        assertTrue(screen, screen.contains("5/目标99人") && screen.contains("5.05%"));
        // With is_cs set, the page uses the city operator wording and a target of 199, so the same
        // 5 recruits give 5 / 199 = 2.51%.
        member("1001").addProperty("is_cs", 1);
        open(HeHuoRenTwoActivity.class);
        host.tap("招募进度");
        screen = screen();
        assertTrue(screen, screen.contains("您的城市运营商招募情况如下") && screen.contains("5/目标199人") && screen.contains("2.51%"));
    }

    @Test
    public void fansWithTheirCountsAndTheFansDay() {
        mineTab("1001");
        host.tap("我的粉丝");
        host.waitFor(Duration.ofSeconds(1));
        String screen = screen();
        assertTrue(screen, screen.contains("funs_num1 \"5\"") && screen.contains("funs_num2 \"2\"") && screen.contains("昵称：小红"));
        // Returns to the Mine page, whose fans day entry shows progress 4/10.
        host.back();
        host.tap("粉丝节");
        assertTrue(screen().contains("4/10"));
    }

    @Test
    public void oldFansFilteredByRankAndMonthlyPv() {
        signedIn("1001");
        open(MyFunsOldActivity.class);
        host.waitFor(Duration.ofSeconds(1));
        // Opens the rank dialog, picks its second option and confirms it.
        host.tap("funs_dengji");
        host.tap("dialog_funs_dengji_lin2");
        host.tap("dialog_jd_ok");
        host.waitFor(Duration.ofSeconds(1));
        host.tap("funs_yuexiaofei");
        // With only the lower bound of 500 typed, confirming asks for a range. An upper bound of
        // 100 then gives the "max below min" refusal. Picking the preset text2 range finally
        // passes.
        host.type("funs_yuexiaofei_edt1", "500");
        host.tap("dialog_jd_ok");
        assertTrue(screen().contains("请输入或选择月消费区间"));
        host.type("funs_yuexiaofei_edt2", "100");
        host.tap("dialog_jd_ok");
        assertTrue(screen().contains("最高值不能低于最低值"));
        host.tap("funs_yuexiaofei_text2");
        host.tap("dialog_jd_ok");
        host.waitFor(Duration.ofSeconds(1));
        host.tap("搜索");
        String screen = screen();
        // The search keeps only fans that match both the VIP rank and the preset 399 - 1995
        // monthly range, so 粉丝甲 stays and 粉丝乙 and its number drop out.
        assertTrue(screen, screen.contains("VIP会员") && screen.contains("399 - 1995") && screen.contains("昵称：粉丝甲"));
        assertFalse(screen, screen.contains("13700000003") || screen.contains("粉丝乙"));
    }

    @Test
    public void teamCardShowsTheInvitersQrAndUploadsOwnCroppedQr() throws Exception {
        signedIn("1001");
        shadowOf(host.app()).grantPermissions(Config.permission_camera);
        open(MyZhanDuiOneActivity.class);
        String screen = screen();
        assertTrue(screen, screen.contains("主播") && screen.contains("保存微信二维码到手机"));
        // Saving the inviter's QR code to the phone reports success.
        host.tap("保存微信二维码到手机");
        assertTrue(screen().contains("保存成功"));
        host.tap("zhandui_one_my");
        assertTrue(screen().contains("上传微信二维码，加好友更好交流信息"));
        host.tap("zhandui_two_save");
        // A real 30×30 PNG is written to a temp file so that the picker hands back an image that
        // can be decoded.
        File picture = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        host.pick(picture); // the crop screen gives it back
        screen = screen();
        assertTrue(screen, screen.contains("上传成功") && screen.contains("点击修改我的微信二维码"));
        // The stored qrcode address starts with the server placeholder followed by /img/qr_.
        assertTrue(member("1001").get("qrcode").getAsString().startsWith("{server}/img/qr_"));
    }

    @Test
    public void aQrUploadWithoutAnImageIsRefused() throws Exception {
        // Called without an image, the upload endpoint refuses and the member's qrcode stays
        // empty.
        assertEquals("请选择二维码图片", call("User.center.addQrcodeInfo").get("message").getAsString());
        assertEquals("", member("1001").get("qrcode").getAsString());
    }

    @Test
    public void inviteAMemberFromTheSettings() {
        mineTab("1001");
        host.tap("mine_setting");
        host.tap("会员");
        String screen = screen();
        // The settings list already holds an invite that was rejected with a reason.
        assertTrue(screen, screen.contains("已驳回") && screen.contains("驳回原因：该账号不存在"));
        host.tap("invite_vip_add");
        // Submitting with no account typed asks for the account to invite.
        host.tap("login_login");
        assertTrue(screen().contains("请输入您想要邀请的会员账号"));
        host.type("login_name", "13800000002");
        host.tap("login_login");
        screen = screen();
        assertEquals(InviteVipActivity.class, host.top().getClass());
        // After submitting, the invite screen shows the new invite as pending, and the add button
        // is gone.
        assertTrue(screen, screen.contains("会员号：13800000002") && screen.contains("待审核") && !screen.contains("invite_vip_add"));
    }

    @Test
    public void invitesAreLimitedToTwoExistingAccountsAndOnlyRejectedOnesChange() throws Exception {
        // An unknown account is refused and the first new invite is accepted. A further invite
        // with an empty id is refused, since two invites already exist. With id 1 the existing
        // invite is edited instead, which works once; editing it again is refused because it is no
        // longer rejected. The store ends with the same two invites.
        assertEquals("该会员账号不存在", call("User.center.addInviteUser", "invite_name", "13800000009", "id", "").get("message").getAsString());
        assertEquals(200, call("User.center.addInviteUser", "invite_name", "13800000002", "id", "").get("code").getAsInt());
        assertEquals("最多只能邀请两位会员", call("User.center.addInviteUser", "invite_name", "13900000000", "id", "").get("message").getAsString());
        assertEquals(200, call("User.center.addInviteUser", "invite_name", "13900000000", "id", "1").get("code").getAsInt());
        assertEquals("只有被驳回的邀请可以修改", call("User.center.addInviteUser", "invite_name", "13900000000", "id", "1").get("message").getAsString());
        assertEquals(2, server.store.list("invites").size());
    }
}
