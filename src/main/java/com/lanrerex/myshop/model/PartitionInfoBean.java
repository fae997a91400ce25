/*
 * Holds one partition page: two goods lists reused from HomeBean.DataBean.GoodsBean, a BasicsBean
 * of styling strings, a list of user coupons, a long intime and an int countTime. goods and
 * topGoods share one element type, so the same item rendering serves either list. Fields are only
 * read through getters and stay null or 0 unless filled from outside.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class PartitionInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<HomeBean.DataBean.GoodsBean> goods;
        private BasicsBean basics;
        /**
         * intime is a long while countTime is an int; mixing them in arithmetic widens the int to
         * long, so intime + countTime does not overflow at the int limit.
         */
        private long intime;
        private int countTime;
        private List<HomeBean.DataBean.GoodsBean> topGoods;
        private List<UserCouponBean> userCoupon;

        public List<HomeBean.DataBean.GoodsBean> getGoods() {
            return goods;
        }

        public BasicsBean getBasics() {
            return basics;
        }

        public long getIntime() {
            return intime;
        }

        public int getCountTime() {
            return countTime;
        }

        public List<HomeBean.DataBean.GoodsBean> getTopGoods() {
            return topGoods;
        }

        public List<UserCouponBean> getUserCoupon() {
            return userCoupon;
        }

        /**
         * coupon_price, price, end_time and is_get are Strings, but id is an int, so a missing id
         * reads 0.
         */
        public static class UserCouponBean {

            private String coupon_price;
            private String price;
            private String end_time;
            private String is_get;
            private int id;

            public String getCoupon_price() {
                return coupon_price;
            }

            public String getPrice() {
                return price;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getIs_get() {
                return is_get;
            }

            public int getId() {
                return id;
            }
        }

        /**
         * Seven String fields, each of which reads null when unset.
         */
        public static class BasicsBean {

            private String bjcolour;
            private String header_img;
            private String bg_img;
            private String goods_img;
            private String bottom_img;
            private String oraments_img;
            private String inside_img;

            public String getBjcolour() {
                return bjcolour;
            }

            public String getHeader_img() {
                return header_img;
            }

            public String getBg_img() {
                return bg_img;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public String getBottom_img() {
                return bottom_img;
            }

            public String getOraments_img() {
                return oraments_img;
            }

            public String getInside_img() {
                return inside_img;
            }
        }
    }
}
