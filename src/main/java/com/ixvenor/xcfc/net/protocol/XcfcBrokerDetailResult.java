/*
 * Extends the common reply envelope with one typed payload, read from the objValue key rather than
 * from a key named after the field.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixvenor.xcfc.model.XcfcBrokerDetail;

/**
 * Reply of broker/getBrokerInfo as the certification screen reads it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcBrokerDetailResult extends BaseResult {

    /**
     * Null when objValue is absent or JSON null, whatever the reply's flag says.
     */
    @JsonProperty("objValue")
    private XcfcBrokerDetail brokerDetail;

    public XcfcBrokerDetail getBrokerDetail() {
        return brokerDetail;
    }

    public void setBrokerDetail(XcfcBrokerDetail brokerDetail) {
        this.brokerDetail = brokerDetail;
    }

    @Override
    public String toString() {
        return "XcfcBrokerDetailResult [" + super.toString() + ", brokerDetail=" + brokerDetail + "]";
    }

}
