/*
 * Holds a list of records, each with five string fields, including recharge_sn, pay_money and
 * add_time.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class ChongZhiMineBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String recharge_sn;
        private String mobile;
        /**
         * pay_money is a String, so any arithmetic needs parsing first, and a malformed value
         * fails at that point, not here.
         */
        private String pay_money;
        private String add_time;
        /**
         * status is also text, so callers compare it as a string.
         */
        private String status;

        public String getRecharge_sn() {
            return recharge_sn;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPay_money() {
            return pay_money;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getStatus() {
            return status;
        }
    }
}
