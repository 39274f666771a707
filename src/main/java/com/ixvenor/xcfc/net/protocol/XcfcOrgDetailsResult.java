/*
 * Reply whose objValue key is read as one XcfcOrgDetails object; inherited BaseResult fields carry
 * the status, and toString prints only the details object.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixvenor.xcfc.model.XcfcOrgDetails;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcOrgDetailsResult extends BaseResult {
    
    @JsonProperty("objValue")
	XcfcOrgDetails orgDetails;

	public XcfcOrgDetails getOrgDetails() {
		return orgDetails;
	}

	public void setOrgDetails(XcfcOrgDetails orgDetails) {
		this.orgDetails = orgDetails;
	}

	@Override
	public String toString() {
		return "XcfcOrgDetailsResult [orgDetails=" + orgDetails + "]";
	}

}
