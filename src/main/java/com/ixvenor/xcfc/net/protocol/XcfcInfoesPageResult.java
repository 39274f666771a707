/*
 * Page reply built on XcfcPageResult, adding the resultList key as a list of XcfcInfo and the
 * amounts key; unknown keys are ignored.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixvenor.xcfc.model.XcfcInfo;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcInfoesPageResult extends XcfcPageResult {
    @JsonProperty("resultList")
	List<XcfcInfo> infoes;
    /**
     * Kept as the string the server sent; no number parsing happens here.
     */
    @JsonProperty("amounts")
	String amounts;

	public List<XcfcInfo> getInfoes() {
		return infoes;
	}

	public void setInfoes(List<XcfcInfo> infoes) {
		this.infoes = infoes;
	}

	public String getAmounts() {
		return amounts;
	}

	public void setAmounts(String amounts) {
		this.amounts = amounts;
	}

	@Override
	public String toString() {
		return "XcfcInfoesPageResult [infoes=" + infoes + ", amounts=" + amounts + "]";
	}

}
