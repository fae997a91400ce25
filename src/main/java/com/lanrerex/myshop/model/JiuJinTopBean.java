/*
 * Wraps one DataBean with a rule_img, a long month and five lists: specList of SpecListBean, and
 * firstList, secondList, thirdList and list, which all share ListBean.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class JiuJinTopBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<SpecListBean> specList;
        private String rule_img;
        /**
         * month is a long, so it holds values beyond the int range and reads 0 when unset.
         */
        private long month;
        /**
         * The four ListBean lists are separate fields, so a change to ListBean affects firstList,
         * secondList, thirdList and list together, and each may be null on its own.
         */
        private List<ListBean> firstList;
        private List<ListBean> secondList;
        private List<ListBean> thirdList;
        private List<ListBean> list;

        public List<SpecListBean> getSpecList() {
            return specList;
        }

        public String getRule_img() {
            return rule_img;
        }

        public long getMonth() {
            return month;
        }

        public List<ListBean> getFirstList() {
            return firstList;
        }

        public List<ListBean> getSecondList() {
            return secondList;
        }

        public List<ListBean> getThirdList() {
            return thirdList;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String count;
            private String user_face;
            private String nickname;
            /**
             * order is a String, so sorting by it compares text: "10" sorts before "9" unless
             * parsed first.
             */
            private String order;

            public String getCount() {
                return count;
            }

            public String getUser_face() {
                return user_face;
            }

            public String getNickname() {
                return nickname;
            }

            public String getOrder() {
                return order;
            }
        }

        public static class SpecListBean {

            private String user_face;

            public String getUser_face() {
                return user_face;
            }
        }
    }
}
