package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of a version check as utils.Global keeps it; only the flag and the message are
 * defined.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcVersionResult extends BaseResult {

}
