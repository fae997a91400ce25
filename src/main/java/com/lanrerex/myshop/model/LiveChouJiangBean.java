/*
 * Wraps one DataBean with rule_img, status, type, num, id, intime, content, a user_status, a goods
 * entry and a prizeResult list.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class LiveChouJiangBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String rule_img;
        /**
         * status, type, user_status and intime are ints that read 0 when unset, while num and id
         * are Strings that read null.
         */
        private int status;
        private int type;
        private String num;
        /**
         * goods is a single GoodsBean, not a list, so it is null rather than empty when absent.
         */
        private GoodsBean goods;
        private int user_status;
        private String content;
        /**
         * prizeResult reuses LiveChouJiangResultBean.DataBean.PrizeBean, so changes to that nested
         * class change the shape of this list too.
         */
        private List<LiveChouJiangResultBean.DataBean.PrizeBean> prizeResult;
        private String id;
        private int intime;

        public String getRule_img() {
            return rule_img;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public String getNum() {
            return num;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public int getUser_status() {
            return user_status;
        }

        public String getContent() {
            return content;
        }

        public List<LiveChouJiangResultBean.DataBean.PrizeBean> getPrizeResult() {
            return prizeResult;
        }

        public String getId() {
            return id;
        }

        public int getIntime() {
            return intime;
        }

        public static class GoodsBean {

            private String goods_name;
            private String goods_img;
            /**
             * line_price is a String, so showing or comparing it as a number needs parsing, which
             * fails on null.
             */
            private String line_price;

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public String getLine_price() {
                return line_price;
            }
        }
    }
}
