/*
 * Pays orders for goods 1 through each payment route and checks toasts, screens and the stored
 * order. The server's SMS codes reach the test only as printed lines. For that reason System.out
 * is swapped for a buffer before each test and restored after it, and lastCode reads the newest
 * code from that buffer. ordered signs a user in, buys now and reaches the pay screen, and returns
 * the stored order that later assertions read.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Paying an order: the balance with the pay password, Alipay and WeChat, a friend, a bank card. */
public class ShopPayTest extends ShopAppTest {

    /**
     * Collects everything printed during one test; JUnit 4 builds a new instance for each test, so
     * each test starts with an empty buffer.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Captured when the instance is built, before catchPrints replaces System.out, so stopCatching
     * can restore the real stream.
     */
    private final PrintStream out = System.out;

    @Before
    public void catchPrints() {
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    @After
    public void stopCatching() {
        System.setOut(out);
    }

    /** The code of the last SMS the server printed, as the user reads it from the phone. */
    private String lastCode() {
        // Scans the whole buffer and keeps the last match, so a newer code wins over earlier ones;
        // with no match the result is null.
        Matcher sms = Pattern.compile("短信验证码 .*: (\\d+)").matcher(printed.toString(StandardCharsets.UTF_8));
        String code = null;
        while (sms.find()) code = sms.group(1);
        return code;
    }

    /** Signed in, a default spec of goods 1 ordered: the pay screen shows. */
    private JsonObject ordered(String userId) {
        signedIn(userId);
        buyNow("1");
        host.tap("order_ok_fukuan");
        assertEquals(FuKuanActivity.class, host.top().getClass());
        return lastOrder();
    }

    @Test
    public void balancePaysOnceThePayPasswordIsSetAndRight() {
        JsonObject order = ordered("1001");
        host.tap("fukuan_ok");
        // Without a chosen method, paying only shows a toast and stays on the pay screen.
        assertTrue(screen().contains("toast: 请选择支付方式"));
        assertEquals(FuKuanActivity.class, host.top().getClass());
        host.tap("lin_fukuan_yue");
        host.tap("fukuan_ok");
        assertEquals(PayWordActivity.class, host.top().getClass());
        // Before the first balance payment the app asks for a pay password to be set, confirmed by
        // an SMS code and the password typed twice; the mismatched 123456 and 123455 are refused.
        host.tap("pay_word_getcode");
        assertEquals("发送成功", toast());
        host.type("pay_word_phone_code", lastCode());
        host.type("pay_word_one", "123456");
        host.type("pay_word_two", "123455");
        host.tap("pay_word_ok");
        assertEquals("两次密码不一致!", toast());
        host.type("pay_word_two", "123456");
        host.tap("pay_word_ok");
        assertEquals("设置成功", toast());
        assertEquals(FuKuanActivity.class, host.top().getClass());

        host.tap("fukuan_ok");
        host.type("pay_pwd", "111111");
        host.waitFor(Duration.ofMillis(700));
        assertEquals("支付密码错误", toast());
        // A wrong password leaves the order unpaid.
        assertEquals("0", order.get("pay_status").getAsString());
        host.tap("fukuan_ok");
        host.type("pay_pwd", "123456");
        host.waitFor(Duration.ofMillis(700));
        assertEquals(PaySuccessActivity.class, host.top().getClass());
        showing("实付￥27.9");
        assertEquals("1", order.get("pay_status").getAsString());
        // The balance drops by the 27.90 paid, ending at 472.10.
        assertEquals("472.10", user("1001").get("user_money").getAsString());
    }

    @Test
    public void alipayAndWechatLeaveItUnpaidAndAFriendCanBeAsked() {
        JsonObject order = ordered("1001");
        host.tap("lin_fukuan_ali");
        host.tap("fukuan_ok");
        assertEquals("支付失败", toast());
        assertEquals(DetailsActivity.class, host.top().getClass());

        // With pay_type 7, Alipay without a zfb_user_id extra shows 授权失败; with one, tapping pay
        // shows no toast and stays on the pay screen. The setting goes back to 1 before WeChat is
        // tried.
        server.store.object("payConfig").addProperty("pay_type", "7");
        open(FuKuanActivity.class, "order_id", order.get("order_id").getAsString(), "price", "27.90");
        host.tap("lin_fukuan_ali");
        host.tap("fukuan_ok");
        assertEquals("授权失败", toast());
        host.back();
        host.tap("确认离开");
        open(FuKuanActivity.class, "order_id", order.get("order_id").getAsString(), "price", "27.90", "zfb_user_id", "2088000000000001");
        host.tap("lin_fukuan_ali");
        int toasts = ShadowToast.shownToastCount();
        host.tap("fukuan_ok");
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(FuKuanActivity.class, host.top().getClass());
        host.back();
        host.tap("确认离开");
        server.store.object("payConfig").addProperty("pay_type", "1");

        // WeChat is refused as not installed; the friend route sends the order to the user with
        // phone 13800000002, stored as friend_user_id 1002.
        open(FuKuanActivity.class, "order_id", order.get("order_id").getAsString(), "order_sn", order.get("order_sn").getAsString(), "price", "29.90", "pay_num", 3);
        host.tap("lin_fukuan_wx");
        host.tap("fukuan_ok");
        assertEquals("未安装微信,请选择其他支付方式", toast());
        host.tap("lin_fukuan_daifu");
        host.tap("fukuan_ok");
        host.type("daifu_username", "13800000002");
        host.tap("daifu_ok");
        assertEquals("代付消息发送成功", toast());
        assertEquals("1002", order.get("friend_user_id").getAsString());

        signedIn("1002");
        open(DaiFuActivity.class);
        // The friend's list shows the order's own 27.90, although the pay screen was last opened
        // with price 29.90.
        String s = showing("27.90元");
        assertTrue(s, s.contains(order.get("order_sn").getAsString()) && s.contains("小明") && s.contains("27.90元"));
        host.tap("daifu_item_fukuan");
        assertEquals(FuKuanActivity.class, host.top().getClass());
        // When paying for a friend's order, the 代付 option is not offered.
        assertFalse(screen().contains("代付"));
        host.back();
        host.tap("确认离开");
        assertEquals(DaiFuActivity.class, host.top().getClass());
        assertEquals("0", order.get("pay_status").getAsString());

        // An invalid stored key makes the pay screen show the expired-login toast, and the friend
        // list is left on top.
        prefs().edit().putString("key", "expired").commit();
        open(FuKuanActivity.class, "order_id", order.get("order_id").getAsString(), "price", "29.90");
        assertEquals("登录过期，请重新登录", toast());
        assertEquals(DaiFuActivity.class, host.top().getClass());
    }

    @Test
    public void bankCardIsAddedAndPaysWithItsSmsCode() {
        JsonObject order = ordered("1001");
        // 1001's seeded card shows first. A new card is added with an SMS code and becomes row 1,
        // and paying with it needs a second code, where 000000 is refused.
        showing("示例银行(**** 6789)");
        host.tap("lin_fukuan_add");
        assertEquals(FuKuanAddBankActivity.class, host.top().getClass());
        host.type("fukuan_add_bank_kahao", "6222020200001234567");
        host.type("fukuan_add_bank_bank", "工商银行");
        host.type("fukuan_add_bank_phone", "13800000001");
        host.tap("fukuan_add_bank_next");
        host.type("ver_code", lastCode());
        host.tap("ver_ok");
        assertEquals(FuKuanActivity.class, host.top().getClass());
        rows("fukuan_list", 2);
        host.row("fukuan_list", 1);
        assertTrue(screen().contains("工商银行(**** 4567)"));
        host.tap("fukuan_ok");
        assertEquals(FuKuanVerCodeActivity.class, host.top().getClass());
        host.type("ver_code", "000000");
        host.tap("ver_ok");
        assertEquals("验证码错误", toast());
        host.type("ver_code", lastCode());
        host.tap("ver_ok");
        host.waitFor(Duration.ofSeconds(3));
        assertEquals(PaySuccessActivity.class, host.top().getClass());
        assertEquals("快捷支付", order.get("pay_name").getAsString());
    }
}
