/*
 * Read-only holder of a list of entries, each with content text, money text and an add_time
 * number. The list sits one level down, under data.info, and stays null when absent.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class ZiJinGuanLiBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {

            private String content;
            /**
             * Unlike the text fields, add_time is an int, so a missing value reads as 0 rather
             * than null.
             */
            private int add_time;
            private String money;

            public String getContent() {
                return content;
            }

            public int getAdd_time() {
                return add_time;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
