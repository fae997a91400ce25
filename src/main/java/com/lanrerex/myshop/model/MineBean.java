/*
 * Models one payload made of a user-info record, an asset list, an order-counts record, two
 * service lists and several image or link strings. Everything sits under getData(), so a caller
 * reads values as getData().getUserInfo() and so on, checking each step for null because no field
 * is assigned in these classes. The getters return the stored lists themselves, so a caller that
 * edits a list also changes the bean's content.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class MineBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private UserInfoBean userInfo;
        /**
         * assets is null, not empty, when never filled, so a loop over it needs a null check
         * first.
         */
        private List<AssetsBean> assets;
        private String playGaming;
        private String callImg;
        private String top_img;
        private String travelImg;
        private String sanYaTravel;
        private OrdersBean orders;
        /**
         * common and service share the ServiceBean element type, so the same row code can render
         * either list.
         */
        private List<ServiceBean> common;
        private List<ServiceBean> service;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public List<AssetsBean> getAssets() {
            return assets;
        }

        public String getPlayGaming() {
            return playGaming;
        }

        public String getCallImg() {
            return callImg;
        }

        public String getTop_img() {
            return top_img;
        }

        public String getTravelImg() {
            return travelImg;
        }

        public String getSanYaTravel() {
            return sanYaTravel;
        }

        public OrdersBean getOrders() {
            return orders;
        }

        public List<ServiceBean> getCommon() {
            return common;
        }

        public List<ServiceBean> getService() {
            return service;
        }

        /**
         * Each asset keeps its value as a String, so a numeric total needs parsing per item; id is
         * a String here as well.
         */
        public static class AssetsBean {

            private String assets_val;
            private String assets_name;
            private String id;

            public String getAssets_val() {
                return assets_val;
            }

            public String getAssets_name() {
                return assets_name;
            }

            public String getId() {
                return id;
            }
        }

        /**
         * Three strings per entry; id is a String, so comparing ids needs equals rather than ==.
         */
        public static class ServiceBean {

            private String s_img;
            private String s_name;
            private String id;

            public String getS_img() {
                return s_img;
            }

            public String getS_name() {
                return s_name;
            }

            public String getId() {
                return id;
            }
        }

        /**
         * Mixes types for its flags: is_invite, is_svip and is_smrz are ints that read 0 when
         * unset, while is_loginPwd, is_payPwd and is_fx are Strings that read null. A missing flag
         * therefore looks different depending on which one is checked.
         */
        public static class UserInfoBean {

            private String user_face;
            private String nickname;
            private String user_name;
            private String is_loginPwd;
            private String is_payPwd;
            private int user_rank;
            private int is_invite;
            private int is_svip;
            private int is_smrz;
            private String real_name;
            private String card_id;
            private String is_fx;
            private String pv;
            private String invite_code;

            public String getUser_face() {
                return user_face;
            }

            public String getNickname() {
                return nickname;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getIs_loginPwd() {
                return is_loginPwd;
            }

            public String getIs_payPwd() {
                return is_payPwd;
            }

            public int getUser_rank() {
                return user_rank;
            }

            public int getIs_invite() {
                return is_invite;
            }

            public int getIs_svip() {
                return is_svip;
            }

            public int getIs_smrz() {
                return is_smrz;
            }

            public String getReal_name() {
                return real_name;
            }

            public String getCard_id() {
                return card_id;
            }

            public String getIs_fx() {
                return is_fx;
            }

            public String getPv() {
                return pv;
            }

            public String getInvite_code() {
                return invite_code;
            }
        }

        /**
         * All four counts are Strings, so displaying them needs no conversion but comparing them
         * does; for example, "10" sorts before "9" as text.
         */
        public static class OrdersBean {

            private String no_pay;
            private String no_deliver;
            private String deliver;
            private String no_comment;

            public String getNo_pay() {
                return no_pay;
            }

            public String getNo_deliver() {
                return no_deliver;
            }

            public String getDeliver() {
                return deliver;
            }

            public String getNo_comment() {
                return no_comment;
            }
        }
    }
}
