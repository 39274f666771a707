/*
 * Reply whose objValue key is read as an array of XcfcOrgCommission; toString prints each element
 * through Arrays.toString but none of the inherited status fields.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixvenor.xcfc.model.XcfcOrgCommission;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcCommissionOrgResult extends BaseResult {

	/**
	 * Package-private, so code in this package can read it without the getter.
	 */
	@JsonProperty("objValue")
	XcfcOrgCommission[] orgCommissions;

	public XcfcOrgCommission[] getOrgCommissions() {
		return orgCommissions;
	}

	public void setOrgCommissions(XcfcOrgCommission[] orgCommissions) {
		this.orgCommissions = orgCommissions;
	}

	@Override
	public String toString() {
		return "XcfcOrgBrokerageListResult [orgCommissions=" + Arrays.toString(orgCommissions) + "]";
	}

}
