/*
 * Wraps one DataBean with identity strings such as username, user_id, mobile, nickname and syy_id,
 * two time strings, a key, a user_face, and three ints, is_invite, user_rank and is_reg.
 */
package com.lanrerex.myshop.model;

public class LoginBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String username;
        /**
         * is_invite, user_rank and is_reg are ints, so each reads 0 when unset, which looks the
         * same as a real 0.
         */
        private int is_invite;
        private String mobile;
        private String user_id;
        /**
         * time and reg_time are Strings, so comparing them needs parsing first.
         */
        private String time;
        private String key;
        private String nickname;
        private int user_rank;
        private String syy_id;
        private String user_face;
        private String reg_time;
        private int is_reg;

        public String getUsername() {
            return username;
        }

        public int getIs_invite() {
            return is_invite;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getTime() {
            return time;
        }

        public String getKey() {
            return key;
        }

        public String getNickname() {
            return nickname;
        }

        public int getUser_rank() {
            return user_rank;
        }

        public String getSyy_id() {
            return syy_id;
        }

        public String getUser_face() {
            return user_face;
        }

        public String getReg_time() {
            return reg_time;
        }

        public int getIs_reg() {
            return is_reg;
        }
    }
}
