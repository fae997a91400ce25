/*
 * Holds a list of entries, each with content, add_time, number, get_time and type.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class JinDouJiLuBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String content;
        /**
         * add_time is a String while get_time is an int, so the two time fields need different
         * handling; number is also a String.
         */
        private String add_time;
        private String number;
        private int get_time;
        private int type;

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getNumber() {
            return number;
        }

        public int getGet_time() {
            return get_time;
        }

        public int getType() {
            return type;
        }
    }
}
