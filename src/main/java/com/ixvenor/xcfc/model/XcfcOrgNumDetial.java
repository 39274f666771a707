/*
 * Holds one organisation's counts, rank, full name, logo value and three amounts, all as plain
 * strings that Jackson fills from JSON through the public getters and setters. Because the class
 * ignores unknown properties, extra keys in a response are dropped instead of failing the read,
 * and absent keys leave the matching field null. Nothing here parses or validates a value, so
 * callers that need numbers must convert the strings themselves and handle null or non-numeric
 * text.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * ignoreUnknown lets a payload carry fields this class does not declare; without it Jackson would
 * throw on the first unrecognised key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcOrgNumDetial implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after fields are added or removed; changing
     * it makes previously serialized objects fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 42973953495910909L;

    private String id;

    private String brokerageNum;

    /**
     * Kept as text rather than a boolean, so this class does no interpretation of enabled or
     * disabled and stores whatever value arrives.
     */
    private String isDisabled;

    private String orgRank;

    private String saleNum;

    private String subOrgNum;

    private String brokerNum;

    private String orgFullName;

    private String companyLogo;

    private String amount1;
    private String amount2;
    private String amount3;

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

    public String getOrgRank() {
        return orgRank;
    }

    public void setOrgRank(String orgRank) {
        this.orgRank = orgRank;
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

    public String getBrokerNum() {
        return brokerNum;
    }

    public void setBrokerNum(String brokerNum) {
        this.brokerNum = brokerNum;
    }

    public String getOrgFullName() {
        return orgFullName;
    }

    public void setOrgFullName(String orgFullName) {
        this.orgFullName = orgFullName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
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
        // Prints every field in single quotes, and a null field shows up as the text null inside
        // them, for example id='null'.
        return "XcfcOrgNumDetial{" +
                "id='" + id + '\'' +
                ", brokerageNum='" + brokerageNum + '\'' +
                ", isDisabled='" + isDisabled + '\'' +
                ", orgRank='" + orgRank + '\'' +
                ", saleNum='" + saleNum + '\'' +
                ", subOrgNum='" + subOrgNum + '\'' +
                ", brokerNum='" + brokerNum + '\'' +
                ", orgFullName='" + orgFullName + '\'' +
                ", companyLogo='" + companyLogo + '\'' +
                ", amount1='" + amount1 + '\'' +
                ", amount2='" + amount2 + '\'' +
                ", amount3='" + amount3 + '\'' +
                '}';
    }
}
