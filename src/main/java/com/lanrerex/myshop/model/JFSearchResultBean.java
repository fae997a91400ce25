package com.lanrerex.myshop.model;

import lombok.Data;

public class JFSearchResultBean {
    private JdUnionOpenGoodsPromotiongoodsinfoQueryResponceBean jd_union_open_goods_query_responce;

    /**
     * The accessors are named differently from the field; keep both names as they are, since a
     * field-based mapper and an accessor-based mapper would look up different keys.
     */
    public JdUnionOpenGoodsPromotiongoodsinfoQueryResponceBean getJd_union_open_goods_promotiongoodsinfo_query_responce() {
        return jd_union_open_goods_query_responce;
    }

    public void setJd_union_open_goods_promotiongoodsinfo_query_responce(JdUnionOpenGoodsPromotiongoodsinfoQueryResponceBean jd_union_open_goods_query_responce) {
        this.jd_union_open_goods_query_responce = jd_union_open_goods_query_responce;
    }

    @Data
    public static class JdUnionOpenGoodsPromotiongoodsinfoQueryResponceBean{

        private String code;
        private String queryResult;

    }
}
