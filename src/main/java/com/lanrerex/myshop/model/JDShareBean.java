/*
 * Holds an int id and four Strings as a plain mutable holder with getters and setters, no
 * validation and no links to other classes.
 */
package com.lanrerex.myshop.model;

public class JDShareBean {

    /**
     * The only primitive field; it is 0 until set, while the String fields below stay null.
     */
    private int facilitatorId;
    private String materialId;
    private String subUnionId;
    private String couponUrl;
    private String chainType;

    public int getFacilitatorId() {
        return facilitatorId;
    }

    public void setFacilitatorId(int facilitatorId) {
        this.facilitatorId = facilitatorId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getSubUnionId() {
        return subUnionId;
    }

    public void setSubUnionId(String subUnionId) {
        this.subUnionId = subUnionId;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public String getChainType() {
        return chainType;
    }

    public void setChainType(String chainType) {
        this.chainType = chainType;
    }
}
