/*
 * Holds a goods-query response in a nested object with a code and a raw queryResult string. The
 * outer class writes its accessors by hand, while the nested class gets its accessors from Lombok
 * @Data.
 */
package com.lanrerex.myshop.model;

import lombok.Data;

public class JFSearchResultBean {
    private JdUnionOpenGoodsPromotiongoodsinfoQueryResponceBean jd_union_open_goods_query_responce;

    public JdUnionOpenGoodsPromotiongoodsinfoQueryResponceBean getJd_union_open_goods_query_responce() {
        return jd_union_open_goods_query_responce;
    }

    public void setJd_union_open_goods_query_responce(JdUnionOpenGoodsPromotiongoodsinfoQueryResponceBean jd_union_open_goods_query_responce) {
        this.jd_union_open_goods_query_responce = jd_union_open_goods_query_responce;
    }

    /**
     * This shares its simple name with the nested class in JFSKUResultBean, but it is a separate
     * type.
     */
    @Data
    public static class JdUnionOpenGoodsPromotiongoodsinfoQueryResponceBean{

        private String code;
        private String queryResult;

    }
}
