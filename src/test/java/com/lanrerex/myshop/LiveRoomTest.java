/*
 * Drives the live room through the app's screens against the test server's store, and checks both
 * what the screens show and what the store records afterwards. Most tests set the live's
 * start_time to 0 and go in through enterTheRoom, which waits with until for the room's goods and
 * draw to appear. Comments typed with say also carry the anchor's $^name^$ commands, so one test
 * can act as both viewer and anchor. leave runs after each test and finishes every screen, top
 * first.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.gson.JsonObject;
import com.lanrerex.myshop.live.LiveActivity;
import com.lanrerex.myshop.live.MiddleActivity;

import org.junit.After;
import org.junit.Test;

import java.time.Duration;

import server.MineApi;

/** The live room: entering it, its goods, comments, the anchor's commands, coupons, sign-in, the draw, sharing. */
public class LiveRoomTest extends AppTest {

    /** Leaves every screen, so that the room's message listeners go with it. */
    @After
    public void leave() {
        // Each screen is finished and the app settled before top() is read again, so each screen's
        // teardown runs; the loop ends once top() gives null.
        while (host.top() != null) {
            host.top().finish();
            host.settle();
        }
    }

    /**
     * Gives seconds since the epoch, the unit start_time and end_time are set in here.
     * LiveRulesTest sets start_time to now() + 100 and expects a countdown between 95 and 100.
     */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Lets the app run until the screen shows the texts (a run's first calls may take a while). */
    private void until(Class<?> screen, String... texts) {
        // Polls at most 40 times at 100 ms, about 4 seconds, and stops once the top screen has the
        // wanted class and every text is found. The assert afterwards checks only the class, so a
        // missing text shows up in the caller's later asserts.
        for (int i = 0; i < 40 && !(host.top().getClass() == screen && shows(texts)); i++) host.waitFor(Duration.ofMillis(100));
        assertEquals(screen, host.top().getClass());
    }

    private boolean shows(String... texts) {
        try {
            // host.find throws IllegalArgumentException for a text it cannot find, and that is
            // taken as not shown; an empty texts list counts as shown.
            for (String text : texts) host.find(text);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Signed in, from the main screen through the middle tab into the room (its goods and draw shown), the live on. */
    private void enterTheRoom(String userId) {
        // A start_time of 0 lies in the past, so the middle tab opens the running room instead of
        // the countdown that theMiddleTabBeforeTheLiveShowsTheCountdownAndItsGoods expects.
        server.store.object("live").addProperty("start_time", 0);
        signedIn(userId);
        open(MainActivity.class);
        // A dialog over the main screen would take the tab tap, so it is closed first when one is
        // shown.
        if (host.dialog() != null) host.tap("关闭");
        host.tap("frame_tab_middle");
        until(LiveActivity.class, "坚果礼盒", "抽奖");
    }

    private void say(String comment) {
        host.type("说点什么...", comment);
        host.tap("发送");
    }

    @Test
    public void aPushEntersTheRoomOfTheLiveOnAndAnnouncesAHighRankedUser() {
        server.store.object("live").addProperty("start_time", 0);
        signedIn("1001");
        // Opening the main screen with JPType 4 stands for a tapped push; while the live is on, it
        // leads straight into the room.
        open(MainActivity.class, "JPType", "4");
        until(LiveActivity.class, "坚果礼盒", "欢迎钻粉");
        String screen = screen();
        assertTrue(screen, screen.contains("#tv_name \"坚果礼盒\"") && screen.contains("#live_shopcart_num \"5\""));
        assertTrue(screen, screen.contains("\"欢迎钻粉\"") && screen.contains("#live_iscome_text2 \"小明\""));
        assertNotNull(server.store.find("liveIns", "user_id", "1001"));
        assertEquals(1281, server.store.object("live").get("last_num").getAsInt());
        host.back();
        // The store keeps the entry announcement as a comment in the same $^进入直播间^$name$rank form
        // that theAnchorsCommandsDriveTheRoom sends through say.
        assertNotNull(server.store.find("liveMessages", "content", "$^进入直播间^$小明$4"));
        if (shows("id_update_head")) host.tap("关闭"); // the home's member-ID notice
        screen = screen();
        // Back from the room, the main screen must show with no leftover 正在打开直播 notice.
        assertTrue(screen, screen.contains("activity: " + MainActivity.class.getName()) && !screen.contains("正在打开直播"));
    }

    @Test
    public void theMiddleTabBeforeTheLiveShowsTheCountdownAndItsGoods() {
        // Unlike enterTheRoom, start_time is left as the store has it, and the tab is expected to
        // open MiddleActivity with its countdown.
        signedIn("1001");
        open(MainActivity.class);
        if (host.dialog() != null) host.tap("关闭");
        host.tap("frame_tab_middle");
        until(MiddleActivity.class, "坚果礼盒");
        String screen = screen();
        assertTrue(screen, screen.contains("CountdownView") && screen.contains("坚果礼盒") && screen.contains("¥49.90"));
    }

    @Test
    public void theGoodsSheetOpensGoodsAndTheCart() {
        enterTheRoom("1001");
        host.tap("商品");
        // Goods row 3 is sold out and only toasts; row 0 opens the details of goods 3.
        host.row("rv_goods", 3);
        assertTrue(screen().contains("toast: 该商品已售罄"));
        host.row("rv_goods", 0);
        assertEquals(DetailsActivity.class, host.top().getClass());
        assertEquals("3", host.top().getIntent().getStringExtra("goods_id"));
        host.top().finish();
        host.settle();
        host.tap("shopcart_frame");
        assertEquals(ShopCartActivity.class, host.top().getClass());
    }

    @Test
    public void theAnchorsCommandsDriveTheRoom() {
        shadowOf(host.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Camera and audio recording are granted before entering as user 477677, the user whose
        // room these commands drive.
        enterTheRoom("477677");
        say("$^商品购买^$小红");
        // A rank of 5 welcomes 挚爱粉, where rank 4 in the push test welcomed 钻粉.
        say("$^进入直播间^$小红$5");
        String screen = screen();
        assertTrue(screen, screen.contains("\"小红  正在购买\"") && screen.contains("\"欢迎挚爱粉\"") && screen.contains("#live_iscome_text2 \"小红\""));
        // The update command makes the room read re_goods again, so goods 9 (蜂蜜500g) replaces 坚果礼盒
        // as the shown goods.
        server.store.object("live").addProperty("re_goods", "9");
        say("$^商品更新^$");
        assertTrue(screen().contains("#tv_name \"蜂蜜500g\""));

        // Fields after the command: 1, 10, 49 (shown as 满49元可用), the goods name and an image URL
        // on the test server.
        say("$^优惠券弹窗^$1$10$49$坚果礼盒$" + server.url() + "/img/goods3.png^^");
        assertTrue(screen().contains("\"满49元可用\""));
        host.tap("立即领取");
        assertNotNull(server.store.find("coupons", "user_id", "477677"));
        host.back();

        // User 1002, shown as 小红, joins prize 1 straight in the store. The draw's end_time is
        // moved a second into the past, so the end command finds a finished draw with one winner.
        JsonObject joined = new JsonObject();
        joined.addProperty("prize_id", "1");
        joined.addProperty("user_id", "1002");
        server.store.list("livePrizeLog").add(joined);
        server.store.object("livePrize").addProperty("end_time", now() - 1);
        say("$^抽奖结束^$");
        host.tap("抽奖");
        screen = screen();
        assertTrue(screen, screen.contains("\"1位幸运观众\"") && screen.contains("#item_text1 \"小红\"") && screen.contains("\"蜂蜜500g\""));
    }

    @Test
    public void theKeywordCommentJoinsTheDrawAndTheWinnerIsShown() {
        enterTheRoom("1001");
        host.tap("抽奖");
        String screen = screen();
        // The draw sheet names the keyword to comment and the prize.
        assertTrue(screen, screen.contains("\"评论[好物来了]即可参与\"") && screen.contains("蜂蜜500g"));
        host.tap("dialog_guize");
        assertEquals(LiveChouJiangGuiZeActivity.class, host.top().getClass());
        // Two backs close the rules screen and then the draw sheet before the keyword is said.
        host.back();
        host.back();
        host.waitFor(Duration.ofSeconds(1));

        // Saying the keyword both posts the comment as 小明 and joins the draw, which adds a
        // livePrizeLog row for 1001.
        say("好物来了");
        screen = screen();
        assertTrue(screen, screen.contains("toast: 参与抽奖成功") && screen.contains("\"小明：好物来了\""));
        assertNotNull(server.store.find("livePrizeLog", "user_id", "1001"));

        // Once the draw has ended, 1001 is congratulated, and 去领取 leads to the prize order screen
        // with the prize goods.
        server.store.object("livePrize").addProperty("end_time", now() - 1);
        host.tap("抽奖");
        screen = screen();
        assertTrue(screen, screen.contains("\"恭喜您中奖啦！\"") && screen.contains("\"去领取\""));
        host.tap("去领取");
        until(LiveXiaDanActivity.class, "蜂蜜500g");
    }

    @Test
    public void couponsAreTakenOnceAndSoldOutShows() {
        enterTheRoom("1001");
        host.tap("领券");
        host.tap("立即领取");
        String screen = screen();
        assertTrue(screen, screen.contains("toast: 领取成功，请在我的-红包券查看") && screen.contains("\"已领取\""));
        // Taking coupon 1 lowers its coupons_num to 99 and turns the button into 已领取, which only
        // toasts when tapped again.
        assertEquals(99, server.store.find("liveCoupons", "id", "1").get("coupons_num").getAsInt());
        host.tap("已领取");
        assertTrue(screen().contains("toast: 已经领取"));
        // The second coupon row is already gone and toasts 已抢光.
        host.row("rv_goods", 1);
        assertTrue(screen().contains("toast: 已抢光"));
        open(DiscountsActivity.class);
        assertTrue(screen(), screen().contains("直播券(2)"));
    }

    @Test
    public void theWatchTimeSignInPaysOnce() {
        // sign_time is lowered on the live's signInfo before entering, so the sign-in button
        // appears after a short stay.
        server.store.object("live").getAsJsonObject("signInfo").addProperty("sign_time", 2);
        enterTheRoom("1001");
        for (int i = 0; i < 6; i++) host.waitFor(Duration.ofMillis(100)); // the watch time counts real seconds
        assertTrue(screen().contains("\"点击签到\""));
        host.tap("点击签到");
        assertTrue(screen().contains("toast: 签到成功"));
        // The single sign-in adds 10 to a yuanbao balance of 60, and the history later lists it as
        // +10元宝.
        assertEquals(60 + 10, MineApi.yuanbao(server.store, "1001"));
        host.tap("签到");
        // A second tap shows the finished state instead of paying again.
        assertTrue(screen().contains("\"签到完成\""));
        host.tap("dialog_sign_guize");
        assertEquals(LiveQianDaoGuiZeActivity.class, host.top().getClass());
        open(LiveQianDaoHistoryActivity.class);
        assertTrue(screen(), screen().contains("\"+10元宝\""));
    }

    @Test
    public void timeOutOfTheRoomIsNoWatchTime() throws InterruptedException {
        server.store.object("live").getAsJsonObject("signInfo").addProperty("sign_time", 10);
        enterTheRoom("1001");
        host.back();
        // The 11 seconds spent outside the room exceed the sign_time of 10, so if they counted,
        // the sign frame would show as soon as the room opens again.
        Thread.sleep(11_000); // the watch time counts real seconds
        host.settle();
        host.tap("frame_tab_middle");
        until(LiveActivity.class, "坚果礼盒", "抽奖");
        assertFalse("the sign-in shows at once for the time spent out of the room", shows("live_sign_frame"));
    }

    @Test
    public void sharingSavesThePosterOrGetsTheShareServicesAnswer() {
        enterTheRoom("1001");
        host.tap("分享");
        host.tap("live_share_img");
        assertEquals(LiveShareActivity.class, host.top().getClass());
        // The WeChat friend share gets the share service's refusal as a toast; saving the poster
        // instead returns to the room with a success toast.
        host.tap("微信好友");
        assertTrue(screen().contains("toast: 分享失败:分享服务不可用"));
        host.back();
        host.tap("分享");
        host.tap("保存图片");
        host.waitFor(Duration.ofSeconds(2));
        String screen = screen();
        assertTrue(screen, screen.contains("toast: 保存成功") && screen.contains("activity: " + LiveActivity.class.getName()));
    }

    @Test
    public void aPrizeOrderClosedBeforeItsReplyDropsIt() {
        signedIn("1001");
        // The prize order screen, opened with id 31 and type 1, is closed before its reply
        // arrives; the empty screen check leaves the verdict to closedBeforeReply.
        closedBeforeReply(LiveXiaDanActivity.class, screen -> { }, "id", "31", "type", 1);
    }
}
