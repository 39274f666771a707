package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of adding a sub institution; only the flag and the message are read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcAddSubInstResult extends BaseResult {

}
