/*
 * Holds a list of entries, each with a user_face and user_name String; getData returns null, not
 * an empty list, when nothing was assigned.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class HeHuoRenOneBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String user_face;
        private String user_name;

        public String getUser_face() {
            return user_face;
        }

        public String getUser_name() {
            return user_name;
        }
    }
}
