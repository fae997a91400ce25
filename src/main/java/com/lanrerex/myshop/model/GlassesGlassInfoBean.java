/*
 * Holds a list of groups, each pairing a specsName with its own list of InfoBean options that
 * carry id, attr_name and attr_price.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class GlassesGlassInfoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String specsName;
        private List<InfoBean> info;

        public String getSpecsName() {
            return specsName;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {

            private String id;
            private String attr_name;
            /**
             * attr_price is a String, so summing prices across options means parsing each one,
             * which fails on null or non-numeric text.
             */
            private String attr_price;

            public String getId() {
                return id;
            }

            public String getAttr_name() {
                return attr_name;
            }

            public String getAttr_price() {
                return attr_price;
            }
        }
    }
}
