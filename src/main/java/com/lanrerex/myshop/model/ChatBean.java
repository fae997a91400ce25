package com.lanrerex.myshop.model;

import java.util.List;

/**
 * Messages between the user and customer service, oldest first. is_user is 1 for a message the
 * user sent and 0 for a reply; add_time is in seconds.
 */
public class ChatBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String content;
        private String add_time;
        private int is_user;

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public int getIs_user() {
            return is_user;
        }
    }
}
