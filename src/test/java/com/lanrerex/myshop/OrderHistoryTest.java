/*
 * Covers three lists: group buys sorted by state into tabs, the browse history, and order
 * management by status. Each step checks what the screen shows. Clearing the history also checks
 * that the store's browse list is empty and that opening a product page adds an entry again.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** My group buys, the browse history and order management. */
public class OrderHistoryTest extends OrderBaseTest {

    @Test
    public void groupBuysByStateWithTheirDetail() {
        mineTab("1001");
        host.tap("我的拼团");
        shows("坚果礼盒", "拼团中", "¥44.90", "单买价¥49.90");
        host.tap("拼团详情");
        // The group still needs one more buyer, so it stays in progress.
        shows("拼团价¥44.90", "再邀请1人，即可拼团成功");
        host.back();

        host.tap("order_radioButton3");
        shows("牛肉干", "拼团成功");
        host.tap("查看订单");
        assertEquals(OrderDetailActivity.class, host.top().getClass());
        shows("买家已付款", "¥ 54.90");
        host.back();

        host.tap("order_radioButton4");
        shows("坚果礼盒", "拼团失败并已退款");
        host.row("recyclerview", 0);
        // A failed group's detail shows it as ended.
        shows("拼团失败", "已结束");
    }

    @Test
    public void browseHistoryShownThenCleared() {
        signedIn("1001");
        open(MyHistoryActivity.class);
        shows("纯棉T恤", "蓝牙耳机");
        host.tap("清空");
        host.tap("确认");
        // After clearing, the empty-list toast appears and the former item is gone from the
        // screen.
        assertFalse(shows("toast: 这里没有内容哦").contains("纯棉T恤"));
        assertEquals(0, server.store.list("browse").size());
        // Opening a product page records a new browse entry, which the history then shows.
        open(DetailsActivity.class, "goods_id", "4");
        open(MyHistoryActivity.class);
        shows("牛肉干");
    }

    @Test
    public void orderManagementByStatus() {
        signedIn("1001");
        open(DingDanGuanLiActivity.class);
        shows("订单管理", "20240601005004");
        host.tap("待付款");
        shows("20240601005001", "等待付款");
        host.tap("order_radioButton5");
        shows("退货/售后", "20240601005007", "售后中");
        // Row 0 of the after-sales tab opens the same order detail screen as the main list.
        host.row("rv_order_middle", 0);
        assertEquals(OrderDetailActivity.class, host.top().getClass());
        shows("售后中", "蜂蜜500g");
    }
}
