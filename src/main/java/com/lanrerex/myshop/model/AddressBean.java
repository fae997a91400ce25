/*
 * Holds a list of address entries, each a flat set of string fields read through getters. Nothing
 * in these classes assigns a field, so every value stays null until it is filled from outside the
 * class.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class AddressBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String address;
        private String details;
        /**
         * is_default is kept as a String rather than a boolean, so callers must compare its text
         * instead of testing it directly.
         */
        private String is_default;
        private String tag;
        private String consignee;
        private String tel;
        private String address_id;
        /**
         * cityId is the only camel-case name among these fields; each getter name copies its field
         * name exactly.
         */
        private String cityId;

        public String getAddress() {
            return address;
        }

        public String getDetails() {
            return details;
        }

        public String getIs_default() {
            return is_default;
        }

        public String getTag() {
            return tag;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getTel() {
            return tel;
        }

        public String getAddress_id() {
            return address_id;
        }

        public String getCityId() {
            return cityId;
        }
    }
}
