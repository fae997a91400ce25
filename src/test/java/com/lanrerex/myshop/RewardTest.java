/*
 * Exercises the lottery, daily sign-in, bean exchanges, activities and prize claims against the
 * fake server, checking both the screen and the store. Balances are always read from the server's
 * user rows through the small helpers, and never from the app's cached prefs. Sign-in, lottery and
 * exchange tests start from the seeded balances: user 1001 has 200 beans and user 1002 has 20.
 * Some tests edit a stored row, or an object they added to the store, between taps to set up the
 * case under test. The animated wheel is driven by hand through the main looper in spin.
 */
package com.lanrerex.myshop;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.utils.MyUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;

import server.Api;
import server.MineApi;

/** The lottery, daily sign-in and 金豆, exchanges, activities and live prizes. */
public class RewardTest extends AppTest {

    /**
     * Returns the server's live row for the user, so any property added to it changes what the
     * server sees next.
     */
    private JsonObject user(String id) {
        return server.store.find("users", "user_id", id);
    }

    private int bean(String id) {
        // Reads the bean balance as the server holds it, not as the app last showed it.
        return user(id).get("bean").getAsInt();
    }

    /** Lets the wheel's 4-second turn run to its end, frame by frame. */
    private void spin() {
        // Runs 300 frames of 16 ms each, which is 4.8 s and so more than the 4 s turn; settle then
        // lets the result dialog open.
        for (int i = 0; i < 300; i++) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        host.settle();
    }

    @Test
    public void lotterySpinsTurnTheWheelToThePrizes() {
        mineTab("1001");
        host.tap("幸运抽奖");
        assertTrue(screen().contains("雨伞"));

        host.tap("抽一次");
        spin();
        assertNotNull("the prize shows", host.dialog());
        host.tap("activity_dialog_close");
        host.tap("抽十次");
        spin();
        RecyclerView grid = (RecyclerView) host.find("activity_dialog_recycle");
        assertEquals(10, grid.getAdapter().getItemCount());

        JsonArray logs = server.store.list("beanLogs");
        // Entries 0 and 1 are seeded, so index 2 is the first log the draws wrote, and a single
        // draw costs 10.
        assertEquals("-10", logs.get(2).getAsJsonObject().get("number").getAsString());
        int change = 0;
        // Adds up every log the draws wrote, costs and any bean prizes alike, so the stored
        // balance must equal the starting 200 plus that sum.
        for (int i = 2; i < logs.size(); i++) change += logs.get(i).getAsJsonObject().get("number").getAsInt();
        assertEquals(200 + change, bean("1001"));
        // The ten-draw costs 100 and is logged as a single entry.
        assertTrue(logs.toString().contains("\"-100\""));
        host.back();

        host.tap("详细规则");
        assertEquals(ChouJiangGuiZeActivity.class, host.top().getClass());
    }

    @Test
    public void lotteryRefusalsAndSharing() {
        signedIn("1002");
        open(ChouJiangActivity.class);
        // User 1002 has only 20 beans, so the ten-draw is refused with nothing taken, while a
        // single draw for 10 still goes through.
        host.tap("抽十次");
        assertTrue(screen().contains("金豆不足"));
        assertEquals(20, bean("1002"));
        host.tap("抽一次");
        assertTrue(server.store.list("beanLogs").toString().contains("\"user_id\":\"1002\",\"type\":2,\"content\":\"幸运抽奖\",\"number\":\"-10\""));

        // Lets the single draw's wheel finish before leaving the screen.
        spin();
        host.back();
        // Storage permission lets the share save the invite picture into the public pictures
        // folder, which must then hold exactly one file.
        shadowOf(host.app()).grantPermissions(Config.permission_storage);
        host.tap("分享");
        // The invite code's picture came: the phone's media store keeps it, and the share goes on to the chooser.
        assertFalse(screen().contains("分享失败"));
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
        // With a blank invite code the share stops early and shows the code failure instead.
        prefs().edit().putString("invite_code", "").commit();
        host.tap("分享");
        assertTrue(screen().contains("获取优惠码失败"));
    }

    @Test
    public void claimAPrizeToAnAddress() {
        mineTab("1001");  // the Mine page listens to the same broadcast, for its call flow
        open(ChouJiangJiLuActivity.class);
        assertTrue(screen().contains("保温杯"));

        host.tap("立即领取");
        assertEquals(AddressListActivity.class, host.top().getClass());
        // Claiming must go straight to address selection: no progress dialog from the Mine page's
        // call flow may appear.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse("no call flow", d instanceof ProgressDialog);
        host.row("rv_address", 0);
        assertTrue(screen().contains("建国路1号1单元101"));
        // Confirming sends the chosen address, so the record ends with status "1" and address
        // 2001, and its claim button goes away.
        host.tap("确认");

        assertTrue(screen().contains("领取成功"));
        JsonObject record = server.store.find("prizeRecords", "id", "1");
        assertEquals("1", record.get("status").getAsString());
        assertEquals("2001", record.get("address_id").getAsString());
        assertFalse(screen().contains("立即领取"));
    }

