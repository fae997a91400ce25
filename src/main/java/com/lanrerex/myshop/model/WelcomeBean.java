/*
 * Wraps a bare list of strings as its data, read through one getter.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class WelcomeBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
