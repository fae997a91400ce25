/*
 * Wraps one String in data, which is null until assigned.
 */
package com.lanrerex.myshop.model;

public class GameUrlBean {

    private String data;

    public String getData() {
        return data;
    }
}
