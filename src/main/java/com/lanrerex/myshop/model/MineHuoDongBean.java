/*
 * Holds a list of entries, each with two image strings, a name, and start and end times kept as
 * Strings. Because the times are text, ordering or comparing entries by time requires parsing
 * first; getData() returns null when nothing filled the list.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class MineHuoDongBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String small_img;
        private String start_time;
        private String end_time;
        private String big_img;
        private String name;

        public String getSmall_img() {
            return small_img;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getBig_img() {
            return big_img;
        }

        public String getName() {
            return name;
        }
    }
}
