package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of a brokerage confirmation; only the flag and the message are read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcCommissionConfirmResult extends BaseResult {

}
