/*
 * Holds a nested data object with a single id string, and either level may be null.
 */
package com.lanrerex.myshop.model;

public class CallOk1Bean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;

        public String getId() {
            return id;
        }
    }
}
