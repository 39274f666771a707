/*
 * Reply whose objValue key is read as a list of XcfcUserType; its toString also includes
 * BaseResult's output, so logs show result, value, checkResult and paramMap as well.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixvenor.xcfc.model.XcfcUserType;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcUserTypeResult extends BaseResult {

    @JsonProperty("objValue")
    private List<XcfcUserType> userType;

    public List<XcfcUserType> getUserType() {
        return userType;
    }

    public void setUserType(List<XcfcUserType> userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        return "XcfcUserTypeResult [" + super.toString() + ", user=" + userType + "]";
    }
}
