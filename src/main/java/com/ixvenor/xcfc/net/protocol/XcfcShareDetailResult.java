/*
 * Reply whose objValue key is read as one XcfcShareDetail object, held privately and reached
 * through its getter; toString shows only that object.
 */
package com.ixvenor.xcfc.net.protocol;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixvenor.xcfc.model.XcfcShareDetail;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XcfcShareDetailResult extends BaseResult {

    @JsonProperty("objValue")
    private XcfcShareDetail shareDetail;

    public XcfcShareDetail getShareDetail() {
        return shareDetail;
    }

    public void setShareDetail(XcfcShareDetail shareDetail) {
        this.shareDetail = shareDetail;
    }

    @Override
    public String toString() {
        return "XcfcShareDetailResult [shareDetail=" + shareDetail + "]";
    }
}
