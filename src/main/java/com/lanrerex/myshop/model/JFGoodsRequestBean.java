/*
 * Collects the parameters of a goods request through setters only; the class has no getters, so
 * its private fields cannot be read by ordinary calls from other classes.
 */
package com.lanrerex.myshop.model;

public class JFGoodsRequestBean {

    private String eliteId;
    /**
     * pageIndex is a String, so a page number is set as text such as "1"; any field never set
     * stays null.
     */
    private String pageIndex;
    private String sort;
    private String sortName;
    private String siteId;
    private String materialId;
    private String positionId;
    private String couponUrl;

    public void setEliteId(String eliteId) {
        this.eliteId = eliteId;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }
}
