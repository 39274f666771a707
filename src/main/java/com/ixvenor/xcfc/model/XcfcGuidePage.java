package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Element type named in the XcfcObjectResult declarations of several plain success replies
 * (collect, building lists, commission application). Those replies are read with the raw
 * result class, so nothing of an element is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcGuidePage {

    @Override
    public String toString() {
        return "XcfcGuidePage []";
    }

}
