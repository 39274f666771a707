/*
 * Reply whose objValue key is read as an array of XcfcSubOrgDetails; status fields come from
 * BaseResult, and unknown keys are ignored.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixvenor.xcfc.model.XcfcSubOrgDetails;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcSubOrgDetailResult extends BaseResult {
    @JsonProperty("objValue")
    XcfcSubOrgDetails[] subOrgDetails;

	public XcfcSubOrgDetails[] getSubOrgDetails() {
		return subOrgDetails;
	}

	public void setSubOrgDetails(XcfcSubOrgDetails[] subOrgDetails) {
		this.subOrgDetails = subOrgDetails;
	}

	@Override
	public String toString() {
		return "XcfcSubOrgDetailResult [subOrgDetails=" + subOrgDetails + "]";
	}

}