    @Test
    public void dailySignInOnceADay() {
        mineTab("1001");
        host.tap("每日签到");
        String screen = screen();
        // Before signing in, the page shows the balance of 200 and the sign-in label.
        assertTrue(screen, screen.contains("\"200\"") && screen.contains("\"签到\""));

        host.tap("qiandao_btn");
        screen = screen();
        // The first sign-in of a run gives 1 bean: 200 becomes 201.
        assertTrue(screen, screen.contains("您已连续签到1天，金豆+1") && screen.contains("明天继续签到") && screen.contains("\"201\""));
        assertEquals(201, bean("1001"));
        // A second tap on the same day is refused and the balance stays 201.
        host.tap("qiandao_btn");
        assertTrue(screen().contains("今天已经签到过了"));
        assertEquals(201, bean("1001"));

        host.tap("jindou_number");
        screen = screen();
        assertTrue(screen, screen.contains("每日签到") && screen.contains("+1"));
    }

    @Test
    public void signInRunsOfDays() {
        signedIn("1001");
        // Seeds a run of 6 days ending yesterday, so today's sign-in makes it 7 days and pays 2
        // beans.
        JsonObject sign = new JsonObject();
        sign.addProperty("user_id", "1001");
        sign.addProperty("day", LocalDate.now().toEpochDay() - 1);
        sign.addProperty("days", 6);
        server.store.list("signs").add(sign);
        open(QianDaoActivity.class, "partition_name", "好好得豆", "partwo_id", "10");
        host.tap("qiandao_btn");
        assertTrue(screen().contains("您已连续签到7天，金豆+2"));

        // Edits the same object the test added, which makes the last sign-in look two days old;
        // the run breaks, restarts at 1 day and pays 1, so 200 + 2 + 1 = 203.
        sign.addProperty("day", LocalDate.now().toEpochDay() - 2);
        host.tap("qiandao_btn");
        assertTrue(screen().contains("您已连续签到1天，金豆+1"));
        assertEquals(203, bean("1001"));
    }

    @Test
    public void exchangeACouponForBeans() {
        signedIn("1001");
        // Sets the app's own copy of the balance, which the exchange screen reads before it asks
        // the server.
        prefs().edit().putString("bean", "200").commit();
        open(QianDaoDuiHuanActivity.class);
        host.row("duihuan_recycleView", 0);
        assertTrue(screen().contains("您确定要花50金豆兑换5元无门槛券?"));
        // The first item costs 50 beans, so 200 becomes 150.
        host.tap("dialog_btn_right");
        assertTrue(screen().contains("兑换成功"));
        assertEquals(150, bean("1001"));

        host.row("duihuan_recycleView", 1);
        // With 150 left, the server refuses the second item and takes nothing.
        host.tap("dialog_btn_right");
        assertTrue(screen().contains("金豆不足"));
        assertEquals(150, bean("1001"));
        open(DiscountsActivity.class);
        assertTrue(screen(), screen().contains("通用券(2)"));
    }

    @Test
    public void buyGoodsForBeansAndMoney() {
        signedIn("1001");
        // Stores the MD5 of the password and marks it as set, so the balance payment opens the
        // password sheet and the server can compare the hash.
        user("1001").addProperty("pay_password", MyUtil.md5Hex("123456"));
        prefs().edit().putString("is_payPwd", "1").commit();
        open(QianDaoDuiHuanActivity.class);
        host.row("duihuan_recycleView", 2);
        host.tap("lin_fukuan_ali");
        // The Alipay path ends in a failure here, and no beans are taken.
        host.waitFor(Duration.ofSeconds(1));
        assertTrue(screen().contains("支付失败"));
        assertEquals(200, bean("1001"));

        host.row("duihuan_recycleView", 2);
        // The balance payment with the right password takes 100 beans and money from the user's
        // balance in one step.
        host.tap("lin_fukuan_yue");
        host.type("pay_pwd", "123456");
        assertTrue(screen().contains("支付成功"));
        assertEquals(100, bean("1001"));
        assertEquals("490.10", user("1001").get("user_money").getAsString());
        assertEquals(2, server.store.list("beanOrders").size());
    }

    @Test
    public void exchangeRefusals() {
        signedIn("1002");
        user("1002").addProperty("pay_password", MyUtil.md5Hex("123456"));
        prefs().edit().putString("is_payPwd", "1").commit();
        open(QianDaoDuiHuanActivity.class);
        // User 1002 has 20 beans, so the item is refused even though the password is right.
        host.row("duihuan_recycleView", 2);
        host.tap("lin_fukuan_yue");
        host.type("pay_pwd", "123456");
        assertTrue(screen().contains("金豆不足"));
        host.waitFor(Duration.ofSeconds(1));  // the password sheet slides away

        // With beans enough, only the wrong password stops the payment, and neither beans nor
        // money change.
        user("1002").addProperty("bean", 500);
        host.row("duihuan_recycleView", 2);
        host.tap("lin_fukuan_yue");
        host.type("pay_pwd", "654321");
        assertTrue(screen().contains("支付密码错误"));
        assertEquals(500, bean("1002"));
        assertEquals("50.00", user("1002").get("user_money").getAsString());
    }

