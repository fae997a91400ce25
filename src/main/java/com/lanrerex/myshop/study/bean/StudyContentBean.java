package com.lanrerex.myshop.study.bean;

import java.io.Serializable;

/**
 * Reply of User.center.getArticleInfo: one article and whether the current user liked it. Data
 * can also be handed to StudyContentActivity in the "data" extra, so it is Serializable.
 */
public class StudyContentBean {

    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private StudyMainBean.Data.Article article;
        /**
         * 1 when the current user liked the article.
         */
        private int isLike;

        public StudyMainBean.Data.Article getArticle() {
            return article;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }
    }
}
