/*
 * A Jackson bean for one customer row. Unknown keys are skipped, and missing text keys stay null.
 * The nested rooms array is read element by element into SaleVOList objects.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Arrays;

/**
 * Customer row of an organisation or a team member (recommended, visited or bought). saleVOList
 * holds the rooms of a deal and stays null when the key is absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcMySubOrgCustomer {

    private String clientName;
    private String buildingName;
    private String brokerName;
    private String brokerPhone;
    private String time;
    /**
     * An empty JSON array gives a zero-length array, not null, so callers check for both before
     * looping.
     */
    private SaleVOList[] saleVOList;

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

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public String getBrokerPhone() {
        return brokerPhone;
    }

    public void setBrokerPhone(String brokerPhone) {
        this.brokerPhone = brokerPhone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public SaleVOList[] getSaleVOList() {
        return saleVOList;
    }

    public void setSaleVOList(SaleVOList[] saleVOList) {
        this.saleVOList = saleVOList;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a missing array and otherwise calls each element's
        // toString, for example "saleVOList=[a, b]".
        return "XcfcMySubOrgCustomer [clientName=" + clientName + ", buildingName=" + buildingName +
                ", brokerName=" + brokerName + ", brokerPhone=" + brokerPhone + ", time=" + time +
                ", saleVOList=" + Arrays.toString(saleVOList) + "]";
    }

}
