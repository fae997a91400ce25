/*
 * Holds a list of rows, each with goods, order and price data. Every field except sy_time is a
 * String, so prices such as pt_price and goods_price need parsing before they can be compared.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class MyPinTuanBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String goods_img;
        private String add_time;
        private String goods_name;
        private String pt_price;
        private String goods_price;
        private String status;
        /**
         * sy_time is an int, so it reads 0 both when unset and when the value really is 0; code
         * that counts it down cannot tell the two apart.
         */
        private int sy_time;
        private String id;
        private String order_id;
        private String goods_id;

        public String getGoods_img() {
            return goods_img;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getPt_price() {
            return pt_price;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getStatus() {
            return status;
        }

        public int getSy_time() {
            return sy_time;
        }

        public String getId() {
            return id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getGoods_id() {
            return goods_id;
        }
    }
}
