/*
 * Reply returned by NetHandler.getNoticeList, whose objValue key is read as an XcfcNoticeList
 * array; toString prints the elements and leaves out the inherited status fields.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixvenor.xcfc.model.XcfcNoticeList;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcNoticeListResult  extends BaseResult {
    @JsonProperty("objValue")
	XcfcNoticeList[] XcfcNoticeList;

	public XcfcNoticeList[] getXcfcNoticeList() {
		return XcfcNoticeList;
	}

	public void setXcfcNoticeList(XcfcNoticeList[] xcfcNoticeList) {
		XcfcNoticeList = xcfcNoticeList;
	}

	@Override
	public String toString() {
		return "XcfcNoticeListResult [XcfcNoticeList=" + Arrays.toString(XcfcNoticeList) + "]";
	}

}
