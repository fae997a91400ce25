/*
 * Pairs a name with an id, both Strings that stay null if unassigned.
 */
package com.lanrerex.myshop.model;

public class JDTypeBean {

    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
