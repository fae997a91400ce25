/*
 * Holds a data object with two records, invite and user, that carry the same three String fields.
 * InviteBean and UserBean are separate types despite matching fields, so code written for one does
 * not accept the other.
 */
package com.lanrerex.myshop.model;

public class MyZhanDuiBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * invite and user can each be null independently, so both need a check before reading
         * qrcode.
         */
        private InviteBean invite;
        private UserBean user;

        public InviteBean getInvite() {
            return invite;
        }

        public UserBean getUser() {
            return user;
        }

        public static class InviteBean {

            private String user_face;
            private String nickname;
            private String qrcode;

            public String getUser_face() {
                return user_face;
            }

            public String getNickname() {
                return nickname;
            }

            public String getQrcode() {
                return qrcode;
            }
        }

        public static class UserBean {

            private String user_face;
            private String nickname;
            private String qrcode;

            public String getUser_face() {
                return user_face;
            }

            public String getNickname() {
                return nickname;
            }

            public String getQrcode() {
                return qrcode;
            }
        }
    }
}
