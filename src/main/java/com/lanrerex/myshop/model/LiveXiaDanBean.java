/*
 * Wraps one DataBean that pairs a single GoodsBean with a single UserAddressBean; callers reach
 * fields through getData().getGoods() or getData().getUser_address(), and each step can be null.
 */
package com.lanrerex.myshop.model;

public class LiveXiaDanBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private GoodsBean goods;
        private UserAddressBean user_address;

        public GoodsBean getGoods() {
            return goods;
        }

        public UserAddressBean getUser_address() {
            return user_address;
        }

        public static class GoodsBean {

            /**
             * All six fields are Strings, including buy_number, real_price, line_price and
             * golden_num, so a total such as buy_number 2 times real_price 10.00 giving 20.00
             * needs both parsed first.
             */
            private String goods_img;
            private String goods_name;
            private String line_price;
            private String buy_number;
            private String real_price;
            private String golden_num;

            public String getGoods_img() {
                return goods_img;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getLine_price() {
                return line_price;
            }

            public String getBuy_number() {
                return buy_number;
            }

            public String getReal_price() {
                return real_price;
            }

            public String getGolden_num() {
                return golden_num;
            }
        }

        public static class UserAddressBean {

            /**
             * Every field is a String, including address_id and cityId, so ids compare as text.
             */
            private String address_id;
            private String cityId;
            /**
             * is_default is a String rather than a boolean or int, so testing it means comparing
             * text, and a null value must be handled before calling equals on it.
             */
            private String is_default;
            private String tag;
            private String address;
            private String details;
            private String consignee;
            private String tel;

            public String getAddress_id() {
                return address_id;
            }

            public String getCityId() {
                return cityId;
            }

            public String getIs_default() {
                return is_default;
            }

            public String getTag() {
                return tag;
            }

            public String getAddress() {
                return address;
            }

            public String getDetails() {
                return details;
            }

            public String getConsignee() {
                return consignee;
            }

            public String getTel() {
                return tel;
            }
        }
    }
}
