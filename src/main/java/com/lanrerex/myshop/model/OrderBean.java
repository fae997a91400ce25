/*
 * Holds a list of order rows, each with order numbers and amounts as Strings, a few int fields, a
 * list of goods rows and an ExpressInfoBean borrowed from OrderDetailBean. Sharing that nested
 * type means a list row and a detail payload carry express data in the same shape. Because
 * ExpressInfoBean is Serializable, it can be passed on with Java serialization as long as its
 * context list is serializable too.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class OrderBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String order_sn;
        private String money_paid;
        private String order_status;
        private String order_amount;
        private String order_id;
        private String zfb_user_id;
        /**
         * pay_golden and is_device are the only ints in the row; both read 0 when unset.
         */
        private int pay_golden;
        /**
         * Typed as OrderDetailBean.DataBean.ExpressInfoBean, so moving or renaming that nested
         * class breaks this field as well.
         */
        private OrderDetailBean.DataBean.ExpressInfoBean expressInfo;
        private List<GoodsBean> goods;
        private String is_assess_enum;
        private String pay_status;
        private String goods_amount;
        /**
         * count is a String, not an int, so it must be parsed before it can be compared with
         * goods.size().
         */
        private String count;
        private int is_device;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getMoney_paid() {
            return money_paid;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getZfb_user_id() {
            return zfb_user_id;
        }

        public int getPay_golden() {
            return pay_golden;
        }

        public OrderDetailBean.DataBean.ExpressInfoBean getExpressInfo() {
            return expressInfo;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public String getIs_assess_enum() {
            return is_assess_enum;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public String getCount() {
            return count;
        }

        public int getIs_device() {
            return is_device;
        }

        public static class GoodsBean {

            private String goods_id;
            private String goods_img;
            private String goods_name;
            private String attr_name;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getAttr_name() {
                return attr_name;
            }
        }
    }
}
