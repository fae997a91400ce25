/*
 * Holds one nested data object that mixes flags, int codes and strings, all read-only through
 * getters. Primitive fields default to false or 0 when never filled, while the String fields
 * default to null, so readers must handle two kinds of "absent".
 */
package com.lanrerex.myshop.model;

public class BaseInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * These three booleans read as false when unset, which looks the same as an explicit
         * false.
         */
        private boolean is_turn;
        private boolean is_upd;
        private boolean is_all;
        private int type;
        /**
         * These int fields read as 0 when unset, so 0 cannot mean both "not set" and a real value
         * without ambiguity.
         */
        private int is_grey;
        private int part_type;
        private int part_id;
        private int is_pt;
        private int part_two_id;
        private String part_name;
        private String goods_id;
        private int ranking;
        /**
         * versionCode is a String here, so any numeric comparison of versions needs parsing, and a
         * malformed value will fail there rather than in this class.
         */
        private String versionCode;
        private String versionName;
        /**
         * is_ok is a String, unlike the boolean is_turn, is_upd and is_all, so it must be compared
         * as text.
         */
        private String is_ok;
        private String timgs;
        /**
         * count is kept as text; a caller that needs a number must parse it and allow for null.
         */
        private String count;
        private String live_img;
        /**
         * live_status is an int and reads as 0 when unset.
         */
        private int live_status;

        /**
         * The getter prefix is added to the field name as written, which gives names such as
         * isIs_turn.
         */
        public boolean isIs_turn() {
            return is_turn;
        }

        public boolean isIs_upd() {
            return is_upd;
        }

        public boolean isIs_all() {
            return is_all;
        }

        public int getType() {
            return type;
        }

        public int getIs_grey() {
            return is_grey;
        }

        public int getPart_type() {
            return part_type;
        }

        public int getPart_id() {
            return part_id;
        }

        public int getIs_pt() {
            return is_pt;
        }

        public int getPart_two_id() {
            return part_two_id;
        }

        public String getPart_name() {
            return part_name;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public int getRanking() {
            return ranking;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getIs_ok() {
            return is_ok;
        }

        public String getTimgs() {
            return timgs;
        }

        public String getCount() {
            return count;
        }

        public String getLive_img() {
            return live_img;
        }

        public int getLive_status() {
            return live_status;
        }
    }
}
