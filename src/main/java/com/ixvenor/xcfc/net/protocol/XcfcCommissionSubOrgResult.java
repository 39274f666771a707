/*
 * Reply carrying an XcfcCommission array from objValue alongside an XcfcBrokerageNum read from
 * paramMap.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixvenor.xcfc.model.XcfcBrokerageNum;
import com.ixvenor.xcfc.model.XcfcCommission;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcCommissionSubOrgResult extends BaseResult {

	@JsonProperty("objValue")
	private XcfcCommission[] commission;
	
	/**
	 * Names the same paramMap key that BaseResult binds to its params field, but reads it as
	 * XcfcBrokerageNum; getBrokerageNum returns this field, not getParams.
	 */
	@JsonProperty("paramMap")
	private XcfcBrokerageNum brokerageNum;

	public XcfcCommission[] getCommission() {
        return commission;
    }

    public void setCommission(XcfcCommission[] commission) {
        this.commission = commission;
    }

    public XcfcBrokerageNum getBrokerageNum() {
        return brokerageNum;
    }

    public void setBrokerageNum(XcfcBrokerageNum brokerageNum) {
        this.brokerageNum = brokerageNum;
    }

    @Override
	public String toString() {
		return "XcfcCommissionSubOrgResult [commission=" + Arrays.toString(commission) + ", brokerageNum="
				+ brokerageNum + "]";
	}

}
