/*
 * Pairs a success flag, false by default, with one String payload.
 */
package com.lanrerex.myshop.model;

public class JDPicturesBean {

    private boolean success;
    private String data;

    public boolean isSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }
}
