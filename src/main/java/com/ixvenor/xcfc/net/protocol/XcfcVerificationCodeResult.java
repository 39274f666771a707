package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of a request for an SMS verification code; only the flag and the message are read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcVerificationCodeResult extends BaseResult {

}
