package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Share content read by XcfcShareDetailResult. No screen reads it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcShareDetail {

    @Override
    public String toString() {
        return "XcfcShareDetail []";
    }

}
