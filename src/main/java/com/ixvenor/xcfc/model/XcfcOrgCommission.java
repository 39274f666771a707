/*
 * A Jackson bean with two text fields. Unknown keys are skipped, and a missing key leaves its
 * field null.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Brokerage total of one organisation in org/getOrgBrokerageList.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcOrgCommission {

    private String orgName;
    /**
     * Text as sent, so it is parsed before adding totals together.
     */
    private String amount;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "XcfcOrgCommission [orgName=" + orgName + ", amount=" + amount + "]";
    }

}
