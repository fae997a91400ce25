/*
 * Groups a user-info record, a list of InterestsBean entries, and goods and partition lists whose
 * element types come from HomeBean. Because goods and partition reuse HomeBean.DataBean's nested
 * types, any change to those types also changes what this bean holds. Values are only read through
 * getters and are never assigned here.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class MyVipBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private UserInfoBean userInfo;
        private List<InterestsBean> interests;
        private List<HomeBean.DataBean.GoodsBean> goods;
        private List<HomeBean.DataBean.PartitionBean> partition;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public List<InterestsBean> getInterests() {
            return interests;
        }

        public List<HomeBean.DataBean.GoodsBean> getGoods() {
            return goods;
        }

        public List<HomeBean.DataBean.PartitionBean> getPartition() {
            return partition;
        }

        /**
         * A narrower user record than MineBean's UserInfoBean: it uses the same names for the five
         * fields they share, but it is a separate type, so values must be copied across field by
         * field.
         */
        public static class UserInfoBean {

            private String pv;
            private int user_rank;
            private String user_face;
            private String nickname;
            private String user_name;

            public String getPv() {
                return pv;
            }

            public int getUser_rank() {
                return user_rank;
            }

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

        /**
         * Five Strings, three of them image fields; each reads null when unset.
         */
        public static class InterestsBean {

            private String explain_img;
            private String name;
            private String brief;
            private String show_img;
            private String unlocked_img;

            public String getExplain_img() {
                return explain_img;
            }

            public String getName() {
                return name;
            }

            public String getBrief() {
                return brief;
            }

            public String getShow_img() {
                return show_img;
            }

            public String getUnlocked_img() {
                return unlocked_img;
            }
        }
    }
}
