/*
 * Wraps one DataBean whose only field is the int pt_id, which reads 0 when unset.
 */
package com.lanrerex.myshop.model;

public class FuKuanYEBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int pt_id;

        public int getPt_id() {
            return pt_id;
        }
    }
}
