/*
 * Reply whose objValue key is read as a single XcfcNoticeDetail object rather than a list; the
 * field stays null when the key is missing, and toString shows only that object.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixvenor.xcfc.model.XcfcNoticeDetail;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcNoticeDetailResult extends BaseResult {

    @JsonProperty("objValue")
	XcfcNoticeDetail xcfcNoticeDetail;

	public XcfcNoticeDetail getXcfcNoticeDetail() {
		return xcfcNoticeDetail;
	}

	public void setXcfcNoticeDetail(XcfcNoticeDetail xcfcNoticeDetail) {
		this.xcfcNoticeDetail = xcfcNoticeDetail;
	}

	@Override
	public String toString() {
		return "XcfcNoticeDetailResult [xcfcNoticeDetail=" + xcfcNoticeDetail + "]";
	}

}
