/*
 * A Jackson bean holding an organisation's registration values as text. Unknown keys in the reply
 * are skipped, and any key it lacks leaves the matching field null. Callers null-check each value
 * before showing it.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Registration data of an organisation from org/getOrgDetails.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcOrgDetails {

    /**
     * Text, so codes with letters or leading zeros are kept as sent.
     */
    private String orgCode;
    private String businessLicense;
    private String bankName;
    /**
     * Kept as a string, not a number, so leading zeros survive and a long account number cannot
     * overflow a numeric type.
     */
    private String bankNo;
    private String legalName;
    private String agentName;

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

    @Override
    public String toString() {
        // Prints every field in full; missing ones show as null.
        return "XcfcOrgDetails [orgCode=" + orgCode + ", businessLicense=" + businessLicense +
                ", bankName=" + bankName + ", bankNo=" + bankNo + ", legalName=" + legalName +
                ", agentName=" + agentName + "]";
    }

}
