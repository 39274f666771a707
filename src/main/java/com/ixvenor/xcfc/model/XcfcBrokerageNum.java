/*
 * Wraps a single brokerage count as text, read from JSON with unknown fields ignored.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * <p>
 * 经纪人佣金统计
 * </p>
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcBrokerageNum {

	/**
	 * Package-private, so same-package code can bypass the accessors.
	 */
	String brokerageNum;

	public String getBrokerageNum() {
		return brokerageNum;
	}

	public void setBrokerageNum(String brokerageNum) {
		this.brokerageNum = brokerageNum;
	}

	@Override
	public String toString() {
		return "XcfcBrokerageNum [brokerageNum=" + brokerageNum + "]";
	}

}
