package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the real-name certification upload; only the flag and the message are read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcCertificationResult extends BaseResult {

}
