/*
 * Describes the payment choices in a response: a pay_type string, four int status flags and a list
 * of bank-card entries. One setter on the card type lets its is_check value change after loading.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class PayTypeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String pay_type;
        /**
         * The four status fields are primitives, so any that is never filled reads 0, the same as
         * an explicit 0.
         */
        private int wxStatus;
        private int zfbStatus;
        private int moneyStatus;
        private int fastPay_status;
        private List<UserBanksBean> user_banks;

        public String getPay_type() {
            return pay_type;
        }

        public int getWxStatus() {
            return wxStatus;
        }

        public int getZfbStatus() {
            return zfbStatus;
        }

        public int getMoneyStatus() {
            return moneyStatus;
        }

        public int getFastPay_status() {
            return fastPay_status;
        }

        public List<UserBanksBean> getUser_banks() {
            return user_banks;
        }

        public static class UserBanksBean {

            private int is_check;
            private String id;
            private String mobile;
            private String bank_name;
            private String card_id;
            private String bank_img;

            public int getIs_check() {
                return is_check;
            }

            /**
             * This is the only setter in this file, so is_check is the single card value that
             * callers can rewrite on a loaded entry; no range check is applied.
             */
            public void setIs_check(int is_check) {
                this.is_check = is_check;
            }

            public String getId() {
                return id;
            }

            public String getMobile() {
                return mobile;
            }

            public String getBank_name() {
                return bank_name;
            }

            public String getCard_id() {
                return card_id;
            }

            public String getBank_img() {
                return bank_img;
            }
        }
    }
}
