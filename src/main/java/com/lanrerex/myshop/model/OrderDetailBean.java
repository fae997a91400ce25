/*
 * Models one order's detail: consignee and address, money figures, status strings, two goods
 * lists, timing strings and express tracking. The goods and gift rows reuse
 * XiaDanBean.DataBean.GoodsBean, and ExpressInfoBean is declared here but also used by OrderBean,
 * so a detail and a list row share it. Only ExpressInfoBean and its ContextBean implement
 * Serializable; the outer DataBean does not, so Java serialization can carry the express part
 * alone but not the whole detail.
 */
package com.lanrerex.myshop.model;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String pv;
        private int order_type;
        /**
         * goods_gifts and goods share one element type, so the same row code can render either
         * list; each is null when unset.
         */
        private List<XiaDanBean.DataBean.GoodsBean> goods_gifts;
        private String order_id;
        private String consignee;
        private String tel;
        private String address;
        private String details;
        private String order_sn;
        private String add_time;
        private String pay_time;
        private String pay_name;
        /**
         * The money figures mix types: goods_amount, shipping_fee, the coupon prices, order_amount
         * and money_paid are Strings, lijian_price and discount_price are doubles, and paid_bean
         * and pay_golden are ints.
         */
        private String goods_amount;
        private String shipping_fee;
        private String rand_coupon_price;
        /**
         * These doubles read 0.0 when unset, and binary doubles cannot hold most decimal amounts
         * exactly; for example, 0.1 + 0.2 gives 0.30000000000000004, so sums of these show such
         * tails unless they are rounded.
         */
        private double lijian_price;
        private double discount_price;
        private String user_bean;
        private String coupon_price;
        private int paid_bean;
        private String order_status;
        private String order_amount;
        private String money_paid;
        private int pay_golden;
        private String shipping_status;
        private List<XiaDanBean.DataBean.GoodsBean> goods;
        /**
         * cancelTime and takesTime are Strings, unlike the int time inside ContextBean.
         */
        private String cancelTime;
        private String zfb_user_id;
        private String takesTime;
        private ExpressInfoBean expressInfo;
        /**
         * expressCount is an int held separately from expressInfo, so nothing here keeps it equal
         * to the size of expressInfo's context list.
         */
        private int expressCount;
        private int is_trans;
        private int is_device;

        public String getPv() {
            return pv;
        }

        public int getOrder_type() {
            return order_type;
        }

        public List<XiaDanBean.DataBean.GoodsBean> getGoods_gifts() {
            return goods_gifts;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getTel() {
            return tel;
        }

        public String getAddress() {
            return address;
        }

        public String getDetails() {
            return details;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getPay_name() {
            return pay_name;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }

        public String getRand_coupon_price() {
            return rand_coupon_price;
        }

        public double getLijian_price() {
            return lijian_price;
        }

        public double getDiscount_price() {
            return discount_price;
        }

        public String getUser_bean() {
            return user_bean;
        }

        public String getCoupon_price() {
            return coupon_price;
        }

        public int getPaid_bean() {
            return paid_bean;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getMoney_paid() {
            return money_paid;
        }

        public int getPay_golden() {
            return pay_golden;
        }

        public String getShipping_status() {
            return shipping_status;
        }

        public List<XiaDanBean.DataBean.GoodsBean> getGoods() {
            return goods;
        }

        public String getCancelTime() {
            return cancelTime;
        }

        public String getZfb_user_id() {
            return zfb_user_id;
        }

        public String getTakesTime() {
            return takesTime;
        }

        public ExpressInfoBean getExpressInfo() {
            return expressInfo;
        }

        public int getExpressCount() {
            return expressCount;
        }

        public int getIs_trans() {
            return is_trans;
        }

        public int getIs_device() {
            return is_device;
        }

        /**
         * Serializable, but its context field is declared as List, so serialization succeeds only
         * when the list object behind it is itself serializable, as ArrayList is.
         */
        public static class ExpressInfoBean implements Serializable {

            private String state;
            private String com;
            private String wuliu_sn;
            private List<ContextBean> context;

            public String getState() {
                return state;
            }

            public String getCom() {
                return com;
            }

            public String getWuliu_sn() {
                return wuliu_sn;
            }

            public List<ContextBean> getContext() {
                return context;
            }

            /**
             * Must also be Serializable, because each entry is written out with its parent
             * ExpressInfoBean; without it, serializing a non-empty context list throws
             * NotSerializableException.
             */
            public static class ContextBean implements Serializable {

                /**
                 * time is an int, so it reads 0 when unset and cannot hold values above
                 * 2147483647.
                 */
                private int time;
                private String desc;

                public int getTime() {
                    return time;
                }

                public String getDesc() {
                    return desc;
                }
            }
        }
    }
}
