/*
 * Holds one data object with a list of coupons and a list of name and number pairs. Each coupon
 * mixes string amounts and dates with two int codes and several string ids, all read-only through
 * getters.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class DiscountsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CouponBean> coupon;
        private List<InfoBean> info;

        public List<CouponBean> getCoupon() {
            return coupon;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class CouponBean {

            /**
             * price and min_price are Strings, so comparing an order total against min_price needs
             * both values parsed first.
             */
            private String price;
            private String min_price;
            /**
             * end_time and start_time are text, and any date handling is left to the caller.
             */
            private String end_time;
            /**
             * type and coupon_type are two separate int codes that both read as 0 when unset.
             */
            private int type;
            private int coupon_type;
            private String name;
            private String start_time;
            /**
             * partwo_id, goods_id and partition_type are all strings, so ids and the partition
             * value are compared as text.
             */
            private String partwo_id;
            private String goods_id;
            private String partition_type;

            public String getPrice() {
                return price;
            }

            public String getMin_price() {
                return min_price;
            }

            public String getEnd_time() {
                return end_time;
            }

            public int getType() {
                return type;
            }

            public int getCoupon_type() {
                return coupon_type;
            }

            public String getName() {
                return name;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getPartwo_id() {
                return partwo_id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getPartition_type() {
                return partition_type;
            }
        }

        public static class InfoBean {

            private String name;
            /**
             * number is kept as a String, so a caller that needs a count must parse it.
             */
            private String number;

            public String getName() {
                return name;
            }

            public String getNumber() {
                return number;
            }
        }
    }
}
