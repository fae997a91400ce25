/*
 * Checks the order list tab by tab, together with the buttons on its rows. One test changes an
 * unpaid order's address, cancels it and confirms receipt of a shipped order, reading each change
 * back from the server's store. The other taps each row button and checks which screen opens and
 * what it receives. It ends by opening an order's detail from the all-orders tab.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;

/** My orders: the list by status and the actions of its rows. */
public class OrderListTest extends OrderBaseTest {

    /**
     * Reads the order's current record from the store, so each check sees the latest changes.
     */
    private JsonObject order(String id) {
        return server.store.find("orders", "order_id", id);
    }

    @Test
    public void unpaidRowChangesAddressAndCancels_shippedRowConfirmsReceipt() {
        signedIn("1001");
        open(OrderActivity.class, "flag", 2);
        shows("等待付款", "需付 ¥ 35.90");

        host.tap("修改地址");
        host.row("rv_address", 1);
        // The confirmation shows the new address before anything is sent; only after confirming
        // does the order store address 2002, with its street as details.
        shows("收货地址改为： 王小明  13800000001 广东省 广州市 天河区天河路2号公司前台");
        host.tap("确认");
        assertEquals("2002", order("5001").get("address_id").getAsString());
        assertEquals("天河路2号公司前台", order("5001").get("details").getAsString());

        host.tap("取消订单");
        host.tap("确认");
        // Cancelling removes the order from the unpaid tab and stores status 6.
        assertTrue(!shows("toast: 取消成功").contains("20240601005001"));
        assertEquals("6", order("5001").get("order_status").getAsString());

        host.tap("待收货");
        shows("20240601005004");
        host.tap("确认收货");
        host.tap("确定");
        shows("toast: 确认收货成功");
        // Confirming receipt stores status 4.
        assertEquals("4", order("5004").get("order_status").getAsString());
    }

    @Test
    public void rowButtonsOpenRefundAfterSalesReviewPaymentAndDetail() {
        signedIn("1001");
        open(OrderActivity.class, "flag", 3);
        shows("买家已付款");
        host.tap("申请退款");
        assertEquals(ShouHouSubmitActivity.class, host.top().getClass());
        shows("申请退款", "¥79.80");
        host.back();

        host.tap("order_radioButton5");
        shows("交易完成");
        host.tap("申请售后");
        assertEquals(ShouHouSelectActivity.class, host.top().getClass());
        host.back();
        host.tap("评价");
        assertEquals(PingJiaCenterActivity.class, host.top().getClass());
        host.back();

        host.tap("待付款");
        shows("等待付款");
        host.tap("付款");
        assertEquals(FuKuanActivity.class, host.top().getClass());
        // The payment screen receives the amount as a string extra, the same 35.90 the row showed.
        assertEquals("35.90", host.top().getIntent().getStringExtra("price"));
        host.back();
        // Leaving the payment screen asks for confirmation before going back to the list.
        host.tap("确认离开");
        host.tap("全部");
        shows("20240601005004");
        host.row("rv_order", 0);
        assertEquals(OrderDetailActivity.class, host.top().getClass());
        shows("等待收货", "20240601005004");
    }
}
