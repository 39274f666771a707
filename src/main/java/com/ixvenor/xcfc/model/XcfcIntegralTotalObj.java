/*
 * Maps a JSON object whose "jifen" key holds the points summary, so Jackson binds that nested
 * object into an XcfcIntegralTotal.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcIntegralTotalObj {
	
	/**
	 * This field stays null when the JSON has no "jifen" key, so callers must check before reading
	 * it.
	 */
	@JsonProperty("jifen")
	XcfcIntegralTotal jifen;

	public XcfcIntegralTotal getJifen() {
		return jifen;
	}

	public void setJifen(XcfcIntegralTotal jifen) {
		this.jifen = jifen;
	}

	@Override
	public String toString() {
		return "XcfcIntegralTotalObj [jifen=" + jifen + "]";
	}
	
}
