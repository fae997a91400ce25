/*
 * Wraps a bare list whose items are DetailsBean's nested FightingBean type, read through one
 * getter.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class PinTuanGengDuoBean {

    private List<DetailsBean.DataBean.FightingBean> data;

    public List<DetailsBean.DataBean.FightingBean> getData() {
        return data;
    }
}
