/*
 * Walks the product page and the screens it leads to: spec sheets, comments, photos, favourites,
 * coupons, chat, sharing, the shop and adding to the cart. Each test opens DetailsActivity or one
 * of its child screens, then checks toasts, the visible text and records in the fake server's
 * store. Some tests point the app at an unreachable address for the first load, then switch back,
 * so that the failure path can be tested.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanrerex.myshop.im.ChatActivity;
import com.lanrerex.myshop.utils.CodeUtils;

import org.junit.Test;

import java.time.Duration;

/** The product page: details, specs, comments, favourites, coupons, sharing, the shop, adding to the cart. */
public class ShopDetailsTest extends ShopAppTest {

    @Test
    public void productPageShowsSpecsAddressCommentsAndPhotos() {
        signedIn("1001");
        open(DetailsActivity.class, "goods_id", "1");
        // Waits for the delivery address to show, which means the product reply has arrived and
        // the rest of the page is filled in.
        String s = showing("朝阳区建国路1号");
        assertTrue(s, s.contains("有机大米5kg") && s.contains("¥29.90") && s.contains("朝阳区建国路1号") && s.contains("用户评价（3)"));

        host.tap("into_cart");
        // The second spec is out of stock, so picking it is refused.
        host.row("recyclerview_attr", 1);
        assertEquals("库存不足，无法购买", toast());
        // The third spec needs at least 2 units, so the count starts at 2 and a minus below that
        // is refused.
        host.row("recyclerview_attr", 2);
        assertEquals("2", text("shop_car_item_editNum"));
        host.tap("shop_car_item_min");
        assertEquals("该商品最低购买数量为2", toast());
        tapAndClose("attr_close");

        host.tap("details_top_yunfei");
        assertNotNull(host.dialog());
        host.back();
        // Lets the freight dialog finish closing.
        host.waitFor(Duration.ofMillis(700));

        host.tap("banner");
        assertEquals(DetailsPhotoViewActivity.class, host.top().getClass());
        host.tap("content_vp");
        assertEquals(DetailsActivity.class, host.top().getClass());

        // Goes to the comments: 3 in all, 1 of them with a picture.
        host.tap("top_lin3");
        s = showing("全部(3)");
        assertTrue(s, s.contains("全部(3)") && s.contains("有图(1)") && s.contains("好评率66%") && s.contains("米很香"));
        assertEquals(3, ((RecyclerView) host.find("rv_pinglun")).getAdapter().getItemCount());
        // A like adds one to comment 1's stored count, which becomes 4.
        host.tap("detail_pingjia_zan");
        assertEquals(4, server.store.find("goodsComments", "comment_id", "1").get("like_count").getAsInt());
        // The picture filter leaves the 1 comment that has photos.
        host.tap("pinglun_list_picutre");
        assertEquals(1, ((RecyclerView) host.find("rv_pinglun")).getAdapter().getItemCount());
    }

    @Test
    public void loadMoreAfterAFailedFirstPageAsksForItAgain() {
        // Port 1 on localhost refuses the connection, so the first page fails; the real address is
        // restored before the load-more.
        System.setProperty("myshop.server", "http://127.0.0.1:1");
        open(PingLunActivity.class, "goods_id", "1");
        System.setProperty("myshop.server", server.url());
        // Loading more after the failed first page must ask for page one again, which is why all 3
        // comments appear.
        host.pull(false, null);
        assertEquals(3, ((RecyclerView) host.find("rv_pinglun")).getAdapter().getItemCount());

        System.setProperty("myshop.server", "http://127.0.0.1:1");
        open(DetailsShopActivity.class, "shopId", "1");
        System.setProperty("myshop.server", server.url());
        host.pull(false, null);
        assertTrue(screen(), screen().contains("有机大米5kg"));
    }

    @Test
    public void commentFiltersMayBeEmptyAndPageFromTheirFirstPage() {
        for (int n = 0; n < 12; n++) {
            // Copies comment 4 twelve times under ids "900" to "9011", so goods 3 has 13 comments,
            // more than one page holds.
            JsonObject comment = server.store.find("goodsComments", "comment_id", "4").deepCopy();
            comment.addProperty("comment_id", "90" + n);
            server.store.list("goodsComments").add(comment);
        }
        open(PingLunActivity.class, "goods_id", "3");
        host.scroll("rv_pinglun", -1);
        host.pull(false, null);
        assertEquals(13, ((RecyclerView) host.find("rv_pinglun")).getAdapter().getItemCount());
        host.tap("pinglun_list_show");
        assertEquals(PingLunActivity.class, host.top().getClass());
        // This filter has no matching comments: the list is empty, and the screen stays open.
        assertEquals(0, ((RecyclerView) host.find("rv_pinglun")).getAdapter().getItemCount());
        host.tap("pinglun_list_all");
        // Going back to all comments must page again from the first page, so scrolling and loading
        // more reaches all 13.
        host.scroll("rv_pinglun", -1);
        host.pull(false, null);
        assertEquals(13, ((RecyclerView) host.find("rv_pinglun")).getAdapter().getItemCount());
    }

