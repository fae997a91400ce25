/*
 * Serves as a namespace: the outer class and its DataBean declare no fields, and only the nested
 * PrizeBean carries data, used as the element type of the prizeResult list in LiveChouJiangBean.
 */
package com.lanrerex.myshop.model;

public class LiveChouJiangResultBean {

    public static class DataBean {

        public static class PrizeBean {

            private String user_id;
            private String prize_id;
            /**
             * type and status are ints that read 0 when unset; user_id, prize_id and price are
             * Strings that read null.
             */
            private int type;
            private int status;
            private String user_face;
            private String nickname;
            private String price;
            private String goods_name;

            public String getUser_id() {
                return user_id;
            }

            public String getPrize_id() {
                return prize_id;
            }

            public int getType() {
                return type;
            }

            public int getStatus() {
                return status;
            }

            public String getUser_face() {
                return user_face;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPrice() {
                return price;
            }

            public String getGoods_name() {
                return goods_name;
            }
        }
    }
}
