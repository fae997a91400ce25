/*
 * Holds a list of coupon entries, reusing the coupon type nested inside DiscountsBean.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class DiscountsHistoryBean {

    private List<DiscountsBean.DataBean.CouponBean> data;

    public List<DiscountsBean.DataBean.CouponBean> getData() {
        return data;
    }
}
