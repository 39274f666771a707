package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the password reset; only the flag and the message are read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcForgetPassWordResult extends BaseResult {

}
