package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Content of the "address.json" key of XcfcFileAddressJson. No screen reads it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcAddressJson {

    @Override
    public String toString() {
        return "XcfcAddressJson []";
    }

}
