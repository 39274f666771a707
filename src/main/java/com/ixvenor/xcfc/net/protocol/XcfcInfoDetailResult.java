/*
 * Adds one nested XcfcInfoDetail payload, bound from objValue, to the common reply envelope.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixvenor.xcfc.model.XcfcInfoDetail;

/**
 * Reply of the info detail request: one info with its items in objValue.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcInfoDetailResult extends BaseResult {

    /**
     * Null when objValue is absent or JSON null; keys inside it are matched against the properties
     * of XcfcInfoDetail itself.
     */
    @JsonProperty("objValue")
    private XcfcInfoDetail infoDetail;

    public XcfcInfoDetail getInfoDetail() {
        return infoDetail;
    }

    public void setInfoDetail(XcfcInfoDetail infoDetail) {
        this.infoDetail = infoDetail;
    }

    @Override
    public String toString() {
        // Prints the base text first, then the payload.
        return "XcfcInfoDetailResult [" + super.toString() + ", infoDetail=" + infoDetail + "]";
    }

}
