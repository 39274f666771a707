/*
 * Reply whose objValue key is read as a list of XcfcInfoBanner; NetHandler.postForGetInfoBanner
 * returns it, or null when the request fails.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixvenor.xcfc.model.XcfcInfoBanner;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcInfoBannerResult extends BaseResult {

    @JsonProperty("objValue")
	List<XcfcInfoBanner> infoBanner;

	public List<XcfcInfoBanner> getInfoBanner() {
		return infoBanner;
	}

	public void setInfoBanner(List<XcfcInfoBanner> infoBanner) {
		this.infoBanner = infoBanner;
	}

}
