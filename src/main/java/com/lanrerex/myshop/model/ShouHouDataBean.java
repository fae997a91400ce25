/*
 * Pairs a list of ShouHouBean goods entries, with their details, with a money_paid string and an
 * int is_jd flag that reads 0 when unset.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class ShouHouDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ShouHouBean.DataBean.GoodsBean> goods;
        private String money_paid;
        private int is_jd;

        public List<ShouHouBean.DataBean.GoodsBean> getGoods() {
            return goods;
        }

        public String getMoney_paid() {
            return money_paid;
        }

        public int getIs_jd() {
            return is_jd;
        }
    }
}
