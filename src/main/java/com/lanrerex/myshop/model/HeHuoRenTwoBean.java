/*
 * Wraps one DataBean holding a list of img strings plus counts, is_cs and count.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class HeHuoRenTwoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<String> img;
        /**
         * counts is a String while count is an int, so the two are read differently and nothing
         * here keeps them in step.
         */
        private String counts;
        private int is_cs;
        private int count;

        public List<String> getImg() {
            return img;
        }

        public String getCounts() {
            return counts;
        }

        public int getIs_cs() {
            return is_cs;
        }

        public int getCount() {
            return count;
        }
    }
}
