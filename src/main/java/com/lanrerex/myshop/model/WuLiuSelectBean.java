/*
 * Wraps a bare list of OrderDetailBean's express entries as its data, read through one getter.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class WuLiuSelectBean {

    private List<OrderDetailBean.DataBean.ExpressInfoBean> data;

    public List<OrderDetailBean.DataBean.ExpressInfoBean> getData() {
        return data;
    }
}
