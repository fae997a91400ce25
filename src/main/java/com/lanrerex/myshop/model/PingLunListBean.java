/*
 * Lists purchased goods lines, each with an image, name, attribute text, quantity, real price and
 * two identifiers. All of these are strings behind getters.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class PingLunListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String goods_img;
        private String goods_name;
        private String goods_attr;
        private String buy_number;
        private String real_price;
        /**
         * goods_id and rec_id are separate identifiers; nothing here links them or checks one
         * against the other.
         */
        private String goods_id;
        private String rec_id;

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_attr() {
            return goods_attr;
        }

        public String getBuy_number() {
            return buy_number;
        }

        public String getReal_price() {
            return real_price;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getRec_id() {
            return rec_id;
        }
    }
}
