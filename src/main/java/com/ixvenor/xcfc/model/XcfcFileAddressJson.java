/*
 * Jackson wrapper that reads the JSON property literally named "address.json" into an
 * XcfcAddressJson and ignores every other key.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcFileAddressJson {

    /**
     * The key contains a dot, so the explicit name is required.
     */
    @JsonProperty("address.json")
    private XcfcAddressJson addressJason;


    public XcfcAddressJson getAddressJason() {
        return addressJason;
    }

    public void setAddressJason(XcfcAddressJson addressJason) {
        this.addressJason = addressJason;
    }

    @Override
    public String toString() {
        return "XcfcFileAddressJson [addressJason=" + addressJason + "]";
    }

}
