/*
 * Immutable triple of a date and two values, all text, set once by the constructor with no
 * setters; null arguments are stored as given.
 */
package com.lanrerex.myshop.model;

public class ZheXianTuBean {

    private String date;
    private String value;
    private String value2;

    public ZheXianTuBean(String date, String value, String value2) {
        this.date = date;
        this.value = value;
        this.value2 = value2;
    }

    public String getDate() {
        return date;
    }

    public String getValue() {
        return value;
    }

    public String getValue2() {
        return value2;
    }
}
