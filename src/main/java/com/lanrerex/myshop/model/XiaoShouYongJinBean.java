/*
 * Read-only holder of a list of goods rows, each with image, name, goods_price and get_price as
 * text. Prices stay strings, so any sum or comparison needs parsing, and an absent list reads as
 * null, not empty.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class XiaoShouYongJinBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String goods_img;
        private String goods_name;
        private String goods_price;
        private String get_price;

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGet_price() {
            return get_price;
        }
    }
}
