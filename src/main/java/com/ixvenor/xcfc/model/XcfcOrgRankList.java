/*
 * Carries one entry of an organisation ranking, with an id, counts, rank, logo, full name, broker
 * count, three amounts and a disabled flag, all as strings that Jackson fills through the public
 * accessors. Unknown JSON keys are skipped, and keys missing from a payload leave their field
 * null. It holds the same twelve properties as XcfcOrgNumDetial, so either type can be read from
 * the same JSON, but the two share no supertype and converting between them means copying field by
 * field.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcOrgRankList implements Serializable {
    /**
     * Explicit so serialized forms stay compatible across recompiles; changing it breaks reading
     * of objects serialized earlier.
     */
    private static final long serialVersionUID = -3199510924478220833L;

    /**
     * These fields have no access modifier, so any class in com.ixvenor.xcfc.model can read or
     * write them without going through the setters. Jackson binds them through the public getters
     * and setters.
     */
    String id,
    brokerageNum,//经纪人数
    saleNum,//成交数量
    subOrgNum,//下级部门数量
    orgRank,//机构排名
    companyLogo,
    orgFullName;
    /**
     * Amounts are stored as received with no numeric parsing, so a blank or malformed amount
     * survives until a caller converts it.
     */
    String brokerNum,
            amount1,
            amount2,
            amount3;
    String isDisabled;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrokerageNum() {
        return brokerageNum;
    }

    public void setBrokerageNum(String brokerageNum) {
        this.brokerageNum = brokerageNum;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public String getSubOrgNum() {
        return subOrgNum;
    }

    public void setSubOrgNum(String subOrgNum) {
        this.subOrgNum = subOrgNum;
    }

    /**
     * orgRank is text, so sorting by it with String ordering puts "10" before "2"; convert it to a
     * number before comparing ranks.
     */
    public String getOrgRank() {
        return orgRank;
    }

    public void setOrgRank(String orgRank) {
        this.orgRank = orgRank;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getOrgFullName() {
        return orgFullName;
    }

    public void setOrgFullName(String orgFullName) {
        this.orgFullName = orgFullName;
    }

    public String getBrokerNum() {
        return brokerNum;
    }

    public void setBrokerNum(String brokerNum) {
        this.brokerNum = brokerNum;
    }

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

    public String getIsDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(String isDisabled) {
        this.isDisabled = isDisabled;
    }

    @Override
    public String toString() {
        // Lists fields in declaration order, which differs from the order XcfcOrgNumDetial prints,
        // so the two outputs never match as strings even for equal data.
        return "XcfcOrgRankList{" +
                "id='" + id + '\'' +
                ", brokerageNum='" + brokerageNum + '\'' +
                ", saleNum='" + saleNum + '\'' +
                ", subOrgNum='" + subOrgNum + '\'' +
                ", orgRank='" + orgRank + '\'' +
                ", companyLogo='" + companyLogo + '\'' +
                ", orgFullName='" + orgFullName + '\'' +
                ", brokerNum='" + brokerNum + '\'' +
                ", amount1='" + amount1 + '\'' +
                ", amount2='" + amount2 + '\'' +
                ", amount3='" + amount3 + '\'' +
                ", isDisabled='" + isDisabled + '\'' +
                '}';
    }
}
