/*
 * Wraps one nested response object holding a code and a query result, both kept as Strings;
 * callers reach them through the outer getter, which returns null until the setter runs.
 */
package com.lanrerex.myshop.model;

public class JFGoodsResultBean {

    private JdUnionOpenGoodsJingfenQueryResponceBean jd_union_open_goods_jingfen_query_responce;

    public JdUnionOpenGoodsJingfenQueryResponceBean getJd_union_open_goods_jingfen_query_responce() {
        return jd_union_open_goods_jingfen_query_responce;
    }

    public void setJd_union_open_goods_jingfen_query_responce(JdUnionOpenGoodsJingfenQueryResponceBean jd_union_open_goods_jingfen_query_responce) {
        this.jd_union_open_goods_jingfen_query_responce = jd_union_open_goods_jingfen_query_responce;
    }

    public static class JdUnionOpenGoodsJingfenQueryResponceBean {

        private String code;
        /**
         * Kept as a raw String, so any structure inside it is not parsed by this class and must be
         * decoded by the caller.
         */
        private String queryResult;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getQueryResult() {
            return queryResult;
        }

        public void setQueryResult(String queryResult) {
            this.queryResult = queryResult;
        }
    }
}
