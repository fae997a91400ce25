/*
 * Holds a data object with a list of TodayFansBean records plus fans and vipFans counts kept as
 * Strings. TodayFansBean repeats most of MiddleBean's TransactionBean fields, but it drops
 * integral, fans_num and call_mobile and adds pv. Because it is its own type, the two cannot be
 * swapped without mapping one to the other.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class MyFunsBeanNew {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null, not empty, when unset, so check it before reading its size.
         */
        private List<TodayFansBean> todayFans;
        private String fans;
        private String vipFans;

        public List<TodayFansBean> getTodayFans() {
            return todayFans;
        }

        public String getFans() {
            return fans;
        }

        public String getVipFans() {
            return vipFans;
        }

        public static class TodayFansBean {

            private String user_face;
            private String nickname;
            private String user_name;
            private String mobile_phone;
            private String reg_time;
            /**
             * The only int in this record; it reads 0 when unset.
             */
            private int user_rank;
            private String pv;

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

            public String getReg_time() {
                return reg_time;
            }

            public int getUser_rank() {
                return user_rank;
            }

            public String getPv() {
                return pv;
            }
        }
    }
}
