/*
 * Wraps one DataBean with three Strings, user_face, nickname and user_name; each is null if not
 * assigned, so display code must allow for a missing nickname or face.
 */
package com.lanrerex.myshop.model;

public class InviterBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String user_face;
        private String nickname;
        private String user_name;

        public String getUser_face() {
            return user_face;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUser_name() {
            return user_name;
        }
    }
}
