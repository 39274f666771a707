/*
 * Reply whose objValue key is read as a list of XcfcBuildInfo; status fields come from BaseResult,
 * and the list is null when the key is absent.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixvenor.xcfc.model.XcfcBuildInfo;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcBuildInfoResult extends BaseResult {
    
    @JsonProperty("objValue")
	private List<XcfcBuildInfo> buildInfo;

	public List<XcfcBuildInfo> getBuildInfo() {
		return buildInfo;
	}

	public void setBuildInfo(List<XcfcBuildInfo> buildInfo) {
		this.buildInfo = buildInfo;
	}
	
}
