/*
 * Tests the cart tab in the main screen on a small screen: totals and reductions, the plus and
 * minus steps, deleting a line, clearing the cart and the tab badge. Rows are written into the
 * server's cart store before the app starts, so the first load shows them. The store is then
 * checked after each step to confirm the server recorded the change.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The cart in its tab: totals and the 99 / 199 reductions, plus and minus, delete, clear, the badge. On the start's screen. */
@Config(qualifiers = "w320dp-h470dp")
public class ShopCartTest extends ShopAppTest {

    /**
     * Adds one cart line for user 1001; buy_number is stored as a string, in the same form the
     * cart's other rows use.
     */
    private void inCart(String card, String goods, String attr, int number) {
        JsonObject row = new JsonObject();
        row.addProperty("card_id", card);
        row.addProperty("user_id", "1001");
        row.addProperty("goods_id", goods);
        row.addProperty("goods_attr_id", attr);
        row.addProperty("buy_number", String.valueOf(number));
        server.store.list("cart").add(row);
    }

    @Test
    public void cartTotalsReductionsCountsAndBadge() {
        inCart("11", "1", "101", 3);
        inCart("12", "2", "201", 1);
        inCart("13", "7", "701", 1);
        // A user_rank of 101 together with rank_minbuy 3 on goods 1 gives that goods a minimum
        // quantity of 3 for this user.
        user("1001").addProperty("user_rank", 101);
        user("1001").addProperty("id_logged", 1);
        server.store.object("goodsDetails").getAsJsonObject("1").getAsJsonObject("goodsInfo").addProperty("rank_minbuy", 3);
        signedIn("1001");
        open(MainActivity.class);
        // The badge counts cart lines, not units: three lines that hold 5 units show "3".
        assertEquals("3", text("shopping_cart_num"));
        host.tap("购物车");
        showing("有机大米5kg");

        host.tap("全选");
        assertEquals("169.50", text("shop_car_heji"));
        assertEquals("领券并结算", text("ok_button"));
        // One plus on the second line raises the total by 39.90, from 169.50 to 209.40.
        tapInRow("shop_car_list", 1, "shop_car_item_sum");
        assertEquals("209.40", text("shop_car_heji"));
        // The next plus lowers the total to 199.30 even though a unit is added, because a larger
        // reduction takes over at that point.
        tapInRow("shop_car_list", 1, "shop_car_item_sum");
        assertEquals("199.30", text("shop_car_heji"));
        assertEquals("3", server.store.find("cart", "card_id", "12").get("buy_number").getAsString());
        // The first line already holds the minimum of 3, so the minus is refused.
        tapInRow("shop_car_list", 0, "shop_car_item_min");
        assertEquals("该商品最低购买数量为3", toast());

        // Minus on a line holding 1 asks to delete it; the confirmed delete removes card 13 from
        // the store and the badge drops to 2.
        tapInRow("shop_car_list", 2, "shop_car_item_min");
        host.tap("确认");
        assertEquals("删除成功", toast());
        assertNull(server.store.find("cart", "card_id", "13"));
        assertEquals("2", text("shopping_cart_num"));

        host.tap("shop_cart_top_img");
        tapAndClose("lingquan_quan2");
        assertEquals("领取成功", toast());

        host.tap("清空");
        host.tap("确认");
        assertEquals("清空成功", toast());
        assertTrue(screen().contains("购物车还是空的"));
        // With the cart empty, the badge is hidden.
        assertFalse(host.top().findViewById(R.id.shopping_cart_num_bg).isShown());
    }

    @Test
    public void tickedLinesStayTickedWhenALongCartIsScrolled() {
        // Twelve lines of goods 1, card ids 21 to 32, make the list longer than the screen.
        for (int i = 0; i < 12; i++) inCart(String.valueOf(21 + i), "1", "101", 1);
        user("1001").addProperty("id_logged", 1);
        signedIn("1001");
        open(MainActivity.class);
        host.tap("购物车");
        showing("有机大米5kg");

        tapInRow("shop_car_list", 0, "shop_car_item_checkbox");
        tapInRow("shop_car_list", 1, "shop_car_item_checkbox");
        // Two ticked lines at 29.90 each give 59.80.
        assertEquals("59.80", text("shop_car_heji"));
        // Scrolling to the end and back rebinds the recycled rows, and the tick state must survive
        // that rebinding.
        host.scroll("shop_car_list", -1);
        host.scroll("shop_car_list", 0);
        assertEquals("the two ticked lines after scrolling the cart down and back", "59.80", text("shop_car_heji"));
    }
}
