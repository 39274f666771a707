package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Broker record from broker/getBrokerInfo as the mine tab reads it, through
 * XcfcObjectResult. Only the approval state is taken over into the current user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BrokerLoginDTO {

    private String approveState;

    public String getApproveState() {
        return approveState;
    }

    public void setApproveState(String approveState) {
        this.approveState = approveState;
    }

    @Override
    public String toString() {
        return "BrokerLoginDTO [approveState=" + approveState + "]";
    }

}
