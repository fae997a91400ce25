/*
 * Holds a list of entries, each with content, a String number and int get_time, status and
 * live_id.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class LiveSignHistoryBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String content;
        private String number;
        /**
         * get_time, status and live_id read 0 when unset, while content and number read null.
         */
        private int get_time;
        private int status;
        private int live_id;

        public String getContent() {
            return content;
        }

        public String getNumber() {
            return number;
        }

        public int getGet_time() {
            return get_time;
        }

        public int getStatus() {
            return status;
        }

        public int getLive_id() {
            return live_id;
        }
    }
}
