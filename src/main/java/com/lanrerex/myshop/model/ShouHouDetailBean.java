/*
 * Wraps one ShouHouBean record as its data, reusing that type unchanged.
 */
package com.lanrerex.myshop.model;

public class ShouHouDetailBean {

    private ShouHouBean.DataBean data;

    public ShouHouBean.DataBean getData() {
        return data;
    }
}
