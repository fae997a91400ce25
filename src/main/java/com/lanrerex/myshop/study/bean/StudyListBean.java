package com.lanrerex.myshop.study.bean;

import java.util.List;

/**
 * Reply of User.center.getSpecialMenuInfo: the articles of one special menu.
 */
public class StudyListBean {

    private int code;
    private String message;
    private List<StudyMainBean.Data.Article> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<StudyMainBean.Data.Article> getData() {
        return data;
    }
}
