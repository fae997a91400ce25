/*
 * Pairs a price string with a coupon list that reuses XiaDanBean's CouponBean, so code written for
 * those coupons accepts these entries unchanged.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class SyyHongBaoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String price;
        private List<XiaDanBean.DataBean.CouponBean> coupon;

        public String getPrice() {
            return price;
        }

        public List<XiaDanBean.DataBean.CouponBean> getCoupon() {
            return coupon;
        }
    }
}
