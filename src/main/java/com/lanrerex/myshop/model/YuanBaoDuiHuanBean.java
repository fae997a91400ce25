/*
 * Read-only holder of one record: golden_num as text plus a list of goods rows, each with image,
 * name, exchange_num and goods_id. Every value is a string with no setter, so it arrives only
 * through reflection and defaults to null.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class YuanBaoDuiHuanBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String golden_num;
        private List<GoodsBean> goods;

        public String getGolden_num() {
            return golden_num;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean {

            private String goods_img;
            private String goods_name;
            private String exchange_num;
            /**
             * goods_id is text, so ids must be compared with equals, not ==.
             */
            private String goods_id;

            public String getGoods_img() {
                return goods_img;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getExchange_num() {
                return exchange_num;
            }

            public String getGoods_id() {
                return goods_id;
            }
        }
    }
}
