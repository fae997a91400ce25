/*
 * One record with an int flag, a long end time and two String amounts. money_end_time is a long,
 * so it can hold values above 2147483647, the limit that the int time fields in the other beans
 * cannot exceed.
 */
package com.lanrerex.myshop.model;

public class MinePhoneInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int is_bank;
        private long money_end_time;
        private String money;
        private String minute;

        public int getIs_bank() {
            return is_bank;
        }

        public long getMoney_end_time() {
            return money_end_time;
        }

        public String getMoney() {
            return money;
        }

        public String getMinute() {
            return minute;
        }
    }
}
