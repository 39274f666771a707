package com.ixvenor.xcfc.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SaleVOList  implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1992570202820303310L;

	private String dealRoomNum;
	private String saleId;
	/**
	 * @return the dealroomNum
	 */
	public String getDealRoomNum() {
		return dealRoomNum;
	}
	/**
	 * @param dealroomNum the dealroomNum to set
	 */
	public void setDealRoomNum(String dealroomNum) {
		this.dealRoomNum = dealroomNum;
	}
	/**
	 * @return the saleId
	 */
	public String getSaleId() {
		return saleId;
	}
	/**
	 * @param saleId the saleId to set
	 */
	public void setSaleId(String saleId) {
		this.saleId = saleId;
	}
	@Override
	public String toString() {
		return "SaleVOList [dealRoomNum=" + dealRoomNum + ", saleId=" + saleId
				+ "]";
	}
	
	}
