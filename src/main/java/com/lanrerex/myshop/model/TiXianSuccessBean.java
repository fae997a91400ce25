/*
 * Carries one url string in its data section; nothing here checks its format or whether it is
 * null.
 */
package com.lanrerex.myshop.model;

public class TiXianSuccessBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
