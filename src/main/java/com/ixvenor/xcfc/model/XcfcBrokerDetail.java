package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Broker record from broker/getBrokerInfo. Only the real-name approval state is read;
 * "2" means approved.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcBrokerDetail {

    private String approveState;

    public String getApproveState() {
        return approveState;
    }

    public void setApproveState(String approveState) {
        this.approveState = approveState;
    }

    @Override
    public String toString() {
        return "XcfcBrokerDetail [approveState=" + approveState + "]";
    }

}
