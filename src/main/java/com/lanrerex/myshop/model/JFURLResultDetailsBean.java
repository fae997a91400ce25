/*
 * Combines an int code and a message with a DataBean whose only field is clickURL.
 */
package com.lanrerex.myshop.model;

public class JFURLResultDetailsBean {

    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {

        /**
         * getData() itself can be null, so check it before reading clickURL.
         */
        private String clickURL;

        public String getClickURL() {
            return clickURL;
        }
    }
}
