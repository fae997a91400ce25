/*
 * Models after-sale records: each entry has order identifiers, status strings, reasons, times,
 * images, an address holding only tel, and goods lines. The goods type inherits XiaDanBean's
 * order-goods fields and adds a details list. ShouHouDataBean and ShouHouDetailBean reuse these
 * nested types rather than declaring their own.
 */
package com.lanrerex.myshop.model;

import java.io.Serializable;
import java.util.List;

public class ShouHouBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String order_sn;
        private String device_type;
        private String status;
        private String is_agree;
        private String order_amount;
        /**
         * is_wuliu is the only int flag here, so a missing value reads 0; status, is_agree,
         * user_status and goods_status are strings and are compared as text.
         */
        private int is_wuliu;
        private String user_status;
        private List<GoodsBean> goods;
        private String id;
        /**
         * add_time, back_time and cancel_time are plain strings; no parsing or ordering between
         * them is checked here.
         */
        private String add_time;
        private String tk_reason;
        private String reason;
        private String goods_status;
        /**
         * imgs may be null or empty, so readers must check it before indexing.
         */
        private List<String> imgs;
        private String back_time;
        private String back_reason;
        private String cancel_time;
        private String order_id;
        private UserAddressBean userAddress;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getDevice_type() {
            return device_type;
        }

        public String getStatus() {
            return status;
        }

        public String getIs_agree() {
            return is_agree;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public int getIs_wuliu() {
            return is_wuliu;
        }

        public String getUser_status() {
            return user_status;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public String getId() {
            return id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getTk_reason() {
            return tk_reason;
        }

        public String getReason() {
            return reason;
        }

        public String getGoods_status() {
            return goods_status;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getBack_time() {
            return back_time;
        }

        public String getBack_reason() {
            return back_reason;
        }

        public String getCancel_time() {
            return cancel_time;
        }

        public String getOrder_id() {
            return order_id;
        }

        public UserAddressBean getUserAddress() {
            return userAddress;
        }

        /**
         * Extends the order goods of XiaDanBean, because ShouHouDataBean's goods fill both
         * ShouHouAdapter and XAdapter's order-goods rows (type 9), which cast to that class.
         */
        public static class GoodsBean extends XiaDanBean.DataBean.GoodsBean {

            /**
             * details is added on top of the inherited fields, and a subclass instance is still a
             * XiaDanBean goods line, so it is still Serializable.
             */
            private List<DetailsBean> details;

            public List<DetailsBean> getDetails() {
                return details;
            }

            /**
             * Implementing Serializable matters because the enclosing goods type is Serializable
             * through its parent; writing one out with Java serialization throws
             * NotSerializableException if any details entry it holds cannot be serialized.
             */
            public static class DetailsBean implements Serializable {

                private String goods_img;
                private String goods_name;
                private String number;

                public String getGoods_img() {
                    return goods_img;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getNumber() {
                    return number;
                }
            }
        }

        /**
         * This is a separate type from XiaDanBean's UserAddressBean and holds only tel, so the two
         * address types cannot be swapped.
         */
        public static class UserAddressBean {

            private String tel;

            public String getTel() {
                return tel;
            }
        }
    }
}
