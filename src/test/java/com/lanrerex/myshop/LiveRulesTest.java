/*
 * Calls the live room's server methods straight through call, without screens, and checks each
 * reply's code and message against the store. said folds a reply into "code message", so one
 * assertEquals covers both. Calls that pass no user_id and key are checked against user 1001's
 * rows, while 1002 with key k1002 stands for a second user. The tests cover sessions, the
 * countdown to the start, sign-in by watch time, coupons and the draw.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Test;

import server.MineApi;

/** The rules the live room's server methods keep: sessions, the live's start, sign-in, coupons and the draw. */
public class LiveRulesTest extends AppTest {

    private static String said(JsonObject reply) {
        return reply.get("code").getAsInt() + " " + reply.get("message").getAsString();
    }

    @Test
    public void theCardNeedsASessionAndCountsDownToTheLive() throws Exception {
        // A wrong key is refused with code 3003.
        assertEquals(3003, call("User.aliyunLive.aliLiveCard", "key", "wrong").get("code").getAsInt());
        server.store.object("live").addProperty("start_time", LiveRoomTest.now() + 100);
        long intime = call("User.aliyunLive.aliLiveCard").getAsJsonObject("data").get("intime").getAsLong();
        // intime is the seconds left before start_time, and the window from 95 to 100 allows for
        // the seconds passing between setting start_time and the reply.
        assertEquals(true, intime > 95 && intime <= 100);
        // Before the start, both entering and posting an entry comment are refused with 201 直播未开始.
        assertEquals("201 直播未开始", said(call("User.aliyunLive.addLiveIn")));
        assertEquals("201 直播未开始", said(call("User.aliyunLive.sendCoupon", "content", "$^进入直播间^$小明$4")));
    }

    @Test
    public void signInNeedsTheWatchTimeAndPaysOnce() throws Exception {
        server.store.object("live").addProperty("start_time", 0);
        call("User.aliyunLive.addLiveIn");
        // Just after entering, the watch time is too short; moving the liveIns time 300 seconds
        // back is enough to sign in.
        assertEquals("201 观看时长不足，请继续观看", said(call("User.aliyunLive.userSignGolden", "live_id", "1", "type", "1")));
        server.store.find("liveIns", "user_id", "1001").addProperty("time", LiveRoomTest.now() - 300);
        assertEquals(200, call("User.aliyunLive.userSignGolden", "live_id", "1", "type", "1").get("code").getAsInt());
        assertEquals("201 您已签到", said(call("User.aliyunLive.userSignGolden", "live_id", "1", "type", "1")));
        // Only the first of the two sign-ins pays, adding 10 to a balance of 60, and the card then
        // reports is_sign as 1.
        assertEquals(60 + 10, MineApi.yuanbao(server.store, "1001"));
        assertEquals("1", call("User.aliyunLive.aliLiveCard").getAsJsonObject("data").getAsJsonObject("signInfo").get("is_sign").getAsString());
    }

    @Test
    public void aCouponIsTakenOnceWhileAnyIsLeft() throws Exception {
        // Coupon 1 is taken once, coupon 2 has none left (902), and id 9 does not exist.
        assertEquals(200, call("User.center.userGetLiveCoupons", "id", "1").get("code").getAsInt());
        assertEquals("201 您已领取过该优惠券", said(call("User.center.userGetLiveCoupons", "id", "1")));
        assertEquals("902 优惠券已抢光", said(call("User.center.userGetLiveCoupons", "id", "2")));
        assertEquals("201 优惠券不存在", said(call("User.center.userGetLiveCoupons", "id", "9")));
        assertEquals(99, server.store.find("liveCoupons", "id", "1").get("coupons_num").getAsInt());
        JsonObject first = call("User.center.getLiveCoupons", "id", "1").getAsJsonArray("data").get(0).getAsJsonObject();
        // is_get is per user: 1 for 1001, who took the coupon, and 0 for 1002.
        assertEquals(1, first.get("is_get").getAsInt());
        assertEquals(0, call("User.center.getLiveCoupons", "id", "1", "user_id", "1002", "key", "k1002")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("is_get").getAsInt());
    }

    @Test
    public void theDrawTakesEachUserOnceAndDrawsAmongThoseWhoJoined() throws Exception {
        assertEquals(0, call("User.aliyunLive.getLivePrizeInfo").getAsJsonObject("data").get("user_status").getAsInt());
        assertEquals(200, call("User.aliyunLive.addUserPrizeLog", "id", "1").get("code").getAsInt());
        assertEquals("201 您已参与抽奖", said(call("User.aliyunLive.addUserPrizeLog", "id", "1")));
        // num is set to 2 while only 1001 has joined, and the ended draw returns a single winner,
        // so winners never outnumber those who joined.
        server.store.object("livePrize").addProperty("num", "2");
        server.store.object("livePrize").addProperty("end_time", LiveRoomTest.now() - 1);
        JsonObject draw = call("User.aliyunLive.getLivePrizeInfo").getAsJsonObject("data");
        assertEquals(1, draw.get("status").getAsInt());
        assertEquals(1, draw.getAsJsonArray("prizeResult").size());
        assertEquals("1001", draw.getAsJsonArray("prizeResult").get(0).getAsJsonObject().get("user_id").getAsString());
        // Joining after end_time is refused, even for a user who has not joined yet.
        assertEquals("201 抽奖已结束", said(call("User.aliyunLive.addUserPrizeLog", "id", "1", "user_id", "1002", "key", "k1002")));
        server.store.object("livePrize").addProperty("live_id", "0");
        // Once the prize points at live 0, getLivePrizeInfo answers with code 220523 instead of a
        // draw.
        assertEquals(220523, call("User.aliyunLive.getLivePrizeInfo").get("code").getAsInt());
    }
}
