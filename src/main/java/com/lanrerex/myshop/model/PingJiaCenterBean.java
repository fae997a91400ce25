/*
 * Lists order lines, each pairing goods and order identifiers with price and quantity strings and
 * an optional nested comment block. Every field is read-only, and numeric-looking values such as
 * the prices and buy_number stay strings, so callers parse them before doing arithmetic.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class PingJiaCenterBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String goods_img;
        private String goods_name;
        private String goods_price;
        private String line_price;
        private String goods_attr;
        /**
         * is_assess is a string flag rather than a boolean, so checks must compare text values.
         */
        private String is_assess;
        private String order_id;
        private String rec_id;
        private String goods_id;
        private String buy_number;
        /**
         * comment stays null when nothing fills it, so callers must null-check it before reading
         * its fields.
         */
        private CommentBean comment;

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getLine_price() {
            return line_price;
        }

        public String getGoods_attr() {
            return goods_attr;
        }

        public String getIs_assess() {
            return is_assess;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getRec_id() {
            return rec_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getBuy_number() {
            return buy_number;
        }

        public CommentBean getComment() {
            return comment;
        }

        /**
         * comment_id and user_fan are strings here, while PingLunBean's comment type holds them as
         * int and float, so the two comment types cannot be swapped.
         */
        public static class CommentBean {

            private String comment_id;
            private String user_fan;
            private String content;
            private String zpComment;

            public String getComment_id() {
                return comment_id;
            }

            public String getUser_fan() {
                return user_fan;
            }

            public String getContent() {
                return content;
            }

            public String getZpComment() {
                return zpComment;
            }
        }
    }
}
