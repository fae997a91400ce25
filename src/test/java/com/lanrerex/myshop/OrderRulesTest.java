/*
 * Drives the order, after-sales, review and coupon screens through the test host against the fake
 * server, checking the toasts each rule produces and the fields the server stores. Between steps
 * some tests change a record in the server's store behind the open screen, so a tap then meets a
 * status that is no longer valid. The server has to re-check that status on submit and refuse the
 * action, rather than trust what the screen showed. Each test signs in as user 1001 first, because
 * every screen here loads that user's data.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.time.Duration;

/** The rules the order screens rest on: form checks, what each state allows, amounts and time limits. */
public class OrderRulesTest extends OrderBaseTest {

    @Test
    public void afterSalesFormChecks_oneGoodsRefundsItsPrice_unpaidOrderRefused() {
        signedIn("1001");
        // Flag 5 opens the orders list on the tab whose rows show the finished status checked
        // next.
        open(OrderActivity.class, "flag", 5);
        shows("交易完成");
        host.row("rv_order", 0);
        // Taps the after-sales button in the order row that holds this goods.
        tapInRow("运动鞋", "xiadan_item_shouhou_btn");
        shows("运动鞋");
        host.tap("shouhou_select1");
        // The refund amount cannot be edited and is capped at this goods' own price, which is the
        // 79.90 later stored as order_amount.
        shows("申请退款", "不可更改，最多¥79.90");
        host.tap("tuihuo_commit");
        shows("toast: 请选择货物状态");
        // The reason picker is refused while no goods status is chosen, so the two choices must be
        // made in this order.
        host.tap("shouhou_submit_reason");
        shows("toast: 请先选择货物状态");
        host.tap("shouhou_submit_status");
        host.tap("dialog_select_lin0");
        host.tap("dialog_jd_ok");
        // Lets the picker dialog finish closing before the next tap reaches the form.
        host.waitFor(Duration.ofMillis(600));
        host.tap("tuihuo_commit");
        shows("toast: 请选择退款原因");
        host.tap("shouhou_submit_reason");
        host.tap("dialog_select_lin1");
        host.tap("dialog_jd_ok");
        host.waitFor(Duration.ofMillis(600));
        host.tap("tuihuo_commit");
        shows("toast: 提交成功", "请等待处理");
        // The new record is read at index 2 because the store's list already holds two entries
        // before this submission.
        String id = server.store.list("afterSales").get(2).getAsJsonObject().get("id").getAsString();
        assertEquals("79.90", field("afterSales", id, "order_amount"));
        assertEquals("2", field("afterSales", id, "device_type"));

        // Order 5001 is the unpaid order, so the screen refuses it as soon as it opens.
        open(ShouHouSelectActivity.class, "order_id", "5001", "goods_id", "0", "device_id", "0", "type", 2);
        shows("toast: 订单状态有误，请重试");
        // The refused screen does not stay on top; the detail screen reached by the earlier
        // submission does.
        assertEquals(ShouHouDetailActivity.class, host.top().getClass());
    }

    @Test
    public void returnShippingNeedsNumberAndCourier_onlyWhileApproved() {
        signedIn("1001");
        open(ShouHouDetailActivity.class, "id", "7001");
        host.tap("shouhou_details_bottom_wuliu");
        // The commit checks the tracking number before the courier, so the empty form reports only
        // the number.
        host.tap("shouhou_wuliu_commit");
        shows("toast: 请填写物流单号");
        host.type("shouhou_wuliu_kuaididanhao", "YT0001");
        host.tap("shouhou_wuliu_commit");
        shows("toast: 请选择物流公司");

        // Changes the record's status behind the open form, so only the server's check at commit
        // can catch it.
        server.store.find("afterSales", "id", "7001").addProperty("status", "1");
        host.tap("shouhou_wuliu_kuaidigongsi");
        host.tap("dialog_select_lin1");
        host.tap("dialog_jd_ok");
        host.waitFor(Duration.ofMillis(600));
        host.tap("shouhou_wuliu_commit");
        shows("toast: 当前状态不能填写退货物流");
        // The refused shipping leaves the record's flag unchanged.
        assertEquals("0", field("afterSales", "7001", "is_wuliu"));
    }

    @Test
    public void staleActionsAreRefused_unpaidOrderClosesWhenTimeToPayRunsOut() {
        signedIn("1001");
        open(OrderActivity.class, "flag", 4);
        shows("20240601005004");
        // The order moves to another status after the list has shown it, so the confirm-receipt
        // request is stale.
        server.store.find("orders", "order_id", "5004").addProperty("order_status", "4");
        host.tap("确认收货");
        host.tap("确定");
        shows("toast: 订单当前不能确认收货");

        open(OrderActivity.class, "flag", 2);
        shows("20240601005001");
        // Order 5001 is listed as unpaid but is no longer unpaid in the store, so cancelling it is
        // refused and its status stays "1".
        server.store.find("orders", "order_id", "5001").addProperty("order_status", "1");
        host.tap("取消订单");
        host.tap("确认");
        shows("toast: 只有待付款的订单可以取消");
        assertEquals("1", field("orders", "5001", "order_status"));

        server.store.find("orders", "order_id", "5001").addProperty("order_status", "0");
        // Puts the order back to unpaid and gives it a pay deadline that the test expects to have
        // run out.
        server.store.find("orders", "order_id", "5001").addProperty("pay_deadline", "1717201800");
        // Switching tabs away and back reloads the unpaid list, and that reload makes the server
        // close the order, which then moves to status "7".
        host.tap("全部");
        host.tap("待付款");
        assertFalse(shows("order_radioButton2").contains("20240601005001"));
        assertEquals("7", field("orders", "5001", "order_status"));
    }

    @Test
    public void onlyFinishedOrdersAreReviewed_expiredCouponsLeaveTheirTab() {
        signedIn("1001");
        open(PingLunListActivity.class, "order_id", "5003");
        shows("toast: 订单未完成，暂不能评价");

        // Gives coupon 4003 an end time the test expects to be over, so it drops out of the coupon
        // count and shows on the history's second tab.
        server.store.find("coupons", "id", "4003").addProperty("end_time", "1717286400");
        open(DiscountsActivity.class);
        shows("优惠券(0)", "红包(1)");
        open(DiscountsHistoryActivity.class);
        host.tap("id_tab_two_frame");
        shows("20.00", "满 100 可用");
    }
}
