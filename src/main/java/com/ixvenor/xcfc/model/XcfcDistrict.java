package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * District of the current city as MainApp keeps it. Nothing in the app reads or fills its
 * values yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcDistrict {

    @Override
    public String toString() {
        return "XcfcDistrict []";
    }

}
