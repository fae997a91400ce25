/*
 * Wraps a data object that exposes one money string and declares two nested record types that have
 * only getters. TransactionBean is reused as the element type of MyFunsBean's list, so changing
 * its fields also changes what that list holds. There are no setters or constructors, so the
 * fields are either set from outside (for example by reflection) or keep their defaults.
 */
package com.lanrerex.myshop.model;

public class MiddleBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Kept as a String, so callers must parse it before doing any arithmetic; it reads null if
         * nothing filled it.
         */
        private String user_money;

        public String getUser_money() {
            return user_money;
        }

        public static class FriendsBean {

            private String order_sn;
            private String friend_name;
            private String pay_money;
            private String order_id;

            public String getOrder_sn() {
                return order_sn;
            }

            public String getFriend_name() {
                return friend_name;
            }

            public String getPay_money() {
                return pay_money;
            }

            public String getOrder_id() {
                return order_id;
            }
        }

        public static class TransactionBean {

            private String user_face;
            private String nickname;
            private String user_name;
            private String mobile_phone;
            private String integral;
            private String fans_num;
            private String reg_time;
            /**
             * The only int in TransactionBean; it reads 0 when unset, which cannot be told apart
             * from an actual rank of 0.
             */
            private int user_rank;
            private String call_mobile;

            public String getUser_face() {
                return user_face;
            }

            public String getNickname() {
                return nickname;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public String getIntegral() {
                return integral;
            }

            public String getFans_num() {
                return fans_num;
            }

            public String getReg_time() {
                return reg_time;
            }

            public int getUser_rank() {
                return user_rank;
            }

            public String getCall_mobile() {
                return call_mobile;
            }
        }
    }
}
