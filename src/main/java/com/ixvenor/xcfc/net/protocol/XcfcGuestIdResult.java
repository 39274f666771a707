/*
 * Adds one text payload to the common reply envelope, bound from objValue.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of broker/addGuest: the new guest id is the objValue text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcGuestIdResult extends BaseResult {

    /**
     * A numeric objValue is stored as its decimal text; an absent or JSON null objValue leaves
     * null.
     */
    @JsonProperty("objValue")
    private String guestId;

    public String getGuestId() {
        return guestId;
    }

    public void setGuestId(String guestId) {
        this.guestId = guestId;
    }

    @Override
    public String toString() {
        return "XcfcGuestIdResult [" + super.toString() + ", guestId=" + guestId + "]";
    }

}
