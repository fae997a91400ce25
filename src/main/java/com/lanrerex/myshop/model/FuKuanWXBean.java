/*
 * Wraps one DataBean of six String fields: appid, mch_id, prepay_id, nonce_str, time and sign.
 */
package com.lanrerex.myshop.model;

public class FuKuanWXBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String appid;
        private String mch_id;
        private String prepay_id;
        private String nonce_str;
        /**
         * time is a String rather than a numeric type, so any comparison or arithmetic on it needs
         * parsing first.
         */
        private String time;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getTime() {
            return time;
        }

        public String getSign() {
            return sign;
        }
    }
}
