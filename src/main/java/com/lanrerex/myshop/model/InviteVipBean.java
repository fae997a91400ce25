/*
 * Wraps one DataBean with an int count and a list of InfoBean entries, each holding user_name,
 * intime, memo, ischeck and id.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class InviteVipBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * count is stored separately from info and nothing in this class ties it to info.size(),
         * so code showing a total should not assume the two match.
         */
        private int count;
        private List<InfoBean> info;

        public int getCount() {
            return count;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {

            private String user_name;
            private String intime;
            private String memo;
            /**
             * ischeck is an int, so an absent value reads 0.
             */
            private int ischeck;
            private String id;

            public String getUser_name() {
                return user_name;
            }

            public String getIntime() {
                return intime;
            }

            public String getMemo() {
                return memo;
            }

            public int getIscheck() {
                return ischeck;
            }

            public String getId() {
                return id;
            }
        }
    }
}
