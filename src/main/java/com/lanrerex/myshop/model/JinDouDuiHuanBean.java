/*
 * Holds a list of items, each with goods_img, goods_name, goods_desc, an int bean, a String price,
 * an id and an int goods_type.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class JinDouDuiHuanBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String goods_img;
        private String goods_name;
        private String goods_desc;
        /**
         * bean is an int while price is a String, so bean can be compared directly but price must
         * be parsed first.
         */
        private int bean;
        private String price;
        private String id;
        private int goods_type;

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_desc() {
            return goods_desc;
        }

        public int getBean() {
            return bean;
        }

        public String getPrice() {
            return price;
        }

        public String getId() {
            return id;
        }

        public int getGoods_type() {
            return goods_type;
        }
    }
}
