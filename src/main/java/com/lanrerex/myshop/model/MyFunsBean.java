/*
 * Wraps a list of MiddleBean.DataBean.TransactionBean rows, so its content changes whenever that
 * nested type changes.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class MyFunsBean {

    private List<MiddleBean.DataBean.TransactionBean> data;

    public List<MiddleBean.DataBean.TransactionBean> getData() {
        return data;
    }
}
