/*
 * Checks the coupon screens against the server's seeded coupons: each tab label carries a count, a
 * zone coupon opens the goods it applies to, and the history has tabs of its own. Another test
 * claims a coupon on a product page, exchanges beans for a second coupon and sees that one taken
 * off at checkout. The last walks the discount-code form through each refusal up to a successful
 * binding, then opens the team page.
 */
package com.lanrerex.myshop;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Coupons: the tabs with their counts, a coupon's goods, the history; binding a discount code. */
public class OrderCouponTest extends OrderBaseTest {

    @Test
    public void tabsCountUnusedCoupons_aZoneCouponShowsItsGoods_historyShowsUsedAndExpired() {
        signedIn("1001");
        open(DiscountsActivity.class);
        shows("红包(1)", "购物券(1)", "优惠券(1)", "新人券(1)", "通用券(1)", "直播券(1)", "满 50 可用");

        host.tap("id_tab_three_frame");
        // On the third tab, taps the get button in the row that shows 20.00, which opens the goods
        // that coupon covers.
        tapInRow("20.00", "coupon_item_get");
        assertEquals(DiscountsUseActivity.class, host.top().getClass());
        shows("专区优惠券|指定专区使用", "满100可用", "坚果礼盒", "¥49.90");
        host.back();

        host.tap("历史记录");
        shows("8.00", "满 60 可用");
        host.tap("id_tab_two_frame");
        // The second history tab lists a coupon together with its validity range.
        shows("3.00", "2024.06.01 - 2024.06.02");
    }

    @Test
    public void aProductPageCouponShowsInMyCoupons_aBeanCouponComesOffAtCheckout() {
        signedIn("1002"); // a user with no coupons yet
        // The bean balance is set both in the server's user record and in the stored preference,
        // so the exchange below finds 200 on both sides.
        server.store.find("users", "user_id", "1002").addProperty("bean", 200);
        prefs().edit().putString("bean", "200").commit();
        open(DetailsActivity.class, "goods_id", "1");
        host.tap("details_top_lingquan");
        host.tap("lingquan_quan1");
        open(DiscountsActivity.class);
        host.tap("id_tab_six_frame");
        shows("通用券(1)", "通用券|全场通用", "满99可用");

        open(QianDaoDuiHuanActivity.class);
        host.row("duihuan_recycleView", 0);
        host.tap("dialog_btn_right");
        open(DetailsActivity.class, "goods_id", "1");
        host.tap("buy_now");
        // Tapped twice; the checkout text is expected only after the second tap.
        host.tap("buy_now");
        // The exchanged 5.00 coupon is applied and the amount to pay shows 23.4.
        shows("5元无门槛券(- ¥ 5.00)", "#order_ok_yingfu \"23.4\"");
    }

    @Test
    public void discountCodeMustBeAnotherUsersCode() {
        mineTab("477677"); // a user without an inviter: Settings offers the discount code once the Mine page is read
        shows("ID: ");
        host.tap("mine_setting");
        host.tap("优惠码");
        host.tap("youhuima_ok");
        shows("toast: 请输入优惠码");
        host.type("youhuima_edt", "NOSUCHCODE");
        host.tap("youhuima_ok");
        shows("toast: 优惠码不存在");
        // A code that exists but belongs to the signed-in user gets its own refusal, different
        // from the one for an unknown code.
        host.type("youhuima_edt", "ANCHOR000001");
        host.tap("youhuima_ok");
        shows("toast: 不能绑定自己的优惠码");
        host.type("youhuima_edt", "ghijkl654321");
        host.tap("youhuima_ok");
        shows("toast: 设置成功");
        open(MyZhanDuiOneActivity.class);
        shows("\"小红\"");
    }
}
