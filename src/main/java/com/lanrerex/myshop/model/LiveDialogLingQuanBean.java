/*
 * Wraps one DataBean whose single field, end_time, is a String that stays null when unset.
 */
package com.lanrerex.myshop.model;

public class LiveDialogLingQuanBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String end_time;

        public String getEnd_time() {
            return end_time;
        }
    }
}