    @Test
    public void myActivitiesByTab() {
        signedIn("1001");
        open(MineHuoDongActivity.class);
        // Waits for the first tab's list to arrive before reading it.
        host.waitFor(Duration.ofSeconds(1));
        assertTrue(screen().contains("活动有效期：2023.11.14 - 2030.03.17"));
        host.tap("已结束");
        assertTrue(screen().contains("活动有效期：2023.07.22 - 2023.09.18"));
        host.tap("进行中");
        // Tapping an ongoing activity opens it as a single-image page that carries its title.
        host.tap("huodong_item_bg");
        assertEquals(OneImageActivity.class, host.top().getClass());
        assertTrue(screen().contains("春季焕新节"));
    }

    @Test
    public void claimALivePrize() {
        mineTab("1001");
        host.tap("直播奖品");
        assertTrue(screen().contains("山茶油1L"));
        host.tap("点击领取");
        String screen = screen();
        // The claim form shows the prize, the default address and a price of ¥0.
        assertTrue(screen, screen.contains("山茶油1L") && screen.contains("建国路1号1单元101") && screen.contains("¥0"));
        host.tap("order_ok_fukuan");
        assertTrue(screen().contains("领取成功"));
        JsonObject prize = server.store.find("livePrizes", "prize_id", "31");
        assertEquals(1, prize.get("status").getAsInt());
        assertTrue(screen().contains("已领取"));
    }

    @Test
    public void goodsForYuanbaoWithoutAndWithAnAddress() {
        // Keeps a deep copy of the seeded addresses, then empties the stored list in place so that
        // user 1002 has none.
        JsonArray addresses = server.store.list("addresses"), seeded = addresses.deepCopy();
        while (addresses.size() > 0) addresses.remove(0);
        mineTab("1002");
        host.tap("元宝兑换");
        host.row("duihuan_recycleView", 0);
        // Without an address, the exchange first sends the user to the address list; after coming
        // back, confirming is refused.
        host.tap("立即兑换");
        assertEquals(AddressListActivity.class, host.top().getClass());
        host.back();
        host.tap("order_ok_fukuan");
        assertTrue(screen().contains("请选择收货地址"));

        // Puts the addresses back in the same list object, so the picker can now find them.
        addresses.addAll(seeded);
        host.tap("lin_address_dingdan");
        host.row("rv_address", 0);
        assertTrue(screen().contains("300元宝"));
        host.tap("order_ok_fukuan");
        assertEquals(OrderDetailActivity.class, host.top().getClass());
        assertTrue(screen().contains("\"地址：广东省 深圳市 南山区 科技园路8号\""));
        // The order takes 300 of user 1002's 500 yuanbao, and the order found through the detail
        // screen's order_id records 300 paid.
        assertEquals(500 - 300, MineApi.yuanbao(server.store, "1002"));
        assertEquals(300, server.store.find("orders", "order_id", host.top().getIntent().getStringExtra("order_id")).get("pay_golden").getAsInt());
    }

    @Test
    public void liveSignInMakeUp() {
        signedIn("1001");
        open(LiveQianDaoHistoryActivity.class);
        String screen = screen();
        assertTrue(screen, screen.contains("家居直播间") && screen.contains("\"补签\"") && screen.contains("已签到"));
        // The make-up sign-in removes its own button and adds 5 yuanbao to user 1001's 60.
        host.tap("补签");
        screen = screen();
        assertTrue(screen, screen.contains("补签成功") && !screen.contains("\"补签\""));
        assertEquals(60 + 5, MineApi.yuanbao(server.store, "1001"));

    }

    @Test
    public void signaturesAndTheSignInPagesTwoForms() throws Exception {
        // The signature covers intime=1, so a request carrying intime 2 with the same signature
        // fails the check and no bean is given.
        String sign = MyUtil.getSignString(Arrays.asList("s=User.center.signIn", "user_id=1001", "key=k1001", "intime=1"));
        JsonObject reply = post("s", "User.center.signIn", "user_id", "1001", "key", "k1001", "intime", "2", "sign", sign);
        assertEquals("签名错误", reply.get("message").getAsString());
        assertEquals(200, bean("1001"));
        // The same signature with the matching intime is accepted, and the sign-in pays 1 bean:
        // 200 becomes 201.
        reply = post("s", "User.center.signIn", "user_id", "1001", "key", "k1001", "intime", "1", "sign", sign);
        assertEquals(201, bean("1001"));

        // Without a user, the sign-in page's data carries only its basics.
        reply = post("s", "App.leader.getOneListInfo", "partwo_id", "6", "page", "1");
        assertEquals("九金自营", reply.getAsJsonObject("data").getAsJsonObject("basics").get("img_name").getAsString());
        // With the user, it also carries signInfo, and is_sign is "1" because the sign-in above
        // went through.
        reply = post("s", "App.leader.getOneListInfo", "partwo_id", "10", "user_id", "1001", "key", "k1001", "page", "1");
        assertEquals("1", reply.getAsJsonObject("data").getAsJsonObject("signInfo").get("is_sign").getAsString());
    }
}
