/*
 * Holds five fields of a single record: wuliu_sn, wuliu, explain, tel and an imgs list of strings.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class ShouHouWuLiuBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String wuliu_sn;
        private String wuliu;
        private String explain;
        private String tel;
        /**
         * imgs can be null when unset, so readers should check it before iterating.
         */
        private List<String> imgs;

        public String getWuliu_sn() {
            return wuliu_sn;
        }

        public String getWuliu() {
            return wuliu;
        }

        public String getExplain() {
            return explain;
        }

        public String getTel() {
            return tel;
        }

        public List<String> getImgs() {
            return imgs;
        }
    }
}
