/*
 * Holds one nested data record of personal details: mostly string fields plus two int fields, all
 * read-only through getters.
 */
package com.lanrerex.myshop.model;

public class BaoMingInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String rule_img;
        private String real_name;
        /**
         * sex and pay_status are ints, so an unfilled value reads as 0 rather than null, and a
         * caller cannot tell a real 0 from a missing one.
         */
        private int sex;
        private String card_id;
        /**
         * mobile, mobile_phone and jinji_mobile are three separate string fields, and nothing here
         * links or checks them against each other.
         */
        private String mobile;
        private String address;
        private String mobile_phone;
        private String jinji_mobile;
        private int pay_status;

        public String getRule_img() {
            return rule_img;
        }

        public String getReal_name() {
            return real_name;
        }

        public int getSex() {
            return sex;
        }

        public String getCard_id() {
            return card_id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public String getJinji_mobile() {
            return jinji_mobile;
        }

        public int getPay_status() {
            return pay_status;
        }
    }
}
