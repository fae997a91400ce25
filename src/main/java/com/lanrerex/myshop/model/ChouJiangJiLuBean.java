/*
 * Holds a list of records, each with five string fields: jp_img, jp_name, cj_time, status and id.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class ChouJiangJiLuBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String jp_img;
        private String jp_name;
        /**
         * cj_time and status are Strings, so callers parse or compare them as text.
         */
        private String cj_time;
        private String status;
        private String id;

        public String getJp_img() {
            return jp_img;
        }

        public String getJp_name() {
            return jp_name;
        }

        public String getCj_time() {
            return cj_time;
        }

        public String getStatus() {
            return status;
        }

        public String getId() {
            return id;
        }
    }
}
