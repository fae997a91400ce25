/*
 * Holds a nested data object whose only value is the address_id string, and either level may be
 * null.
 */
package com.lanrerex.myshop.model;

public class AddressAddBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String address_id;

        public String getAddress_id() {
            return address_id;
        }
    }
}
