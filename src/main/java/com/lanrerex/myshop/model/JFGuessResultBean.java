/*
 * Holds one material-query response typed with JFGoodsResultBean's nested response class.
 */
package com.lanrerex.myshop.model;

import lombok.Data;

@Data
public class JFGuessResultBean {

    private JFGoodsResultBean.JdUnionOpenGoodsJingfenQueryResponceBean jd_union_open_goods_material_query_responce;


}
