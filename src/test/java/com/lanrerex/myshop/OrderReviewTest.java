/*
 * Posts reviews and checks them in the server's store. The first test reviews goods with a photo,
 * adds a follow-up from the reviewed tab and deletes the review, scrolling the list so that its
 * tabs and rows are bound before they are tapped. The second reviews one item from an order's
 * goods list, leaves the order's flag unchanged, and sees the review on the product page.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;

/** Reviews: to review and reviewed, a review with a follow-up, deleting it, and the goods of one order. */
public class OrderReviewTest extends OrderBaseTest {

    /**
     * Scrolls the review list to a row and lets it settle, so that row is bound before it is
     * tapped or read.
     */
    private void scrollTo(int row) {
        ((RecyclerView) host.find("rv_pingjia_center")).scrollToPosition(row);
        host.settle();
    }

    @Test
    public void reviewThenFollowUpThenDelete() throws Exception {
        signedIn("1001");
        open(PingJiaCenterActivity.class, "flag", 5);
        // Row 2 of the list for flag 5 is the goods reviewed here, stored under rec_id 50051.
        host.row("rv_pingjia_center", 2);
        shows("运动鞋", "标准装 个数:1");
        host.type("pinglun_content", "很舒服");
        pickPhoto();
        host.tap("btn_add");
        shows("toast: 发布成功");
        JsonObject comment = item("goodsComments", "rec_id", "50051");
        assertEquals("很舒服", comment.get("content").getAsString());
        // The picked photo is stored as the review's one image.
        assertEquals(1, comment.getAsJsonArray("comment_img").size());

        scrollTo(1);
        host.tap("已评价");
        scrollTo(2);
        host.tap("追评");
        shows("发表追评");
        host.type("pinglun_content", "穿了一个月还不错");
        host.tap("btn_add");
        shows("pingjia_center_radioGroup"); // the same toast again; the review screen closed
        assertEquals("穿了一个月还不错", item("goodsComments", "rec_id", "50051").get("zpComment").getAsString());

        // Switching tabs away and back reloads the reviewed list, so it shows the follow-up.
        scrollTo(1);
        host.tap("待评价");
        scrollTo(1);
        host.tap("已评价");
        scrollTo(2);
        shows("评价：很舒服", "已追评");
        host.tap("delete_pingjia");
        host.tap("确认");
        shows("toast: 删除成功");
        assertNull(item("goodsComments", "rec_id", "50051"));
    }

    @Test
    public void reviewFromTheGoodsOfAnOrder() {
        signedIn("1001");
        open(PingLunListActivity.class, "order_id", "5005");
        shows("运动鞋", "保温杯", "¥89.90");
        host.row("rv_pinglun_list", 1);
        shows("保温杯");
        host.type("pinglun_content", "保温效果好");
        host.tap("btn_add");
        shows("toast: 发布成功");
        assertEquals("7", item("goodsComments", "rec_id", "50052").get("goods_id").getAsString());
        // The order's is_assess_enum is still 0 after one of its goods is reviewed.
        assertEquals("0", field("orders", "5005", "is_assess_enum"));
        open(DetailsActivity.class, "goods_id", "7");
        // The product page counts the new review and shows its text.
        shows("用户评价（1)", "保温效果好");
    }
}
