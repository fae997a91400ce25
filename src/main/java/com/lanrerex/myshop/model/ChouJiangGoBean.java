/*
 * Holds the data list of Integer values; the entries are boxed, so an entry may be null.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class ChouJiangGoBean {

    private List<Integer> data;

    public List<Integer> getData() {
        return data;
    }
}
