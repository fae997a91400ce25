/*
 * Lombok-generated accessors expose one nested response that holds a code and an unparsed
 * queryResult string.
 */
package com.lanrerex.myshop.model;

import lombok.Data;

@Data
public class JFSKUResultBean {
    private JdUnionOpenGoodsPromotiongoodsinfoQueryResponceBean jd_union_open_goods_promotiongoodsinfo_query_responce;
    @Data
    public static class JdUnionOpenGoodsPromotiongoodsinfoQueryResponceBean {

        private String code;
        private String queryResult;

    }
}
