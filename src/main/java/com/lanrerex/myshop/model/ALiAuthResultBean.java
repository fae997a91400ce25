/*
 * Wraps a single data string that is exposed only through its getter.
 */
package com.lanrerex.myshop.model;

public class ALiAuthResultBean {

    private String data;

    public String getData() {
        return data;
    }
}
