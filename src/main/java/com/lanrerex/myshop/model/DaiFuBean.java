/*
 * Holds a data list whose entries reuse the FriendsBean type nested in MiddleBean.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class DaiFuBean {

    private List<MiddleBean.DataBean.FriendsBean> data;

    public List<MiddleBean.DataBean.FriendsBean> getData() {
        return data;
    }
}
