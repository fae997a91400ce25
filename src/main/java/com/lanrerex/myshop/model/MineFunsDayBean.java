/*
 * Carries an image string and two int counts under getData(). Both counts read 0 when unset, so an
 * integer ratio num / allNum would throw ArithmeticException on an unfilled bean.
 */
package com.lanrerex.myshop.model;

public class MineFunsDayBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String img;
        private int allNum;
        private int num;

        public String getImg() {
            return img;
        }

        public int getAllNum() {
            return allNum;
        }

        public int getNum() {
            return num;
        }
    }
}
