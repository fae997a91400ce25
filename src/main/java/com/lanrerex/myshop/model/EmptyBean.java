/*
 * Carries just an int code and a message, with no data payload.
 */
package com.lanrerex.myshop.model;

public class EmptyBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
