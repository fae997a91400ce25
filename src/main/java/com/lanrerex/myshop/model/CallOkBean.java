/*
 * Holds a single data string that is read through its getter.
 */
package com.lanrerex.myshop.model;

public class CallOkBean {

    private String data;

    public String getData() {
        return data;
    }
}
