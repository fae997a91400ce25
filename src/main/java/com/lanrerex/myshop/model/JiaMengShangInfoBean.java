/*
 * Wraps one DataBean of sixteen fields covering status, t_area, social_code, license_type,
 * reg_time, merchants_name, city, address, img, four card fields, valid_time, mobile and email.
 */
package com.lanrerex.myshop.model;

public class JiaMengShangInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * status, license_type, reg_time and valid_time are ints, so an absent value reads 0
         * instead of null; the other twelve fields are Strings.
         */
        private int status;
        private String t_area;
        private String social_code;
        private int license_type;
        /**
         * reg_time and valid_time are int, so they cannot hold a value above 2147483647, and
         * comparing them needs no parsing, unlike the String fields.
         */
        private int reg_time;
        private String merchants_name;
        private String city;
        private String address;
        private String img;
        /**
         * card_name, card_num, card_main and card_back are separate Strings with no check tying
         * them together, so any may be null while the others are set.
         */
        private String card_name;
        private String card_num;
        private int valid_time;
        private String mobile;
        private String email;
        private String card_main;
        private String card_back;

        public int getStatus() {
            return status;
        }

        public String getT_area() {
            return t_area;
        }

        public String getSocial_code() {
            return social_code;
        }

        public int getLicense_type() {
            return license_type;
        }

        public int getReg_time() {
            return reg_time;
        }

        public String getMerchants_name() {
            return merchants_name;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public String getImg() {
            return img;
        }

        public String getCard_name() {
            return card_name;
        }

        public String getCard_num() {
            return card_num;
        }

        public int getValid_time() {
            return valid_time;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getCard_main() {
            return card_main;
        }

        public String getCard_back() {
            return card_back;
        }
    }
}
