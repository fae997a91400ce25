/*
 * Read-only holder wrapping one nested record of five text fields. Neither class has a setter or
 * constructor, so the values can only arrive through reflection, and until then every getter
 * returns null.
 */
package com.lanrerex.myshop.model;

public class XiaDanOKBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String order_id;
        private String order_sn;
        private String zfb_user_id;
        private String buyer_id;
        private String openid;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getZfb_user_id() {
            return zfb_user_id;
        }

        public String getBuyer_id() {
            return buyer_id;
        }

        public String getOpenid() {
            return openid;
        }
    }
}
