/*
 * Checks the Mine page of a signed-in user: the figures it shows, where its tiles lead (including
 * the real-name gate in front of the bank cards), the call and game tiles, the collections and the
 * message center. Each test seeds or changes server.store, opens the page with minePage, which
 * waits for the user's ID to show, and then uses shows to wait for the server's answers. The last
 * test uses closedBeforeReply for screens that close before their reply arrives.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import org.junit.Test;

/** The Mine page: the user, assets, tiles and their real-name gate; the game; the messages. */
public class MinePageTest extends MineAppTest {

    @Test
    public void minePageShowsTheUserAndGatesTilesOnRealName() {
        // An unpaid order (status "0") for 1002 makes the pending-payment badge read 1.
        JsonObject order = new JsonObject();
        order.addProperty("user_id", "1002");
        order.addProperty("order_status", "0");
        server.store.list("orders").add(order);
        minePage("1002");
        shows("\"小红\"", "ID: GHIJKL654321", "成长值 120", "#wallet_item_top3 \"20\"", "#wallet_item_top4 \"50.00\"", "#mine_daifukuan_num \"1\"");
        // The page also writes the bean count into prefs, the same key that MinePhoneTest fills
        // before opening the top-up screen directly.
        assertEquals("20", prefs().getString("bean", ""));

        host.tap("话费充值");
        assertEquals(ChongZhiActivity.class, host.top().getClass());
        host.back();
        // Without a real-name record, the bank card tile first shows a dialog; its right button
        // leads through the permission screen to the real-name screen.
        host.tap("提现银行卡");
        assertTrue(screen(), host.dialog() != null);
        host.tap("dialog_btn_right");
        assertEquals(PermissionActivity.class, host.top().getClass());
        host.tap("permission_btn");
        assertEquals(TiXianShiMingRenZhengActivity.class, host.top().getClass());

        // Verified and signed (MineWalletTest goes through it): the page goes on to the bank cards.
        JsonObject auth = new JsonObject();
        auth.addProperty("user_id", "1002");
        auth.addProperty("status", 1);
        auth.addProperty("is_ms", 0);
        server.store.list("txAuths").add(auth);
        // A verified record is added, then the real-name screen finishes with result 1; settle()
        // runs the pending result so that the Mine page moves on to the bank card list before the
        // top screen is checked.
        host.top().setResult(1);
        host.top().finish();
        host.settle();
        assertEquals(TiXianBankActivity.class, host.top().getClass());
    }

    @Test
    public void theCallTileStartsTheCallFlowAndAPrizeClaimDoesNot() {
        minePage("1001");
        // A prize broadcast leaves MainActivity on top and starts no call flow.
        host.app().sendBroadcast(new Intent("com.lanrerex.choujiang").putExtra("id", "5"));
        host.settle();
        assertEquals(MainActivity.class, host.top().getClass());

        // The call tile, by contrast, opens the permission screen first.
        host.tap("ABC电话");
        assertTrue(host.top().getClass().getName(), host.top() instanceof PermissionActivity);
        host.back();
        assertEquals(MainActivity.class, host.top().getClass());
    }

    @Test
    public void theCollectionTileListsCollectedGoodsAndFollowedShops() throws Exception {
        // The endpoints are called before the page opens, so the collection already holds goods 3
        // and shop 2.
        call("App.goods.collect", "goods_id", "3");
        call("App.goods.userFollowShop", "shop_id", "2");
        minePage("1001");
        host.tap("我的收藏");
        shows("#collect_item_title \"坚果礼盒\"", "¥49.90");
        host.tap("collection_tab_shop");
        shows("#details_shopinfo_name \"坚果小铺\"");
        // Unfollowing the only shop shows the toast and the empty placeholder.
        host.tap("shop_collect");
        shows("toast: 取消关注成功", "暂无");
    }

    @Test
    public void theGameOpensWithTheUsersAddress() {
        minePage("1001");
        host.tap("mine_game");
        assertEquals(GameCenterActivity.class, host.top().getClass());
        // Reads the URL the WebView last loaded through Robolectric's shadow; it carries the user
        // id and a token.
        String url = shadowOf((WebView) host.find("content_wb")).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://game.example/play.html?user_id=1001&token="));
        host.back();
        // The second game entry opens the same screen.
        host.tap("ABC游戏");
        assertEquals(GameCenterActivity.class, host.top().getClass());
    }

    @Test
    public void messagesCountUnreadAndOpenTheirGoods() {
        agreed();
        signedIn("1001");
        open(MessageCenterActivity.class);
        // Three messages are unread at first.
        shows("消息（3)", "双十一大促", "支付成功");

        host.tap("message_center_one_lin");
        shows("全场满100减20", "国庆特惠");
        // Row 1 is an ended campaign and only shows a toast; row 0 opens the details of goods 2.
        host.row("recyclerView22", 1);
        shows("toast: 活动已结束");
        host.row("recyclerView22", 0);
        assertEquals(DetailsActivity.class, host.top().getClass());
        assertEquals("2", host.top().getIntent().getStringExtra("goods_id"));
        host.back();
        host.back();
        // After the reads, the unread count falls from 3 to 1.
        shows("消息（1)");
    }

    @Test
    public void fansDayAndTravelRepliesAfterTheScreenClosedAreDropped() {
        signedIn("1001");
        // Empty lambdas: each screen is opened and closed without any action.
        closedBeforeReply(MineFunsDayActivity.class, screen -> { });
        closedBeforeReply(MineTravelActivity.class, screen -> { });
    }
}
