package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Score rule as MainApp keeps it. Nothing in the app reads or fills its values yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcIntegralConfig {

    @Override
    public String toString() {
        return "XcfcIntegralConfig []";
    }

}
