/*
 * Reply whose objValue key is read as an array of XcfcMySubOrgCustomer; toString lists each
 * element through Arrays.toString and prints null when the array is absent.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixvenor.xcfc.model.XcfcMySubOrgCustomer;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcMySubOrgCustomerResult extends BaseResult {
    @JsonProperty("objValue")
    XcfcMySubOrgCustomer[] subOrgCustomer;

	public XcfcMySubOrgCustomer[] getSubOrgCustomer() {
		return subOrgCustomer;
	}

	public void setSubOrgCustomer(XcfcMySubOrgCustomer[] subOrgCustomer) {
		this.subOrgCustomer = subOrgCustomer;
	}

	@Override
	public String toString() {
		return "XcfcMySubOrgCustomerResult [subOrgCustomer=" + Arrays.toString(subOrgCustomer) + "]";
	}

	
}
