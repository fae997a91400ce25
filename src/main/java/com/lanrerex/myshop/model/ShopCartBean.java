/*
 * Models a cart response: a goods list plus two strings, reductionImg and notice. Each cart item
 * holds prices, ids and several flags. buy_number is the only field with a setter, so it is the
 * single value that can change locally after loading.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class ShopCartBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<GoodsBean> goods;
        private String reductionImg;
        private String notice;

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public String getReductionImg() {
            return reductionImg;
        }

        public String getNotice() {
            return notice;
        }

        public static class GoodsBean {

            private String buy_number;
            /**
             * card_id and goods_id are distinct string fields kept side by side on each item;
             * nothing here relates them.
             */
            private String card_id;
            private String real_price;
            /**
             * is_reduction is an int while is_vip, is_six and is_show are strings, so the flags
             * need different comparisons, for example 1 against "1".
             */
            private int is_reduction;
            private String goods_img;
            private String goods_name;
            private String goods_price;
            private String goods_attr;
            private String is_vip;
            private String is_six;
            private String goods_id;
            private String is_show;
            /**
             * rank_minbuy is an int but buy_number is a string, so a minimum check must parse
             * first; for example, buy_number "2" against rank_minbuy 3 needs Integer.parseInt("2")
             * < 3. When unset, rank_minbuy reads 0.
             */
            private int rank_minbuy;

            public String getBuy_number() {
                return buy_number;
            }

            /**
             * Accepts any string, including null or non-numeric text; no range or rank_minbuy
             * check happens here, so callers must keep the value valid.
             */
            public void setBuy_number(String buy_number) {
                this.buy_number = buy_number;
            }

            public String getCard_id() {
                return card_id;
            }

            public String getReal_price() {
                return real_price;
            }

            public int getIs_reduction() {
                return is_reduction;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_attr() {
                return goods_attr;
            }

            public String getIs_vip() {
                return is_vip;
            }

            public String getIs_six() {
                return is_six;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getIs_show() {
                return is_show;
            }

            public int getRank_minbuy() {
                return rank_minbuy;
            }
        }
    }
}
