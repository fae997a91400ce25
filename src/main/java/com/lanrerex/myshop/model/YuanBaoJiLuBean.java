/*
 * Read-only holder pairing golden_num text with a list whose rows reuse JinDouJiLuBean.DataBean,
 * so a change to that class changes these rows too.
 */
package com.lanrerex.myshop.model;

import java.util.List;

public class YuanBaoJiLuBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<JinDouJiLuBean.DataBean> info;
        private String golden_num;

        public List<JinDouJiLuBean.DataBean> getInfo() {
            return info;
        }

        public String getGolden_num() {
            return golden_num;
        }
    }
}
