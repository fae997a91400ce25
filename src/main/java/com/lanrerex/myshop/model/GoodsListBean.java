package com.lanrerex.myshop.model;

import java.util.List;

/**
 * One page of goods found by a keyword, a category, a shop or a zone.
 */
public class GoodsListBean {

    private List<HomeBean.DataBean.GoodsBean> data;

    public List<HomeBean.DataBean.GoodsBean> getData() {
        return data;
    }
}
