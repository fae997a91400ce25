/*
 * Wraps one DataBean with two String fields, province and sp, both null when unassigned.
 */
package com.lanrerex.myshop.model;

public class GuiShuDiBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String province;
        private String sp;

        public String getProvince() {
            return province;
        }

        public String getSp() {
            return sp;
        }
    }
}
