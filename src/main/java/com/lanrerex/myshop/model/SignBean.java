/*
 * Carries two strings, days and number, in its data section; both need parsing before any numeric
 * use.
 */
package com.lanrerex.myshop.model;

public class SignBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String days;
        private String number;

        public String getDays() {
            return days;
        }

        public String getNumber() {
            return number;
        }
    }
}
