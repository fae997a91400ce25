/*
 * Describes a list of records, each with an id, order_sn, money, time, contact and status text.
 * The outer class only exposes the list, and each DataBean entry exposes its fields through
 * getters.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class FaPiaoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Every field here is a String, even translate_money and add_time, so callers parse them
         * themselves, and parsing throws on null or non-numeric text.
         */
        private String id;
        private String order_sn;
        private String translate_money;
        private String add_time;
        private String status;
        private String tel;
        private String email;
        private String order_status;
        private String type;
        private String translate_name;

        public String getId() {
            return id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getTranslate_money() {
            return translate_money;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getStatus() {
            return status;
        }

        public String getTel() {
            return tel;
        }

        public String getEmail() {
            return email;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getType() {
            return type;
        }

        public String getTranslate_name() {
            return translate_name;
        }
    }
}
