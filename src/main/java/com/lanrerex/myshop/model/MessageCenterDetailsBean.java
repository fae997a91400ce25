/*
 * Wraps one DataBean with two lists: actNotices, whose ActNoticesBean items describe goods and
 * parts with titles, times and flags, and payNotices, whose PayNoticesBean items carry an intime,
 * title and content. The two item types are unrelated classes, so code showing both lists handles
 * each shape separately.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class MessageCenterDetailsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ActNoticesBean> actNotices;
        private List<PayNoticesBean> payNotices;

        public List<ActNoticesBean> getActNotices() {
            return actNotices;
        }

        public List<PayNoticesBean> getPayNotices() {
            return payNotices;
        }

        public static class ActNoticesBean {

            /**
             * goods_id and part_id are Strings while part_two_id and part_type are ints, so ids
             * here are read with different types, and unset values read null or 0 respectively.
             */
            private String goods_id;
            private int part_type;
            private int part_two_id;
            private String part_name;
            private String part_id;
            private int intime;
            private String goods_img;
            private String goods_name;
            private String main_title;
            private String subtitle;
            /**
             * is_end and is_start are separate ints, so nothing here stops both being 1 or both 0;
             * each reads 0 when unset.
             */
            private int is_end;
            private int is_start;
            /**
             * type is an int and reads 0 when unset, the same default as the flags above.
             */
            private int type;

            public String getGoods_id() {
                return goods_id;
            }

            public int getPart_type() {
                return part_type;
            }

            public int getPart_two_id() {
                return part_two_id;
            }

            public String getPart_name() {
                return part_name;
            }

            public String getPart_id() {
                return part_id;
            }

            public int getIntime() {
                return intime;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getMain_title() {
                return main_title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public int getIs_end() {
                return is_end;
            }

            public int getIs_start() {
                return is_start;
            }

            public int getType() {
                return type;
            }
        }

        public static class PayNoticesBean {

            /**
             * intime is an int in both notice types, so both read 0 when unset.
             */
            private int intime;
            private String title;
            private String content;

            public int getIntime() {
                return intime;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
