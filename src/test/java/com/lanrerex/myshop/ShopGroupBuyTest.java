/*
 * Drives the app through group buying and checks both the screens and the server's store. One
 * buyer opens a group for goods 3 and pays from the balance through orderAndPay, then a second
 * buyer joins that group from the full list, after which the stored group holds two users. A buyer
 * is refused a group they are already in and pays the single price alone, and the zone screen
 * links to the group-buy page.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lanrerex.myshop.utils.MyUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Group buys: open one, join one (from the page or the full list), the group's page, the zone. */
public class ShopGroupBuyTest extends ShopAppTest {

    /** From the group-buy page's spec sheet, order and pay from the balance (pay password 123456). */
    private void orderAndPay() {
        // Expects the spec sheet to be open on the group-buy page already; each caller checks the
        // screen that follows payment.
        tapAndClose("buy_now");
        assertEquals(XiaDanActivity.class, host.top().getClass());
        host.tap("order_ok_fukuan");
        host.tap("lin_fukuan_yue");
        host.tap("fukuan_ok");
        host.type("pay_pwd", "123456");
        host.waitFor(Duration.ofMillis(700));
    }

    @Test
    public void aGroupIsOpenedThenJoinedFromTheFullListAndIsComplete() {
        // Both users get the same pay password, stored as its MD5 hex, because orderAndPay types
        // 123456 for each.
        user("1001").addProperty("pay_password", MyUtil.md5Hex("123456"));
        user("1002").addProperty("pay_password", MyUtil.md5Hex("123456"));
        signedIn("1001");
        open(DetailsPinTuanActivity.class, "goods_id", "3");
        String s = showing("他们正在拼...");
        assertTrue(s, s.contains("他们正在拼...") && s.contains("小红") && s.contains("¥44.90"));
        host.tap("pintuan_kaituan");
        orderAndPay();
        assertEquals(MyPinTuanDetailsActivity.class, host.top().getClass());
        s = showing("再邀请1人，即可拼团成功");
        assertTrue(s, s.contains("再邀请1人，即可拼团成功") && s.contains("拼团价¥44.90"));
        JsonObject order = lastOrder();
        // The group id is kept so the store's record can be looked up once the second user has
        // joined.
        String group = order.get("pt_id").getAsString();
        // 44.90 − 10.00 − 2.00 = 32.90.
        assertEquals("32.90", order.get("money_paid").getAsString()); // 1001's 新人券 (10, 满30) and 2.00 of 金豆 off

        signedIn("1002");
        open(DetailsPinTuanActivity.class, "goods_id", "3");
        host.tap("pintuan_all");
        assertEquals(DetailsPinTuanGengDuoActivity.class, host.top().getClass());
        assertTrue(screen().contains("小明"));
        // The tapped row must be the group 1001 just opened, since joining is expected to bring
        // that group's users to two.
        host.row("recyclerview", 5);
        assertTrue(ShadowToast.showedToast("请选择商品属性")); // the list's own "没有更多了" may come after it
        orderAndPay();
        assertEquals(MyPinTuanDetailsActivity.class, host.top().getClass());
        showing("恭喜您拼团成功");
        assertEquals(2, server.store.find("groupBuys", "id", group).getAsJsonArray("users").size());
        open(MyPinTuanActivity.class);
        host.tap("拼团成功");
        s = showing("坚果礼盒");
        assertTrue(s, s.contains("¥44.90"));
    }

    @Test
    public void ownGroupIsRefusedAndBuyingAlonePaysTheSinglePrice() {
        signedIn("1002");
        open(DetailsPinTuanActivity.class, "goods_id", "3");
        // Row 0 of the page's running groups is one 1002 already belongs to, so ordering is
        // refused and the page stays on top.
        host.row("rv_goods_tuangou", 0);
        tapAndClose("buy_now");
        assertEquals("您已在该拼团中", toast());
        assertEquals(DetailsPinTuanActivity.class, host.top().getClass());

        // Buying alone shows the single price 49.90 rather than the group price 44.90.
        host.tap("pintuan_dandu");
        tapAndClose("buy_now");
        assertEquals("¥ 49.90", text("order_ok_jine"));
    }

    @Test
    public void groupZoneListsGroupGoods() {
        signedIn("1001");
        open(PinTuanActivity.class, "partition_name", "拼团专区", "partwo_id", "0", "id", "70");
        String s = showing("单买价:49.90");
        assertTrue(s, s.contains("拼团专区") && s.contains("\"44.90\""));
        host.tap("去拼团");
        assertEquals(DetailsPinTuanActivity.class, host.top().getClass());
    }
}
