/*
 * Opens the order detail from the order list and drives the actions its status offers, checking
 * both the screen and the store. An unpaid order changes its address and is then cancelled. After
 * that it offers no payment, address change or countdown, its status is 6, and the coupon it used
 * counts as unused again. A completed order asks for an invoice, which sets is_trans and goes back
 * to the detail, then puts one of its goods back in the cart.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;

import org.junit.Test;

/** The order detail and the actions of each status. */
public class OrderDetailTest extends OrderBaseTest {

    @Test
    public void unpaidDetailChangesAddressThenCancels() {
        signedIn("1001");
        item("orders", "order_id", "5001").addProperty("coupon_id", "4001"); // it used the 红包, as the order screen marks it
        // With the coupon marked as used, the count of one on the coupon tab after cancelling
        // shows that cancelling gave it back.
        item("coupons", "id", "4001").addProperty("status", "1");
        open(OrderActivity.class, "flag", 2);
        shows("等待付款");
        host.row("rv_order", 0);
        shows("您已下单，请及时完成支付", "需付款:", "¥ 35.90", "有机大米5kg");

        host.tap("order_details_address3");
        // Row 1 is the second address, whose region and street the detail shows after the change.
        host.row("rv_address", 1);
        host.tap("确认");
        shows("toast: 修改成功", "地址：广东省 广州市 天河区 天河路2号公司前台");

        host.tap("取消订单");
        host.tap("确认");
        shows("toast: 取消成功", "已取消");
        String cancelled = screen();
        assertFalse("a cancelled order has no pay button, address change or cancel countdown", cancelled.contains("order_item_fukuan")
                || cancelled.contains("order_details_address3") || cancelled.contains("order_details_title_cancelTime"));
        assertEquals("6", field("orders", "5001", "order_status"));
        open(DiscountsActivity.class);
        shows("红包(1)");
    }

    @Test
    public void doneOrderAsksForAnInvoiceAndPutsGoodsInTheCartAgain() {
        signedIn("1001");
        // The invoice form fills its name and id number from these stored preferences, as the next
        // check shows.
        prefs().edit().putString("real_name", "王小明").putString("card_id", "110101199001011234").commit();
        open(OrderActivity.class, "flag", 5);
        shows("交易完成");
        host.row("rv_order", 0);
        shows("交易完成", "运动鞋", "¥ 159.80");

        host.tap("申请开票");
        assertEquals(FaPiaoActivity.class, host.top().getClass());
        shows("王小明", "110101199001011234", "159.80");
        host.type("edt_fapiao_email", "xiaoming@example.com");
        host.tap("btn_fapiao_ok");
        // After the success toast the detail no longer offers to ask for an invoice.
        assertTrue(!shows("toast: 申请成功").contains("申请开票"));
        assertEquals(OrderDetailActivity.class, host.top().getClass());
        assertEquals("1", field("orders", "5005", "is_trans"));

        tapInRow("运动鞋", "xiadan_item_jiagou_btn");
        shows("toast: 添加成功");
        boolean inCart = false;
        for (JsonElement row : server.store.list("cart")) {
            // Goes through every cart row looking for one of this user with goods 6, the goods in
            // the row tapped above.
            inCart |= row.getAsJsonObject().get("user_id").getAsString().equals("1001") && row.getAsJsonObject().get("goods_id").getAsString().equals("6");
        }
        assertTrue(inCart);
    }
}
