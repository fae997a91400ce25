/*
 * Read-only holder of one record with two text totals, already_sett and no_sett, an image string
 * and a list of order-goods rows. Each row keeps its order number, user name, time, goods name,
 * count, money_paid, get_money and status as text. There are no setters, so values come only
 * through reflection, and a missing list stays null, so callers must test it before looping.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class YongJinBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String already_sett;
        private String no_sett;
        private List<OrderGoodsBean> orderGoods;
        private String img;

        public String getAlready_sett() {
            return already_sett;
        }

        public String getNo_sett() {
            return no_sett;
        }

        public List<OrderGoodsBean> getOrderGoods() {
            return orderGoods;
        }

        public String getImg() {
            return img;
        }

        public static class OrderGoodsBean {

            private String goods_img;
            private String order_sn;
            private String user_name;
            private String add_time;
            private String goods_name;
            /**
             * money_paid, goods_num and get_money are strings, so arithmetic needs parsing and
             * fails on empty or non-numeric text.
             */
            private String money_paid;
            private String goods_num;
            private String get_money;
            /**
             * status is plain text with no fixed set of values in this class, so compare it with
             * equals.
             */
            private String status;

            public String getGoods_img() {
                return goods_img;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getMoney_paid() {
                return money_paid;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public String getGet_money() {
                return get_money;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
