/*
 * Reply whose objValue key is read as an array of XcfcOrgRankList; toString prints every element
 * through Arrays.toString, without the inherited status fields.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixvenor.xcfc.model.XcfcOrgRankList;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcOrgRankListResult extends BaseResult {

    @JsonProperty("objValue")
	private XcfcOrgRankList[] orgRankLists;

	public XcfcOrgRankList[] getOrgRankLists() {
		return orgRankLists;
	}

	public void setOrgRankLists(XcfcOrgRankList[] orgRankLists) {
		this.orgRankLists = orgRankLists;
	}

	@Override
	public String toString() {
		return "XcfcOrgRankListResult [orgRankLists=" + Arrays.toString(orgRankLists) + "]";
	}

}
