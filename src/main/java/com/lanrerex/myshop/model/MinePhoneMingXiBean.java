/*
 * Holds a list of detail rows under getData(), with six String fields per row. Every field is
 * text, including createtime and timecount, so summing or sorting by date needs parsing. An unset
 * field reads null rather than 0, unlike the int fields in the neighbouring beans.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class MinePhoneMingXiBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String createtime;
        private String changeb;
        private String fromb;
        private String caller;
        private String calle164;
        private String timecount;

        public String getCreatetime() {
            return createtime;
        }

        public String getChangeb() {
            return changeb;
        }

        public String getFromb() {
            return fromb;
        }

        public String getCaller() {
            return caller;
        }

        public String getCalle164() {
            return calle164;
        }

        public String getTimecount() {
            return timecount;
        }
    }
}
