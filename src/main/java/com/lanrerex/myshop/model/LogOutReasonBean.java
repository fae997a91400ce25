/*
 * Wraps one DataBean with four String fields, pv, rank, user_money and user_fans.
 */
package com.lanrerex.myshop.model;

public class LogOutReasonBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String pv;
        private String rank;
        /**
         * user_money and user_fans are Strings, so numeric use needs parsing, which throws on null
         * or non-numeric text.
         */
        private String user_money;
        private String user_fans;

        public String getPv() {
            return pv;
        }

        public String getRank() {
            return rank;
        }

        public String getUser_money() {
            return user_money;
        }

        public String getUser_fans() {
            return user_fans;
        }
    }
}
