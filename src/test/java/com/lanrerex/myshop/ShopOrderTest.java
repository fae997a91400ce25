/*
 * Places orders through the order screen and checks the totals it shows, the stored order and the
 * effects on the server store. One order is bought now with a claimed coupon, gold beans, a
 * changed address and a personal invoice. Another comes from the cart and empties it, and another
 * takes a red packet and must have a gift chosen. A user without an address is stopped, and so is
 * a direct server call with a bad signature.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;

/** Placing an order: buy now and from the cart; address, coupon, gold beans, invoice; its refusals. */
public class ShopOrderTest extends ShopAppTest {

    @Test
    public void buyNowWithCouponBeansOtherAddressAndInvoice() {
        signedIn("1001");
        // Address 2002 is given distinct text so the stored order shows that the address picked
        // later was used.
        server.store.find("addresses", "address_id", "2002").addProperty("address", "新疆乌鲁木齐市天山区");
        open(DetailsActivity.class, "goods_id", "1");
        host.tap("details_top_lingquan");
        tapAndClose("lingquan_quan1");
        host.tap("buy_now");
        for (int i = 0; i < 3; i++) host.tap("shop_car_item_sum");
        tapAndClose("buy_now");
        assertEquals(XiaDanActivity.class, host.top().getClass());
        showing("建国路1号");
        host.tap("order_ok_youhuiquan");
        tapInRow("coupon_item", 6, "coupon_item_use"); // the product page's coupon, after 1001's seeded ones
        host.waitFor(Duration.ofMillis(700));
        String s = showing("满减券(- ¥ 10)");
        assertTrue(s, s.contains("建国路1号") && s.contains("¥ 119.60") && s.contains("满减券(- ¥ 10)") && s.contains("- ¥ 2.0"));
        // 107.6 = 119.60 for the goods − 10 coupon − 2.0 of gold beans.
        assertEquals("107.6", text("order_ok_yingfu"));

        host.tap("lin_address_dingdan");
        host.row("rv_address", 1);
        // Picking the second address adds 10.00 freight: 107.6 + 10.00 = 117.6.
        assertEquals("¥10.00", text("order_ok_yunfei"));
        assertEquals("117.6", text("order_ok_yingfu"));

        host.tap("order_ok_fapiao");
        host.type("edt_fapiao_taitou", "王小明");
        host.type("edt_fapiao_caid_id", "110101199001011234");
        host.type("edt_fapiao_email", "wang@example.com");
        host.tap("btn_fapiao_ok");
        assertEquals("个人-王小明", text("order_ok_fapiao"));

        host.tap("order_ok_fukuan");
        assertEquals(FuKuanActivity.class, host.top().getClass());
        JsonObject order = lastOrder();
        assertEquals("117.60", order.get("order_amount").getAsString());
        assertEquals("新疆乌鲁木齐市天山区", order.get("address").getAsString());
        assertEquals("110101199001011234", order.get("user_card").getAsString());
        assertEquals("0", order.get("pay_status").getAsString());
        // pay_deadline is in seconds, so the millisecond clock is divided by 1000; the order must
        // still be payable and due within 1800 seconds.
        long toPay = order.get("pay_deadline").getAsLong() - System.currentTimeMillis() / 1000;
        assertTrue(toPay > 0 && toPay <= 1800);
        // After the 2.0 of beans is spent, 1001 has none left, and the stock of the ordered spec
        // is expected to be 96.
        assertEquals(0, user("1001").get("bean").getAsInt());
        assertEquals(96, server.store.object("goodsDetails").getAsJsonObject("1").getAsJsonObject("goodsInfo")
                .getAsJsonArray("attrInfo").get(0).getAsJsonObject().get("goods_num").getAsInt());
    }

    @Test
    public void cartOrderTakesTheReductionAndEmptiesTheCart() {
        signedIn("1001");
        open(DetailsActivity.class, "goods_id", "1");
        host.tap("into_cart");
        for (int i = 0; i < 3; i++) host.tap("shop_car_item_sum");
        tapAndClose("into_cart");
        host.tap("details_shopping_cart");
        assertEquals(ShopCartActivity.class, host.top().getClass());
        host.tap("全选");
        assertEquals("69.60", text("shop_car_heji"));
        host.tap("ok_button");
        assertEquals(XiaDanActivity.class, host.top().getClass());
        assertEquals("¥ 50.0", text("order_ok_lijian"));
        assertEquals("红包(- ¥ 5.00)", text("order_ok_youhuiquan")); // 1001's seeded 红包, 满50
        assertEquals("62.6", text("order_ok_yingfu"));
        host.tap("order_ok_fukuan");
        assertEquals(FuKuanActivity.class, host.top().getClass());
        assertEquals("62.60", lastOrder().get("order_amount").getAsString());
        // Ordering from the cart leaves no cart record for the user in the store.
        assertNull(server.store.find("cart", "user_id", "1001"));
    }

    @Test
    public void redPacketAndTheChosenGiftGoIntoTheOrder() {
        // Set before signing in; the order screen is then expected to offer a red packet of up to
        // 4.50.
        user("1001").addProperty("syy_id", "5");
        signedIn("1001");
        buyNow("7");
        showing("您最多可领取4.50元红包");
        host.tap("order_ok_syy_get");
        host.tap("确定");
        assertEquals("您成功领取了4.50红包", toast());
        assertEquals("红包(-¥4.50)", text("order_ok_youhuiquan"));
        assertEquals("83.4", text("order_ok_yingfu"));
        host.tap("order_ok_fukuan");
        // Paying without a gift is refused; choosing row 1 of the gift list lets the order through
        // with gift 72.
        assertEquals("请选择赠品", toast());
        host.row("zengpin_dialog_list", 1);
        host.tap("order_ok_fukuan");
        JsonObject order = lastOrder();
        assertEquals("83.40", order.get("order_amount").getAsString());
        assertEquals("72", order.get("zp_id").getAsString());
        // The claimed red packet is stored as a coupon of bonus_type 1, whose status must be 1.
        assertEquals("1", server.store.find("coupons", "bonus_type", "1").get("status").getAsString());
    }

    @Test
    public void orderNeedsAnAddressAndAValidSignature() throws Exception {
        signedIn("477677");
        buyNow("1");
        // User 477677 has no address, so buying now opens the address list first, and going back
        // leaves the order screen without an address.
        assertEquals(AddressListActivity.class, host.top().getClass());
        host.back();
        assertEquals(XiaDanActivity.class, host.top().getClass());
        host.tap("order_ok_fukuan");
        assertEquals("请选择收货地址", toast());
        // The refused attempt must not store an order.
        assertNull(server.store.find("orders", "user_id", "477677"));

        // Calls the server directly with a made-up signature; the reply must carry the signature
        // error.
        String reply = call("App.order.directOrder", "goods_id", "1", "attr_id", "101", "buy_number", "1", "intime", "1", "sign", "ABC").toString();
        assertTrue(reply, reply.contains("签名错误"));
    }
}
