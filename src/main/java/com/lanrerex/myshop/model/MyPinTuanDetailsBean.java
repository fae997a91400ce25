/*
 * Nests three levels: data holds a goods record, an assemble record and an end_time string, and
 * assemble holds a list of users whose only field is a face image string. A reader walks
 * getData().getAssemble().getUsers(), and each step may return null because no field is assigned
 * in these classes.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class MyPinTuanDetailsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private GoodsBean goods;
        private AssembleBean assemble;
        /**
         * end_time is a String here while AssembleBean.time is an int, so the two need different
         * handling before they can be compared.
         */
        private String end_time;

        public GoodsBean getGoods() {
            return goods;
        }

        public AssembleBean getAssemble() {
            return assemble;
        }

        public String getEnd_time() {
            return end_time;
        }

        public static class GoodsBean {

            private String goods_img;
            private String goods_name;
            private String goods_desc;
            private String pt_price;
            private String goods_price;
            private String goods_id;

            public String getGoods_img() {
                return goods_img;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_desc() {
                return goods_desc;
            }

            public String getPt_price() {
                return pt_price;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_id() {
                return goods_id;
            }
        }

        public static class AssembleBean {

            private List<UsersBean> users;
            /**
             * is_full and time are ints, so each reads 0 when unset, exactly as a genuine 0 does.
             */
            private int is_full;
            private int time;

            public List<UsersBean> getUsers() {
                return users;
            }

            public int getIs_full() {
                return is_full;
            }

            public int getTime() {
                return time;
            }

            /**
             * Holds one field per user, so the list size equals the number of faces; for example,
             * three users give three images.
             */
            public static class UsersBean {

                private String user_face;

                public String getUser_face() {
                    return user_face;
                }
            }
        }
    }
}
