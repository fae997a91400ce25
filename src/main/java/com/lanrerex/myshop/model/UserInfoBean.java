/*
 * Models a user profile: face image, sex, names, birthday, card_id, phone and an invite_info block
 * holding only another user_face string. All fields are read-only here.
 */
package com.lanrerex.myshop.model;

public class UserInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String user_face;
        /**
         * sex and birthday stay raw strings; no format or range is checked here.
         */
        private String sex;
        private String nickname;
        private String birthday;
        private String real_name;
        private String card_id;
        /**
         * invite_info may be null when unset, so reading its user_face needs a null check first;
         * that user_face is separate from the outer one.
         */
        private InviteInfoBean invite_info;
        private String mobile_phone;
        private String user_name;

        public String getUser_face() {
            return user_face;
        }

        public String getSex() {
            return sex;
        }

        public String getNickname() {
            return nickname;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getCard_id() {
            return card_id;
        }

        public InviteInfoBean getInvite_info() {
            return invite_info;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public String getUser_name() {
            return user_name;
        }

        public static class InviteInfoBean {

            private String user_face;

            public String getUser_face() {
                return user_face;
            }
        }
    }
}
