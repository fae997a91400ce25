/*
 * Holds a list of records, each with three string fields: calle164, status and calltime.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class CallJiLuBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String calle164;
        private String status;
        /**
         * calltime is a plain String, so any parsing into a time is left to the caller.
         */
        private String calltime;

        public String getCalle164() {
            return calle164;
        }

        public String getStatus() {
            return status;
        }

        public String getCalltime() {
            return calltime;
        }
    }
}
