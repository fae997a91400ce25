/*
 * Models a response with a goods list, reusing HomeBean's goods element type, and an info block of
 * three strings. Nothing here can be changed after loading.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class PinPaiGuanBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<HomeBean.DataBean.GoodsBean> goods;
        private InfoBean info;

        public List<HomeBean.DataBean.GoodsBean> getGoods() {
            return goods;
        }

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {

            /**
             * into_colour is kept as a raw string, and no parsing happens here, so any conversion
             * to a colour value is left to the reader.
             */
            private String into_colour;
            private String category_name;
            private String into_img;

            public String getInto_colour() {
                return into_colour;
            }

            public String getCategory_name() {
                return category_name;
            }

            public String getInto_img() {
                return into_img;
            }
        }
    }
}
