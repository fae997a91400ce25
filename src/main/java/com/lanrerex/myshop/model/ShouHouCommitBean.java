/*
 * Carries a single string, device_id, in its data section; no other field is kept.
 */
package com.lanrerex.myshop.model;

public class ShouHouCommitBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String device_id;

        public String getDevice_id() {
            return device_id;
        }
    }
}
