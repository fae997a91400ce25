/*
 * Mirrors a response envelope made of an int code, a message, and a list of DataBean records
 * rather than a single object. Each record is a flat set of fields with getters and setters and no
 * logic: amounts are Strings, times are longs, and kind or status values are ints. A null data
 * list means the input supplied none, while an empty list means it supplied zero records.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class TiXianJiLuBean {

    private int code;
    private String message;
    /**
     * getData returns this stored reference itself, so a caller that adds or removes entries
     * changes this bean's list.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record. Nothing here links its fields together; each accessor reads or writes only its
     * own field.
     */
    public static class DataBean {

        private String bank;
        private String bank_address;
        private int id;
        private String id_card;
        private String img;
        private String kuaidi;
        private String kuaidi_sn;
        private int ktype;
        private int new_type;
        /**
         * payment_money, real_money, service_money and tx_money are Strings, so no relation among
         * them is checked here. Any sum or difference needs parsing first, for example new
         * BigDecimal(tx_money).
         */
        private String payment_money;
        /**
         * real_get_time and tx_time are longs, so values beyond the int limit of 2147483647 still
         * fit.
         */
        private long real_get_time;
        private String real_money;
        private String real_name;
        private String service_money;
        /**
         * status, type, new_type and ktype are ints that read 0 when never set, so a 0 here cannot
         * be told apart from a missing value.
         */
        private int status;
        private String t_area;
        private String tx_money;
        private long tx_time;
        private int type;
        /**
         * An int that reads 0 when absent, unlike the String identity fields real_name and
         * id_card, which read null.
         */
        private int uid;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getTx_money() {
            return tx_money;
        }

        public void setTx_money(String tx_money) {
            this.tx_money = tx_money;
        }

        public String getService_money() {
            return service_money;
        }

        public void setService_money(String service_money) {
            this.service_money = service_money;
        }

        public String getReal_money() {
            return real_money;
        }

        public void setReal_money(String real_money) {
            this.real_money = real_money;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public long getTx_time() {
            return tx_time;
        }

        public void setTx_time(long tx_time) {
            this.tx_time = tx_time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getReal_get_time() {
            return real_get_time;
        }

        public void setReal_get_time(long real_get_time) {
            this.real_get_time = real_get_time;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getBank_address() {
            return bank_address;
        }

        public void setBank_address(String bank_address) {
            this.bank_address = bank_address;
        }

        public String getT_area() {
            return t_area;
        }

        public void setT_area(String t_area) {
            this.t_area = t_area;
        }

        public String getPayment_money() {
            return payment_money;
        }

        public void setPayment_money(String payment_money) {
            this.payment_money = payment_money;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getKuaidi() {
            return kuaidi;
        }

        public void setKuaidi(String kuaidi) {
            this.kuaidi = kuaidi;
        }

        public String getKuaidi_sn() {
            return kuaidi_sn;
        }

        public void setKuaidi_sn(String kuaidi_sn) {
            this.kuaidi_sn = kuaidi_sn;
        }

        public int getNew_type() {
            return new_type;
        }

        public void setNew_type(int new_type) {
            this.new_type = new_type;
        }

        public int getKtype() {
            return ktype;
        }

        public void setKtype(int ktype) {
            this.ktype = ktype;
        }
    }
}
