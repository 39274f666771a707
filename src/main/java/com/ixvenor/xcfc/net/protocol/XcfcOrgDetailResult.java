/*
 * Reply returned by NetHandler.getForGetOrgDetail; its objValue key is read as one
 * XcfcOrgNumDetial object, null when the key is absent or the JSON value is null.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixvenor.xcfc.model.XcfcOrgNumDetial;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcOrgDetailResult extends BaseResult {

    @JsonProperty("objValue")
	XcfcOrgNumDetial orgNumDetial;

	public XcfcOrgNumDetial getOrgNumDetial() {
		return orgNumDetial;
	}

	public void setOrgNumDetial(XcfcOrgNumDetial orgNumDetial) {
		this.orgNumDetial = orgNumDetial;
	}

	@Override
	public String toString() {
		return "XcfcOrgDetailResult [orgNumDetial=" + orgNumDetial + "]";
	}

}
