/*
 * An immutable pair of an int type and a url string, both set only by the constructor and never
 * changed afterwards.
 */
package com.lanrerex.myshop.model;

public class BannerCustomBean {

    private int type;
    private String url;

    public BannerCustomBean(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
