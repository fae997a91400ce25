/*
 * Carries the data section of a payment-result response: an imgs string, two money strings and a
 * goods list. Every field is read through a getter, and none can be set here.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class PaySuccessBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String imgs;
        private String rand_coupon_price;
        private String money_paid;
        /**
         * The element type is HomeBean's nested goods class, so code written against that type
         * accepts these items without conversion.
         */
        private List<HomeBean.DataBean.GoodsBean> goods;

        public String getImgs() {
            return imgs;
        }

        public String getRand_coupon_price() {
            return rand_coupon_price;
        }

        public String getMoney_paid() {
            return money_paid;
        }

        public List<HomeBean.DataBean.GoodsBean> getGoods() {
            return goods;
        }
    }
}
