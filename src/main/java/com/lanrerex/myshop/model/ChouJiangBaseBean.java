/*
 * Holds one data object with a list of info entries of two images each, four standalone image
 * strings, and a list of log entries that pair user_name with jp_name. Each list and string may be
 * null when not filled.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class ChouJiangBaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<InfoBean> info;
        /**
         * These four image strings sit beside the two lists and are independent of them, so any
         * one of them can be null while the lists are filled.
         */
        private String android_rule_img;
        private String big_img;
        private String top_img;
        private String theme_img;
        private List<LogsBean> logs;

        public List<InfoBean> getInfo() {
            return info;
        }

        public String getAndroid_rule_img() {
            return android_rule_img;
        }

        public String getBig_img() {
            return big_img;
        }

        public String getTop_img() {
            return top_img;
        }

        public String getTheme_img() {
            return theme_img;
        }

        public List<LogsBean> getLogs() {
            return logs;
        }

        /**
         * Each info entry holds exactly two image strings, prize_img and prize_img2, and no other
         * fields.
         */
        public static class InfoBean {

            private String prize_img;
            private String prize_img2;

            public String getPrize_img() {
                return prize_img;
            }

            public String getPrize_img2() {
                return prize_img2;
            }
        }

        /**
         * Each log entry pairs a user_name with a jp_name, both plain strings.
         */
        public static class LogsBean {

            private String user_name;
            private String jp_name;

            public String getUser_name() {
                return user_name;
            }

            public String getJp_name() {
                return jp_name;
            }
        }
    }
}
