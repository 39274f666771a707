/*
 * Adds a nested page object, bound from objValue, to the common reply envelope.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the older info list request: one page of infos in objValue.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcInfoesResult extends BaseResult {

    /**
     * XcfcInfoesPageResult needs no import, so it lives in this same package; the field stays null
     * when objValue is absent.
     */
    @JsonProperty("objValue")
    private XcfcInfoesPageResult pageResult;

    public XcfcInfoesPageResult getPageResult() {
        return pageResult;
    }

    public void setPageResult(XcfcInfoesPageResult pageResult) {
        this.pageResult = pageResult;
    }

    @Override
    public String toString() {
        return "XcfcInfoesResult [" + super.toString() + ", pageResult=" + pageResult + "]";
    }

}
