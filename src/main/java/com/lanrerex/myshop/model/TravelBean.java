/*
 * Holds a background string, a num string and two ints, price and total. The ints read 0 when
 * unset, while num needs parsing before any numeric use.
 */
package com.lanrerex.myshop.model;

public class TravelBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String background;
        private String num;
        private int price;
        private int total;

        public String getBackground() {
            return background;
        }

        public String getNum() {
            return num;
        }

        public int getPrice() {
            return price;
        }

        public int getTotal() {
            return total;
        }
    }
}
