/*
 * Holds a list of goods entries typed as HomeBean.DataBean.GoodsBean.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class HomeChannelListBean {

    private List<HomeBean.DataBean.GoodsBean> data;

    public List<HomeBean.DataBean.GoodsBean> getData() {
        return data;
    }
}
