/*
 * Extends BaseResult with four amount fields kept as strings, filled from JSON with unknown fields
 * ignored; any sum or comparison needs the caller to parse them.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixvenor.xcfc.net.protocol.BaseResult;

/**
 * <p>
 * Title:佣金概要
 * Description:
 * </p>
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcBrokerageSummary extends BaseResult{
	// 总计
	private String totalize;
	// 待结算
	private String waiting;
	// 审核中
	private String handOut;
	// 可领取
	private String received;

	/**
	 * The accessors store and return values unchanged, null included.
	 */
	public String getTotalize() {
		return totalize;
	}

	public void setTotalize(String totalize) {
		this.totalize = totalize;
	}

	public String getWaiting() {
		return waiting;
	}

	public void setWaiting(String waiting) {
		this.waiting = waiting;
	}

	public String getHandOut() {
		return handOut;
	}

	public void setHandOut(String handOut) {
		this.handOut = handOut;
	}

	public String getReceived() {
		return received;
	}

	public void setReceived(String received) {
		this.received = received;
	}

	@Override
	public String toString() {
		// Prints only these four fields; nothing inherited from BaseResult appears, since
		// super.toString is not called.
		return "XcfcBrokerageSummary [totalize=" + totalize + ", waiting="
				+ waiting + ", handOut=" + handOut + ", received=" + received
				+ "]";
	}
	
}
