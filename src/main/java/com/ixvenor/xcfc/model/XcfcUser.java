/*
 * Holds one account record as a Jackson bean. Each field is a private String reached through a
 * public getter and setter pair. Jackson fills the bean by matching each JSON key to the property
 * name those accessors define, and drops keys that match none. Because all twenty-one fields are
 * Strings, a key missing from the reply leaves null, and a JSON number or boolean arrives as its
 * text form. Nothing here checks or converts values; their meaning comes from the code that reads
 * the getters.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Logged-in broker or organisation account, the objValue of the login replies
 * (XcfcUserResult). MainApp copies the first twenty fields to and from CurrentUserSp; isAgreed
 * comes only from the server and is not stored: "0" or null means the current agreement still
 * has to be accepted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcUser {

    /**
     * Filled from the JSON key id; a numeric id arrives as its decimal text, so any comparison
     * with it compares strings.
     */
    private String id;
    private String name;
    private String screenName;
    /**
     * Phone as the server sends it, encoded when is_encoding is on; LoginActivity stores the
     * decoded value back here.
     */
    private String mphone;
    private String photosrc;
    /**
     * approveState, brokerType, isChannelBroker and isDisabled hold codes as raw text with no
     * parsing here, so a JSON true is stored as the four letters true.
     */
    private String approveState;
    private String brokerType;
    private String superiorId;
    private String isChannelBroker;
    private String bankName;
    private String bankNo;
    private String isDisabled;
    /**
     * The fields from orgCode down to companyLogo follow the same rule: they are null, not a
     * default, when the reply leaves the key out, unlike the reads of CurrentUserSp_.
     */
    private String orgCode;
    private String businessLicense;
    private String orgType;
    private String orgParentId;
    private String orgFullName;
    private String legalName;
    private String agentName;
    private String companyLogo;
    private String isAgreed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getMphone() {
        return mphone;
    }

    /**
     * Jackson calls this with the raw value while parsing; a later call with the decoded phone
     * overwrites it, since the field keeps no other copy.
     */
    public void setMphone(String mphone) {
        this.mphone = mphone;
    }

    public String getPhotosrc() {
        return photosrc;
    }

    public void setPhotosrc(String photosrc) {
        this.photosrc = photosrc;
    }

    public String getApproveState() {
        return approveState;
    }

    public void setApproveState(String approveState) {
        this.approveState = approveState;
    }

    public String getBrokerType() {
        return brokerType;
    }

    public void setBrokerType(String brokerType) {
        this.brokerType = brokerType;
    }

    public String getSuperiorId() {
        return superiorId;
    }

    public void setSuperiorId(String superiorId) {
        this.superiorId = superiorId;
    }

    /**
     * The getter returns String, not boolean, so Jackson keeps the is prefix and names the
     * property isChannelBroker, matching the JSON key; the same holds for isDisabled and isAgreed.
     */
    public String getIsChannelBroker() {
        return isChannelBroker;
    }

    public void setIsChannelBroker(String isChannelBroker) {
        this.isChannelBroker = isChannelBroker;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getIsDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(String isDisabled) {
        this.isDisabled = isDisabled;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public String getOrgParentId() {
        return orgParentId;
    }

    public void setOrgParentId(String orgParentId) {
        this.orgParentId = orgParentId;
    }

    public String getOrgFullName() {
        return orgFullName;
    }

    public void setOrgFullName(String orgFullName) {
        this.orgFullName = orgFullName;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getIsAgreed() {
        return isAgreed;
    }

    public void setIsAgreed(String isAgreed) {
        this.isAgreed = isAgreed;
    }

    /**
     * Joins all twenty-one fields in declaration order; a null field prints as the word null.
     */
    @Override
    public String toString() {
        return "XcfcUser [id=" + id + ", name=" + name + ", screenName=" + screenName +
                ", mphone=" + mphone + ", photosrc=" + photosrc + ", approveState=" + approveState +
                ", brokerType=" + brokerType + ", superiorId=" + superiorId +
                ", isChannelBroker=" + isChannelBroker + ", bankName=" + bankName + ", bankNo=" + bankNo +
                ", isDisabled=" + isDisabled + ", orgCode=" + orgCode +
                ", businessLicense=" + businessLicense + ", orgType=" + orgType +
                ", orgParentId=" + orgParentId + ", orgFullName=" + orgFullName +
                ", legalName=" + legalName + ", agentName=" + agentName + ", companyLogo=" + companyLogo +
                ", isAgreed=" + isAgreed + "]";
    }

}
