/*
 * Follows parcel tracking from the orders awaiting receipt. An order with one parcel opens its
 * tracking steps directly, while a split order first opens a choice of parcels. Steps further down
 * are read after scrolling, since a RecyclerView binds only the rows near its scroll position.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/** Tracking a parcel: from the order list, and choosing one of several from the detail. */
public class OrderParcelTest extends OrderBaseTest {

    @Test
    public void parcelStepsFromTheListAndOneOfSeveralFromTheDetail() {
        signedIn("1001");
        open(OrderActivity.class, "flag", 4);
        shows("派件中，【北京朝阳】派件员正在派件");
        host.tap("order_item_chakanwuliu");
        assertEquals(WuLiuActivity.class, host.top().getClass());
        shows("圆通速递:", "YT3000000003", "派件中");
        ((RecyclerView) host.find("wuliu_list")).scrollToPosition(3);
        // Settling after the scroll lets the list bind the lower rows before they are read.
        host.settle();
        shows("商家已发货，快递已揽收");
        ((RecyclerView) host.find("wuliu_list")).scrollToPosition(4);
        host.settle();
        shows("洗衣液3kg");
        host.back();

        // Row 1 is the split order; its detail shows its latest step.
        host.row("rv_order", 1);
        shows("等待收货", "快件已到达【北京朝阳集散中心】");
        host.tap("order_item_chakanwuliu");
        assertEquals(WuLiuSelectActivity.class, host.top().getClass());
        shows("当前订单已被拆分成2个包裹，2个已发出", "包裹2", "中通快递", "快递员已揽收");
        host.row("wuliu_list", 1);
        assertEquals(WuLiuActivity.class, host.top().getClass());
        shows("中通快递:", "ZT2000000002", "已揽收");
        // The image extra passed to the tracking screen is the goods picture at the test server's
        // URL.
        assertEquals("{server}/img/goods3.png".replace("{server}", server.url()), host.top().getIntent().getStringExtra("img"));
    }
}
