/*
 * Holds the common-get promotion response, a code plus getResult, both strings, through
 * Lombok-generated accessors.
 */
package com.lanrerex.myshop.model;

import lombok.Data;

@Data
public class JFURLResultBean {
    private JdUnionOpenPromotionCommonGetResponceBean jd_union_open_promotion_common_get_responce;
    @Data
    public static class JdUnionOpenPromotionCommonGetResponceBean {

        private String code;
        private String getResult;

    }
}
