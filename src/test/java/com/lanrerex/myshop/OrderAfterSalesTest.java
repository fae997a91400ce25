/*
 * Runs after-sales requests end to end against the server's store: choose a kind from an order,
 * fill the reason sheets, attach a photo, then check the stored request and the order's status.
 * The record added last is read as the request just made. A return moves order 5005 to status 5
 * and withdrawing it moves it to 4. An exchange takes its reason from a list dialog rather than a
 * sheet. Return shipping sets the record's is_wuliu flag, and the last test reuses
 * closedBeforeReply on the detail screen.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;

/** After-sales: a request with a photo from an order, its detail and withdrawal, an exchange, return shipping. */
public class OrderAfterSalesTest extends OrderBaseTest {

    /**
     * Takes the last element of the afterSales list as the request just submitted; with an empty
     * list the index is -1 and get throws.
     */
    private JsonObject newest() {
        return server.store.list("afterSales").get(server.store.list("afterSales").size() - 1).getAsJsonObject();
    }

    /** Confirms a bottom sheet and lets it slide away. */
    private void sheetOk() {
        host.tap("dialog_jd_ok");
        // Without this wait the next tap could reach the sheet while it is still on screen.
        host.waitFor(Duration.ofMillis(600));
    }

    @Test
    public void returnAndRefundOfJdGoodsWithAPhotoThenWithdrawn() throws Exception {
        signedIn("1001");
        open(OrderActivity.class, "flag", 5);
        shows("交易完成");
        host.tap("申请售后");
        shows("运动鞋", "保温杯");
        host.tap("shouhou_select2");
        // The amount can't be edited and is capped at the order's 159.80, the value later stored
        // as order_amount.
        shows("申请退货退款", "不可更改，最多¥159.80");

        host.tap("shouhou_submit_status");
        host.tap("dialog_select_lin1");
        sheetOk();
        host.tap("shouhou_submit_reason");
        host.tap("dialog_select_lin5");
        sheetOk();
        host.type("shouhou_submit_shuoming", "鞋底开胶");
        pickPhoto();
        host.tap("tuihuo_commit");
        shows("toast: 提交成功", "请等待处理", "您已成功发起退货退款申请", "鞋底开胶");
        // Submitting replaces the form with the request's detail screen.
        assertEquals(ShouHouDetailActivity.class, host.top().getClass());
        JsonObject request = newest();
        assertEquals("1", request.get("device_type").getAsString());
        assertEquals("质量问题", request.get("reason").getAsString());
        assertEquals("159.80", request.get("order_amount").getAsString());
        assertEquals(2, request.getAsJsonArray("imgs").size()); // JD goods: the upload's copy and the attached one
        // A pending request puts the order in status 5; withdrawing it further down sets it to 4.
        assertEquals("5", field("orders", "5005", "order_status"));

        host.tap("shouhou_details_bottom_cancel");
        host.tap("确认");
        shows("toast: 取消成功", "退货退款关闭", "您已撤销本次退货退款申请");
        assertEquals("4", field("orders", "5005", "order_status"));
    }

    @Test
    public void exchangeFromTheAfterSalesChoice() {
        signedIn("1001");
        open(ShouHouSelectActivity.class, "order_id", "5003", "goods_id", "0", "device_id", "0", "type", 2);
        shows("坚果礼盒", "牛肉干");
        host.tap("shouhou_select3");
        shows("申请换货", "坚果礼盒");
        host.tap("shouhou_submit_reason");
        // Unlike the return flow, the exchange reason comes from a list dialog: row 2 is the
        // reason checked below, confirmed with the dialog's button.
        host.row("select_dialog_listview", 2);
        host.tap("确定");
        host.tap("tuihuo_commit");
        shows("toast: 提交成功");
        // device_type records the kind chosen: 3 for this exchange, 1 for the return and refund in
        // the test above.
        assertEquals("3", newest().get("device_type").getAsString());
        assertEquals("产品质量问题", newest().get("reason").getAsString());
        assertEquals("5", field("orders", "5003", "order_status"));
    }

    @Test
    public void returnShippingFilledThenShown() {
        signedIn("1001");
        open(ShouHouActivity.class);
        // Record 7001 is an approved return that still lacks shipping details, so the list asks
        // for them.
        shows("退货退款审核通过", "请填写退货物流信息", "20240601005007");
        host.row("rv_shouhou", 0);
        shows("退货退款审核通过", "蜂蜜500g");
        host.tap("shouhou_details_bottom_wuliu");
        shows("蜂蜜500g", "13800000001");
        host.type("shouhou_wuliu_kuaididanhao", "SF5550001");
        host.tap("shouhou_wuliu_kuaidigongsi");
        host.tap("dialog_select_lin4");
        sheetOk();
        host.type("shouhou_wuliu_miaoshu", "已寄回");
        host.tap("shouhou_wuliu_commit");
        shows("toast: 提交成功");
        // Once is_wuliu is set, the detail offers to view the return shipping, which shows the
        // number, the carrier chosen in the sheet and the note.
        assertEquals("1", field("afterSales", "7001", "is_wuliu"));

        host.tap("查看退货物流");
        shows("查看退货物流", "SF5550001", "顺丰快递", "已寄回");
    }

    @Test
    public void aRecordClosedBeforeItsReplyDropsIt() {
        signedIn("1001");
        JsonArray imgs = new JsonArray();
        imgs.add(server.url() + "/img/g1.png");
        // Gives record 7001 an image list served by the test server before the detail screen
        // opens.
        server.store.find("afterSales", "id", "7001").add("imgs", imgs);
        // The empty lambda does nothing on the screen; "id" and "7001" name the record, as in the
        // other open calls.
        closedBeforeReply(ShouHouDetailActivity.class, screen -> { }, "id", "7001");
    }
}
