/*
 * Adds to the common envelope a list payload that Jackson builds as an XcfcCommission array, one
 * element per JSON array entry, in order.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixvenor.xcfc.model.XcfcCommission;

import java.util.Arrays;

/**
 * One page of a broker's brokerage entries (broker/brokerageList), an array in objValue.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcCommissionResult extends BaseResult {

    /**
     * Null when objValue is missing, and a zero-length array when it is an empty JSON array.
     */
    @JsonProperty("objValue")
    private XcfcCommission[] pageResult;

    public XcfcCommission[] getPageResult() {
        return pageResult;
    }

    public void setPageResult(XcfcCommission[] pageResult) {
        this.pageResult = pageResult;
    }

    @Override
    public String toString() {
        return "XcfcCommissionResult [" + super.toString() + ", pageResult=" + Arrays.toString(pageResult) + "]";
    }

}
