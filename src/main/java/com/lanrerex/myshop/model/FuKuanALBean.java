/*
 * Wraps one DataBean holding con, pt_id and tradeNO; getData returns null when no data was
 * assigned.
 */
package com.lanrerex.myshop.model;

public class FuKuanALBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String con;
        /**
         * pt_id is an int, so an absent value reads 0.
         */
        private int pt_id;
        private String tradeNO;

        public String getCon() {
            return con;
        }

        public int getPt_id() {
            return pt_id;
        }

        public String getTradeNO() {
            return tradeNO;
        }
    }
}
