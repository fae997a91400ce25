/*
 * Describes one response's data: the money strings user_money and txMoney, several identity
 * strings, two int flags (is_ms and status) and a list of bank entries. Each bank entry has an int
 * type and four strings.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class TiXianInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String tx_img;
        /**
         * is_ms and status are primitives, so either reads 0 when unset and cannot signal absence.
         */
        private int is_ms;
        private int status;
        /**
         * user_money and txMoney are strings, so comparing them needs parsing first; new
         * BigDecimal("100.00").compareTo(new BigDecimal("20")) is positive, while
         * "100.00".compareTo("20") is negative.
         */
        private String user_money;
        private String txMoney;
        private String real_name;
        private String card_id;
        private String user_card;
        private String intime;
        private List<BankListBean> bankList;

        public String getTx_img() {
            return tx_img;
        }

        public int getIs_ms() {
            return is_ms;
        }

        public int getStatus() {
            return status;
        }

        public String getUser_money() {
            return user_money;
        }

        public String getTxMoney() {
            return txMoney;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getCard_id() {
            return card_id;
        }

        public String getUser_card() {
            return user_card;
        }

        public String getIntime() {
            return intime;
        }

        public List<BankListBean> getBankList() {
            return bankList;
        }

        public static class BankListBean {

            /**
             * bank_type is an int that reads 0 when unset, unlike the string fields beside it.
             */
            private int bank_type;
            private String bank_cards;
            private String bank_address;
            private String id;
            private String reserve_mobile;

            public int getBank_type() {
                return bank_type;
            }

            public String getBank_cards() {
                return bank_cards;
            }

            public String getBank_address() {
                return bank_address;
            }

            public String getId() {
                return id;
            }

            public String getReserve_mobile() {
                return reserve_mobile;
            }
        }
    }
}
