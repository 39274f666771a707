/*
 * Holds a points summary bound by Jackson through its getter and setter names (expires, jifen,
 * totalGet, totalOut, expiresTime), ignoring unknown properties. Four values are ints and the
 * expiry time is kept as a string.
 */
package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcIntegralTotal {
	
	/***
	 * 	剩余积分
	 */
	private int expires;
	/***
	 * 	总积分
	 */
	private int jifen;
	
	/***
	 * 	累计获得
	 */
	private int totalGet;
	/***
	 * 	已兑换积分
	 */
	private int totalOut;
	/***
	 * 	过期时间
	 */
	private String expiresTime;
	
	/**
	 * An int field defaults to 0, so a missing key and an explicit 0 in the JSON look the same
	 * here.
	 */
	public int getExpires() {
		return expires;
	}
	public void setExpires(int expires) {
		this.expires = expires;
	}
	public int getJifen() {
		return jifen;
	}
	public void setJifen(int jifen) {
		this.jifen = jifen;
	}
	public int getTotalGet() {
		return totalGet;
	}
	public void setTotalGet(int totalGet) {
		this.totalGet = totalGet;
	}
	public int getTotalOut() {
		return totalOut;
	}
	public void setTotalOut(int totalOut) {
		this.totalOut = totalOut;
	}
	/**
	 * The expiry time is kept as the raw string from the JSON; nothing parses or validates it.
	 */
	public String getExpiresTime() {
		return expiresTime;
	}
	public void setExpiresTime(String expiresTime) {
		this.expiresTime = expiresTime;
	}
	@Override
	public String toString() {
		return "XcfcIntegralTotal [expires=" + expires + ", jifen=" + jifen + ", totalGet=" + totalGet + ", totalOut=" + totalOut
				+ ", expiresTime=" + expiresTime + "]";
	}
	
}
