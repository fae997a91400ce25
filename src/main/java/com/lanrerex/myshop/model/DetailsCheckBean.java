/*
 * Holds one nested data object with three strings: username, rank and pv.
 */
package com.lanrerex.myshop.model;

public class DetailsCheckBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String username;
        /**
         * rank and pv are Strings, so any numeric use needs parsing.
         */
        private String rank;
        private String pv;

        public String getUsername() {
            return username;
        }

        public String getRank() {
            return rank;
        }

        public String getPv() {
            return pv;
        }
    }
}
