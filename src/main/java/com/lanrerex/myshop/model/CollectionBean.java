/*
 * Reuses the goods type nested in HomeBean and the shop type nested in DetailsBean, so a change to
 * either nested class changes what these lists hold.
 */
package com.lanrerex.myshop.model;

import java.util.List;

/**
 * The user's favourites: collected goods and followed shops.
 */
public class CollectionBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * goods and shop are independent lists, and either may be null while the other is filled.
         */
        private List<HomeBean.DataBean.GoodsBean> goods;
        private List<DetailsBean.DataBean.ShopInfoBean> shop;

        public List<HomeBean.DataBean.GoodsBean> getGoods() {
            return goods;
        }

        public List<DetailsBean.DataBean.ShopInfoBean> getShop() {
            return shop;
        }
    }
}
