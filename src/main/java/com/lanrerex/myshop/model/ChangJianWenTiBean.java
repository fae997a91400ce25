/*
 * Holds the data list of strings, which is null until it is filled from outside.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class ChangJianWenTiBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
