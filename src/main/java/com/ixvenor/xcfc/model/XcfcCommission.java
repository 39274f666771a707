/*
 * A plain Jackson bean for one brokerage row. Each field is filled by name from the reply's JSON
 * object, keys not declared here are skipped because of ignoreUnknown, and a key that is missing
 * leaves its field null. Callers therefore null-check before comparing or showing any value.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One brokerage entry of a broker or a sub organisation. All values are text as sent; amount
 * may be encoded (Utils.getXcfcTrueValue) and status "60" waits for the broker's
 * confirmation. id names the entry for a confirmation, brokerageId for an application.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcCommission {

    private String id;
    private String brokerageId;
    private String clientName;
    private String buildingName;
    private String applyTime;
    /**
     * Held as the raw text, so a reader converts it before showing or summing it; parsing it
     * directly as a number here would skip that step.
     */
    private String amount;
    private String financeDate;
    /**
     * Compared as a string, for example "60".equals(getStatus()), which also copes with a missing
     * status.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrokerageId() {
        return brokerageId;
    }

    public void setBrokerageId(String brokerageId) {
        this.brokerageId = brokerageId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFinanceDate() {
        return financeDate;
    }

    public void setFinanceDate(String financeDate) {
        this.financeDate = financeDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Concatenation turns a null field into the text null, for example "brokerageId=null" when
        // the key was absent.
        return "XcfcCommission [id=" + id + ", brokerageId=" + brokerageId +
                ", clientName=" + clientName + ", buildingName=" + buildingName +
                ", applyTime=" + applyTime + ", amount=" + amount + ", financeDate=" + financeDate +
                ", status=" + status + "]";
    }

}
