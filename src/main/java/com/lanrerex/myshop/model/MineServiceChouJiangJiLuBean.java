/*
 * Holds a list of record rows that mix int fields (type, status, three times and number) with
 * String fields (price, goods_name, prize_id, goods_num and content). The int fields read 0 when
 * unset, so a status or time of 0 cannot be told apart from a missing value.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class MineServiceChouJiangJiLuBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int type;
        private String price;
        private int intime;
        private String goods_name;
        private int status;
        private String prize_id;
        private String goods_num;
        /**
         * intime, add_time and get_time are ints, so a value above 2147483647 cannot be stored in
         * them, unlike the long times in MinePhoneInfoBean and PartitionInfoBean.
         */
        private int add_time;
        private int get_time;
        private String content;
        private int number;

        public int getType() {
            return type;
        }

        public String getPrice() {
            return price;
        }

        public int getIntime() {
            return intime;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public int getStatus() {
            return status;
        }

        public String getPrize_id() {
            return prize_id;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public int getAdd_time() {
            return add_time;
        }

        public int getGet_time() {
            return get_time;
        }

        public String getContent() {
            return content;
        }

        public int getNumber() {
            return number;
        }
    }
}
