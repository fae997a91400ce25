/*
 * Bundles a list of InfoBean rows with two summary blocks, userInfo and zlInfo, each of which
 * holds three count strings. Every value is a string behind a getter, so all numeric work is left
 * to callers.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class ShuJuZhongXinBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * info may be null or empty. Each row keeps money, money2 and atime as strings, so totals
         * need parsing per row; joined as text, "1.50" + "2.00" gives "1.502.00".
         */
        private List<InfoBean> info;
        private UserInfoBean userInfo;
        private ZlInfoBean zlInfo;

        public List<InfoBean> getInfo() {
            return info;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public ZlInfoBean getZlInfo() {
            return zlInfo;
        }

        /**
         * price, shop_price and count are all strings, so any numeric use of this row needs
         * parsing first.
         */
        public static class ListBean {

            private String user_face;
            private String user_name;
            private String price;
            private String shop_price;
            private String count;

            public String getUser_face() {
                return user_face;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getPrice() {
                return price;
            }

            public String getShop_price() {
                return shop_price;
            }

            public String getCount() {
                return count;
            }
        }

        /**
         * UserInfoBean and ZlInfoBean have the same three fields but are distinct types, so code
         * written for one cannot take the other without copying.
         */
        public static class UserInfoBean {

            /**
             * count1 to count3 are strings, so comparing them as text misorders values; for
             * example, "10" sorts before "9".
             */
            private String count1;
            private String count2;
            private String count3;

            public String getCount1() {
                return count1;
            }

            public String getCount2() {
                return count2;
            }

            public String getCount3() {
                return count3;
            }
        }

        public static class ZlInfoBean {

            private String count1;
            private String count2;
            private String count3;

            public String getCount1() {
                return count1;
            }

            public String getCount2() {
                return count2;
            }

            public String getCount3() {
                return count3;
            }
        }

        public static class InfoBean {

            private String money2;
            private String money;
            private String atime;

            public String getMoney2() {
                return money2;
            }

            public String getMoney() {
                return money;
            }

            public String getAtime() {
                return atime;
            }
        }
    }
}
