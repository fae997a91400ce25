/*
 * Holds one data object for a shop: an info record, a list of shop image strings, a flat goods
 * list, a header image, and goodsInfo groups that each pair a goods list with an intime. Goods
 * entries reuse the type nested in HomeBean. Only is_follow has a setter, so it is the one value a
 * caller can change after the object is filled.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class DetailsShopInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private InfoBean info;
        /**
         * shop_img is a list of strings that is separate from the single header_img string.
         */
        private List<String> shop_img;
        private List<HomeBean.DataBean.GoodsBean> goods;
        /**
         * goodsInfo groups goods by their own intime value, separately from the flat goods list
         * above, and the two lists are not kept in step here.
         */
        private List<GoodsInfoBean> goodsInfo;
        private String header_img;

        public InfoBean getInfo() {
            return info;
        }

        public List<String> getShop_img() {
            return shop_img;
        }

        public List<HomeBean.DataBean.GoodsBean> getGoods() {
            return goods;
        }

        public List<GoodsInfoBean> getGoodsInfo() {
            return goodsInfo;
        }

        public String getHeader_img() {
            return header_img;
        }

        public static class InfoBean {

            /**
             * is_follow is an int, so an unfilled value reads as 0.
             */
            private int is_follow;
            private String shop_name;
            private String shop_introduce;
            private String shop_icon;
            private String id;
            /**
             * intime is a long, so it reads as 0 when unset rather than null.
             */
            private long intime;
            private String business_license;

            public int getIs_follow() {
                return is_follow;
            }

            /**
             * This is the only setter in these classes; it lets a caller update the follow state
             * in place without building a new object.
             */
            public void setIs_follow(int is_follow) {
                this.is_follow = is_follow;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getShop_introduce() {
                return shop_introduce;
            }

            public String getShop_icon() {
                return shop_icon;
            }

            public String getId() {
                return id;
            }

            public long getIntime() {
                return intime;
            }

            public String getBusiness_license() {
                return business_license;
            }
        }

        public static class GoodsInfoBean {

            private List<HomeBean.DataBean.GoodsBean> goods;
            /**
             * Each group's intime is a long and defaults to 0 when absent.
             */
            private long intime;

            public List<HomeBean.DataBean.GoodsBean> getGoods() {
                return goods;
            }

            public long getIntime() {
                return intime;
            }
        }
    }
}
