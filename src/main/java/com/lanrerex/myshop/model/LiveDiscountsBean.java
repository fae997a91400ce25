/*
 * Holds a list of entries, each with min_price, price, end_time, goods_name, goods_img, is_get,
 * coupons_num and id.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class LiveDiscountsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * min_price and price are Strings, so checking one against the other, such as 100 against
         * 20, needs both parsed first.
         */
        private String min_price;
        private String price;
        private String end_time;
        private String goods_name;
        private String goods_img;
        /**
         * is_get and coupons_num are ints, so both read 0 when unset.
         */
        private int is_get;
        private int coupons_num;
        private String id;

        public String getMin_price() {
            return min_price;
        }

        public String getPrice() {
            return price;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public int getIs_get() {
            return is_get;
        }

        public int getCoupons_num() {
            return coupons_num;
        }

        public String getId() {
            return id;
        }
    }
}
