/*
 * Reply whose objValue key is read as one XcfcServiceTerms object; status fields come from
 * BaseResult, and extra keys are ignored.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixvenor.xcfc.model.XcfcServiceTerms;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcServiceTermsResult extends BaseResult {

    @JsonProperty("objValue")
	XcfcServiceTerms serviceTerms;

	public XcfcServiceTerms getServiceTerms() {
		return serviceTerms;
	}

	public void setServiceTerms(XcfcServiceTerms serviceTerms) {
		this.serviceTerms = serviceTerms;
	}

	@Override
	public String toString() {
		return "XcfcServiceTermsResult [serviceTerms=" + serviceTerms + "]";
	}

}