    @Test
    public void specSheetsOfTwoAndThreeGroupsOfferOnlyWhatIsInStock() {
        signedIn("1001");
        open(DetailsActivity.class, "goods_id", "5");
        host.tap("into_cart");
        // The first tap opens the sheet; the second tap, with nothing chosen, is refused.
        host.tap("into_cart");
        assertEquals("属性有漏选", toast());
        host.tap("白色");
        // With white chosen, L is not taken as a choice, so the sheet still reports a missing
        // group until M is picked.
        host.tap("L");
        host.tap("into_cart");
        assertEquals("属性有漏选", toast());
        host.tap("M");
        assertEquals("¥69.90", text("shop_car_item_price"));
        tapAndClose("into_cart");
        assertEquals("添加成功", toast());
        // The stored line carries spec 501, the white and M combination.
        assertEquals("501", server.store.find("cart", "user_id", "1001").get("goods_attr_id").getAsString());

        open(DetailsActivity.class, "goods_id", "6");
        host.tap("buy_now");
        host.tap("白色");
        host.tap("42");
        // In the same way, the high-top option is not taken as a choice for white 42; low-top
        // completes the spec at ¥79.90.
        host.tap("高帮");
        host.tap("buy_now");
        assertEquals("商品属性有漏选", toast());
        host.tap("低帮");
        assertEquals("¥79.90", text("shop_car_item_price"));
        host.tap("buy_now");
        assertEquals(XiaDanActivity.class, host.top().getClass());
        assertTrue(screen().contains("白色 42 低帮"));
    }

    @Test
    public void glassesGoFromFrameThroughPrescriptionToLens() {
        signedIn("1001");
        open(GlassesCenterActivity.class, "partwo_id", "12", "partition_name", "眼镜中心");
        // The second frame leads through three steps: frame, prescription, then lens.
        host.row("rv_goods", 1);
        host.tap("选择度数并购买");
        assertTrue(screen().contains("镜框：钛合金全框黑色 ¥199"));
        host.tap("attr1_next");
        // Moving on from the second step is refused until both eyes' prescriptions are set.
        host.tap("attr2_next");
        assertEquals("请选择双眼度数", toast());
        // The plain-lens choice sets both eyes to 0, which the order screen shows later.
        host.tap("attr2_buy_pingguang");
        assertTrue(screen().contains("镜片：防蓝光 ¥120"));
        host.tap("变色");
        // The sheet prints the price with one decimal, while the order screen shows the same 379
        // as ¥379.00.
        assertEquals("¥379.0", text("shop_car_item_price"));
        host.tap("attr3_next");
        assertEquals(XiaDanActivity.class, host.top().getClass());
        String s = screen();
        assertTrue(s, s.contains("度数：左眼0度 右眼0度") && s.contains("¥379.00"));
    }

    @Test
    public void favouriteAndCouponNeedLoginAndHappenOnce() {
        // Agrees to the terms without signing in, so the favourite tap asks for a login and opens
        // the login choice.
        agreed();
        open(DetailsActivity.class, "goods_id", "1");
        host.tap("details_collect");
        assertEquals("请先登录", toast());
        assertEquals(LoginSelectActivity.class, host.top().getClass());

        signedIn("1001");
        open(DetailsActivity.class, "goods_id", "1");
        host.tap("details_collect");
        assertEquals("收藏成功", toast());
        assertNotNull(server.store.find("goodsCollects", "user_id", "1001"));
        // A second tap on the favourite undoes the first, and the stored favourite is deleted.
        host.tap("details_collect");
        assertEquals("取消收藏成功", toast());
        assertNull(server.store.find("goodsCollects", "user_id", "1001"));

        host.tap("details_top_lingquan");
        tapAndClose("lingquan_quan1");
        assertEquals("领取成功", toast());
        host.tap("details_top_lingquan");
        // Claiming the same coupon again is refused.
        tapAndClose("lingquan_quan1");
        assertEquals("您已领取过该优惠券", toast());
    }

    @Test
    public void theServiceChatKeepsWhatTheUserSends() throws Exception {
        signedIn("1001");
        open(DetailsActivity.class, "goods_id", "1");
        host.tap("details_kefu");
        assertEquals(ChatActivity.class, host.top().getClass());
        host.type("chat_input", "有货吗");
        host.tap("chat_send");
        // Waits for the sent text to appear in a right-side chat item.
        showing("#chat_item_right \"有货吗\"");
        // The server rejects content that is only a space.
        assertEquals("请输入内容", call("User.center.addServiceMsg", "content", " ").get("message").getAsString());
    }

