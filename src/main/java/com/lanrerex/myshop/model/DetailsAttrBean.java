/*
 * Holds one data object with a list of attribute groups and a single info record. Each group wraps
 * a list of attribute details that reuses the type nested in DetailsBean. The info record carries
 * a price, an image, an id and two string lists.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class DetailsAttrBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<AttrInfoBean> attrInfo;
        private InfoBean info;

        public List<AttrInfoBean> getAttrInfo() {
            return attrInfo;
        }

        public InfoBean getInfo() {
            return info;
        }

        public static class AttrInfoBean {

            /**
             * This type is nested four levels deep in DetailsBean, so a change to its fields there
             * also changes what this list holds.
             */
            private List<DetailsBean.DataBean.GoodsInfoBean.AttrMoreInfoBean.AttrDetailsBean> attrDetails;

            public List<DetailsBean.DataBean.GoodsInfoBean.AttrMoreInfoBean.AttrDetailsBean> getAttrDetails() {
                return attrDetails;
            }
        }

        public static class InfoBean {

            /**
             * real_price is a String, so any price arithmetic needs parsing first.
             */
            private String real_price;
            private String attr_img;
            private String attr_id;
            /**
             * goodsRotation and goods_details are separate string lists, and either may be null or
             * empty.
             */
            private List<String> goodsRotation;
            private List<String> goods_details;

            public String getReal_price() {
                return real_price;
            }

            public String getAttr_img() {
                return attr_img;
            }

            public String getAttr_id() {
                return attr_id;
            }

            public List<String> getGoodsRotation() {
                return goodsRotation;
            }

            public List<String> getGoods_details() {
                return goods_details;
            }
        }
    }
}
