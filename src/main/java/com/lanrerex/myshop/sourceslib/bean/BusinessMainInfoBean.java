package com.lanrerex.myshop.sourceslib.bean;

import java.util.List;

/**
 * Reply of User.center.getCategoryInfo: the items of one left category.
 */
public class BusinessMainInfoBean {

    private int code;
    private String message;
    private List<BusinessMainBean.Data.Info> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<BusinessMainBean.Data.Info> getData() {
        return data;
    }
}
