package com.lanrerex.myshop.sourceslib.bean;

/**
 * One attachment of an article with its download state: 0 not downloaded, 1 downloaded (fileInfoBean
 * holds the local file), 2 downloading.
 */
public class ArticleStateBean {

    public String urlStr;
    /**
     * Local file name, addTime + "_" + the name taken from the URL.
     */
    public String name;
    public int state;
    public FileInfoBean fileInfoBean;

    public ArticleStateBean(String urlStr) {
        this.urlStr = urlStr;
    }
}