    @Test
    public void shareMaterialRegistersTheShareAndPreviewsThePoster() {
        signedIn("1001");
        open(DetailsActivity.class, "goods_id", "1");
        host.tap("details_share");
        // Opening the selected material registers a share record for goods 1 under the user.
        host.tap("details_jingxuan_lin");
        assertEquals(DetailsJXSCActivity.class, host.top().getClass());
        JsonObject share = server.store.find("shareInfos", "user_id", "1001");
        assertEquals("1", share.get("goods_id").getAsString());
        showing("【NGI】有机大米5kg");
        host.tap("jd_details_haibao");
        String s = screen();
        assertTrue(s, s.contains("好评率66%") && s.contains("小明"));
        host.tap("jd_details_fenxiang_btn2");
        assertEquals(JDDetailsFenXiangYuLanActivity.class, host.top().getClass());
        host.tap("fenxiang_yulan_wxfriend");
        // Sharing to a friend from the preview ends in a failure toast.
        assertTrue(toast(), toast().startsWith("分享失败"));
    }

    @Test
    public void shopListsSortsFollowsBothWaysAndShowsItsLicenceBehindTheCode() {
        signedIn("1001");
        open(DetailsActivity.class, "goods_id", "1");
        host.tap("details_dianpu");
        String s = showing("优选自营店");
        assertTrue(s, s.contains("优选自营店") && s.contains("精选好物，产地直供"));
        host.tap("shop_type2_lin");
        // This sort shows only the shop's detergent, not the rice.
        host.tap("shop_type24_lin");
        s = screen();
        assertTrue(s, s.contains("洗衣液3kg") && !s.contains("有机大米5kg"));

        host.tap("shop_collect");
        assertEquals("关注成功", toast());
        host.tap("details_shopinfo_name_lin");
        assertEquals(DetailsShopCollectActivity.class, host.top().getClass());
        host.tap("shop_collect");
        // On the follow screen, unfollowing asks for confirmation first, and the follow record is
        // then removed.
        host.tap("dialog_queding");
        assertEquals("取消关注成功", toast());
        assertNull(server.store.find("shopFollows", "user_id", "1001"));
        host.back();
        // On the shop page, following again needs no dialog.
        host.tap("shop_collect");
        assertNull(host.dialog());
        assertEquals("关注成功", toast());

        host.tap("details_shopinfo_name_lin");
        host.tap("zhizhao");
        // A wrong image code is refused; the current code from CodeUtils opens the licence screen.
        host.type("img_code_edt", "0000");
        host.tap("login_login");
        assertEquals("验证码错误!", toast());
        host.type("img_code_edt", CodeUtils.getInstance().getCode());
        host.tap("login_login");
        assertEquals(DetailsShopCollectDetailsActivity.class, host.top().getClass());
    }

    @Test
    public void addingToTheCartChecksCouponGoodsAccountAndLimit() {
        signedIn("1001");
        open(DetailsActivity.class, "goods_id", "1");
        host.tap("into_cart");
        // One plus on the default spec makes 2 units of spec 101.
        host.tap("shop_car_item_sum");
        tapAndClose("into_cart");
        assertEquals("添加成功", toast());
        JsonObject row = server.store.find("cart", "goods_id", "1");
        assertEquals("2", row.get("buy_number").getAsString());
        assertEquals("101", row.get("goods_attr_id").getAsString());

        open(DetailsActivity.class, "goods_id", "9");
        host.tap("into_cart");
        host.tap("into_cart");
        // Goods 9 cannot go in the cart and must be bought directly.
        assertEquals("请直接购买", toast());
        tapAndClose("attr_close");

        open(DetailsActivity.class, "goods_id", "10");
        host.tap("into_cart");
        host.tap("into_cart");
        // Goods 10 asks the user to confirm the buying account before adding.
        assertTrue(screen().contains("购买账号： 13800000001"));
        tapAndClose("dialog_queding");
        assertEquals("添加成功", toast());

        open(DetailsActivity.class, "goods_id", "2");
        host.tap("into_cart");
        // Starting from 1 unit, the third plus would make 4, above the limit of 3, so it is
        // refused.
        for (int i = 0; i < 3; i++) host.tap("shop_car_item_sum");
        assertEquals("该商品限购3个", toast());
        tapAndClose("into_cart");
        host.tap("into_cart");
        // With 3 already in the cart, a further add is refused and the stored quantity stays 3.
        host.tap("into_cart");
        assertTrue(screen().contains("该商品每个账号限购3件，您的购物车中已有3件"));
        assertEquals("3", server.store.find("cart", "goods_id", "2").get("buy_number").getAsString());
    }

    @Test
    public void theShopPageBeforeItsFirstReplyIgnoresTheNameRowAndMayClose() {
        // Taps the shop-name row on the shop page before its first reply arrives; that tap must be
        // ignored, and the page must still be able to close.
        closedBeforeReply(DetailsShopActivity.class, shop -> shop.findViewById(R.id.details_shopinfo_name_lin).performClick(), "shopId", "1");
    }
}
