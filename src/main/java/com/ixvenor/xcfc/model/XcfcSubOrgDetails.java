/*
 * Holds details of one subordinate organisation: three amounts, recommendation, visit and signing
 * conversion rates, overall rank, name, an id and a photos value, all as strings that Jackson
 * binds through the public accessors. Unknown JSON keys are ignored and missing ones leave fields
 * null. Nothing is parsed, so the rates stay in whatever text form the source sends.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcSubOrgDetails implements Serializable{

    /**
     * Fixed version id for Java serialization; altering it makes earlier serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = -1224427617767852035L;

    /**
     * Package-private, so other classes in this package can set these directly and bypass the
     * setters.
     */
    String amount1;
    String amount2;
    String amount3;

    String recommendSuccess;//推荐客户转化率
    String visitSuccess;//带看客户转化率
    String saleSuccess;//签约客户转化率

    String orgRank;//当前机构总体排名
    String orgName;

    /**
     * spOrgID binds to the JSON key spOrgID, the name Jackson derives from getSpOrgID and
     * setSpOrgID.
     */
    String spOrgID;
    String photos;

    public String getAmount1() {
        return amount1;
    }

    public void setAmount1(String amount1) {
        this.amount1 = amount1;
    }

    public String getAmount2() {
        return amount2;
    }

    public void setAmount2(String amount2) {
        this.amount2 = amount2;
    }

    public String getAmount3() {
        return amount3;
    }

    public void setAmount3(String amount3) {
        this.amount3 = amount3;
    }

    public String getRecommendSuccess() {
        return recommendSuccess;
    }

    public void setRecommendSuccess(String recommendSuccess) {
        this.recommendSuccess = recommendSuccess;
    }

    public String getVisitSuccess() {
        return visitSuccess;
    }

    public void setVisitSuccess(String visitSuccess) {
        this.visitSuccess = visitSuccess;
    }

    public String getSaleSuccess() {
        return saleSuccess;
    }

    public void setSaleSuccess(String saleSuccess) {
        this.saleSuccess = saleSuccess;
    }

    public String getOrgRank() {
        return orgRank;
    }

    public void setOrgRank(String orgRank) {
        this.orgRank = orgRank;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getSpOrgID() {
        return spOrgID;
    }

    public void setSpOrgID(String spOrgID) {
        this.spOrgID = spOrgID;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    @Override
    public String toString() {
        // Uses a bracketed key=value format without quotes, unlike the quoted style of the other
        // model classes, so an empty string and a null field differ only as "orgName=" versus
        // "orgName=null".
        return "XcfcSubOrgDetails [amount1=" + amount1 + ", amount2="
                + amount2 + ", amount3=" + amount3 + ", recommendSuccess="
                + recommendSuccess + ", visitSuccess=" + visitSuccess
                + ", saleSuccess=" + saleSuccess + ", orgRank=" + orgRank
                + ", orgName=" + orgName + ", spOrgID=" + spOrgID
                + ", photos=" + photos + "]";
    }
}
